package com.renmevan.guardianac.models;

import java.sql.Timestamp;
import java.util.UUID;

/**
 * Une violation enregistrée : joueur, check, détail, niveau atteint, TPS et ping du moment.
 */
public class Violation {

    private final UUID playerUuid;
    private final String playerName;
    private final String checkName;
    private final String detail;
    private final int violationLevel;
    private final double tps;
    private final double ping;
    // Heure locale du serveur; son texte commence toujours par "yyyy-MM-dd HH:mm:ss"
    private final Timestamp timestamp;

    public Violation(UUID playerUuid, String playerName, String checkName, String detail,
                     int violationLevel, double tps, double ping, Timestamp timestamp) {
        this.playerUuid = playerUuid;
        this.playerName = playerName;
        this.checkName = checkName;
        this.detail = detail;
        this.violationLevel = violationLevel;
        this.tps = tps;
        this.ping = ping;
        this.timestamp = timestamp;
    }

    public UUID getPlayerUuid() { return playerUuid; }
    public String getPlayerName() { return playerName; }
    public String getCheckName() { return checkName; }
    public String getDetail() { return detail; }
    public int getViolationLevel() { return violationLevel; }
    public double getTps() { return tps; }
    public double getPing() { return ping; }
    public Timestamp getTimestamp() { return timestamp; }

    /**
     * One line, used by the console alert and the log file.
     */
    @Override
    public String toString() {
        return "[" + timestamp.toString().substring(0, 19) + "] " + playerName + " | " + checkName
                + " (x" + violationLevel + ") | " + detail
                + " | TPS: " + String.format("%.1f", tps) + " | Ping: " + String.format("%.0f", ping) + "ms";
    }
}

package com.renmevan.guardianac.models;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Données de session d'un joueur en ligne, créées à la connexion et supprimées à la déconnexion.
 */
public class PlayerData {

    // Point de départ de la période de grâce de 5 s de AbstractCheck.shouldBypass
    private final long joinTime = System.currentTimeMillis();
    private boolean exemptFromChecks;

    // Violations de la session par nom de check, dans l'ordre du premier flag
    private final Map<String, Integer> violations = new LinkedHashMap<>();
    // Partagée par KillAuraCheck et AutoClickCheck, qui la synchronisent
    private final List<Long> clickTimes = new ArrayList<>();

    private long lastBlockPlaceTime;
    private int airTicks;
    private long lastMovement;
    private int inventoryClickCount;
    private long lastInventoryClick;

    public long getJoinTime() { return joinTime; }
    public boolean isExemptFromChecks() { return exemptFromChecks; }

    /**
     * Ajoute une violation au check et renvoie le nouveau total de ce check.
     */
    public synchronized int addViolation(String checkName) {
        return violations.merge(checkName, 1, Integer::sum);
    }

    public synchronized int getViolations(String checkName) {
        return violations.getOrDefault(checkName, 0);
    }

    public synchronized Map<String, Integer> getAllViolations() {
        return new LinkedHashMap<>(violations);
    }

    public synchronized int getTotalViolations() {
        return violations.values().stream().mapToInt(Integer::intValue).sum();
    }

    public synchronized void resetAllViolations() {
        violations.clear();
    }

    public List<Long> getClickTimes() { return clickTimes; }

    public long getLastBlockPlaceTime() { return lastBlockPlaceTime; }
    public void setLastBlockPlaceTime(long lastBlockPlaceTime) { this.lastBlockPlaceTime = lastBlockPlaceTime; }

    public int getAirTicks() { return airTicks; }
    public void setAirTicks(int airTicks) { this.airTicks = airTicks; }
    public void incrementAirTicks() { airTicks++; }

    public void setLastMovement(long lastMovement) { this.lastMovement = lastMovement; }

    public int getInventoryClickCount() { return inventoryClickCount; }
    public void setInventoryClickCount(int inventoryClickCount) { this.inventoryClickCount = inventoryClickCount; }
    public void incrementInventoryClickCount() { inventoryClickCount++; }

    public long getLastInventoryClick() { return lastInventoryClick; }
    public void setLastInventoryClick(long lastInventoryClick) { this.lastInventoryClick = lastInventoryClick; }
}

/*
 * Stores each flagged violation as one row of a single SQLite table and reads rows back by day or
 * by player. The constructor loads the driver, opens the connection and creates the table if
 * needed, and every later call reuses that connection until close. Day filters compare
 * substr(timestamp, 1, 10) with a LocalDate string, since both begin with yyyy-MM-dd. SQL errors
 * are caught and logged, and the call then returns an empty list, a zero or no change.
 */
package com.renmevan.guardianac.managers;

import com.renmevan.guardianac.GuardianAC;
import com.renmevan.guardianac.models.Violation;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;

/**
 * Base SQLite plugins/GuardianAC/database.db. Timestamps are stored as the text of
 * java.sql.Timestamp in the server's local time, so their first ten characters are the date.
 * Every method is synchronized: the main thread and the cleanup timer share one connection.
 */
public class DatabaseManager {

    private final GuardianAC plugin;
    /**
     * Final and opened once, so after close it cannot be reopened; every later call fails at
     * prepareStatement and takes its logging path.
     */
    private final Connection connection;

    public DatabaseManager(GuardianAC plugin) throws SQLException, ClassNotFoundException {
        this.plugin = plugin;
        // Registers the SQLite driver with DriverManager; a missing driver jar surfaces as the
        // ClassNotFoundException this constructor declares.
        Class.forName("org.sqlite.JDBC");
        File file = new File(plugin.getDataFolder(), "database.db");
        connection = DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath());
        try (Statement st = connection.createStatement()) {
            // timestamp is TEXT so its date prefix can be cut with substr and ordered as a string;
            // AUTOINCREMENT ids rise with each insert and break ties between equal timestamps.
            st.executeUpdate("CREATE TABLE IF NOT EXISTS violations ("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT NOT NULL, player_name TEXT NOT NULL, "
                    + "check_name TEXT NOT NULL, detail TEXT, violation_level INTEGER, tps REAL, ping REAL, "
                    + "timestamp TEXT NOT NULL)");
        }
    }

    public synchronized void insertViolation(Violation v) {
        String sql = "INSERT INTO violations (uuid, player_name, check_name, detail, violation_level, tps, ping, timestamp) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, v.getPlayerUuid().toString());
            ps.setString(2, v.getPlayerName());
            ps.setString(3, v.getCheckName());
            ps.setString(4, v.getDetail());
            ps.setInt(5, v.getViolationLevel());
            ps.setDouble(6, v.getTps());
            ps.setDouble(7, v.getPing());
            // query reads this text back with Timestamp.valueOf, so any other format written here
            // would break reads.
            ps.setString(8, v.getTimestamp().toString());
            ps.executeUpdate();
        } catch (SQLException e) {
            plugin.getLogger().log(Level.WARNING, "Erreur insertion violation!", e);
        }
    }

    /**
     * Violations of one day (yyyy-MM-dd), newest first.
     */
    public synchronized List<Violation> getViolationsByDate(String date) {
        // Text order matches time order because the date and time fields are zero-padded; for two
        // rows with the same timestamp, id DESC puts the later insert first.
        return query("SELECT * FROM violations WHERE substr(timestamp, 1, 10) = ? ORDER BY timestamp DESC, id DESC", date);
    }

    /**
     * Violations of one player, newest first.
     */
    public synchronized List<Violation> getViolationsByPlayer(UUID uuid) {
        return query("SELECT * FROM violations WHERE uuid = ? ORDER BY timestamp DESC, id DESC", uuid.toString());
    }

    public synchronized int getTotalViolationCountByPlayer(UUID uuid) {
        return count("SELECT COUNT(*) FROM violations WHERE uuid = ?", uuid.toString());
    }

    public synchronized int getTotalViolationsToday() {
        // LocalDate.now uses the server's default zone, the same local time the stored timestamps
        // are written in.
        return count("SELECT COUNT(*) FROM violations WHERE substr(timestamp, 1, 10) = ?", LocalDate.now().toString());
    }

    /**
     * Every day with at least one violation, newest first.
     */
    public synchronized List<String> getAvailableDates() {
        // On an SQL error, whatever dates were read before the failure are returned, usually none.
        List<String> dates = new ArrayList<>();
        try (PreparedStatement ps = connection.prepareStatement(
                "SELECT DISTINCT substr(timestamp, 1, 10) AS day FROM violations ORDER BY day DESC");
             ResultSet rs = ps.executeQuery()) {
            while (rs.next()) dates.add(rs.getString("day"));
        } catch (SQLException e) {
            plugin.getLogger().log(Level.WARNING, "Erreur lecture des dates!", e);
        }
        return dates;
    }

    /**
     * Same cut-off as LogManager.cleanOldLogFiles: rows dated before today minus days are deleted.
     */
    public synchronized void cleanOldLogs(int days) {
        // Example: with days = 30 on day D the cutoff is D-30, so a row dated D-31 is deleted and
        // one dated D-30 is kept because the comparison is strict.
        String cutoff = LocalDate.now().minusDays(days).toString();
        try (PreparedStatement ps = connection.prepareStatement("DELETE FROM violations WHERE substr(timestamp, 1, 10) < ?")) {
            ps.setString(1, cutoff);
            // executeUpdate returns the deleted row count, so nothing is logged when no row was
            // old enough.
            int deleted = ps.executeUpdate();
            if (deleted > 0) plugin.getLogger().info(deleted + " violation(s) supprimée(s) de la base.");
        } catch (SQLException e) {
            plugin.getLogger().log(Level.WARNING, "Erreur nettoyage de la base!", e);
        }
    }

    public synchronized void close() {
        try {
            connection.close();
        } catch (SQLException e) {
            plugin.getLogger().log(Level.WARNING, "Erreur fermeture de la base!", e);
        }
    }

    /**
     * Not synchronized itself; it runs only under the lock already held by the synchronized public
     * callers. It binds param to the single placeholder and keeps the row order the SQL returns.
     */
    private List<Violation> query(String sql, String param) {
        List<Violation> list = new ArrayList<>();
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, param);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // violation_level, tps and ping come back as 0 for a row that left them NULL,
                    // since getInt and getDouble map NULL to 0.
                    list.add(new Violation(UUID.fromString(rs.getString("uuid")), rs.getString("player_name"),
                            rs.getString("check_name"), rs.getString("detail"), rs.getInt("violation_level"),
                            rs.getDouble("tps"), rs.getDouble("ping"), Timestamp.valueOf(rs.getString("timestamp"))));
                }
            }
        } catch (SQLException e) {
            plugin.getLogger().log(Level.WARNING, "Erreur lecture des violations!", e);
        }
        return list;
    }

    /**
     * Reads column 1 of the single COUNT(*) row. A player with no rows and a failed query both
     * give 0, so callers cannot tell them apart.
     */
    private int count(String sql, String param) {
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, param);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getInt(1) : 0;
            }
        } catch (SQLException e) {
            plugin.getLogger().log(Level.WARNING, "Erreur comptage des violations!", e);
            return 0;
        }
    }
}

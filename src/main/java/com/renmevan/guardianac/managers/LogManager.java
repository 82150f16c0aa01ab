/*
 * Appends violation and info lines to a dated file in the plugin's logs folder, and prunes old
 * logs on a repeating asynchronous timer. The writer is opened at construction and reopened by
 * logViolation when the date changes, so each day gets its own file. close releases the writer.
 * The constructor reads settings from the config manager, so that manager must already exist.
 */
package com.renmevan.guardianac.managers;

import com.renmevan.guardianac.GuardianAC;
import com.renmevan.guardianac.models.Violation;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.time.LocalDate;
import java.util.logging.Level;

public class LogManager {

    private final GuardianAC plugin;
    /**
     * Null when file logging is off, when opening failed, or after close; every write checks for
     * this.
     */
    private PrintWriter currentWriter;
    private String currentDate;

    public LogManager(GuardianAC plugin) {
        this.plugin = plugin;
        initWriter();
        scheduleCleanup();
    }

    private void initWriter() {
        if (!plugin.getConfigManager().isLogToFile()) return;
        try {
            // LocalDate gives yyyy-MM-dd, which names the file and lets cleanOldLogFiles parse the
            // date back.
            currentDate = LocalDate.now().toString();
            File logDir = new File(plugin.getDataFolder(), "logs");
            if (!logDir.exists()) logDir.mkdirs();

            File logFile = new File(logDir, "guardianac-" + currentDate + ".log");
            // Opened in append mode, so a restart on the same day adds to the existing file.
            FileWriter fw = new FileWriter(logFile, true);
            currentWriter = new PrintWriter(new BufferedWriter(fw));
        } catch (IOException e) {
            plugin.getLogger().log(Level.WARNING, "Erreur initialisation log file!", e);
        }
    }

    public void logViolation(Violation violation) {
        if (!plugin.getConfigManager().isLogToFile()) return;
        String today = LocalDate.now().toString();
        // Rollover happens only here; logInfo writes to whichever file is currently open.
        if (!today.equals(currentDate)) {
            close();
            initWriter();
        }
        if (currentWriter != null) {
            currentWriter.println(violation.toString());
            // Flushing after each line keeps the file current even if close is never called.
            currentWriter.flush();
        }
    }

    public void logInfo(String message) {
        if (!plugin.getConfigManager().isLogToFile()) return;
        if (currentWriter != null) {
            currentWriter.println("[INFO] " + message);
            currentWriter.flush();
        }
    }

    private void scheduleCleanup() {
        // The retention period is read once, so a later reload does not change what the timer
        // uses.
        int days = plugin.getConfigManager().getMaxLogsDays();
        // runs every 432000 ticks (6 hours)
        plugin.getServer().getScheduler().runTaskTimerAsynchronously(plugin, () -> {
            plugin.getDatabaseManager().cleanOldLogs(days);
            cleanOldLogFiles(days);
        }, 432000L, 432000L);
    }

    private void cleanOldLogFiles(int days) {
        File logDir = new File(plugin.getDataFolder(), "logs");
        if (!logDir.exists()) return;

        File[] files = logDir.listFiles((dir, name) -> name.startsWith("guardianac-") && name.endsWith(".log"));
        if (files == null) return;

        // isBefore is strict: with 30 days, a file dated 31 days back is deleted and one dated
        // exactly 30 days back is kept.
        LocalDate cutoff = LocalDate.now().minusDays(days);
        for (File file : files) {
            String datePart = file.getName().replace("guardianac-", "").replace(".log", "");
            // Names that do not parse as dates throw and are skipped, so those files stay in
            // place.
            try {
                LocalDate fileDate = LocalDate.parse(datePart);
                if (fileDate.isBefore(cutoff)) {
                    file.delete();
                    plugin.getLogger().info("Log supprimé: " + file.getName());
                }
            } catch (Exception ignored) {}
        }
    }

    public void close() {
        if (currentWriter != null) {
            currentWriter.close();
            currentWriter = null;
        }
    }
}

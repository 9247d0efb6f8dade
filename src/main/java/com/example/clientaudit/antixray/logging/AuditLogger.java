package com.example.clientaudit.antixray.logging;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AuditLogger {

    private static final Path FILE = Paths.get("config", "xshield", "audit.log");

    /**
     * Appends one block per report to config/xshield/audit.log on a thread of its own, so the
     * server thread never waits on the disk. Blocks are written one at a time.
     */
    public static void writeSessionAsync(UUID uuid, String playerName, List<String> mods, List<String> packs,
                                         List<String> flagged) {
        List<String> lines = new ArrayList<>();
        lines.add("=== " + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                + " | " + playerName + " | UUID: " + uuid + " ===");
        lines.add("Mods (" + mods.size() + "):");
        mods.forEach(mod -> lines.add("  - " + mod));
        lines.add("Resource packs (" + packs.size() + "):");
        packs.forEach(pack -> lines.add("  - " + pack));
        lines.add("Flagged (" + flagged.size() + "):");
        if (flagged.isEmpty()) lines.add("  none");
        flagged.forEach(item -> lines.add("  - " + item));
        lines.add("");
        new Thread(() -> append(lines), "X-SHIELD audit log").start();
    }

    private static synchronized void append(List<String> lines) {
        try {
            Files.createDirectories(FILE.getParent());
            Files.write(FILE, lines, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            System.err.println("[X-SHIELD] Failed to write audit log: " + e.getMessage());
        }
    }
}

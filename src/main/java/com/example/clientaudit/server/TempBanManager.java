/*
 * Keeps temporary bans as a UUID-to-flagged-items map, mirrored in config/xshield/temp_bans.txt.
 * The file is parsed once when the class loads, and the whole file is rewritten after each ban or
 * unban. The login listener uses isBanned and getFlaggedItems to refuse entry.
 */
package com.example.clientaudit.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class TempBanManager {

    private static final Path FILE = Paths.get("config", "xshield", "temp_bans.txt");
    /**
     * Each value is a private copy of the flagged items recorded at ban time.
     */
    private static final ConcurrentHashMap<UUID, List<String>> banned = new ConcurrentHashMap<>();

    static { load(); }

    public static boolean isBanned(UUID uuid) {
        return banned.containsKey(uuid);
    }

    /**
     * For example, ["[MOD] A (id: a)"] becomes "  - [MOD] A (id: a)". Trailing whitespace,
     * including the final newline, is stripped.
     */
    public static String getFlaggedItems(UUID uuid) {
        List<String> items = banned.get(uuid);
        if (items == null || items.isEmpty()) return "Unknown reason";
        StringBuilder sb = new StringBuilder();
        for (String item : items) sb.append("  - ").append(item).append("\n");
        return sb.toString().stripTrailing();
    }

    /**
     * Copies the list so later changes to the caller's list do not affect the stored ban. Banning
     * again replaces the earlier items.
     */
    public static void ban(UUID uuid, String playerName, List<String> flaggedItems) {
        banned.put(uuid, new ArrayList<>(flaggedItems));
        save();
    }

    public static void unban(UUID uuid) {
        banned.remove(uuid);
        save();
    }

    /**
     * Parses blocks made of a "UUID:<uuid>" line followed by item lines that each start with "  -
     * ".
     */
    private static void load() {
        if (!Files.exists(FILE)) return;
        try {
            List<String> lines = new String(Files.readAllBytes(FILE), StandardCharsets.UTF_8).lines().toList();
            int i = 0;
            while (i < lines.size()) {
                String line = lines.get(i).trim();
                // Header lines are trimmed before the check, so leading spaces before "UUID:" are
                // accepted.
                if (line.startsWith("UUID:")) {
                    try {
                        UUID uuid = UUID.fromString(line.substring(5).trim());
                        List<String> items = new ArrayList<>();
                        i++;
                        // Item lines are checked untrimmed and need exactly the two-space prefix.
                        // The loop stops at the first line without it, and that line is then read
                        // as a possible next header.
                        while (i < lines.size() && lines.get(i).startsWith("  - ")) {
                            items.add(lines.get(i).substring(4).trim());
                            i++;
                        }
                        // A header with no items still records a ban. getFlaggedItems reports that
                        // case as "Unknown reason".
                        banned.put(uuid, items);
                    } catch (IllegalArgumentException ignored) { i++; }
                } else { i++; }
            }
        } catch (IOException e) {
            System.err.println("[X-SHIELD] Failed to load temp bans: " + e.getMessage());
        }
    }

    private static void save() {
        try {
            Files.createDirectories(FILE.getParent());
            List<String> lines = new ArrayList<>();
            banned.forEach((uuid, items) -> {
                lines.add("UUID:" + uuid);
                for (String item : items) lines.add("  - " + item);
            });
            // Truncates and writes every current ban in the same block format that load reads.
            Files.write(FILE, lines, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
        } catch (IOException e) {
            System.err.println("[X-SHIELD] Failed to save temp bans: " + e.getMessage());
        }
    }
}

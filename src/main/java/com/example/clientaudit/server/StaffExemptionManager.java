/*
 * Stores staff exemptions as a UUID-to-name map, mirrored in a text file under config/xshield. The
 * file is read once when the class loads, and the whole file is rewritten after each add or
 * remove. Each line in the file has the form "uuid|name".
 */
package com.example.clientaudit.server;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StaffExemptionManager {

    private static final Path FILE = Paths.get("config", "xshield", "staff_exemptions.txt");
    /**
     * Shared by the lookup methods and the file methods. Its iteration order sets the line order
     * in the file.
     */
    private static final ConcurrentHashMap<UUID, String> exemptions = new ConcurrentHashMap<>();

    static { load(); }

    public static boolean isExempt(UUID uuid) {
        return exemptions.containsKey(uuid);
    }

    /**
     * Adding a UUID that is already present replaces the stored name.
     */
    public static void add(UUID uuid, String playerName) {
        exemptions.put(uuid, playerName);
        save();
    }

    public static void remove(UUID uuid) {
        exemptions.remove(uuid);
        save();
    }

    /**
     * Read-only view that changes as exemptions are added or removed.
     */
    public static Map<UUID, String> getAll() {
        return Collections.unmodifiableMap(exemptions);
    }

    private static void load() {
        if (!Files.exists(FILE)) return;
        try {
            for (String line : Files.readAllLines(FILE)) {
                // The split limit of 2 keeps any further "|" characters inside the name.
                String[] parts = line.split("\\|", 2);
                if (parts.length == 2) {
                    try {
                        // Lines with an invalid UUID are skipped without a message, and lines
                        // without "|" are ignored.
                        exemptions.put(UUID.fromString(parts[0].trim()), parts[1].trim());
                    } catch (IllegalArgumentException ignored) {}
                }
            }
        } catch (IOException e) {
            System.err.println("[X-SHIELD] Failed to load staff exemptions: " + e.getMessage());
        }
    }

    private static void save() {
        try {
            // Creates config/xshield if it is missing before writing.
            Files.createDirectories(FILE.getParent());
            List<String> lines = new ArrayList<>();
            exemptions.forEach((uuid, name) -> lines.add(uuid + "|" + name));
            // Truncates the file and writes the full current map, so entries that were removed
            // disappear from the file.
            Files.write(FILE, lines, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
        } catch (IOException e) {
            System.err.println("[X-SHIELD] Failed to save staff exemptions: " + e.getMessage());
        }
    }
}

/*
 * Holds, per player, the latest reported mods and packs and the entries that were flagged, for
 * lookup by other server code. Entries are replaced on each report and removed by clear when the
 * player logs out.
 */
package com.example.clientaudit.server;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PlayerSessionCache {

    /**
     * Values are read-only views set in store, keyed by profile UUID.
     */
    private static final ConcurrentHashMap<UUID, List<String>> modCache     = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<UUID, List<String>> packCache    = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<UUID, List<String>> flaggedCache = new ConcurrentHashMap<>();

    public static void store(UUID uuid, List<String> mods, List<String> packs) {
        // These are read-only views over the caller's lists, not copies.
        modCache.put(uuid, Collections.unmodifiableList(mods));
        packCache.put(uuid, Collections.unmodifiableList(packs));
    }

    public static void storeFlagged(UUID uuid, List<String> flagged) {
        flaggedCache.put(uuid, Collections.unmodifiableList(flagged));
    }

    public static List<String> getMods(UUID uuid) {
        // Returns an empty list for an unknown player instead of null.
        return modCache.getOrDefault(uuid, Collections.emptyList());
    }

    public static List<String> getPacks(UUID uuid) {
        return packCache.getOrDefault(uuid, Collections.emptyList());
    }

    public static List<String> getFlagged(UUID uuid) {
        return flaggedCache.getOrDefault(uuid, Collections.emptyList());
    }

    /**
     * Removes the player from all three maps together.
     */
    public static void clear(UUID uuid) {
        modCache.remove(uuid);
        packCache.remove(uuid);
        flaggedCache.remove(uuid);
    }
}

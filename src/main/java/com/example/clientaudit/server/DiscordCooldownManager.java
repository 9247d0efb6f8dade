/*
 * Keeps, for each player, the time of the last Discord alert so alerts can be rate-limited.
 */
package com.example.clientaudit.server;

import com.example.clientaudit.antixray.AntiXrayConfig;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class DiscordCooldownManager {

    private static final ConcurrentHashMap<UUID, Long> lastSent = new ConcurrentHashMap<>();

    public static boolean isOnCooldown(UUID uuid) {
        Long last = lastSent.get(uuid);
        if (last == null) return false;
        // For example, with a 60000 ms cooldown and the last alert sent 30000 ms ago, this returns
        // true.
        return (System.currentTimeMillis() - last) < AntiXrayConfig.getDiscordCooldownMs();
    }

    /**
     * Call this when an alert is sent. Later calls overwrite the earlier time.
     */
    public static void markSent(UUID uuid) {
        lastSent.put(uuid, System.currentTimeMillis());
    }

    public static void clear(UUID uuid) {
        lastSent.remove(uuid);
    }
}

/*
 * Reacts to players joining and leaving. On logout it clears that player's cached session data and
 * alert cooldown. On login it disconnects a temporarily banned player with a message listing the
 * stored flagged items.
 */
package com.example.clientaudit.server;

import com.example.clientaudit.ClientAudit;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = ClientAudit.MODID)
public class PlayerLoginListener {

    @SubscribeEvent
    public static void onPlayerLeave(PlayerEvent.PlayerLoggedOutEvent event) {
        // Clears both per-player maps here so that neither grows with players who have left.
        UUID uuid = event.getEntity().getUUID();
        PlayerSessionCache.clear(uuid);
        DiscordCooldownManager.clear(uuid);
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Anything that is not a ServerPlayer has no connection to disconnect.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        UUID uuid = player.getGameProfile().getId();
        if (!TempBanManager.isBanned(uuid)) return;

        // Returns "Unknown reason" when no items were stored for this player.
        String flaggedList = TempBanManager.getFlaggedItems(uuid);
        player.connection.disconnect(Component.literal(
                "[X-SHIELD] You are temporarily banned from this server.\n\n"
                + "The following unauthorized mod(s) or resource pack(s) were detected:\n"
                + flaggedList
                + "\n\nRemove them and rejoin to play again.\n"
                + "If you believe this is a mistake, contact an administrator."
        ));
    }
}

/*
 * Handles an AuditPayload received on the server. The handler caches the reported lists, compares
 * each entry against configured keywords and a whitelist, stores the flagged entries and queues a
 * session log entry. If anything is flagged, it may send a Discord alert subject to a per-player
 * cooldown. It then sends a styled chat message with action buttons to each online player who has
 * the configured permission level, and prints a summary line to the console. normalize and
 * extractId feed the matching step.
 */
package com.example.clientaudit.server;

import com.example.clientaudit.antixray.AntiXrayConfig;
import com.example.clientaudit.antixray.logging.AuditLogger;
import com.example.clientaudit.antixray.logging.DiscordNotifier;
import com.example.clientaudit.network.AuditPayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class ServerPayloadHandler {

    public static void handle(AuditPayload data, IPayloadContext context) {
        // Runs the whole check through enqueueWork on the server thread instead of the network
        // thread.
        context.enqueueWork(() -> {
            // Reports with no ServerPlayer attached are dropped.
            if (!(context.player() instanceof ServerPlayer suspect)) return;

            String playerName = suspect.getGameProfile().getName();
            String playerUUID = suspect.getGameProfile().getId().toString();
            List<String> allMods  = data.mods();
            List<String> allPacks = data.packs();

            // Caches the raw lists before any filtering, so the stored mod list includes entries
            // that pass the check.
            PlayerSessionCache.store(
                    suspect.getGameProfile().getId(),
                    allMods,
                    allPacks
            );

            List<String> keywords  = AntiXrayConfig.getKeywords();
            List<String> whitelist = AntiXrayConfig.getWhitelist();
            List<String> flagged   = new ArrayList<>();

            for (String mod : allMods) {
                // For example, "Xray Mod (id: xray_mod)" gives the id "xray_mod".
                String modId = extractId(mod);
                // The whitelist matches the exact id, ignoring case, and an entry that matches is
                // never checked against keywords.
                if (whitelist.stream().anyMatch(w -> w.equalsIgnoreCase(modId))) continue;
                // Keywords match against the whole entry, including its display name. For example,
                // the keyword "X-Ray" becomes "xray", which is found in "xraymodidxraymod".
                String normalized = normalize(mod);
                for (String kw : keywords) {
                    if (normalized.contains(normalize(kw))) {
                        flagged.add("[MOD] " + mod);
                        // Stops after the first matching keyword so each entry is flagged at most
                        // once.
                        break;
                    }
                }
            }

            for (String pack : allPacks) {
                String packId = extractId(pack);
                // For packs the extracted id has the form "file/Name.zip", so whitelist entries
                // must use that form.
                if (whitelist.stream().anyMatch(w -> w.equalsIgnoreCase(packId))) continue;
                String normalized = normalize(pack);
                for (String kw : keywords) {
                    if (normalized.contains(normalize(kw))) {
                        flagged.add("[RESOURCEPACK] " + pack);
                        break;
                    }
                }
            }

            PlayerSessionCache.storeFlagged(suspect.getGameProfile().getId(), flagged);
            // Logs every report, including reports with nothing flagged.
            AuditLogger.writeSessionAsync(
                    suspect.getGameProfile().getId(),
                    playerName,
                    allMods,
                    allPacks,
                    flagged
            );

            // Clean reports stop here: they trigger no alert, chat message or console line.
            if (flagged.isEmpty()) return;

            // Discord: fire-and-forget, at most one message per player within the configured cooldown.
            if (!DiscordCooldownManager.isOnCooldown(suspect.getGameProfile().getId())) {
                // Sets the cooldown before sending, so repeat reports inside the window are
                // suppressed even while the send is still in progress.
                DiscordCooldownManager.markSent(suspect.getGameProfile().getId());
                DiscordNotifier.sendAlertAsync(
                        playerName, playerUUID,
                        "Flagged on join: " + String.join(", ", flagged)
                );
            }

            // IN-GAME: always fires immediately — no cooldown
            int opLevel = AntiXrayConfig.getRequiredPermissionLevel();

            Component header = Component.literal("[X-SHIELD] ")
                    .withStyle(s -> s.withColor(net.minecraft.ChatFormatting.DARK_RED).withBold(true))
                    .append(Component.literal("⚠ ")
                            .withStyle(s -> s.withColor(net.minecraft.ChatFormatting.RED).withBold(true)))
                    .append(Component.literal(playerName)
                            .withStyle(s -> s.withColor(net.minecraft.ChatFormatting.YELLOW).withBold(true)))
                    .append(Component.literal(" (uuid: " + playerUUID + ")")
                            .withStyle(s -> s.withColor(net.minecraft.ChatFormatting.GRAY).withBold(false)))
                    .append(Component.literal(" — " + flagged.size() + " flag(s):")
                            .withStyle(s -> s.withColor(net.minecraft.ChatFormatting.WHITE).withBold(false)));

            // Starts empty, so the list section adds nothing if flagged were empty; that case has
            // already returned above.
            Component items = Component.empty();
            for (String item : flagged) {
                // copy() produces a mutable component to append to, and each pass rebuilds the
                // accumulated list with one more bullet line.
                items = items.copy()
                        .append(Component.literal("\n  · ")
                                .withStyle(s -> s.withColor(net.minecraft.ChatFormatting.DARK_GRAY)))
                        .append(Component.literal(item)
                                .withStyle(s -> s.withColor(net.minecraft.ChatFormatting.RED)));
            }

            // Each button runs a "/clientaudit" subcommand with the player's name when clicked, so
            // the command is resolved by name and not by UUID.
            Component spectateButton = Component.literal("  [Spectate]")
                    .withStyle(s -> s.withColor(net.minecraft.ChatFormatting.AQUA).withBold(true)
                            .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND,
                                    "/clientaudit spectate " + playerName))
                            .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                                    Component.literal("Set spectator mode and teleport to " + playerName))));

            Component shameButton = Component.literal("  [Shame]")
                    .withStyle(s -> s.withColor(net.minecraft.ChatFormatting.GOLD).withBold(true)
                            .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND,
                                    "/clientaudit shame " + playerName))
                            .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                                    Component.literal("Broadcast a public warning about " + playerName))));

            Component kickButton = Component.literal("  [Kick]")
                    .withStyle(s -> s.withColor(net.minecraft.ChatFormatting.RED).withBold(true)
                            .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND,
                                    "/clientaudit kick " + playerName))
                            .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                                    Component.literal("Kick " + playerName + " from the server"))));

            Component modListButton = Component.literal("  [ModList]")
                    .withStyle(s -> s.withColor(net.minecraft.ChatFormatting.GREEN).withBold(true)
                            .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND,
                                    "/clientaudit modlist " + playerName))
                            .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                                    Component.literal("Show full mod list of " + playerName))));

            Component buttons = Component.literal("\n")
                    .append(spectateButton)
                    .append(shameButton)
                    .append(kickButton)
                    .append(modListButton);

            // Combines the header, the flagged list and the button row into one message.
            Component fullMessage = header.copy().append(items).append(buttons);

            // Only players who meet the required permission level receive the message, and the
            // reported player gets it too if they meet it.
            for (ServerPlayer op : suspect.server.getPlayerList().getPlayers()) {
                if (op.hasPermissions(opLevel)) {
                    op.sendSystemMessage(fullMessage);
                }
            }

            // Mirror to server console
            suspect.server.sendSystemMessage(Component.literal(
                    "[X-SHIELD] FLAGGED " + playerName + " | UUID: " + playerUUID
                    + " | " + String.join(", ", flagged))
            );
        });
    }

    /**
     * Lowercases the text and removes every character outside a–z and 0–9, so "X-Ray_Pack!"
     * becomes "xraypack". Null gives an empty string.
     */
    private static String normalize(String raw) {
        if (raw == null) return "";
        return raw.toLowerCase().replaceAll("[^a-z0-9]", "");
    }

    /**
     * Returns the text between the last "(id: " and the last ")". If there is no such pair, it
     * returns the whole entry.
     */
    private static String extractId(String entry) {
        int start = entry.lastIndexOf("(id: ");
        int end = entry.lastIndexOf(")");
        if (start >= 0 && end > start) {
            // Adds 5 to skip the length of "(id: ".
            return entry.substring(start + 5, end).trim();
        }
        return entry;
    }
}

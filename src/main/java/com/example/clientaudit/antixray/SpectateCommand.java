/*
 * Registers a single /clientaudit command tree with four subcommands, each taking a one-word
 * player name and suggesting online players. The root's permission requirement reads the
 * configured level each time a source is checked. spectate and modlist act on or message the
 * calling player, so they refuse non-player sources. kick and modlist read the per-player mod,
 * pack and flag lists from PlayerSessionCache, keyed by the target's profile UUID. shame only
 * broadcasts a chat message.
 */
package com.example.clientaudit.antixray;

import com.example.clientaudit.server.PlayerSessionCache;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

public class SpectateCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.literal("clientaudit")
                .requires(source -> source.hasPermission(AntiXrayConfig.getRequiredPermissionLevel()))

                // /clientaudit spectate <player>
                .then(Commands.literal("spectate")
                .then(Commands.argument("player", StringArgumentType.word())
                .suggests((ctx, builder) -> {
                    // This offers the name of every online player. Nothing here filters by the
                    // text already typed.
                    ctx.getSource().getServer().getPlayerList().getPlayers()
                       .forEach(p -> builder.suggest(p.getGameProfile().getName()));
                    return builder.buildFuture();
                })
                .executes(SpectateCommand::executeSpectate))
                )

                // /clientaudit shame <player>
                .then(Commands.literal("shame")
                .then(Commands.argument("player", StringArgumentType.word())
                .suggests((ctx, builder) -> {
                    // Same suggestion provider as for spectate.
                    ctx.getSource().getServer().getPlayerList().getPlayers()
                       .forEach(p -> builder.suggest(p.getGameProfile().getName()));
                    return builder.buildFuture();
                })
                .executes(SpectateCommand::executeShame))
                )

                // /clientaudit kick <player>
                .then(Commands.literal("kick")
                .then(Commands.argument("player", StringArgumentType.word())
                .suggests((ctx, builder) -> {
                    // Same suggestion provider as for spectate.
                    ctx.getSource().getServer().getPlayerList().getPlayers()
                       .forEach(p -> builder.suggest(p.getGameProfile().getName()));
                    return builder.buildFuture();
                })
                .executes(SpectateCommand::executeKick))
                )

                // /clientaudit modlist <player>
                .then(Commands.literal("modlist")
                .then(Commands.argument("player", StringArgumentType.word())
                .suggests((ctx, builder) -> {
                    // Same suggestion provider as for spectate.
                    ctx.getSource().getServer().getPlayerList().getPlayers()
                       .forEach(p -> builder.suggest(p.getGameProfile().getName()));
                    return builder.buildFuture();
                })
                .executes(SpectateCommand::executeModList))
                )
        );
    }

    // ── /clientaudit spectate ──────────────────────────────────────────────────

    private static int executeSpectate(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        // The pattern both checks the source and binds the caller as admin. The console and
        // command blocks get a failure and result 0.
        if (!(source.getEntity() instanceof ServerPlayer admin)) {
            source.sendFailure(Component.literal("[X-SHIELD] Only players can use this command."));
            return 0;
        }
        String targetName   = StringArgumentType.getString(ctx, "player");
        // The name is looked up among online players only, and the lookup returns null when no
        // such player is connected.
        ServerPlayer target = source.getServer().getPlayerList().getPlayerByName(targetName);

        if (target == null) {
            admin.sendSystemMessage(Component.literal("[X-SHIELD] Player \"" + targetName + "\" is not online."));
            return 0;
        }
        // A reference comparison is enough here, because both objects come from the same server
        // player list.
        if (target == admin) {
            admin.sendSystemMessage(Component.literal("[X-SHIELD] You cannot spectate yourself."));
            return 0;
        }
        // The game mode is switched before the teleport. The caller's previous mode is not
        // recorded anywhere in this method.
        admin.setGameMode(GameType.SPECTATOR);
        // Across dimensions, the overload that takes the target's level is needed and keeps the
        // admin's own rotation. Within one dimension, a position-only teleport is enough.
        if (!admin.level().dimension().equals(target.level().dimension())) {
            admin.teleportTo(target.serverLevel(), target.getX(), target.getY(), target.getZ(),
                             admin.getYRot(), admin.getXRot());
        } else {
            admin.teleportTo(target.getX(), target.getY(), target.getZ());
        }
        admin.sendSystemMessage(Component.literal("[X-SHIELD] Now spectating " + targetName + "."));
        return 1;
    }

    // ── /clientaudit shame ─────────────────────────────────────────────────────

    private static int executeShame(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        // The name is not checked against online players, so any word is broadcast. The command
        // also works from the console, because it needs no player source.
        String targetName = StringArgumentType.getString(ctx, "player");

        // Each appended segment sets its own colour and bold flag. The explicit withBold(false)
        // stops the bold style of the preceding styled parts from carrying over.
        Component shameMessage = Component.literal("⚠ ")
                .withStyle(s -> s.withColor(ChatFormatting.RED).withBold(true))
                .append(Component.literal("[X-SHIELD] ")
                        .withStyle(s -> s.withColor(ChatFormatting.DARK_RED).withBold(true)))
                .append(Component.literal("Player ")
                        .withStyle(s -> s.withColor(ChatFormatting.WHITE).withBold(false)))
                .append(Component.literal(targetName)
                        .withStyle(s -> s.withColor(ChatFormatting.YELLOW).withBold(true)))
                .append(Component.literal(" has been caught using unauthorized modifications on this server. "
                        + "Their actions undermine fair play for everyone.")
                        .withStyle(s -> s.withColor(ChatFormatting.WHITE).withBold(false)));

        // The message goes to every connected player, including the named player if that player is
        // online.
        source.getServer().getPlayerList().getPlayers()
              .forEach(p -> p.sendSystemMessage(shameMessage));

        // Log to the server console
        source.getServer().sendSystemMessage(Component.literal(
                "[X-SHIELD] Shame broadcast sent for: " + targetName));
        return 1;
    }

    // ── /clientaudit kick ──────────────────────────────────────────────────────

    private static int executeKick(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        String targetName = StringArgumentType.getString(ctx, "player");
        // Unlike spectate, kick accepts any source, so the console can use it. Failures go through
        // sendFailure.
        ServerPlayer target = source.getServer().getPlayerList().getPlayerByName(targetName);

        if (target == null) {
            source.sendFailure(Component.literal("[X-SHIELD] Player \"" + targetName + "\" is not online."));
            return 0;
        }

        // Build reason string from cache
        List<String> flagged = PlayerSessionCache.getFlagged(target.getGameProfile().getId());
        StringBuilder reason = new StringBuilder();
        reason.append("You have been kicked by an administrator.\n\n");
        reason.append("The following unauthorized mod(s) or resource pack(s) were detected:\n");
        // With no cached flags, the reason ends with one placeholder line. Otherwise each flagged
        // item gets its own "  - item" line, so two items give two lines.
        if (flagged.isEmpty()) {
            reason.append("  - Unknown (no detection data available)");
        } else {
            for (String item : flagged) {
                reason.append("  - ").append(item).append("\n");
            }
        }

        // The disconnect reason shown to the player is the assembled text, newlines included.
        target.connection.disconnect(Component.literal(reason.toString()));

        // Log to the server console
        source.getServer().sendSystemMessage(Component.literal(
                "[X-SHIELD] Kicked player: " + targetName + " | Reason: " +
                (flagged.isEmpty() ? "manual kick" : String.join(", ", flagged))));
        return 1;
    }

    // ── /clientaudit modlist ──────────────────────────────────────────────────

    private static int executeModList(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        if (!(source.getEntity() instanceof ServerPlayer admin)) {
            source.sendFailure(Component.literal("[X-SHIELD] Only players can use this command."));
            return 0;
        }
        String targetName = StringArgumentType.getString(ctx, "player");
        ServerPlayer target = source.getServer().getPlayerList().getPlayerByName(targetName);

        if (target == null) {
            admin.sendSystemMessage(Component.literal("[X-SHIELD] Player \"" + targetName + "\" is not online."));
            return 0;
        }

        // All three lists come from the cache with the same UUID, so they describe the same stored
        // report.
        List<String> mods  = PlayerSessionCache.getMods(target.getGameProfile().getId());
        List<String> packs = PlayerSessionCache.getPacks(target.getGameProfile().getId());
        List<String> flagged = PlayerSessionCache.getFlagged(target.getGameProfile().getId());

        // An empty mod list counts as no data, even if packs are cached. The method returns 0
        // before printing any header.
        if (mods.isEmpty()) {
            admin.sendSystemMessage(Component.literal(
                    "[X-SHIELD] No data available for " + targetName + "."));
            return 0;
        }

        // Header
        admin.sendSystemMessage(
            Component.literal("━━━ [X-SHIELD] ModList: ")
                .withStyle(s -> s.withColor(ChatFormatting.DARK_RED).withBold(true))
                .append(Component.literal(targetName)
                    .withStyle(s -> s.withColor(ChatFormatting.YELLOW).withBold(true)))
                .append(Component.literal(" (" + mods.size() + " mods) ━━━")
                    .withStyle(s -> s.withColor(ChatFormatting.DARK_RED).withBold(true)))
        );

        // Mod list
        for (String mod : mods) {
            // A mod is shown red when any flagged string contains its name as a substring. For
            // example, a mod named "ray" matches a flagged entry "xray-pack".
            boolean isFlagged = flagged.stream().anyMatch(f -> f.contains(mod));
            admin.sendSystemMessage(
                Component.literal("  · ")
                    .withStyle(s -> s.withColor(ChatFormatting.DARK_GRAY))
                    .append(Component.literal(mod)
                        .withStyle(s -> s.withColor(isFlagged ? ChatFormatting.RED : ChatFormatting.WHITE)))
            );
        }

        // Resource packs (if any)
        if (!packs.isEmpty()) {
            // The pack section appears only when at least one pack is cached.
            admin.sendSystemMessage(
                Component.literal("━━━ Resource Packs (" + packs.size() + ") ━━━")
                    .withStyle(s -> s.withColor(ChatFormatting.DARK_AQUA).withBold(true))
            );
            for (String pack : packs) {
                // Packs use the same substring test as mods, but an unflagged pack is shown in
                // aqua instead of white.
                boolean isFlagged = flagged.stream().anyMatch(f -> f.contains(pack));
                admin.sendSystemMessage(
                    Component.literal("  · ")
                        .withStyle(s -> s.withColor(ChatFormatting.DARK_GRAY))
                        .append(Component.literal(pack)
                            .withStyle(s -> s.withColor(isFlagged ? ChatFormatting.RED : ChatFormatting.AQUA)))
                );
            }
        }

        // A closing rule line in dark red ends the listing.
        admin.sendSystemMessage(
            Component.literal("\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501")
                .withStyle(s -> s.withColor(ChatFormatting.DARK_RED))
        );

        // Returning 1 reports success to Brigadier. Every early exit above returns 0.
        return 1;
    }
}

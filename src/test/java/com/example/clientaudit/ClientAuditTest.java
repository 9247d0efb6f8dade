package com.example.clientaudit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.clientaudit.client.ClientScanner;
import com.example.clientaudit.server.PlayerSessionCache;
import com.example.clientaudit.server.StaffExemptionManager;
import com.example.clientaudit.server.TempBanManager;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Launcher;
import standin.WebhookServer;

/** Runs the mod through the stand-in launcher in target/game, the working directory Maven gives the tests. */
class ClientAuditTest {

    private static final String FLAGS =
            "[MOD] X-Ray Helper (id: xrayhelper), [RESOURCEPACK] xray_ores.zip (id: file/xray_ores.zip)";

    @BeforeAll
    static void gameFolder() throws IOException {
        assertEquals("game", Path.of("").toAbsolutePath().getFileName().toString());
        for (String folder : List.of("mods", "resourcepacks", "config", "world")) {
            if (!Files.exists(Path.of(folder))) continue;
            try (Stream<Path> files = Files.walk(Path.of(folder))) {
                files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
            }
        }
        Files.createDirectories(Path.of("mods"));
        Files.createDirectories(Path.of("resourcepacks"));
        for (String[] mod : new String[][] {{"freecam", "Freecam Hacks"}, {"sodium", "Sodium"}, {"xrayhelper", "X-Ray Helper"}}) {
            zip(Path.of("mods", mod[0] + ".jar"), "META-INF/neoforge.mods.toml",
                    "[[mods]]\nmodId = \"" + mod[0] + "\"\ndisplayName = \"" + mod[1] + "\"\n");
        }
        for (String pack : List.of("blatant.zip", "faithful.zip", "xray_ores.zip")) zip(Path.of("resourcepacks", pack), "pack.mcmeta", "{}");
        Files.writeString(Path.of("resourcepacks", "notes.txt"), "not a pack");
    }

    @Test
    void loginScanReachesTheServerAcrossThePayload() throws Exception {
        Launcher game = start(null);
        run(game, "login Steve");
        UUID steve = uuid(game, "Steve");
        assertEquals(List.of("Freecam Hacks (id: freecam)", "Sodium (id: sodium)", "X-Ray Helper (id: xrayhelper)"),
                PlayerSessionCache.getMods(steve));
        assertEquals(List.of("blatant.zip (id: file/blatant.zip)", "faithful.zip (id: file/faithful.zip)",
                "xray_ores.zip (id: file/xray_ores.zip)"), PlayerSessionCache.getPacks(steve));
        assertEquals(List.of("blatant.zip", "faithful.zip", "xray_ores.zip"), ClientScanner.getAvailablePackIds());
    }

    @Test
    void packWatcherReportsANewZipAfterOneHundredTicks() throws Exception {
        Launcher game = start(null);
        run(game, "login Steve");
        Path added = zip(Path.of("resourcepacks", "wallhack.zip"), "pack.mcmeta", "{}");
        try {
            assertEquals(List.of(), run(game, "tick 99"));
            assertTrue(run(game, "tick 1").stream().anyMatch(line -> line.contains("FLAGGED Steve") && line.contains("wallhack.zip")));
            assertEquals(List.of(), run(game, "tick 100"));
        } finally {
            Files.delete(added);
        }
    }

    @Test
    void flaggedReportAlertsStaffAtTheRequiredLevelAndTheConsole() throws Exception {
        Launcher game = start(null);
        List<String> shown = run(game, "join Admin 4", "join Helper 3", "login Steve");
        assertTrue(shown.contains("[server] [X-SHIELD] FLAGGED Steve | UUID: " + uuid(game, "Steve") + " | " + FLAGS));
        assertTrue(shown.stream().anyMatch(line -> line.startsWith("[Admin] [X-SHIELD] ⚠ Steve") && line.contains("2 flag(s)")));
        assertTrue(shown.stream().noneMatch(line -> line.startsWith("[Helper]") || line.startsWith("[Steve]")));
    }

    @Test
    void serverConfigFileIsReadAndCorrected() throws Exception {
        Launcher game = start("[keywords]\nlist = [\"blatant\", \" \"]\n[permissions]\nrequiredPermissionLevel = 9\n");
        List<String> shown = run(game, "join Admin 4", "login Cleo");
        assertTrue(shown.contains("[server] [X-SHIELD] FLAGGED Cleo | UUID: " + uuid(game, "Cleo")
                + " | [RESOURCEPACK] blatant.zip (id: file/blatant.zip)"));
        assertTrue(shown.stream().anyMatch(line -> line.startsWith("[Admin] [X-SHIELD] ⚠ Cleo")));
    }

    @Test
    void spectateMovesTheAdminToTheTargetInAnyDimension() throws Exception {
        Launcher game = start(null);
        run(game, "join Admin 4", "join Bob 0 minecraft:overworld 5 70 5", "join Nia 0 minecraft:the_nether 10 40 -5");
        assertEquals(List.of("[Admin game mode] spectator", "[Admin teleported] minecraft:overworld 5.0 70.0 5.0",
                "[Admin] [X-SHIELD] Now spectating Bob."), run(game, "as Admin clientaudit spectate Bob"));
        assertTrue(run(game, "as Admin clientaudit spectate Nia").contains("[Admin teleported] minecraft:the_nether 10.0 40.0 -5.0"));
        assertEquals(List.of("[server] [X-SHIELD] Only players can use this command."), run(game, "clientaudit spectate Bob"));
        assertEquals(List.of("[Admin] [X-SHIELD] Player \"Ghost\" is not online."), run(game, "as Admin clientaudit spectate Ghost"));
        assertEquals(List.of("[Admin] [X-SHIELD] You cannot spectate yourself."), run(game, "as Admin clientaudit spectate Admin"));
    }

    @Test
    void shameGoesToEveryPlayerAndTheConsole() throws Exception {
        Launcher game = start(null);
        run(game, "join Admin 4", "join Bob");
        String text = "⚠ [X-SHIELD] Player Steve has been caught using unauthorized modifications on this server. "
                + "Their actions undermine fair play for everyone.";
        assertEquals(List.of("[Admin] " + text, "[Bob] " + text, "[server] [X-SHIELD] Shame broadcast sent for: Steve"),
                run(game, "as Admin clientaudit shame Steve"));
    }

    @Test
    void kickGivesTheFlaggedItemsAsReason() throws Exception {
        Launcher game = start(null);
        run(game, "join Admin 4", "login Steve", "join Bob");
        String header = "You have been kicked by an administrator.\n\n"
                + "The following unauthorized mod(s) or resource pack(s) were detected:\n";
        assertEquals(List.of("[Steve disconnected] " + header + "  - " + FLAGS.replace(", ", "\n  - ") + "\n",
                "[server] [X-SHIELD] Kicked player: Steve | Reason: " + FLAGS), run(game, "as Admin clientaudit kick Steve"));
        assertEquals(List.of("[Bob disconnected] " + header + "  - Unknown (no detection data available)",
                "[server] [X-SHIELD] Kicked player: Bob | Reason: manual kick"), run(game, "as Admin clientaudit kick Bob"));
        assertEquals(List.of("[Admin] [X-SHIELD] Player \"Ghost\" is not online."), run(game, "as Admin clientaudit kick Ghost"));
    }

    @Test
    void modListShowsTheScanWithFlaggedModsInRed() throws Exception {
        Launcher game = start(null);
        run(game, "join Admin 4", "login Steve", "join Bob");
        List<String> shown = run(game, "as Admin clientaudit modlist Steve");
        assertTrue(shown.containsAll(List.of("[Admin] ━━━ [X-SHIELD] ModList: Steve (3 mods) ━━━", "[Admin]   · Sodium (id: sodium)",
                "[Admin] ━━━ Resource Packs (3) ━━━", "[Admin]   · faithful.zip (id: file/faithful.zip)")));
        ServerPlayer admin = game.server.getPlayerList().getPlayerByName("Admin");
        assertEquals(ChatFormatting.RED, colorOf(admin, "X-Ray Helper (id: xrayhelper)"));
        assertEquals(ChatFormatting.WHITE, colorOf(admin, "Sodium (id: sodium)"));
        assertEquals(List.of("[Admin] [X-SHIELD] No data available for Bob."), run(game, "as Admin clientaudit modlist Bob"));
        assertEquals(List.of("[server] [X-SHIELD] Only players can use this command."), run(game, "clientaudit modlist Steve"));
    }

    @Test
    void onlyTheRequiredLevelRunsTheCommandsAndNamesAreSuggested() throws Exception {
        Launcher game = start(null);
        run(game, "join Admin 4", "join Gamemaster 2");
        assertEquals(List.of("[Gamemaster] You do not have permission to use this command"),
                run(game, "as Gamemaster clientaudit shame Admin"));
        assertEquals(List.of("Admin", "Gamemaster"), game.suggest("Admin", "clientaudit kick "));
        game = start("[permissions]\nrequiredPermissionLevel = 2\n");
        run(game, "join Gamemaster 2");
        assertEquals(List.of("[Gamemaster] [X-SHIELD] No data available for Gamemaster."),
                run(game, "as Gamemaster clientaudit modlist Gamemaster"));
    }

    @Test
    void logoutClearsThePlayersCachedLists() throws Exception {
        Launcher game = start(null);
        run(game, "login Steve");
        UUID steve = uuid(game, "Steve");
        assertFalse(PlayerSessionCache.getFlagged(steve).isEmpty());
        run(game, "leave Steve");
        assertTrue(Stream.of(PlayerSessionCache.getMods(steve), PlayerSessionCache.getPacks(steve),
                PlayerSessionCache.getFlagged(steve)).allMatch(List::isEmpty));
    }

    @Test
    void tempBannedPlayerIsRefusedAtLoginUntilUnbanned() throws Exception {
        Launcher game = start(null);
        run(game, "join Mallory");
        UUID mallory = uuid(game, "Mallory");
        run(game, "leave Mallory");
        TempBanManager.ban(mallory, "Mallory", List.of("[MOD] Nuker (id: nuker)"));
        assertEquals("  - [MOD] Nuker (id: nuker)", fresh(TempBanManager.class).getMethod("getFlaggedItems", UUID.class).invoke(null, mallory));
        List<String> shown = run(game, "login Mallory");
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).startsWith("[Mallory disconnected] [X-SHIELD] You are temporarily banned")
                && shown.get(0).contains("\n  - [MOD] Nuker (id: nuker)\n"));
        TempBanManager.unban(mallory);
        run(game, "login Mallory");
        assertNotNull(game.server.getPlayerList().getPlayerByName("Mallory"));
    }

    @Test
    void staffExemptionsPersistAcrossLoads() throws Exception {
        UUID sam = UUID.randomUUID();
        StaffExemptionManager.add(sam, "Sam");
        assertEquals("Sam", ((Map<?, ?>) fresh(StaffExemptionManager.class).getMethod("getAll").invoke(null)).get(sam));
        StaffExemptionManager.remove(sam);
        assertFalse(((Map<?, ?>) fresh(StaffExemptionManager.class).getMethod("getAll").invoke(null)).containsKey(sam));
    }

    @Test
    void everyReportLeavesItsBlockInTheAuditLog() throws Exception {
        Launcher game = start(null);
        run(game, "login Audra");
        String block = " | Audra | UUID: " + uuid(game, "Audra") + " ===\nMods (3):\n  - Freecam Hacks (id: freecam)\n"
                + "  - Sodium (id: sodium)\n  - X-Ray Helper (id: xrayhelper)\nResource packs (3):\n"
                + "  - blatant.zip (id: file/blatant.zip)\n  - faithful.zip (id: file/faithful.zip)\n"
                + "  - xray_ores.zip (id: file/xray_ores.zip)\nFlagged (2):\n  - " + FLAGS.replace(", ", "\n  - ") + "\n";
        Path log = Path.of("config", "xshield", "audit.log");
        await(() -> Files.exists(log) && Files.readString(log).contains(block));
    }

    @Test
    void discordAlertIsPostedOncePerCooldownAndNeverWithoutAUrl() throws Exception {
        HttpServer hook = WebhookServer.start(0);
        try {
            Launcher game = start("[discord]\nwebhookUrl = \"http://" + hook.getAddress().getHostString() + ":"
                    + hook.getAddress().getPort() + "/hook\"\n");
            run(game, "login Dave");
            await(() -> WebhookServer.RECEIVED.size() == 1);
            String message = WebhookServer.RECEIVED.get(0);
            assertTrue(message.contains("\"username\":\"X-SHIELD\"") && message.contains("Dave")
                    && message.contains("[MOD] X-Ray Helper (id: xrayhelper)"), message);
            Path added = zip(Path.of("resourcepacks", "noclip.zip"), "pack.mcmeta", "{}");
            try {
                assertTrue(run(game, "tick 100").stream().anyMatch(line -> line.contains("FLAGGED Dave")));
            } finally {
                Files.delete(added);
            }
            run(start(null), "login Erin");
            Thread.sleep(1000);
            assertEquals(1, WebhookServer.RECEIVED.size());
        } finally {
            hook.stop(0);
        }
    }

    private static Launcher start(String serverConfig) throws Exception {
        Path file = Path.of("world", "serverconfig", "xshield-server.toml");
        Files.deleteIfExists(file);
        if (serverConfig != null) {
            Files.createDirectories(file.getParent());
            Files.writeString(file, serverConfig);
        }
        return new Launcher();
    }

    /** Types the lines and returns what the launcher showed meanwhile. */
    private static List<String> run(Launcher game, String... lines) {
        int from = game.server.shown.size();
        for (String line : lines) game.handle(line);
        return List.copyOf(game.server.shown.subList(from, game.server.shown.size()));
    }

    private static UUID uuid(Launcher game, String name) {
        return game.server.getPlayerList().getPlayerByName(name).getUUID();
    }

    /** The colour of the text in the last message that shows it after a bullet. */
    private static ChatFormatting colorOf(ServerPlayer player, String text) {
        return player.messages.stream().map(message -> ((MutableComponent) message).siblings)
                .filter(parts -> !parts.isEmpty() && parts.get(0).getString().equals(text))
                .map(parts -> ((MutableComponent) parts.get(0)).style.color()).reduce((first, last) -> last).orElseThrow();
    }

    /** The class loaded anew, so that its static state is read back from its file. */
    private static Class<?> fresh(Class<?> type) throws Exception {
        URL classes = type.getProtectionDomain().getCodeSource().getLocation();
        return Class.forName(type.getName(), true, new URLClassLoader(new URL[] {classes}, null));
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) Thread.sleep(50);
        assertTrue(condition.call());
    }

    private static Path zip(Path file, String entry, String content) throws IOException {
        try (OutputStream out = Files.newOutputStream(file); ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(content.getBytes());
        }
        return file;
    }
}

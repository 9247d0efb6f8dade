// Stand-in launcher for the host (Minecraft 1.21.1 with NeoForge, not available here). It does the
// loader's part: finds the mod by its neoforge.mods.toml, constructs it, registers its subscribers,
// payloads, config and commands; then runs an integrated server and the local client, driven by
// lines typed on standard input. The game folder is the working directory.
package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public class Launcher {

    public final MinecraftServer server = new MinecraftServer();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Map<String, ServerLevel> levels = new HashMap<>();

    static {
        // The event bus logs through log4j-api; without log4j-core it would complain at every start.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    public static void main(String[] args) throws Exception {
        Launcher launcher = new Launcher();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) launcher.handle(line);
    }

    public Launcher() throws Exception {
        for (String folder : List.of("mods", "resourcepacks", "world/serverconfig")) Files.createDirectories(Path.of(folder));
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        Minecraft.getInstance().player = null;

        // The mod: the classes beside its descriptor, in its jar or its class folder.
        URL descriptor = getClass().getClassLoader().getResource("META-INF/neoforge.mods.toml");
        URI uri = descriptor.toURI();
        Path root = "jar".equals(uri.getScheme())
                ? FileSystems.newFileSystem(Path.of(((JarURLConnection) descriptor.openConnection()).getJarFileURL().toURI())).getPath("/")
                : Path.of(uri).getParent().getParent();
        List<ModContainer> mods = ModList.get().getMods();
        mods.clear();
        mods.addAll(readDescriptor(root));
        ModContainer container = mods.get(0);
        try (Stream<Path> jars = Files.list(Path.of("mods"))) {
            for (Path jar : jars.filter(f -> f.toString().endsWith(".jar")).sorted().toList()) {
                try (FileSystem files = FileSystems.newFileSystem(jar)) {
                    mods.addAll(readDescriptor(files.getPath("/")));
                }
            }
        }

        ModLoadingContext.get().setActiveContainer(container);
        IEventBus modBus = BusBuilder.builder().build();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(".class", "").replace('/', '.');
                Class<?> type = Class.forName(name, false, getClass().getClassLoader());
                if (type.isAnnotationPresent(EventBusSubscriber.class)) NeoForge.EVENT_BUS.register(type);
                // This finds only a public constructor that takes just the mod bus; NeoForge's
                // loader also accepts constructors that take the ModContainer or the Dist.
                if (type.isAnnotationPresent(Mod.class)) type.getConstructor(IEventBus.class).newInstance(modBus);
            }
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        for (var config : container.serverConfigs.entrySet()) {
            config.getValue().load(Path.of("world", "serverconfig", config.getKey()));
        }
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    /** Takes one typed line; see the README for what each does. */
    public void handle(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "join" -> {
                    boolean placed = words.length > 6;
                    join(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 0, placed ? words[3] : "minecraft:overworld",
                            placed ? Double.parseDouble(words[4]) : 0, placed ? Double.parseDouble(words[5]) : 64,
                            placed ? Double.parseDouble(words[6]) : 0);
                }
                case "login" -> login(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 0);
                case "tick" -> {
                    // Each tick posts only ClientTickEvent.Post; no ClientTickEvent.Pre or server
                    // tick events are posted, unlike a running game.
                    for (int i = Integer.parseInt(words[1]); i > 0; i--) NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
                }
                case "as" -> run(online(words[1]).createCommandSourceStack(), line.trim().split("\\s+", 3)[2]);
                case "leave" -> online(words[1]).connection.disconnect(Component.literal("Left the game"));
                case "" -> { }
                default -> run(new CommandSourceStack(server, null, 4), line.trim());
            }
        } catch (RuntimeException e) {
            server.show("[launcher] Could not run '" + line + "': " + e.getMessage());
        }
    }

    /** What the named player's tab key offers for the last word of a partly typed command. */
    public List<String> suggest(String playerName, String partialCommand) {
        return dispatcher.suggest(partialCommand, online(playerName).createCommandSourceStack());
    }

    /** A player with a plain client (no mods) connects. */
    private ServerPlayer join(String name, int permissionLevel, String dimension, double x, double y, double z) {
        // A second join under a name already online fails in this stub; a Minecraft server instead
        // disconnects the player who is already online.
        if (server.getPlayerList().getPlayerByName(name) != null) throw new IllegalStateException(name + " is already online");
        ServerLevel level = levels.computeIfAbsent(dimension, id -> new ServerLevel(
                ResourceLocation.fromNamespaceAndPath(id.split(":")[0], id.split(":")[1])));
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server, new GameProfile(uuid, name), permissionLevel, level, x, y, z,
                new ServerGamePacketListenerImpl(reason -> disconnect(name, reason)));
        server.getPlayerList().getPlayers().add(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** The local client (this folder's mods/ and resourcepacks/) connects. */
    private void login(String name, int permissionLevel) {
        ServerPlayer player = join(name, permissionLevel, "minecraft:overworld", 0, 64, 0);
        if (!server.getPlayerList().getPlayers().contains(player)) return;
        // The client's player here is the server's own ServerPlayer object, where in Minecraft it
        // is a separate LocalPlayer.
        Minecraft.getInstance().player = player;
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
    }

    private void disconnect(String name, Component reason) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) return;
        // The player leaves the list before PlayerLoggedOutEvent is posted, so handlers no longer
        // find them online; in NeoForge that event fires from PlayerList.remove before the player
        // is taken out.
        server.getPlayerList().getPlayers().remove(player);
        if (Minecraft.getInstance().player == player) Minecraft.getInstance().player = null;
        server.show("[" + name + " disconnected] " + reason.getString());
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
    }

    private void run(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (IllegalArgumentException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
    }

    private ServerPlayer online(String name) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    private static List<ModContainer> readDescriptor(Path root) throws IOException {
        Path toml = root.resolve("META-INF/neoforge.mods.toml");
        if (!Files.exists(toml)) return List.of();
        try (Reader reader = Files.newBufferedReader(toml)) {
            List<Config> mods = new TomlParser().parse(reader).get("mods");
            return mods.stream().map(mod -> new ModContainer(mod.get("modId"), mod.get("displayName"))).toList();
        }
    }
}

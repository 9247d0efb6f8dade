// Stand-in for Minecraft (the host, not served here): only what clientaudit calls.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {

    private final PlayerList playerList = new PlayerList();
    /** Every line the stand-in has shown, in order. */
    public final List<String> shown = new ArrayList<>();

    public PlayerList getPlayerList() { return playerList; }

    /** A message to the console. */
    public void sendSystemMessage(Component message) { show("[server] " + message.getString()); }

    public void show(String line) {
        shown.add(line);
        System.out.println(line);
    }
}

// Stand-in for Minecraft (the host, not served here): only what clientaudit calls.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel(ResourceLocation dimension) { super(dimension); }
}

// Stand-in for Minecraft (the host, not served here): only what clientaudit calls.
package net.minecraft.world.level;

import net.minecraft.resources.ResourceLocation;

public class Level {

    private final ResourceLocation dimension;

    public Level(ResourceLocation dimension) { this.dimension = dimension; }

    public ResourceLocation dimension() { return dimension; }
}

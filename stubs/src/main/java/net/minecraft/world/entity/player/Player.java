// Stand-in for Minecraft (the host, not served here): only what clientaudit calls.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;

public abstract class Player extends Entity {
}

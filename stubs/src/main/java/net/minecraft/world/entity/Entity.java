// Stand-in for Minecraft (the host, not served here): only what clientaudit calls.
package net.minecraft.world.entity;

import java.util.UUID;

public abstract class Entity {
    public abstract UUID getUUID();
}

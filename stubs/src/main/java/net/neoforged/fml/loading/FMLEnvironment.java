// Stand-in for NeoForge (the host, not served here): only what clientaudit calls.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    /** The stand-in runs an integrated game: the client, with its server in the same JVM. */
    public static final Dist dist = Dist.CLIENT;
}

// Stand-in for NeoForge (the host, not served here): only what clientaudit calls.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;

public class ModList {

    private static final ModList INSTANCE = new ModList();
    private final List<ModContainer> mods = new ArrayList<>();

    public static ModList get() { return INSTANCE; }

    /** The mods loaded; the stand-in launcher fills it. */
    public List<ModContainer> getMods() { return mods; }
}

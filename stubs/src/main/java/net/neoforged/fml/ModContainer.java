// Stand-in for NeoForge (the host, not served here): only what clientaudit calls.
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.Map;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/** A mod as the loader knows it, from its neoforge.mods.toml. */
public class ModContainer {

    private final String modId;
    private final String displayName;
    /** The SERVER configs by file name, loaded by the stand-in launcher from world/serverconfig/. */
    public final Map<String, ModConfigSpec> serverConfigs = new LinkedHashMap<>();

    public ModContainer(String modId, String displayName) {
        this.modId = modId;
        this.displayName = displayName;
    }

    public String getModId() { return modId; }

    public String getDisplayName() { return displayName; }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec, String fileName) {
        serverConfigs.put(fileName, spec);
    }
}

// Stand-in for NeoForge (the host, not served here): only what clientaudit calls.
package net.neoforged.fml;

public class ModLoadingContext {

    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private ModContainer activeContainer;

    public static ModLoadingContext get() { return INSTANCE; }

    public ModContainer getActiveContainer() { return activeContainer; }

    /** Set by the stand-in launcher while it constructs the mod. */
    public void setActiveContainer(ModContainer container) { activeContainer = container; }
}

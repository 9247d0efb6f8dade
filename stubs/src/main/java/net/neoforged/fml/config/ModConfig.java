// Stand-in for NeoForge (the host, not served here): only what clientaudit calls.
package net.neoforged.fml.config;

public class ModConfig {
    public enum Type { SERVER }
}

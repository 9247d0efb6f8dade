/*
 * Defines the server config spec once, in a static block, with sections for detection keywords, a
 * mod ID whitelist, the command permission level and Discord alert settings. Static getters return
 * the current typed values. register() attaches the spec to the active mod container as a server
 * config with its own file name. The getters read through the ConfigValue handles, so they depend
 * on that registration and on the config having loaded.
 */
package com.example.clientaudit.antixray;

import java.util.List;

import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class AntiXrayConfig {

    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.ConfigValue<List<? extends String>> KEYWORDS;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> MOD_ID_WHITELIST;
    public static final ModConfigSpec.IntValue REQUIRED_PERMISSION_LEVEL;

    public static final ModConfigSpec.ConfigValue<String> DISCORD_WEBHOOK_URL;
    public static final ModConfigSpec.ConfigValue<String> DISCORD_BOT_NAME;
    public static final ModConfigSpec.IntValue            DISCORD_COOLDOWN_MINUTES;

    static {
        // Each push opens a TOML section and its matching pop closes it. All defines must come
        // before build(), which turns the collected entries into SPEC.
        BUILDER.push("keywords");
        KEYWORDS = BUILDER
                .comment("Keywords matched against mod names/IDs and resource pack names.",
                         "Case-insensitive. Keep at least 5 chars to avoid false positives.")
                .defineListAllowEmpty("list",
                        List.of("xray", "hack", "cheat", "killaura", "aimbot",
                                "wallhack", "noclip", "flymod", "nuker", "scaffold"),
                        entry -> entry instanceof String s && !s.isBlank());
        MOD_ID_WHITELIST = BUILDER
                .comment("Mod IDs that will NEVER be flagged regardless of keywords.",
                         "'freecam' = Freecam Fair Play edition (safe).")
                .defineListAllowEmpty("whitelist",
                        List.of("freecam"),
                        entry -> entry instanceof String s && !s.isBlank());
        BUILDER.pop();

        BUILDER.push("permissions");
        REQUIRED_PERMISSION_LEVEL = BUILDER
                .comment("1=Moderator  2=Gamemaster  3=Admin  4=Owner (default)")
                .defineInRange("requiredPermissionLevel", 4, 1, 4);
        BUILDER.pop();

        BUILDER.push("discord");
        DISCORD_WEBHOOK_URL = BUILDER
                .comment("Your Discord Webhook URL. Leave empty to disable.")
                .define("webhookUrl", "");
        DISCORD_BOT_NAME = BUILDER
                .comment("Username shown as the sender in Discord.")
                .define("botName", "X-SHIELD");
        DISCORD_COOLDOWN_MINUTES = BUILDER
                .comment("Minimum minutes between Discord alerts for the same player.",
                         "Prevents spam when a flagged player repeatedly rejoins.",
                         "Default: 30  |  Range: 1-1440")
                .defineInRange("cooldownMinutes", 30, 1, 1440);
        BUILDER.pop();

        SPEC = BUILDER.build();
    }

    /**
     * These unchecked casts to List<String> hold because the list validators accept only String
     * entries.
     */
    public static List<String> getKeywords()           { return (List<String>) KEYWORDS.get(); }
    public static List<String> getWhitelist()          { return (List<String>) MOD_ID_WHITELIST.get(); }
    public static int  getRequiredPermissionLevel()    { return REQUIRED_PERMISSION_LEVEL.get(); }
    /**
     * The URL is trimmed, so a value made only of whitespace counts as empty and turns Discord off
     * through isDiscordEnabled.
     */
    public static String getWebhookUrl()               { return DISCORD_WEBHOOK_URL.get().trim(); }
    public static String getBotName()                  { return DISCORD_BOT_NAME.get(); }
    public static boolean isDiscordEnabled()           { return !getWebhookUrl().isEmpty(); }
    /**
     * The long literal keeps the multiplication in long arithmetic. For example, 30 minutes gives
     * 1,800,000 ms and the maximum of 1440 gives 86,400,000 ms.
     */
    public static long getDiscordCooldownMs()          { return DISCORD_COOLDOWN_MINUTES.get() * 60_000L; }

    public static void register() {
        ModLoadingContext.get().getActiveContainer().registerConfig(ModConfig.Type.SERVER, SPEC, "xshield-server.toml");
    }
}

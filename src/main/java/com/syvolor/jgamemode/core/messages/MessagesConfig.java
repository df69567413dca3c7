/*
 * Holds every user-facing message template as a config-backed field, with defaults and a
 * documented comment for each. Fields are grouped into a prefix plus nested Core and Mode
 * sections, so each appears as its own block in the generated file. Templates are MiniMessage
 * strings containing braces tokens. MessageParser fills these in from caller maps, the colour
 * config and the link shorthands. Lombok generates the getters and setters that callers use to
 * read each template.
 */
package com.syvolor.jgamemode.core.messages;

import com.syvolor.jgamemode.libs.okaeri.configs.OkaeriConfig;
import com.syvolor.jgamemode.libs.okaeri.configs.annotation.Comment;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MessagesConfig extends OkaeriConfig {

    /**
     * The trailing space matters because templates put {prefix} directly before the message text.
     */
    @Comment("Prefix prepended to every message, trailing space included")
    private String prefix = "<#a6a6a6>[<gradient:#edca3b:#f0d259><bold>J</bold>GameMode</gradient>]</#a6a6a6> ";

    /**
     * Sections are created eagerly so that getters never return null before a config has been
     * loaded.
     */
    @Comment("Core plugin messages")
    private Core core = new Core();

    @Comment("Gamemode command messages")
    private Mode mode = new Mode();

    @Getter
    @Setter
    public static class Core extends OkaeriConfig {

        /**
         * The double backslash stores a literal backslash-n, which MessageParser turns into a line
         * break. The message therefore starts with a blank line.
         */
        @Comment("Sent when a reload succeeds (use {time})")
        private String reloadSuccess = "\\n{prefix}{plain}Configuration reloaded in {hl}{time}ms{plain}.";

        @Comment("Sent when a reload fails (use {time})")
        private String reloadFailure = "{prefix}{error}Reload failed in {time}ms. Check the console for details.";

        @Comment("Sent when changed labels need a restart")
        private String reloadRestartRequired = "{prefix}{hl}Reload complete. {plain}Command label changes need a server restart.";

        @Comment("Help header (use {version})")
        private String helpHeader = "\\n{prefix}{brand}JGameMode {version} help:";

        @Comment("One help entry (use {syntax} and {description})")
        private String helpEntryFormat = "{brand}» {hl}{syntax}{plain}: {description}";

        /**
         * This default uses a real newline escape instead of the backslash-n form, and both render
         * as line breaks.
         */
        @Comment("Version command output (use {version} and {authors})")
        private String versionSuccess = "\n{prefix}{brand}Version {hl}{version}\n{brand}» {hl}Authors: {plain}{authors}\n{brand}» {hl}Links: {modrinth}{plain} | {github}{plain} | {donate}";

        /**
         * The template is split across two literals joined with + to keep the line short. It has
         * two line breaks: one before the prefix and one before the link row.
         */
        @Comment("Update notice (use {latest}, {current}, {url} and {modrinth-url})")
        private String updateAvailable = "\\n{prefix}{hl}JGameMode {latest}{brand} is available (running {hl}{current}{brand}).\\n"
                + "{brand}» {hl}Update: {modrinth} {plain}| {github} {plain}| {discord}";

        @Comment("Sent when the sender lacks a permission (use {permission})")
        private String noPermission = "{prefix}{error}You do not have the permission {hl}'{permission}'{error} to use this command.";

        @Comment("Sent when a target selector matched no players")
        private String noTargets = "{prefix}{error}No players matched that target selector.";

        @Comment("Sent when console runs a command without a target selector")
        private String consoleNeedsTarget = "{prefix}{error}Console must specify a target.";
    }

    @Getter
    @Setter
    public static class Mode extends OkaeriConfig {

        @Comment("Sent to yourself when your gamemode is set (use {mode})")
        private String setSelf = "{prefix}{plain}Your gamemode is now {hl}{mode}{plain}.";

        /**
         * The caller chooses between this template and setMultiple, and only setMultiple offers
         * {count}.
         */
        @Comment("Sent to the sender when one other player's gamemode is set (use {mode} and {targets})")
        private String setOther = "{prefix}{plain}Set gamemode to {hl}{mode}{plain} for {hl}{targets}{plain}.";

        @Comment("Sent to the sender when several players' gamemodes are set (use {mode}, {count} and {targets})")
        private String setMultiple = "{prefix}{plain}Set gamemode to {hl}{mode}{plain} for {hl}{count}{plain} players: {hl}{targets}{plain}.";

        /**
         * The default text is the same as setSelf, but it is kept separate so that notices to
         * targets can be worded differently.
         */
        @Comment("Sent to each affected player when their gamemode is set (use {mode})")
        private String setTarget = "{prefix}{plain}Your gamemode is now {hl}{mode}{plain}.";

        @Comment("Sent when a toggle cannot swap (use {permission} for the tip)")
        private String toggleNoPermission = "{prefix}{error}Unable to open game mode switcher; no permission. Grant {hl}{permission}{error}.";

        /**
         * {input} is escaped by the parser, so whatever token the user typed is shown verbatim.
         */
        @Comment("Sent when the mode token matches no gamemode (use {input})")
        private String invalid = "{prefix}{error}'{input}' is not a valid gamemode.";

        @Comment("Sent when the sender lacks the permission for a gamemode (use {permission} and {mode})")
        private String noModePermission = "{prefix}{error}You need the permission {hl}'{permission}'{error} to switch to {hl}{mode}{error}.";
    }

}

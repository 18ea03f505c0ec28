/*
 * Registers the /drill command tree, which edits the shared QuateLioConfig object in place and
 * calls save after every change. Subcommands toggle recipes, set numeric limits whose ranges
 * Brigadier checks before any handler runs, and edit the unbreakable and keep_restricted block-id
 * lists. The list helpers turn raw text into canonical namespace:path keys through parseId, keep
 * each key in only one list of each add/remove pair, and return 1 on success or 0 after sending a
 * failure. Change notices pass true to sendSuccess so they are broadcast to operators; status
 * output passes false and goes only to the sender.
 */
package net.quatelio.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.quatelio.config.KeepBlockRules;
import net.quatelio.config.QuateLioConfig;
import net.quatelio.config.PlayerKeepStore;

public final class DrillCommand {
    private DrillCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The permission check sits on the root literal, so every subcommand below requires
        // gamemaster level.
        dispatcher.register(Commands.literal("drill")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))

                // ------------------------------------------------------------
                // /drill recipes <on|off|status>
                // ------------------------------------------------------------
                .then(Commands.literal("recipes")
                        .then(Commands.literal("on")
                                .executes(ctx -> {
                                    // The field is written on the object returned by get() and
                                    // then saved. The message only tells the sender that the new
                                    // value needs /reload.
                                    QuateLioConfig.get().enable_recipes = true;
                                    QuateLioConfig.save();
                                    ctx.getSource().sendSuccess(
                                            () -> Component.literal("Drill recipes enabled."),
                                            true
                                    );
                                    // This follow-up uses false, so the reminder goes only to the
                                    // sender and is not broadcast.
                                    ctx.getSource().sendSuccess(
                                            () -> Component.literal("Changes take effect after /reload."),
                                            false
                                    );
                                    return 1;
                                })
                        )
                        .then(Commands.literal("off")
                                .executes(ctx -> {
                                    QuateLioConfig.get().enable_recipes = false;
                                    QuateLioConfig.save();
                                    ctx.getSource().sendSuccess(
                                            () -> Component.literal("Drill recipes disabled."),
                                            true
                                    );
                                    ctx.getSource().sendSuccess(
                                            () -> Component.literal("Changes take effect after /reload."),
                                            false
                                    );
                                    return 1;
                                })
                        )
                        .then(Commands.literal("status")
                                .executes(ctx -> {
                                    // Status only reads the config and never saves.
                                    boolean enabled = QuateLioConfig.get().enable_recipes;
                                    String v = enabled ? "ON" : "OFF";
                                    ctx.getSource().sendSuccess(
                                            () -> Component.literal("Drill recipes: " + v),
                                            false
                                    );
                                    return 1;
                                })
                        )
                )

                // ------------------------------------------------------------
                // Config tuning
                // ------------------------------------------------------------
                .then(Commands.literal("config")
                        .then(Commands.literal("status")
                                .executes(ctx -> {
                                    // The config is read once into c; every status line built by
                                    // the lambdas below reads that same object.
                                    var c = QuateLioConfig.get();
                                    ctx.getSource().sendSuccess(() -> Component.literal("max_active_drills_per_player=" + c.max_active_drills_per_player), false);
                                    ctx.getSource().sendSuccess(() -> Component.literal("fuel_units_per_redstone=" + c.fuel_units_per_redstone), false);
                                    ctx.getSource().sendSuccess(() -> Component.literal("fuel_capacity_t1=" + c.fuel_capacity_t1 + ", t2=" + c.fuel_capacity_t2 + ", t3=" + c.fuel_capacity_t3), false);
                                    return 1;
                                }))
                        .then(Commands.literal("set")
                                .then(Commands.literal("max_active")
                                        .then(Commands.argument("value", IntegerArgumentType.integer(1, 64))
                                                .executes(ctx -> {
                                                    QuateLioConfig.get().max_active_drills_per_player = IntegerArgumentType.getInteger(ctx, "value");
                                                    QuateLioConfig.save();
                                                    ctx.getSource().sendSuccess(() -> Component.literal("max_active_drills_per_player updated. Changes apply after /reload."), true);
                                                    return 1;
                                                })))
                                .then(Commands.literal("fuel_per_redstone")
                                        .then(Commands.argument("value", IntegerArgumentType.integer(1, 1024))
                                                .executes(ctx -> {
                                                    QuateLioConfig.get().fuel_units_per_redstone = IntegerArgumentType.getInteger(ctx, "value");
                                                    QuateLioConfig.save();
                                                    ctx.getSource().sendSuccess(() -> Component.literal("fuel_units_per_redstone updated. Changes apply after /reload."), true);
                                                    return 1;
                                                })))
                                .then(Commands.literal("capacity")
                                        .then(Commands.literal("t1")
                                                .then(Commands.argument("value", IntegerArgumentType.integer(0, 65535))
                                                        .executes(ctx -> {
                                                            QuateLioConfig.get().fuel_capacity_t1 = IntegerArgumentType.getInteger(ctx, "value");
                                                            QuateLioConfig.save();
                                                            ctx.getSource().sendSuccess(() -> Component.literal("fuel_capacity_t1 updated. Changes apply after /reload."), true);
                                                            return 1;
                                                        })))
                                        .then(Commands.literal("t2")
                                                .then(Commands.argument("value", IntegerArgumentType.integer(0, 65535))
                                                        .executes(ctx -> {
                                                            QuateLioConfig.get().fuel_capacity_t2 = IntegerArgumentType.getInteger(ctx, "value");
                                                            QuateLioConfig.save();
                                                            ctx.getSource().sendSuccess(() -> Component.literal("fuel_capacity_t2 updated. Changes apply after /reload."), true);
                                                            return 1;
                                                        })))
                                        .then(Commands.literal("t3")
                                                .then(Commands.argument("value", IntegerArgumentType.integer(0, 65535))
                                                        .executes(ctx -> {
                                                            QuateLioConfig.get().fuel_capacity_t3 = IntegerArgumentType.getInteger(ctx, "value");
                                                            QuateLioConfig.save();
                                                            ctx.getSource().sendSuccess(() -> Component.literal("fuel_capacity_t3 updated. Changes apply after /reload."), true);
                                                            return 1;
                                                        })))
                                )
                        )
                )

                // ------------------------------------------------------------
                // Unbreakable / Keep Restricted
                // ------------------------------------------------------------
                .then(Commands.literal("unbreakable")
                        .then(Commands.literal("list")
                                .executes(ctx -> listShow(ctx.getSource(), "UNBREAKABLE", QuateLioConfig.get().unbreakable_add, QuateLioConfig.get().unbreakable_remove)))
                        .then(Commands.literal("add")
                                .then(Commands.argument("id", StringArgumentType.greedyString())
                                        .suggests((ctx, builder) ->
                                                SharedSuggestionProvider.suggestResource(BuiltInRegistries.BLOCK.keySet(), builder))
                                        .executes(ctx -> listAdd(ctx.getSource(), "UNBREAKABLE", QuateLioConfig.get().unbreakable_add, QuateLioConfig.get().unbreakable_remove, StringArgumentType.getString(ctx, "id")))))
                        .then(Commands.literal("remove")
                                .then(Commands.argument("id", StringArgumentType.greedyString())
                                        .suggests((ctx, builder) ->
                                                SharedSuggestionProvider.suggestResource(BuiltInRegistries.BLOCK.keySet(), builder))
                                        .executes(ctx -> listRemove(ctx.getSource(), "UNBREAKABLE", QuateLioConfig.get().unbreakable_remove, QuateLioConfig.get().unbreakable_add, StringArgumentType.getString(ctx, "id")))))
                )
                .then(Commands.literal("keep_restricted")
                        .then(Commands.literal("list")
                                .executes(ctx -> {
                                    // keep_restricted holds admin additions, and
                                    // keep_restricted_remove holds exceptions to the default set.
                                    ctx.getSource().sendSuccess(() -> Component.literal("KEEP_RESTRICTED (admin additions)=" + QuateLioConfig.get().keep_restricted), false);
                                    ctx.getSource().sendSuccess(() -> Component.literal("KEEP_RESTRICTED_REMOVE (exceptions)=" + QuateLioConfig.get().keep_restricted_remove), false);
                                    // Only the size of the default restricted set is printed, not
                                    // its ids.
                                    ctx.getSource().sendSuccess(() -> Component.literal("Default restricted plant/tree/crop blocks: " + KeepBlockRules.defaultRestrictedIds().size()), false);
                                    return 1;
                                }))
                        .then(Commands.literal("add")
                                .then(Commands.argument("id", StringArgumentType.greedyString())
                                        .suggests((ctx, builder) ->
                                                SharedSuggestionProvider.suggestResource(BuiltInRegistries.BLOCK.keySet(), builder))
                                        .executes(ctx -> keepRestrictionAdd(ctx.getSource(), StringArgumentType.getString(ctx, "id")))))
                        .then(Commands.literal("remove")
                                .then(Commands.argument("id", StringArgumentType.greedyString())
                                        .suggests((ctx, builder) ->
                                                SharedSuggestionProvider.suggestResource(BuiltInRegistries.BLOCK.keySet(), builder))
                                        .executes(ctx -> keepRestrictionRemove(ctx.getSource(), StringArgumentType.getString(ctx, "id")))))
                )
        );
    }

    // ---------------------------------------------------------------------
    // List editing helpers
    // ---------------------------------------------------------------------

    private static Identifier parseId(String raw) {
        // A null input yields null, and callers report that as an invalid id.
        if (raw == null) return null;
        // Only the first colon splits the text, so any later colons stay in the path for
        // fromNamespaceAndPath to accept or reject.
        int i = raw.indexOf(':');
        // A namespace and a path are both required, with no default namespace: "stone" (i = -1),
        // ":stone" (i = 0) and "minecraft:" (i = length - 1) all return null.
        if (i <= 0 || i >= raw.length() - 1) return null;
        String ns = raw.substring(0, i);
        String path = raw.substring(i + 1);
        // Any throwable from building the identifier, such as a rejected character, is turned into
        // null instead of failing the command.
        try {
            return Identifier.fromNamespaceAndPath(ns, path);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Shared by every unbreakable add. The caller chooses which list is the target and which is
     * the opposite.
     */
    private static int listAdd(CommandSourceStack src, String listName, List<String> list, List<String> opposite, String rawId) {
        // Surrounding spaces left by the greedy argument are trimmed before parsing; a null stays
        // null and fails in parseId.
        rawId = rawId == null ? null : rawId.trim();

        Identifier id = parseId(rawId);
        if (id == null) {
            src.sendFailure(Component.literal("Invalid block ID: " + rawId + " (example: minecraft:stone)"));
            return 0;
        }
        // Storing the canonical string form means duplicate checks compare normalized ids, not raw
        // user text.
        String key = id.toString();

        // Removing from the opposite list first keeps the key in at most one list of the pair. The
        // contains check prevents duplicates, so repeating the command only saves again and
        // resends the message.
        opposite.remove(key);
        if (!list.contains(key)) list.add(key);

        // Persist immediately
        QuateLioConfig.save();
        // Keep selections are cleared only when the literal list name is UNBREAKABLE, and only
        // after the save.
        if ("UNBREAKABLE".equals(listName)) {
            PlayerKeepStore.removeFromAll(key);
        }

        // The true flag broadcasts the change to operators.
        src.sendSuccess(() -> Component.literal(listName + " + " + key + " (applied immediately)"), true);
        return 1;
    }

    /**
     * The body matches listAdd except that it skips the PlayerKeepStore clearing. The caller
     * passes the remove list as the target, so the key ends up in the remove list and out of the
     * add list.
     */
    private static int listRemove(CommandSourceStack src, String listName, List<String> list, List<String> opposite, String rawId) {
        rawId = rawId == null ? null : rawId.trim();

        Identifier id = parseId(rawId);
        if (id == null) {
            src.sendFailure(Component.literal("Invalid block ID: " + rawId + " (example: minecraft:stone)"));
            return 0;
        }
        String key = id.toString();

        opposite.remove(key);
        if (!list.contains(key)) list.add(key);

        // Persist immediately
        QuateLioConfig.save();

        src.sendSuccess(() -> Component.literal(listName + " - " + key + " (applied immediately)"), true);
        return 1;
    }

    /**
     * Adds an admin keep restriction for a registered block and returns 0 for input that doesn't
     * parse or isn't registered.
     */
    private static int keepRestrictionAdd(CommandSourceStack src, String rawId) {
        String key = parseRegisteredBlockId(rawId);
        if (key == null) {
            src.sendFailure(Component.literal("Invalid block: " + rawId + " (example: minecraft:stone)"));
            return 0;
        }

        List<String> restricted = QuateLioConfig.get().keep_restricted;
        // Any earlier exception for this key is dropped first, so the restriction and its
        // exception never both hold the key.
        QuateLioConfig.get().keep_restricted_remove.remove(key);
        if (!restricted.contains(key)) restricted.add(key);

        // Keep restrictions block Keep selection; they do not make blocks unbreakable.
        PlayerKeepStore.removeFromAll(key);

        // Unlike listAdd, the save comes after PlayerKeepStore.removeFromAll has been called.
        QuateLioConfig.save();
        src.sendSuccess(() -> Component.literal("KEEP_RESTRICTED + " + key + " (block remains breakable)"), true);
        return 1;
    }

    /**
     * Lifts a keep restriction, whether it came from the admin list or from the defaults.
     */
    private static int keepRestrictionRemove(CommandSourceStack src, String rawId) {
        String key = parseRegisteredBlockId(rawId);
        if (key == null) {
            src.sendFailure(Component.literal("Invalid block: " + rawId + " (example: minecraft:stone)"));
            return 0;
        }

        var config = QuateLioConfig.get();
        // Removing the key from the admin additions alone does not lift a default restriction,
        // which is why an exception may be recorded below.
        config.keep_restricted.remove(key);

        // key came from parseRegisteredBlockId, so it parses again and names a registered block.
        // The null checks only guard that path.
        Identifier id = parseId(key);
        Block block = id == null ? null : BuiltInRegistries.BLOCK.getValue(id);
        // An exception is recorded only for blocks in the default restricted set, and only once;
        // for any other block, removing it from keep_restricted is enough.
        if (block != null && KeepBlockRules.isDefaultRestricted(block)
                && !config.keep_restricted_remove.contains(key)) {
            config.keep_restricted_remove.add(key);
        }

        QuateLioConfig.save();
        src.sendSuccess(() -> Component.literal("KEEP_RESTRICTED - " + key + " (Keep selection allowed)"), true);
        return 1;
    }

    /**
     * Trims the input, parses it and requires the block registry to contain the id. For example, "
     * minecraft:stone " gives "minecraft:stone", while an unregistered or malformed id gives null.
     */
    private static String parseRegisteredBlockId(String rawId) {
        Identifier id = parseId(rawId == null ? null : rawId.trim());
        if (id == null || !BuiltInRegistries.BLOCK.containsKey(id)) return null;
        return id.toString();
    }

    /**
     * Prints the title and both lists as stored (List.toString form, such as [minecraft:stone])
     * and always returns 1.
     */
    private static int listShow(CommandSourceStack src, String title, List<String> add, List<String> remove) {
        src.sendSuccess(() -> Component.literal(title + " (config overrides):"), false);
        src.sendSuccess(() -> Component.literal("  add=" + add), false);
        src.sendSuccess(() -> Component.literal("  remove=" + remove), false);
        return 1;
    }
}

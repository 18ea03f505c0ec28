/*
 * Exercises the /drill command on a fresh host at permission level 2. It covers the recipe switch,
 * numeric config settings, the unbreakable and keep_restricted block lists, permission gating and
 * block-id suggestions. run and failures return what a command line sent back, and saved() reads
 * config/quatelio.json from disk. Together they let each test compare what the command reported
 * with what it persisted. Settings checked through status need a "reload" in between, while the
 * block-list commands act at once.
 */
package net.quatelio.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.suggestion.Suggestion;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.standin.Host;
import net.quatelio.TestHost;
import net.quatelio.block.DrillBlock;
import net.quatelio.config.JsonUtil;
import net.quatelio.config.KeepBlockRules;
import net.quatelio.config.PlayerKeepStore;
import net.quatelio.config.QuateLioConfig;
import net.quatelio.registry.QuateLioItems;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DrillCommandTest {
    private Host host;

    @BeforeEach
    void start() {
        host = TestHost.start();
    }

    /**
     * Refused lines also land in replies, since other tests show replies equal to failures for a
     * failed command.
     */
    private List<String> run(String line) {
        return host.runCommand(line, 2).replies;
    }

    /**
     * Returns only the error messages, for tests that check the refusal text.
     */
    private List<String> failures(String line) {
        return host.runCommand(line, 2).failures;
    }

    /**
     * Reads the file relative to the working directory, so it fails with IOException if nothing
     * has been saved yet.
     */
    private static QuateLioConfig saved() throws IOException {
        return JsonUtil.fromJson(Files.readString(Path.of("config", "quatelio.json")), QuateLioConfig.class);
    }

    /**
     * An empty anonymous recipe is enough, because only its id is checked when recipes are
     * filtered.
     */
    private static RecipeHolder<?> recipe(String id) {
        return new RecipeHolder<>(Identifier.parse(id), new Recipe<Object>() {
        });
    }

    private List<String> recipeIds() {
        // Keeps the manager's order, so the assertions also check which recipe comes first.
        return host.server.getRecipeManager().getRecipes().stream().map(recipe -> recipe.id().toString()).toList();
    }

    private List<String> suggestions(String input, int permissionLevel) {
        CommandDispatcher<CommandSourceStack> dispatcher = host.server.getCommands().getDispatcher();
        // Uses a new source at the given level instead of the player, so each node's canUse check
        // decides what is offered; join waits for the already completed future.
        return dispatcher.getCompletionSuggestions(dispatcher.parse(input, new CommandSourceStack(permissionLevel)))
                .join().getList().stream().map(Suggestion::getText).toList();
    }

    @Test
    void recipesOffRemovesTheModsRecipesAtStartAndOnReloadUntilTurnedOn() throws IOException {
        // The command is accepted with a leading slash here and without one later.
        assertEquals(List.of("Drill recipes disabled.", "Changes take effect after /reload."), run("/drill recipes off"));
        assertFalse(saved().enable_recipes);
        // Restarting the server with a temporary world in the working directory loads the two
        // recipes fresh, and the mod's recipe is dropped at start because enable_recipes is
        // already false.
        host.startServer(Files.createTempDirectory(Path.of(""), "world"), recipe("quatelio:drill_prototype"), recipe("minecraft:torch"));
        assertEquals(List.of("minecraft:torch"), recipeIds());
        // A reload keeps the filter, so the mod recipe does not come back.
        run("reload");
        assertEquals(List.of("minecraft:torch"), recipeIds());
        assertEquals(List.of("Drill recipes: OFF"), run("drill recipes status"));

        assertEquals(List.of("Drill recipes enabled.", "Changes take effect after /reload."), run("drill recipes on"));
        assertTrue(saved().enable_recipes);
        run("reload");
        // After turning recipes on and reloading, the mod recipe comes back ahead of the torch, in
        // the order the server was started with.
        assertEquals(List.of("quatelio:drill_prototype", "minecraft:torch"), recipeIds());
        assertEquals(List.of("Drill recipes: ON"), run("drill recipes status"));
    }

    @Test
    void configSetSavesEachValueThatStatusShowsAfterReload() throws IOException {
        // Each short key maps to a full field name: max_active to max_active_drills_per_player,
        // fuel_per_redstone to fuel_units_per_redstone, and capacity tN to fuel_capacity_tN.
        assertEquals(List.of("max_active_drills_per_player updated. Changes apply after /reload."), run("drill config set max_active 64"));
        assertEquals(List.of("fuel_units_per_redstone updated. Changes apply after /reload."), run("drill config set fuel_per_redstone 1"));
        // The capacities 0 and 65535 are accepted, while outOfRangeValuesAreRefusedByTheArgument
        // shows -1 and 65536 refused.
        assertEquals(List.of("fuel_capacity_t1 updated. Changes apply after /reload."), run("drill config set capacity t1 0"));
        assertEquals(List.of("fuel_capacity_t2 updated. Changes apply after /reload."), run("drill config set capacity t2 65535"));
        assertEquals(List.of("fuel_capacity_t3 updated. Changes apply after /reload."), run("drill config set capacity t3 7"));
        QuateLioConfig saved = saved();
        assertEquals(List.of(64, 1, 0, 65535, 7), List.of(saved.max_active_drills_per_player, saved.fuel_units_per_redstone,
                saved.fuel_capacity_t1, saved.fuel_capacity_t2, saved.fuel_capacity_t3));
        // Status reports the loaded config, so the new values show only after this reload.
        run("reload");
        assertEquals(List.of("max_active_drills_per_player=64", "fuel_units_per_redstone=1", "fuel_capacity_t1=0, t2=65535, t3=7"),
                run("drill config status"));
    }

    @Test
    void unbreakableAddStopsTheDrillAndLeavesKeepListsUntilRemoved() {
        UUID owner = host.player.getUUID();
        // coal_ore starts in the owner's keep list, so the test can see unbreakable take it out.
        assertTrue(PlayerKeepStore.getKeepIds(owner).contains("minecraft:coal_ore"));
        // Unlike config set, this change works without a reload.
        assertEquals(List.of("UNBREAKABLE + minecraft:coal_ore (applied immediately)"), run("drill unbreakable add minecraft:coal_ore"));
        assertFalse(PlayerKeepStore.isKept(owner, "minecraft:coal_ore"));
        assertEquals(List.of("UNBREAKABLE (config overrides):", "  add=[minecraft:coal_ore]", "  remove=[]"), run("drill unbreakable list"));

        ServerLevel level = host.server.overworld();
        BlockPos ore = new BlockPos(0, 63, 0);
        level.setBlock(ore, Blocks.COAL_ORE.defaultBlockState(), 3);
        // The drill is used on the ore's top face and the redstone on ore.above(), where the drill
        // is expected to sit.
        TestHost.use(host, new ItemStack(QuateLioItems.DRILL_PROTOTYPE.get()), ore, Direction.UP);
        TestHost.use(host, new ItemStack(Items.REDSTONE), ore.above(), Direction.UP);
        host.tick(40);
        // After 40 ticks the unbreakable ore is still there.
        assertTrue(level.getBlockState(ore).is(Blocks.COAL_ORE));

        assertEquals(List.of("UNBREAKABLE - minecraft:coal_ore (applied immediately)"), run("drill unbreakable remove minecraft:coal_ore"));
        // After the removal, an empty-hand use on the drill's position is made. Forty ticks later
        // the drill stands where the ore was, so it mined into it.
        TestHost.use(host, ItemStack.EMPTY, ore.above(), Direction.UP);
        host.tick(40);
        assertTrue(level.getBlockState(ore).getBlock() instanceof DrillBlock);
    }

    @Test
    void keepRestrictedAddTakesARegisteredBlockOutOfEveryKeepList() throws IOException {
        UUID owner = host.player.getUUID();
        assertTrue(PlayerKeepStore.getKeepIds(owner).contains("minecraft:iron_ore"));
        // The block leaves the keep list but, as the reply says, can still be broken.
        assertEquals(List.of("KEEP_RESTRICTED + minecraft:iron_ore (block remains breakable)"), run("drill keep_restricted add minecraft:iron_ore"));
        assertFalse(PlayerKeepStore.isKept(owner, "minecraft:iron_ore"));
        assertFalse(PlayerKeepStore.getKeepIds(owner).contains("minecraft:iron_ore"));
        assertEquals(List.of("minecraft:iron_ore"), saved().keep_restricted);
        // The last line counts the default restricted ids rather than listing them.
        assertEquals(List.of("KEEP_RESTRICTED (admin additions)=[minecraft:iron_ore]", "KEEP_RESTRICTED_REMOVE (exceptions)=[]",
                "Default restricted plant/tree/crop blocks: " + KeepBlockRules.defaultRestrictedIds().size()), run("drill keep_restricted list"));
    }

    @Test
    void onlyPermissionLevelTwoRunsDrillAndBlockIdsAreSuggested() throws IOException {
        // Level 1 cannot use the drill node, so the line fails with one message. Nothing changes
        // in memory or on disk.
        CommandSourceStack player = host.runCommand("drill recipes off", 1);
        assertEquals(1, player.failures.size());
        assertEquals(player.failures, player.replies);
        assertTrue(QuateLioConfig.get().enable_recipes);
        assertTrue(saved().enable_recipes);
        // Below level 2 the drill root is not even suggested.
        assertEquals(List.of(), suggestions("dr", 1));
        assertEquals(List.of("drill"), suggestions("dr", 2));
        // A bare path prefix such as coal_ is completed to the namespaced id.
        assertEquals(List.of("minecraft:coal_ore"), suggestions("drill unbreakable add coal_", 2));
        assertEquals(List.of("minecraft:diamond_ore"), suggestions("drill keep_restricted remove minecraft:diamond_", 2));
    }

    @Test
    void outOfRangeValuesAreRefusedByTheArgument() throws IOException {
        // The refused values include 0 and 65 for max_active, while 64 is accepted elsewhere, and
        // 1025 for fuel_per_redstone.
        for (String line : List.of("max_active 0", "max_active 65", "fuel_per_redstone 1025", "capacity t1 -1", "capacity t3 65536")) {
            CommandSourceStack source = host.runCommand("drill config set " + line, 2);
            assertEquals(1, source.failures.size(), line);
            assertEquals(source.failures, source.replies, line);
        }
        QuateLioConfig saved = saved();
        // The file keeps the values it had before, 1, 5, 15 and 45, so no refused line wrote
        // anything.
        assertEquals(List.of(1, 5, 15, 45), List.of(saved.max_active_drills_per_player, saved.fuel_units_per_redstone,
                saved.fuel_capacity_t1, saved.fuel_capacity_t3));
    }

    @Test
    void unbreakableAddAndRemoveMoveAnIdBetweenTheTwoLists() throws IOException {
        // A remove on an id that was never added records it in the remove list, and the following
        // add moves it across.
        run("drill unbreakable remove minecraft:stone");
        run("drill unbreakable add minecraft:stone");
        run("drill unbreakable add minecraft:stone ");
        // However the trailing-space line is taken, add ends with minecraft:stone once and remove
        // ends empty.
        assertEquals(List.of("UNBREAKABLE (config overrides):", "  add=[minecraft:stone]", "  remove=[]"), run("drill unbreakable list"));
        run("drill unbreakable remove minecraft:stone");
        // Removing again moves the id back, leaving add empty.
        assertEquals(List.of(), saved().unbreakable_add);
        assertEquals(List.of("minecraft:stone"), saved().unbreakable_remove);
    }

    @Test
    void keepRestrictedRemoveRecordsAnExceptionOnlyForDefaultRestrictedBlocks() throws IOException {
        // Short grass starts as a default restricted block, so it cannot be selected.
        assertFalse(KeepBlockRules.isSelectable(Blocks.SHORT_GRASS));
        run("drill keep_restricted add minecraft:stone");
        // Stone is not a default restricted block, so removing it only undoes the add and records
        // no exception.
        assertEquals(List.of("KEEP_RESTRICTED - minecraft:stone (Keep selection allowed)"), run("drill keep_restricted remove minecraft:stone"));
        run("drill keep_restricted remove minecraft:short_grass");
        run("drill keep_restricted remove minecraft:oak_log");
        assertEquals(List.of(), saved().keep_restricted);
        // Short grass and oak_log are default restricted, so removing them records exceptions in
        // command order.
        assertEquals(List.of("minecraft:short_grass", "minecraft:oak_log"), saved().keep_restricted_remove);
        assertTrue(KeepBlockRules.isSelectable(Blocks.SHORT_GRASS));

        // Adding short grass back both restricts it and drops its exception, while oak_log's
        // exception stays.
        run("drill keep_restricted add minecraft:short_grass");
        assertEquals(List.of("minecraft:short_grass"), saved().keep_restricted);
        assertEquals(List.of("minecraft:oak_log"), saved().keep_restricted_remove);
        assertFalse(KeepBlockRules.isSelectable(Blocks.SHORT_GRASS));
    }

    @Test
    void malformedOrUnregisteredIdsAreRefusedWithTheirMessage() throws IOException {
        // Missing namespaces and uppercase letters fail with "Invalid block ID"; an empty path and
        // an unregistered id fail with "Invalid block".
        assertEquals(List.of("Invalid block ID: stone (example: minecraft:stone)"), failures("drill unbreakable add stone"));
        assertEquals(List.of("Invalid block ID: minecraft:Stone (example: minecraft:stone)"), failures("drill unbreakable remove minecraft:Stone"));
        assertEquals(List.of("Invalid block: minecraft: (example: minecraft:stone)"), failures("drill keep_restricted add minecraft:"));
        assertEquals(List.of("Invalid block: minecraft:nothing (example: minecraft:stone)"), failures("drill keep_restricted remove minecraft:nothing"));
        // None of the refused lines saved anything.
        QuateLioConfig saved = saved();
        assertEquals(List.of(), saved.unbreakable_add);
        assertEquals(List.of(), saved.unbreakable_remove);
        assertEquals(List.of(), saved.keep_restricted);
    }
}

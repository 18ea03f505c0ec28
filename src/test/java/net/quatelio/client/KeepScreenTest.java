/*
 * Drives the keep screen through the host's client: a key press opens it, drawing and clicking at
 * fixed pixel positions read and change it, and each change goes to the server, which writes the
 * player's keep list to data/quatelio_player_keep.json in the world folder. Columns are told apart
 * by the left edge of the drawn text. A player's first list is seeded from default ores and the
 * keep tag, minus restricted blocks. The last two tests check drill tooltips and language entries.
 */
package net.quatelio.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.standin.Host;
import net.quatelio.TestHost;
import net.quatelio.config.KeepBlockRules;
import net.quatelio.registry.QuateLioCreativeTabs;
import net.quatelio.registry.QuateLioItems;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class KeepScreenTest {
    /** In the 480 px wide window the row labels start at x 34 (kept) and 268 (deleted); rows are 20 px high from y 82. */
    private static final int KEPT_X = 34;
    private static final int DELETED_X = 268;
    /**
     * Display names, sorted, of the ores seeded into a new player's kept list.
     */
    private static final List<String> DEFAULT_ORES = List.of("Coal Ore", "Diamond Ore", "Iron Ore");
    private Host host;

    @BeforeEach
    void start() {
        host = TestHost.start();
        // Closes any screen left from startup, so each test opens its own.
        host.closeScreen();
    }

    @AfterEach
    void close() {
        host.closeScreen();
    }

    /** The player presses P, the keep key's default. */
    private void pressKeepKey() {
        host.pressKey(InputConstants.Type.KEYBOARD.getOrCreate(InputConstants.KEY_P));
        // The tick lets the client act on the pressed key.
        host.tick();
    }

    /** The texts drawn with their left edge at x. */
    private List<String> drawnAt(int x) {
        // Renders once with the mouse at 0, 0 and keeps only texts starting at x, which selects
        // one column.
        return host.drawScreen(0, 0).texts.stream().filter(t -> t.x() == x).map(GuiGraphicsExtractor.Text::text).toList();
    }

    private String keepStore() throws IOException {
        // Read from disk, so a match shows the server saved the change.
        return Files.readString(host.server.getWorldPath(LevelResource.ROOT).resolve("data/quatelio_player_keep.json"));
    }

    @Test
    void keepKeyOpensTheScreenAndRightClickMovesABlockThroughTheServer() throws IOException {
        pressKeepKey();
        assertInstanceOf(KeepScreen.class, host.client.screen);
        List<String> drawn = host.drawScreen(0, 0).texts.stream().map(GuiGraphicsExtractor.Text::text).toList();
        assertTrue(drawn.containsAll(List.of("Keep Blocks", "Kept (dropped)", "Deleted", "Search kept blocks", "Search deleted blocks")), drawn.toString());
        assertFalse(drawn.contains("Loading..."));
        assertEquals(DEFAULT_ORES, drawnAt(KEPT_X));
        List<String> deleted = drawnAt(DELETED_X);
        // 8 rows fit on a page of the deleted column.
        assertEquals(8, deleted.size());

        // Row centre is y 82 plus 8, so 90, then 20 px per row; button 1, a right click, moves the
        // block to kept.
        host.click(300, 90 + 20 * deleted.indexOf("Dirt"), 1);
        assertEquals(List.of("Coal Ore", "Diamond Ore", "Dirt", "Iron Ore"), drawnAt(KEPT_X));
        assertFalse(drawnAt(DELETED_X).contains("Dirt"));
        assertTrue(keepStore().contains("minecraft:dirt"));

        // Scrolling further than the list stops at its last page, and a click hits the row drawn.
        for (int i = 0; i < 20; i++) host.scroll(300, 100, -1);
        // After 20 scrolls, more than the list needs, the last page still shows 8 rows, ending
        // with Mountain Piercer.
        List<String> lastPage = drawnAt(DELETED_X);
        assertEquals("Mountain Piercer", lastPage.get(7));
        // Right-clicking the first row of that page moves exactly the block drawn there.
        host.click(300, 90, 1);
        assertTrue(drawnAt(KEPT_X).contains(lastPage.get(0)));
        assertFalse(drawnAt(DELETED_X).contains(lastPage.get(0)));
    }

    @Test
    void keyPressOutsideAWorldIsDiscarded() {
        // With no client level the press is dropped, not queued: restoring the level and ticking
        // still opens nothing.
        host.client.level = null;
        pressKeepKey();
        assertNull(host.client.screen);
        host.client.level = new ClientLevel();
        host.tick();
        assertNull(host.client.screen);
    }

    @Test
    void keptRowLeavesOnRightClickOnlyAndTheEmptyListIsNotSeededAgain() throws IOException {
        pressKeepKey();
        // Left click, button 0, leaves a kept row where it is.
        host.click(20, 90, 0);
        assertEquals(DEFAULT_ORES, drawnAt(KEPT_X));
        // Each right click on the top row moves the current first ore, so three clicks empty the
        // list.
        for (int i = 0; i < 3; i++) host.click(20, 90, 1);
        assertEquals(List.of(), drawnAt(KEPT_X));
        assertTrue(drawnAt(18).contains("No kept blocks"));
        assertTrue(drawnAt(DELETED_X).contains("Coal Ore"));
        // The saved list no longer holds any ore ids.
        assertFalse(keepStore().contains("_ore"));
        host.closeScreen();
        // Reopening still shows an empty list: a list emptied by the player is not seeded again.
        pressKeepKey();
        assertEquals(List.of(), drawnAt(KEPT_X));
    }

    @Test
    void firstUseSeedsTheSelectableDefaultOresAndKeepTag() throws IOException {
        // The command runs with permission level 2 and restricts iron ore, so seeding must leave
        // it out.
        host.runCommand("drill keep_restricted add minecraft:iron_ore", 2);
        // Stone is bound to the keep tag only while the screen opens; the finally block undoes
        // both changes.
        BuiltInRegistries.BLOCK.bindTag(KeepBlockRules.KEEP_TAG, Blocks.STONE);
        try {
            pressKeepKey();
        } finally {
            BuiltInRegistries.BLOCK.bindTag(KeepBlockRules.KEEP_TAG);
            host.runCommand("drill keep_restricted remove minecraft:iron_ore", 2);
        }
        // The seed drops the restricted iron ore and adds stone from the tag.
        assertEquals(List.of("Coal Ore", "Diamond Ore", "Stone"), drawnAt(KEPT_X));
        String store = keepStore();
        assertTrue(store.contains(host.player.getUUID().toString()) && store.contains("minecraft:stone"), store);
        assertFalse(store.contains("iron_ore"));
    }

    @Test
    void malformedOrUnselectableToggleChangesNothingButIsAnswered() throws IOException {
        for (String id : List.of("stone", "minecraft:Stone", "minecraft:no_such_block", "minecraft:bedrock", "minecraft:short_grass")) {
            // A new screen shows Loading... until the server's reply arrives.
            host.client.setScreen(new KeepScreen());
            assertTrue(drawnAt(22).contains("Loading..."));
            // Each id is malformed, unknown or not selectable; the server still replies, replacing
            // Loading... with the unchanged default ores.
            KeepClientEvents.sendToggle(id, true);
            assertEquals(DEFAULT_ORES, drawnAt(KEPT_X), id);
        }
        String store = keepStore();
        assertTrue(store.contains("minecraft:coal_ore"));
        // None of the refused ids reached the saved list.
        for (String refused : List.of("stone", "Stone", "no_such_block", "bedrock", "short_grass")) {
            assertFalse(store.contains(refused), refused);
        }
    }

    @Test
    void searchBoxesFilterByNameOrIdIgnoringCase() {
        pressKeepKey();
        // Focuses the kept search box; DIAMOND_ matches the id diamond_ore regardless of case.
        host.click(20, 60, 0);
        host.type("DIAMOND_");
        assertEquals(List.of("Diamond Ore"), drawnAt(KEPT_X));
        host.click(250, 60, 0);
        // The deleted search box matches the display name, space included.
        host.type("blue ice");
        assertEquals(List.of("Blue Ice"), drawnAt(DELETED_X));
        // One more letter matches nothing, and the empty message appears at x 252.
        host.type("x");
        assertEquals(List.of(), drawnAt(DELETED_X));
        assertTrue(drawnAt(252).contains("No deleted blocks"));
    }

    @Test
    void drillTooltipsNameTheKeepKey() {
        String keyName = KeepKeyBinding.OPEN_KEEP.getTranslatedKeyMessage().getString();
        for (ItemStack drill : List.of(new ItemStack(QuateLioItems.DRILL_PROTOTYPE.get()), new ItemStack(QuateLioItems.ADVANCED_EXCAVATOR.get()),
                new ItemStack(QuateLioItems.MOUNTAIN_PIERCER.get()))) {
            // Each drill tooltip has two lines; the second names the bound key and is not an
            // untranslated key.
            List<String> lines = host.tooltip(drill);
            assertEquals(2, lines.size());
            assertTrue(lines.get(1).contains(keyName) && !lines.get(1).contains("tooltip.quatelio"), lines.get(1));
        }
        // P1 shows only its name.
        assertEquals(1, host.tooltip(new ItemStack(QuateLioItems.P1.get())).size());
    }

    @Test
    void langFileNamesTheModsBlocksItemsTabAndKey() {
        for (Identifier id : BuiltInRegistries.BLOCK.keySet()) {
            if (id.getNamespace().equals("quatelio")) {
                // Translating a key with no language entry returns the key itself, so inequality
                // shows the entry exists.
                assertNotEquals(id.toLanguageKey("block"), Component.translatable(id.toLanguageKey("block")).getString());
            }
        }
        for (Identifier id : BuiltInRegistries.ITEM.keySet()) {
            if (id.getNamespace().equals("quatelio")) {
                assertNotEquals(id.toLanguageKey("item"), new ItemStack(BuiltInRegistries.ITEM.getValue(id)).getHoverName().getString());
            }
        }
        assertEquals("QuateLio", QuateLioCreativeTabs.MAIN.get().getDisplayName().getString());
        assertNotEquals(KeepKeyBinding.OPEN_KEEP.getName(), Component.translatable(KeepKeyBinding.OPEN_KEEP.getName()).getString());
    }
}

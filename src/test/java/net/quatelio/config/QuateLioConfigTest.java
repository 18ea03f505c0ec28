/*
 * Checks how reload loads config/quatelio.json and config/quatelio_blocklists.json. Older files
 * are migrated, to version 4 for the config and version 2 for the block lists. Null lists become
 * empty, set values are kept, and the repaired files are written back to disk. reloadWith
 * overwrites the config file and then runs reload at permission 2, so each change goes through the
 * same path a server admin would use.
 */
package net.quatelio.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.level.block.Blocks;
import net.neoforged.standin.Host;
import net.quatelio.TestHost;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class QuateLioConfigTest {
    private static final Path CONFIG = Path.of("config", "quatelio.json");
    private static final Path BLOCK_LISTS = Path.of("config", "quatelio_blocklists.json");
    private Host host;

    @BeforeEach
    void start() {
        host = TestHost.start();
    }

    private void reloadWith(String config) throws IOException {
        Files.writeString(CONFIG, config);
        host.runCommand("reload", 2);
    }

    @Test
    void reloadReadsOldFilesAgainMigratedWithTheirListsRepaired() throws IOException {
        // A version 1 block-list file with a null list, which is left in place before the reload.
        Files.writeString(BLOCK_LISTS, "{\"config_version\": 1, \"keep_add\": [\"minecraft:stone\"], \"unbreakable_remove\": null}");
        // A version 1 config whose false recipe switch and max of 3 must survive the migration
        // while its null lists are repaired.
        reloadWith("{\"config_version\": 1, \"enable_recipes\": false, \"max_active_drills_per_player\": 3,"
                + " \"unbreakable_add\": null, \"keep_restricted\": [\"minecraft:stone\"], \"keep_restricted_remove\": null}");
        QuateLioConfig config = QuateLioConfig.get();
        assertEquals(4, config.config_version);
        assertFalse(config.enable_recipes);
        assertEquals(3, config.max_active_drills_per_player);
        assertEquals(List.of("minecraft:stone"), config.keep_restricted);
        // Each null list becomes an empty list rather than staying null.
        assertEquals(List.of(List.of(), List.of(), List.of()), List.of(config.unbreakable_add, config.unbreakable_remove, config.keep_restricted_remove));
        // The migrated file is written back, so the version and the empty lists are on disk as
        // well.
        QuateLioConfig saved = JsonUtil.fromJson(Files.readString(CONFIG), QuateLioConfig.class);
        assertEquals(4, saved.config_version);
        assertEquals(List.of(), saved.unbreakable_add);
        assertEquals(List.of(), saved.keep_restricted_remove);

        QuateLioBlockLists lists = QuateLioBlockLists.get();
        // The block lists migrate on their own path to version 2 and keep their entries.
        assertEquals(2, lists.config_version);
        assertEquals(List.of("minecraft:stone"), lists.keep_add);
        assertEquals(List.of(), lists.unbreakable_remove);
        QuateLioBlockLists savedLists = JsonUtil.fromJson(Files.readString(BLOCK_LISTS), QuateLioBlockLists.class);
        assertEquals(2, savedLists.config_version);
        assertEquals(List.of(), savedLists.unbreakable_remove);
    }

    @Test
    void versionZeroTurnsRecipesBackOnAndACurrentFileHasItsNullListsRepaired() throws IOException {
        // From version 0 the migration turns recipes back on, even though the file says false.
        reloadWith("{\"config_version\": 0, \"enable_recipes\": false}");
        assertEquals(4, QuateLioConfig.get().config_version);
        assertTrue(QuateLioConfig.get().enable_recipes);

        // At the current version 4 no migration runs, so false is kept, but null lists are still
        // repaired.
        reloadWith("{\"config_version\": 4, \"enable_recipes\": false, \"keep_restricted\": null, \"unbreakable_remove\": null}");
        assertFalse(QuateLioConfig.get().enable_recipes);
        assertEquals(List.of(), QuateLioConfig.get().keep_restricted);
        // With keep_restricted empty, short grass stays unselectable, so the default restricted
        // set applies on its own.
        assertFalse(KeepBlockRules.isSelectable(Blocks.SHORT_GRASS));
        QuateLioConfig saved = JsonUtil.fromJson(Files.readString(CONFIG), QuateLioConfig.class);
        assertEquals(List.of(), saved.keep_restricted);
        // The repaired lists are saved even though no version change happened.
        assertEquals(List.of(), saved.unbreakable_remove);
    }
}

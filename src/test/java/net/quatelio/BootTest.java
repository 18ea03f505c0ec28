/*
 * Boots the host once and checks what mod loading produced: the listed blocks, items, block entity
 * type and sounds under the quatelio namespace, both config files, and the root of the drill
 * command.
 */
package net.quatelio;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.neoforged.standin.Host;
import org.junit.jupiter.api.Test;

class BootTest {

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("quatelio", path);
    }

    @Test
    void hostLoadsTheModAndRegistersItsContent() throws Exception {
        Host host = TestHost.start();
        // The tail and fluid seal blocks appear here but not in the item list below, so only their
        // block registration is checked.
        for (String block : List.of("drill_prototype", "advanced_excavator", "mountain_piercer", "rotating_drill_head", "drill_extension", "fluid_seal")) {
            assertTrue(BuiltInRegistries.BLOCK.containsKey(id(block)), block);
        }
        for (String item : List.of("drill_head", "diamond_drill_head", "p1", "p2", "drill_prototype", "advanced_excavator", "mountain_piercer")) {
            assertTrue(BuiltInRegistries.ITEM.containsKey(id(item)), item);
        }
        assertTrue(BuiltInRegistries.BLOCK_ENTITY_TYPE.containsKey(id("drill")));
        for (String sound : List.of("drill_loop", "redstone_ok", "diamond_ok")) {
            assertTrue(BuiltInRegistries.SOUND_EVENT.containsKey(id(sound)), sound);
        }
        // TestHost.start deletes both files before the server starts, so finding them shows that
        // default files are written during startup.
        assertTrue(Files.exists(Path.of("config", "quatelio.json")));
        assertTrue(Files.exists(Path.of("config", "quatelio_blocklists.json")));
        // Only the root literal is checked; its subcommands are exercised elsewhere.
        assertNotNull(host.server.getCommands().getDispatcher().getRoot().getChild("drill"));
    }
}

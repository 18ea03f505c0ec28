package net.quatelio;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.neoforged.standin.Host;

/**
 * Boots the mod once per run, then starts a new server on a fresh world with default config files.
 */
public final class TestHost {
    private TestHost() {
    }

    public static Host start() {
        Host host = Host.boot();
        try {
            Files.deleteIfExists(Path.of("config", "quatelio.json"));
            Files.deleteIfExists(Path.of("config", "quatelio_blocklists.json"));
            host.startServer(Files.createTempDirectory(Path.of(""), "world"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return host;
    }

    /** The player holds the stack in the main hand and uses it on a face of the block at pos. */
    public static InteractionResult use(Host host, ItemStack held, BlockPos pos, Direction face) {
        host.player.setItemInHand(InteractionHand.MAIN_HAND, held);
        return host.useItemOn(host.player, InteractionHand.MAIN_HAND, pos, face);
    }
}

package net.quatelio;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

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
}

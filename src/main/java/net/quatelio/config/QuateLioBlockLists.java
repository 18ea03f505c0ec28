/*
 * Loads and saves a global JSON file of keep and unbreakable add and remove lists at
 * config/quatelio_blocklists.json, relative to the working directory. init sets the path that save
 * depends on and replaces the shared instance, so it must run before save. Before init, get
 * returns a default instance with empty lists.
 */
package net.quatelio.config;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class QuateLioBlockLists {
    private static final String FILE_NAME = "quatelio_blocklists.json";

    public static final int CURRENT_CONFIG_VERSION = 2;
    /**
     * The public field names are the JSON keys in the file.
     */
    public int config_version = CURRENT_CONFIG_VERSION;
    public List<String> keep_add = new ArrayList<>();
    public List<String> keep_remove = new ArrayList<>();
    public List<String> unbreakable_add = new ArrayList<>();
    public List<String> unbreakable_remove = new ArrayList<>();

    private static QuateLioBlockLists INSTANCE = new QuateLioBlockLists();
    private static Path path;

    private QuateLioBlockLists() {}

    public static void init() {
        path = Path.of("config").resolve(FILE_NAME);
        INSTANCE = loadOrCreate();
    }

    public static QuateLioBlockLists get() {
        return INSTANCE;
    }

    public static void save() {
        try {
            Files.createDirectories(path.getParent());
            Files.writeString(path, JsonUtil.toJson(INSTANCE));
        } catch (IOException e) {
            System.err.println("[QuateLio] Failed to save blocklists: " + e.getMessage());
        }
    }

    /**
     * A missing file is created holding the defaults. Lists that arrive null from the file become
     * empty. An older config_version is raised to 2 and the file is rewritten. On any I/O error a
     * default instance is returned and nothing is written.
     */
    private static QuateLioBlockLists loadOrCreate() {
        try {
            Files.createDirectories(path.getParent());
            if (!Files.exists(path)) {
                QuateLioBlockLists cfg = new QuateLioBlockLists();
                Files.writeString(path, JsonUtil.toJson(cfg));
                return cfg;
            }
            String s = Files.readString(path);
            QuateLioBlockLists cfg = JsonUtil.fromJson(s, QuateLioBlockLists.class);
            if (cfg == null) cfg = new QuateLioBlockLists();
            if (cfg.keep_add == null) cfg.keep_add = new ArrayList<>();
            if (cfg.keep_remove == null) cfg.keep_remove = new ArrayList<>();
            if (cfg.unbreakable_add == null) cfg.unbreakable_add = new ArrayList<>();
            if (cfg.unbreakable_remove == null) cfg.unbreakable_remove = new ArrayList<>();
            // This migration only changes the version number; the list contents are kept as read.
            if (cfg.config_version < CURRENT_CONFIG_VERSION) {
                cfg.config_version = CURRENT_CONFIG_VERSION;
                Files.writeString(path, JsonUtil.toJson(cfg));
            }
            return cfg;
        } catch (IOException e) {
            System.err.println("[QuateLio] Failed to load blocklists, using defaults: " + e.getMessage());
            return new QuateLioBlockLists();
        }
    }
}

/*
 * Holds the global mod settings kept in config/quatelio.json: the recipe switch, the unbreakable
 * and restricted override lists that KeepBlockRules reads, the limit on active drills per player,
 * and fuel values. init loads the file and replaces the shared instance, get returns that
 * instance, and save writes it back. save uses the path set by init, so init must run first.
 */
package net.quatelio.config;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class QuateLioConfig {
    private static final String FILE_NAME = "quatelio.json";

    /**
     * The schema version that loadOrCreate migrates older files up to.
     */
    public int config_version = 4;
    public boolean enable_recipes = true;
    public List<String> unbreakable_add = new ArrayList<>();
    public List<String> unbreakable_remove = new ArrayList<>();
    public List<String> keep_restricted = new ArrayList<>();
    public List<String> keep_restricted_remove = new ArrayList<>();
    public int max_active_drills_per_player = 1;
    /**
     * Fuel settings are used as stored; loadOrCreate applies no range check to them or to the
     * drill limit.
     */
    public int fuel_units_per_redstone = 5;
    public int fuel_capacity_t1 = 15;
    public int fuel_capacity_t2 = 30;
    public int fuel_capacity_t3 = 45;

    private static QuateLioConfig INSTANCE = new QuateLioConfig();
    private static Path path;

    public static void init() {
        path = Path.of("config").resolve(FILE_NAME);
        INSTANCE = loadOrCreate();
    }

    public static QuateLioConfig get() {
        return INSTANCE;
    }

    public static void save() {
        try {
            Files.createDirectories(path.getParent());
            Files.writeString(path, JsonUtil.toJson(INSTANCE));
        } catch (IOException e) {
            System.err.println("[QuateLio] Failed to save config: " + e.getMessage());
        }
    }

    /**
     * Migrates step by step: each version step fills in the lists that version introduced and
     * raises the number. Example: a file at version 2 runs steps 3 and 4, creates keep_restricted
     * and keep_restricted_remove if they are null, ends at version 4 and is rewritten. A missing
     * file is created holding the defaults.
     */
    private static QuateLioConfig loadOrCreate() {
        try {
            Files.createDirectories(path.getParent());
            if (!Files.exists(path)) {
                QuateLioConfig cfg = new QuateLioConfig();
                Files.writeString(path, JsonUtil.toJson(cfg));
                return cfg;
            }
            String s = Files.readString(path);
            QuateLioConfig cfg = JsonUtil.fromJson(s, QuateLioConfig.class);
            if (cfg == null) cfg = new QuateLioConfig();
            boolean changed = false;
            // A version of zero or less also forces enable_recipes back to true, replacing the
            // stored value.
            if (cfg.config_version <= 0) {
                cfg.config_version = 1;
                changed = true;
                cfg.enable_recipes = true;
            }
            if (cfg.config_version < 2) {
                if (cfg.unbreakable_add == null) cfg.unbreakable_add = new ArrayList<>();
                if (cfg.unbreakable_remove == null) cfg.unbreakable_remove = new ArrayList<>();
                cfg.config_version = 2;
                changed = true;
            }

            if (cfg.config_version < 3) {
                if (cfg.keep_restricted == null) cfg.keep_restricted = new ArrayList<>();
                cfg.config_version = 3;
                changed = true;
            }
            if (cfg.config_version < 4) {
                if (cfg.keep_restricted_remove == null) cfg.keep_restricted_remove = new ArrayList<>();
                cfg.config_version = 4;
                changed = true;
            }
            // A file already at version 4 skips every step above, so these checks still replace
            // lists that arrive null.
            if (cfg.unbreakable_add == null) {
                cfg.unbreakable_add = new ArrayList<>();
                changed = true;
            }
            if (cfg.unbreakable_remove == null) {
                cfg.unbreakable_remove = new ArrayList<>();
                changed = true;
            }

            if (cfg.keep_restricted == null) {
                cfg.keep_restricted = new ArrayList<>();
                changed = true;
            }

            if (cfg.keep_restricted_remove == null) {
                cfg.keep_restricted_remove = new ArrayList<>();
                changed = true;
            }
            // The file is rewritten only when a migration step or null repair changed something.
            if (changed) {
                Files.writeString(path, JsonUtil.toJson(cfg));
            }
            return cfg;
        } catch (IOException e) {
            // On any I/O error the defaults are used in memory and nothing is written.
            System.err.println("[QuateLio] Failed to load config, using defaults: " + e.getMessage());
            return new QuateLioConfig();
        }
    }

    private QuateLioConfig() {}
}

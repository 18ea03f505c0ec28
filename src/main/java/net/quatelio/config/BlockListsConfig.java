package net.quatelio.config;

import java.util.List;
import java.util.Locale;

public final class BlockListsConfig {
    // Alanlar doğrudan QuateLioConfig'teki alanlara referans olsun
    public final List<String> keep_add;
    public final List<String> keep_remove;
    public final List<String> unbreakable_add;
    public final List<String> unbreakable_remove;

    private BlockListsConfig(QuateLioConfig cfg) {
        // These assignments share the config's list objects rather than copying them, so changes
        // made through these fields also change QuateLioConfig.
        this.keep_add          = cfg.keep_add;
        this.keep_remove       = cfg.keep_remove;
        this.unbreakable_add   = cfg.unbreakable_add;
        this.unbreakable_remove= cfg.unbreakable_remove;
    }

    /** Çağrılınca tek kaynaktan alır (QuateLioConfig). */
    public static BlockListsConfig get() {
        return new BlockListsConfig(QuateLioConfig.get());
    }

    /** Yapılandırmayı başlatır. */
    public static void init() {
        QuateLioConfig.init();
    }

    /** Yapılandırmayı kaydeder. */
    public static void save() {
        QuateLioConfig.save();
    }

    // yardımcılar
    private static String norm(String id) {
        // A null id becomes the empty string, so it matches only entries that are blank after
        // trimming. Locale.ROOT keeps lowercasing the same on every system locale.
        return id == null ? "" : id.trim().toLowerCase(Locale.ROOT);
    }

    public boolean isKeepAdded(String id) {
        // Both the entry and the query are normalized, so " Minecraft:Stone " matches
        // "minecraft:stone". Each call scans the whole list.
        return keep_add.stream().map(BlockListsConfig::norm).anyMatch(norm(id)::equals);
    }
    public boolean isKeepRemoved(String id) {
        return keep_remove.stream().map(BlockListsConfig::norm).anyMatch(norm(id)::equals);
    }
    public boolean isUnbreakableAdded(String id) {
        return unbreakable_add.stream().map(BlockListsConfig::norm).anyMatch(norm(id)::equals);
    }
    public boolean isUnbreakableRemoved(String id) {
        return unbreakable_remove.stream().map(BlockListsConfig::norm).anyMatch(norm(id)::equals);
    }
}

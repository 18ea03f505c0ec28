/*
 * Stores each player's keep list in a JSON file under the world's data folder, keyed by UUID
 * string. init must run with the server first because it sets the file path; until then save does
 * nothing and the store only lives in memory. A player with no entry gets a copy of
 * KeepBlockRules.defaultKeepIds the first time they are looked up, and that entry is saved at
 * once. Every change rewrites the whole file.
 */
package net.quatelio.config;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.LevelResource;

public final class PlayerKeepStore {
    private static final String FILE_NAME = "quatelio_player_keep.json";

    /**
     * The JSON shape of the file. The LinkedHashMap writes players in the order they were added.
     */
    private static final class StoreData {
        int version = 1;
        Map<String, List<String>> players = new LinkedHashMap<>();
    }

    private static StoreData data = new StoreData();
    private static Path path;

    private PlayerKeepStore() {}

    /**
     * data is reset before reading, so an I/O error or a null parse result leaves an empty store
     * instead of the previous world's data. A file without a players map gets an empty one.
     */
    public static void init(MinecraftServer server) {
        path = server.getWorldPath(LevelResource.ROOT).resolve("data").resolve(FILE_NAME);
        data = new StoreData();
        try {
            if (Files.exists(path)) {
                StoreData loaded = JsonUtil.fromJson(Files.readString(path), StoreData.class);
                if (loaded != null) data = loaded;
            }
        } catch (IOException e) {
            System.err.println("[QuateLio] Could not load player Keep lists: " + e.getMessage());
        }
        if (data.players == null) data.players = new LinkedHashMap<>();
    }

    /**
     * Returns a sorted copy that hides stored IDs which no longer parse or are no longer
     * selectable, for example after the config restricts them. The hidden IDs stay in the stored
     * list.
     */
    public static List<String> getKeepIds(UUID playerId) {
        List<String> values = data.players.get(playerId.toString());
        if (values == null) {
            values = new ArrayList<>(KeepBlockRules.defaultKeepIds());
            data.players.put(playerId.toString(), values);
            save();
        }
        TreeSet<String> sorted = new TreeSet<>(values);
        sorted.removeIf(id -> {
            Identifier identifier = KeepBlockRules.parseId(id);
            if (identifier == null) return true;
            Block block = BuiltInRegistries.BLOCK.getValue(identifier);
            return block == null || !KeepBlockRules.isSelectable(block);
        });
        return new ArrayList<>(sorted);
    }

    /**
     * Tests the raw stored list, without the selectability filter that getKeepIds applies.
     */
    public static boolean isKept(UUID playerId, String id) {
        List<String> values = data.players.get(playerId.toString());
        if (values == null) {
            values = new ArrayList<>(KeepBlockRules.defaultKeepIds());
            data.players.put(playerId.toString(), values);
            save();
        }
        return values.contains(id);
    }

    /**
     * Returns true only when the list actually changed. The new list is built from getKeepIds, so
     * a change also saves the list without any hidden, unselectable entries. Example: keep=true
     * for "minecraft:coal_ore" when it is already listed gives changed=false, and nothing is
     * written.
     */
    public static boolean setKeep(ServerPlayer player, String id, boolean keep) {
        Identifier identifier = KeepBlockRules.parseId(id);
        if (identifier == null) return false;
        Block block = BuiltInRegistries.BLOCK.getValue(identifier);
        if (block == null || !KeepBlockRules.isSelectable(block)) return false;
        List<String> values = new ArrayList<>(getKeepIds(player.getUUID()));
        boolean changed = keep ? !values.contains(id) : values.contains(id);
        if (keep && changed) values.add(id);
        if (!keep && changed) values.remove(id);
        if (changed) {
            values.sort(String::compareTo);
            data.players.put(player.getUUID().toString(), values);
            save();
        }
        return changed;
    }

    /**
     * Strips the ID from every player's stored list and saves once at the end, only if any list
     * contained it.
     */
    public static void removeFromAll(String id) {
        boolean changed = false;
        for (List<String> values : data.players.values()) changed |= values.remove(id);
        if (changed) save();
    }

    /**
     * Does nothing before init; write errors are printed and not thrown.
     */
    private static void save() {
        if (path == null) return;
        try {
            Files.createDirectories(path.getParent());
            Files.writeString(path, JsonUtil.toJson(data));
        } catch (IOException e) {
            System.err.println("[QuateLio] Could not save player Keep lists: " + e.getMessage());
        }
    }
}

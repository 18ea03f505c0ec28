/*
 * Decides which blocks a player may put on a keep list: a block is selectable only when it is
 * neither unbreakable nor restricted. Each of those two tests checks the override lists in
 * QuateLioConfig first and then falls back to built-in defaults, which are block classes, vanilla
 * tags, this mod's own tags and hard-coded ID sets. The registry-scan methods turn these tests
 * into alphabetically sorted ID lists, and parseId turns "namespace:path" text into an Identifier
 * or null. Every test reads QuateLioConfig.get() at call time, so the results follow whatever
 * config was loaded most recently.
 */
package net.quatelio.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class KeepBlockRules {
    /**
     * Members of the quatelio:keep tag join DEFAULT_KEEP as default keep blocks, in both
     * defaultKeepIds and isDefaultKeep.
     */
    public static final TagKey<Block> KEEP_TAG = TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("quatelio", "keep"));
    /**
     * Blocks in this tag are unbreakable unless the config's unbreakable_remove list names them.
     */
    public static final TagKey<Block> UNBREAKABLE_TAG = TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("quatelio", "unbreakable"));

    /**
     * Full "namespace:path" IDs restricted on top of the class and tag checks, covering plants and
     * plant-grown blocks such as pumpkins and melons.
     */
    private static final Set<String> DEFAULT_RESTRICTED_IDS = Set.of(
            "minecraft:short_grass", "minecraft:tall_grass", "minecraft:fern", "minecraft:large_fern", "minecraft:dead_bush",
            "minecraft:vine", "minecraft:glow_lichen", "minecraft:spore_blossom", "minecraft:small_dripleaf",
            "minecraft:big_dripleaf", "minecraft:hanging_roots", "minecraft:crimson_roots", "minecraft:warped_roots",
            "minecraft:nether_sprouts", "minecraft:crimson_fungus", "minecraft:warped_fungus", "minecraft:crimson_nylium",
            "minecraft:warped_nylium", "minecraft:weeping_vines", "minecraft:weeping_vines_plant", "minecraft:twisting_vines",
            "minecraft:twisting_vines_plant", "minecraft:azalea", "minecraft:flowering_azalea", "minecraft:mangrove_roots",
            "minecraft:muddy_mangrove_roots", "minecraft:bamboo", "minecraft:sugar_cane", "minecraft:cactus",
            "minecraft:cocoa", "minecraft:sweet_berry_bush", "minecraft:glow_berries", "minecraft:chorus_plant",
            "minecraft:chorus_flower", "minecraft:chorus_fruit", "minecraft:pumpkin", "minecraft:melon",
            "minecraft:carved_pumpkin", "minecraft:jack_o_lantern", "minecraft:nether_wart", "minecraft:brown_mushroom",
            "minecraft:red_mushroom", "minecraft:brown_mushroom_block", "minecraft:red_mushroom_block",
            "minecraft:mushroom_stem", "minecraft:torchflower_crop", "minecraft:pitcher_crop",
            "minecraft:melon_stem", "minecraft:pumpkin_stem", "minecraft:attached_melon_stem", "minecraft:attached_pumpkin_stem"
    );

    /**
     * Ore IDs used to seed new player keep lists; defaultKeepIds still filters them through
     * isSelectable.
     */
    private static final Set<String> DEFAULT_KEEP = Set.of(
            "minecraft:coal_ore", "minecraft:deepslate_coal_ore",
            "minecraft:copper_ore", "minecraft:deepslate_copper_ore",
            "minecraft:iron_ore", "minecraft:deepslate_iron_ore",
            "minecraft:gold_ore", "minecraft:deepslate_gold_ore",
            "minecraft:diamond_ore", "minecraft:deepslate_diamond_ore",
            "minecraft:redstone_ore", "minecraft:deepslate_redstone_ore",
            "minecraft:emerald_ore", "minecraft:deepslate_emerald_ore",
            "minecraft:lapis_ore", "minecraft:deepslate_lapis_ore",
            "minecraft:nether_gold_ore", "minecraft:nether_quartz_ore",
            "minecraft:ancient_debris"
    );

    /**
     * IDs treated as unbreakable whatever their destroy speed.
     */
    private static final Set<String> DEFAULT_UNBREAKABLE = Set.of(
            "minecraft:bedrock", "minecraft:reinforced_deepslate", "minecraft:end_portal_frame",
            "minecraft:barrier", "minecraft:command_block", "minecraft:chain_command_block",
            "minecraft:repeating_command_block", "minecraft:structure_block", "minecraft:jigsaw"
    );

    private KeepBlockRules() {}

    /**
     * The config's add list is checked before its remove list, so an ID in both keep_restricted
     * and keep_restricted_remove is restricted. A block with no registry key is never restricted.
     */
    public static boolean isRestricted(Block block) {
        Identifier key = BuiltInRegistries.BLOCK.getKey(block);
        if (key == null) return false;
        String id = key.toString();
        QuateLioConfig config = QuateLioConfig.get();
        if (config.keep_restricted.contains(id)) return true;
        if (config.keep_restricted_remove.contains(id)) return false;
        return isDefaultRestricted(block);
    }

    /**
     * Ignores the config entirely. For an unregistered block the ID is empty and matches nothing
     * in the ID set, so only the class and tag tests can match; the tags are checked on the
     * block's default state.
     */
    public static boolean isDefaultRestricted(Block block) {
        Identifier key = BuiltInRegistries.BLOCK.getKey(block);
        String id = key == null ? "" : key.toString();
        BlockState state = block.defaultBlockState();
        return block instanceof BushBlock
                || block instanceof LeavesBlock
                || state.is(BlockTags.LOGS)
                || state.is(BlockTags.LEAVES)
                || state.is(BlockTags.SAPLINGS)
                || state.is(BlockTags.FLOWERS)
                || state.is(BlockTags.SMALL_FLOWERS)
                || state.is(BlockTags.CROPS)
                || state.is(BlockTags.BEE_GROWABLES)
                || state.is(BlockTags.CAVE_VINES)
                || state.is(BlockTags.BAMBOO_BLOCKS)
                || state.is(BlockTags.WART_BLOCKS)
                || state.is(BlockTags.CORAL_PLANTS)
                || DEFAULT_RESTRICTED_IDS.contains(id);
    }

    /**
     * Tests every registered block, and the TreeSet both removes duplicates and sorts by the full
     * ID string, so "minecraft:acacia_log" comes before "minecraft:birch_log".
     */
    public static List<String> defaultRestrictedIds() {
        TreeSet<String> ids = new TreeSet<>();
        for (Identifier id : BuiltInRegistries.BLOCK.keySet()) {
            Block block = BuiltInRegistries.BLOCK.getValue(id);
            if (block != null && isDefaultRestricted(block)) ids.add(id.toString());
        }
        return new ArrayList<>(ids);
    }

    /**
     * Unlike isRestricted, the remove list wins here: an ID in both unbreakable_remove and
     * unbreakable_add is breakable. The non-empty checks keep unregistered blocks out of the
     * config lookups. The tag, then the hard-coded set, then a negative destroy speed can each
     * mark the block unbreakable.
     */
    public static boolean isUnbreakable(Block block) {
        Identifier key = BuiltInRegistries.BLOCK.getKey(block);
        String id = key == null ? "" : key.toString();
        QuateLioConfig config = QuateLioConfig.get();
        if (!id.isEmpty() && config.unbreakable_remove.contains(id)) return false;
        if (!id.isEmpty() && config.unbreakable_add.contains(id)) return true;
        BlockState state = block.defaultBlockState();
        if (state.is(UNBREAKABLE_TAG) || DEFAULT_UNBREAKABLE.contains(id)) return true;
        try {
            // The default state's hardness is read with no level and the origin position, and a
            // negative value, such as -1, counts as unbreakable.
            return state.getDestroySpeed(null, BlockPos.ZERO) < 0.0F;
        } catch (Throwable ignored) {
            // Blocks that throw without a level are treated as breakable.
            return false;
        }
    }


    public static boolean isSelectable(Block block) {
        // The unbreakable test runs first and short-circuits, so restriction is only checked for
        // breakable blocks.
        return !isUnbreakable(block) && !isRestricted(block);
    }

    /**
     * Produces the sorted set of every registered block a player may choose, built the same way as
     * defaultRestrictedIds.
     */
    public static List<String> availableIds() {
        TreeSet<String> ids = new TreeSet<>();
        for (Identifier id : BuiltInRegistries.BLOCK.keySet()) {
            Block block = BuiltInRegistries.BLOCK.getValue(id);
            if (block != null && isSelectable(block)) ids.add(id.toString());
        }
        return new ArrayList<>(ids);
    }

    /**
     * Merges tag members with DEFAULT_KEEP into one sorted, duplicate-free list, and both sources
     * pass through isSelectable. An ore that the config restricts or marks unbreakable therefore
     * drops out of the defaults.
     */
    public static List<String> defaultKeepIds() {
        TreeSet<String> ids = new TreeSet<>();
        for (var holder : BuiltInRegistries.BLOCK.getTagOrEmpty(KEEP_TAG)) {
            var id = BuiltInRegistries.BLOCK.getKey(holder.value());
            if (id != null && isSelectable(holder.value())) ids.add(id.toString());
        }
        for (String id : DEFAULT_KEEP) {
            Identifier identifier = parseId(id);
            Block block = identifier == null ? null : BuiltInRegistries.BLOCK.getValue(identifier);
            if (block != null && isSelectable(block)) ids.add(id);
        }
        return new ArrayList<>(ids);
    }

    /**
     * Checks only the keep tag and the hard-coded ore set; it applies no config override and no
     * selectability check.
     */
    public static boolean isDefaultKeep(BlockState state) {
        Identifier key = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        return state.is(KEEP_TAG) || (key != null && DEFAULT_KEEP.contains(key.toString()));
    }

    /**
     * Needs a colon that is neither the first nor the last character: "minecraft:stone" becomes
     * namespace "minecraft" and path "stone", while "stone", ":stone" and "minecraft:" give null.
     * Only the first colon splits the text.
     */
    public static Identifier parseId(String raw) {
        if (raw == null) return null;
        int split = raw.indexOf(':');
        if (split <= 0 || split >= raw.length() - 1) return null;
        try {
            return Identifier.fromNamespaceAndPath(raw.substring(0, split), raw.substring(split + 1));
        } catch (RuntimeException ignored) {
            return null;
        }
    }
}

// Stand-in for Minecraft's Blocks: the vanilla blocks QuateLio's jobs run on.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    /**
     * Only strength, replaceability and light are set here; Minecraft also gives these blocks map
     * colours, sounds, tool needs and more.
     */
    public static final Block AIR = register("air", Block::new, Properties.of().air());
    public static final Block STONE = register("stone", Block::new, Properties.of().strength(1.5f, 6.0f));
    public static final Block DIRT = register("dirt", Block::new, Properties.of().strength(0.5f));
    public static final Block SAND = register("sand", Block::new, Properties.of().strength(0.5f));
    public static final Block RED_SAND = register("red_sand", Block::new, Properties.of().strength(0.5f));
    public static final Block GRAVEL = register("gravel", Block::new, Properties.of().strength(0.6f));
    public static final Block SANDSTONE = register("sandstone", Block::new, Properties.of().strength(0.8f));
    public static final Block RED_SANDSTONE = register("red_sandstone", Block::new, Properties.of().strength(0.8f));
    public static final Block OBSIDIAN = register("obsidian", Block::new, Properties.of().strength(50.0f, 1200.0f));
    public static final Block BLUE_ICE = register("blue_ice", Block::new, Properties.of().strength(2.8f));
    public static final Block BEDROCK = register("bedrock", Block::new, Properties.of().strength(-1.0f, 3_600_000.0f));
    public static final Block WATER = register("water", p -> new LiquidBlock(Fluids.WATER, p), Properties.of().strength(100.0f).replaceable());
    public static final Block LAVA = register("lava", p -> new LiquidBlock(Fluids.LAVA, p), Properties.of().strength(100.0f).replaceable().lightLevel(s -> 15));
    public static final Block COAL_ORE = register("coal_ore", Block::new, Properties.of().strength(3.0f));
    public static final Block IRON_ORE = register("iron_ore", Block::new, Properties.of().strength(3.0f));
    public static final Block DIAMOND_ORE = register("diamond_ore", Block::new, Properties.of().strength(3.0f));
    public static final Block OAK_LOG = register("oak_log", Block::new, Properties.of().strength(2.0f));
    public static final Block SHORT_GRASS = register("short_grass", BushBlock::new, Properties.of().replaceable());

    static {
        // Minecraft fills tags from data packs, but in this stub LOGS holds only OAK_LOG, bound by
        // hand.
        BuiltInRegistries.BLOCK.bindTag(BlockTags.LOGS, OAK_LOG);
    }

    private Blocks() {
    }

    private static Block register(String name, Function<Properties, Block> factory, Properties properties) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.BLOCK, key.location(), factory.apply(properties.setId(key)));
    }
}

/*
 * Declares the mod's six blocks in a deferred register under the quatelio namespace. Each entry is
 * a supplier that builds the block and its properties only when NeoForge fires block registration,
 * and the returned holders resolve to that instance afterwards. The three drill blocks share
 * hardness, sound and a light level driven by ACTIVE. The drill head and extension are
 * unbreakable, and the fluid seal is fragile and sounds like glass.
 */
package net.quatelio.registry;

import java.util.function.ToIntFunction;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.quatelio.block.AdvancedExcavatorBlock;
import net.quatelio.block.DrillBlock;
import net.quatelio.block.DrillExtensionBlock;
import net.quatelio.block.DrillPrototypeBlock;
import net.quatelio.block.FluidSealBlock;
import net.quatelio.block.QuateLioBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class QuateLioBlocks {

    private QuateLioBlocks() {
    }

    /**
     * Must be attached to the mod event bus before the holders below can resolve.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("quatelio");

    /**
     * Builds the same id that the register call uses, so the id set on each Properties matches the
     * registered name.
     */
    private static ResourceKey<Block> key(String path) {
        return ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("quatelio", path));
    }

    //Light level: the given level when the drill is active, 0 otherwise.
    private static ToIntFunction<BlockState> activeLight(int level) {
        // States without the ACTIVE property yield 0 instead of throwing. An active drill gives
        // 12; an idle one, or any block lacking the property, gives 0. The level is captured per
        // block, so each drill could take its own brightness.
        return state -> state.hasProperty(DrillBlock.ACTIVE) && state.getValue(DrillBlock.ACTIVE) ? level : 0;
    }

    /**
     * Hardness 0.5 makes the drill quick to break, and noOcclusion keeps neighbouring faces from
     * being culled behind it.
     */
    public static final DeferredHolder<Block, Block> DRILL_PROTOTYPE =
            BLOCKS.register("drill_prototype", () -> new DrillPrototypeBlock(
                    BlockBehaviour.Properties.of()
                            .setId(key("drill_prototype"))
                            .mapColor(MapColor.METAL)
                            .strength(0.5f)
                            .sound(SoundType.METAL)
                            .lightLevel(activeLight(12))
                            .noOcclusion()
            ));

    public static final DeferredHolder<Block, Block> ADVANCED_EXCAVATOR =
            BLOCKS.register("advanced_excavator", () -> new AdvancedExcavatorBlock(
                    BlockBehaviour.Properties.of()
                            .setId(key("advanced_excavator"))
                            .mapColor(MapColor.GOLD)
                            .strength(0.5f)
                            .sound(SoundType.METAL)
                            .lightLevel(activeLight(12))
                            .noOcclusion()
            ));

    /**
     * Built as a plain QuateLioBlock, unlike the other two drills, yet it uses the same
     * activeLight rule.
     */
    public static final DeferredHolder<Block, Block> MOUNTAIN_PIERCER =
            BLOCKS.register("mountain_piercer", () -> new QuateLioBlock(
                    BlockBehaviour.Properties.of()
                            .setId(key("mountain_piercer"))
                            .mapColor(MapColor.DIAMOND)
                            .strength(0.5f)
                            .sound(SoundType.METAL)
                            .lightLevel(activeLight(12))
                            .noOcclusion()
            ));

    /**
     * Hardness -1 makes the block unbreakable by players, and the huge resistance keeps explosions
     * from removing it.
     */
    public static final DeferredHolder<Block, Block> ROTATING_DRILL_HEAD =
            BLOCKS.register("rotating_drill_head", () -> new Block(
                    BlockBehaviour.Properties.of()
                            .setId(key("rotating_drill_head"))
                            .mapColor(MapColor.METAL)
                            .strength(-1.0f, 3_600_000F)
                            .noOcclusion()
                            .sound(SoundType.METAL)
            ));

    /**
     * Uses the same unbreakable settings as the drill head.
     */
    public static final DeferredHolder<Block, Block> DRILL_EXTENSION =
            BLOCKS.register("drill_extension", () -> new DrillExtensionBlock(
                    BlockBehaviour.Properties.of()
                            .setId(key("drill_extension"))
                            .mapColor(MapColor.METAL)
                            .strength(-1.0f, 3_600_000F)
                            .noOcclusion()
                            .sound(SoundType.METAL)
            ));

    /**
     * Hardness 0.2 breaks almost instantly; no light or ACTIVE rule applies.
     */
    public static final DeferredHolder<Block, Block> FLUID_SEAL =
            BLOCKS.register("fluid_seal", () -> new FluidSealBlock(
                    BlockBehaviour.Properties.of()
                            .setId(key("fluid_seal"))
                            .mapColor(MapColor.ICE)
                            .strength(0.2f)
                            .noOcclusion()
                            .sound(SoundType.GLASS)
            ));
}

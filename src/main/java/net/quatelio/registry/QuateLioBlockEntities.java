/*
 * Registers the drill block entity type under the quatelio namespace; it creates DrillBlockEntity
 * instances for the three drill blocks.
 */
package net.quatelio.registry;

import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.quatelio.block.entity.DrillBlockEntity;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class QuateLioBlockEntities {

    private QuateLioBlockEntities() {
    }

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "quatelio");

    /**
     * The block set is built inside the supplier, so the .get() calls run only at registration
     * time, after the blocks exist. A DrillBlockEntity on any block outside this set is not valid
     * for the type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DrillBlockEntity>> DRILL =
            BLOCK_ENTITIES.register("drill", () -> new BlockEntityType<>(
                    DrillBlockEntity::new,
                    Set.of(
                            QuateLioBlocks.DRILL_PROTOTYPE.get(),
                            QuateLioBlocks.ADVANCED_EXCAVATOR.get(),
                            QuateLioBlocks.MOUNTAIN_PIERCER.get()
                    ),
                    false
            ));
}

// Stand-in for Minecraft's LootContextParams: the block entity handed to getDrops.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.world.level.block.entity.BlockEntity;

public final class LootContextParams {
    public static final Param<BlockEntity> BLOCK_ENTITY = new Param<>("block_entity");

    private LootContextParams() {
    }

    public record Param<T>(String name) {
    }
}

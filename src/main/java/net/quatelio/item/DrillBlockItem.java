package net.quatelio.item;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.quatelio.util.DrillTier;

/**
 * The item of a drill block, one per tier. Fuel and durability travel in its custom data.
 */
public class DrillBlockItem extends BlockItem {
    private final DrillTier tier;

    public DrillBlockItem(Block block, DrillTier tier, Item.Properties properties) {
        super(block, properties);
        this.tier = tier;
    }
}

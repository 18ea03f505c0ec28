// Stand-in for Minecraft's LivingEntity: what holds items in its hands.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    protected LivingEntity(Level level, UUID uuid) {
        super(level, uuid);
    }

    public abstract ItemStack getItemInHand(InteractionHand hand);

    public abstract void setItemInHand(InteractionHand hand, ItemStack stack);

    /**
     * Shift alone decides this here; Minecraft's LivingEntity reads the secondary-use state from
     * elsewhere, and its Player class checks sneaking.
     */
    public boolean isSecondaryUseActive() {
        return isShiftKeyDown();
    }
}

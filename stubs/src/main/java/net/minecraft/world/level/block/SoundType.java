// Stand-in for Minecraft's SoundType: the sounds of a block material.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

public record SoundType(SoundEvent getBreakSound) {
    public static final SoundType STONE = new SoundType(SoundEvents.STONE_BREAK);
    public static final SoundType METAL = new SoundType(SoundEvents.METAL_BREAK);
    public static final SoundType GLASS = new SoundType(SoundEvents.GLASS_BREAK);
}

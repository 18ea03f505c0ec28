// Stand-in for Minecraft's SoundEvents: the break sounds of the block materials QuateLio uses.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent STONE_BREAK = SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("block.stone.break"));
    public static final SoundEvent METAL_BREAK = SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("block.metal.break"));
    public static final SoundEvent GLASS_BREAK = SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("block.glass.break"));

    private SoundEvents() {
    }
}

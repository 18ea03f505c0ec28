// Stand-in for Minecraft's FlowingFluid: water or lava, still or flowing.
package net.minecraft.world.level.material;

public class FlowingFluid extends Fluid {
}

// Stand-in for Minecraft's LevelLightEngine: nothing QuateLio reads beyond its presence.
package net.minecraft.world.level.lighting;

public final class LevelLightEngine {
}

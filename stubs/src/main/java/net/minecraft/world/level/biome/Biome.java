// Stand-in for Minecraft's Biome: nothing QuateLio reads beyond its presence.
package net.minecraft.world.level.biome;

public final class Biome {
}

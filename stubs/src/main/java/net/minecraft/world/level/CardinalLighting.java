// Stand-in for Minecraft's cardinal lighting (the shade of each face): nothing QuateLio reads beyond its presence.
package net.minecraft.world.level;

public final class CardinalLighting {
}

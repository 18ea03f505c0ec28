// Stand-in for Minecraft's MapColor: the colours QuateLio names.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor METAL = new MapColor();
    public static final MapColor GOLD = new MapColor();
    public static final MapColor DIAMOND = new MapColor();
    public static final MapColor ICE = new MapColor();

    private MapColor() {
    }
}

// Stand-in for Minecraft's ChatFormatting: the text colours QuateLio uses.
package net.minecraft;

public enum ChatFormatting {
    GRAY, RED
}

// Stand-in for Minecraft's InputConstants: a key on the keyboard or mouse, and its shown name.
package com.mojang.blaze3d.platform;

import net.minecraft.network.chat.Component;

public final class InputConstants {
    public static final int KEY_P = 80;

    private InputConstants() {
    }

    public enum Type {
        KEYBOARD, MOUSE;

        public Key getOrCreate(int code) {
            return new Key(this, code);
        }
    }

    /** A printable key shows its character, any other its code. */
    public record Key(Type type, int code) {
        public Component getDisplayName() {
            return Component.literal(type == Type.KEYBOARD && code > 32 && code < 127 ? String.valueOf((char) code) : type + " " + code);
        }
    }
}

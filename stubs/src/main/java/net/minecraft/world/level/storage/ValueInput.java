// Stand-in for Minecraft's ValueInput: reads a block entity's values from a tag.
package net.minecraft.world.level.storage;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;

public final class ValueInput {
    private final CompoundTag tag;

    public ValueInput(CompoundTag tag) {
        this.tag = tag;
    }

    public int getIntOr(String key, int fallback) {
        return tag.getInt(key).orElse(fallback);
    }

    public boolean getBooleanOr(String key, boolean fallback) {
        return tag.getBoolean(key).orElse(fallback);
    }

    public Optional<String> getString(String key) {
        return tag.getString(key);
    }
}

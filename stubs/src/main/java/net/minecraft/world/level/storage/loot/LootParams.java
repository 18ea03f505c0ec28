// Stand-in for Minecraft's LootParams: what a block's drops are computed from.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public final class LootParams {
    private LootParams() {
    }

    public static final class Builder {
        private final Level level;
        private final Map<LootContextParams.Param<?>, Object> params = new HashMap<>();

        /**
         * This takes any Level, while Minecraft's builder requires a ServerLevel.
         */
        public Builder(Level level) {
            this.level = level;
        }

        public Level getLevel() {
            return level;
        }

        public <T> Builder withOptionalParameter(LootContextParams.Param<T> param, @Nullable T value) {
            if (value != null) params.put(param, value);
            return this;
        }

        @Nullable
        @SuppressWarnings("unchecked")
        public <T> T getOptionalParameter(LootContextParams.Param<T> param) {
            return (T) params.get(param);
        }
    }
}

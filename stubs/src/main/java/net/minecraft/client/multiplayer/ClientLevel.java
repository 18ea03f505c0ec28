// Stand-in for Minecraft's ClientLevel: the client's copy of a level, with what block rendering reads.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.CardinalLighting;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.lighting.LevelLightEngine;

public class ClientLevel extends Level {
    private final Holder<Biome> biome = new Holder.Direct<>(new Biome());
    private final CardinalLighting cardinalLighting = new CardinalLighting();
    private final LevelLightEngine lightEngine = new LevelLightEngine();

    public ClientLevel() {
        super(true);
    }

    /**
     * Every position gets the same biome here; Minecraft's level looks it up per position.
     */
    public Holder<Biome> getBiome(BlockPos pos) {
        return biome;
    }

    public CardinalLighting cardinalLighting() {
        return cardinalLighting;
    }

    public LevelLightEngine getLightEngine() {
        return lightEngine;
    }
}

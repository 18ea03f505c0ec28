// Stand-in for NeoForge's OnDatapackSyncEvent: a player joined, or /reload finished.
package net.neoforged.neoforge.event;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;

public class OnDatapackSyncEvent extends Event {
    private final ServerPlayer player;

    public OnDatapackSyncEvent(@Nullable ServerPlayer player) {
        this.player = player;
    }

    /** The joining player, or null for a /reload that syncs everyone. */
    @Nullable
    public ServerPlayer getPlayer() {
        return player;
    }
}

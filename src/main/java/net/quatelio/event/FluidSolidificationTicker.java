/*
 * Calls FluidSolidification.tick on each server level in the Post phase, after every server tick.
 */
package net.quatelio.event;

import net.quatelio.util.FluidSolidification;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class FluidSolidificationTicker {

    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        event.getServer().getAllLevels().forEach(FluidSolidification::tick);
    }
}

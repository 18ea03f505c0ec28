/*
 * Attaches each deferred register, plus the creative-tab listener, to the mod event bus in a
 * single call.
 */
package net.quatelio.registry;

import net.neoforged.bus.api.IEventBus;

public final class QuateLioRegistries {

    private QuateLioRegistries() {
    }

    public static void register(IEventBus modBus) {
        QuateLioBlocks.BLOCKS.register(modBus);
        QuateLioItems.ITEMS.register(modBus);
        QuateLioBlockEntities.BLOCK_ENTITIES.register(modBus);
        QuateLioSounds.SOUND_EVENTS.register(modBus);
        QuateLioCreativeTabs.register(modBus);
    }
}

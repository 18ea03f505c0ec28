/*
 * Declares the mod's three drill sound events in a deferred register under the quatelio namespace.
 * Each holder can be resolved only after the register has been processed during mod loading.
 */
package net.quatelio.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Sound events played by the drills.
 */
public final class QuateLioSounds {

    private QuateLioSounds() {
    }

    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(Registries.SOUND_EVENT, "quatelio");

    public static final DeferredHolder<SoundEvent, SoundEvent> DRILL_LOOP = register("drill_loop");
    public static final DeferredHolder<SoundEvent, SoundEvent> REDSTONE_OK = register("redstone_ok");
    public static final DeferredHolder<SoundEvent, SoundEvent> DIAMOND_OK = register("diamond_ok");

    private static DeferredHolder<SoundEvent, SoundEvent> register(String path) {
        // The sound id reuses the registry path, so each event's id matches its registry key, and
        // a variable-range event takes its hearing distance from the volume it is played at.
        return SOUND_EVENTS.register(path, () -> SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("quatelio", path)));
    }
}

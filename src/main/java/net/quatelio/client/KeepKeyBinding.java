/*
 * Defines the single key mapping that opens the keep screen: P by default, active only in game and
 * listed under the misc category. KeepClientEvents registers it and polls it each tick.
 */
package net.quatelio.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

public final class KeepKeyBinding {
    public static final KeyMapping OPEN_KEEP = new KeyMapping("key.quatelio.open_keep", KeyConflictContext.IN_GAME, InputConstants.Type.KEYBOARD, InputConstants.KEY_P, KeyMapping.Category.MISC);

    private KeepKeyBinding() {
    }
}

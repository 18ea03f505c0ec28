/*
 * Registers the keep-list network protocol and serves its two client requests. An open request and
 * a toggle both answer the sender with a Sync of the selectable block ids and that player's kept
 * ids. A toggle first stores the change, but only when the id parses, names a block and passes
 * KeepBlockRules.isSelectable.
 */
package net.quatelio.network;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.quatelio.config.KeepBlockRules;
import net.quatelio.config.PlayerKeepStore;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class KeepNetwork {

    private KeepNetwork() {
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Protocol version string; both sides must register the same value to exchange these
        // payloads.
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToServer(KeepPayloads.OpenRequest.TYPE, KeepPayloads.OpenRequest.STREAM_CODEC, KeepNetwork::openRequest);
        registrar.playToServer(KeepPayloads.Toggle.TYPE, KeepPayloads.Toggle.STREAM_CODEC, KeepNetwork::toggle);
        // No handler is passed for Sync here; only its type and codec are registered.
        registrar.playToClient(KeepPayloads.Sync.TYPE, KeepPayloads.Sync.STREAM_CODEC);
    }

    private static void openRequest(KeepPayloads.OpenRequest payload, IPayloadContext context) {
        if (context.player() instanceof ServerPlayer player) {
            context.reply(syncFor(player));
        }
    }

    private static void toggle(KeepPayloads.Toggle payload, IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }

        Identifier id = KeepBlockRules.parseId(payload.blockId());

        if (id != null) {
            Block block = BuiltInRegistries.BLOCK.getValue(id);

            if (block != null && KeepBlockRules.isSelectable(block)) {
                PlayerKeepStore.setKeep(player, id.toString(), payload.keep());
            }
        }

        // Replies even when the toggle was rejected, so the client's list is reset to what the
        // server actually holds.
        context.reply(syncFor(player));
    }

    private static KeepPayloads.Sync syncFor(ServerPlayer player) {
        return new KeepPayloads.Sync(
                KeepBlockRules.availableIds(),
                PlayerKeepStore.getKeepIds(player.getUUID())
        );
    }
}

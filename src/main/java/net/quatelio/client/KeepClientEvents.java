/*
 * Client-side wiring for the keep/delete block screen. Startup handlers register the open key and
 * route each incoming sync payload to the open KeepScreen on the game thread. Each tick,
 * GameEvents polls that key: when pressed inside a world, it opens the screen and then asks the
 * server for data. The server's reply arrives as the sync payload. sendToggle is how the screen
 * reports a right-clicked entry back to the server.
 */
package net.quatelio.client;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.quatelio.network.KeepPayloads;
import net.quatelio.registry.QuateLioItems;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@EventBusSubscriber(modid = "quatelio", value = Dist.CLIENT)
public final class KeepClientEvents {

    private KeepClientEvents() {
    }

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(KeepKeyBinding.OPEN_KEEP);
    }

    @SubscribeEvent
    public static void registerPayloadHandlers(RegisterClientPayloadHandlersEvent event) {
        // The handler hands the payload to the client main thread through execute, so KeepScreen's
        // fields are only changed alongside rendering and input handling.
        event.register(KeepPayloads.Sync.TYPE, (payload, context) -> Minecraft.getInstance().execute(() -> KeepScreen.update(payload)));
    }

    public static void sendToggle(String id, boolean keep) {
        ClientPacketDistributor.sendToServer(new KeepPayloads.Toggle(id, keep));
    }

    @EventBusSubscriber(modid = "quatelio", value = Dist.CLIENT)
    public static final class GameEvents {
        private GameEvents() {
        }

        @SubscribeEvent
        public static void clientTick(ClientTickEvent.Post event) {
            // consumeClick drains one queued press per tick; the null level check keeps the screen
            // from opening on menus outside a world.
            if (KeepKeyBinding.OPEN_KEEP.consumeClick() && Minecraft.getInstance().level != null) {
                // The screen must exist before the request goes out, because KeepScreen.update
                // discards a sync that arrives while no screen is registered as current.
                KeepScreen.openFromClient();
                ClientPacketDistributor.sendToServer(new KeepPayloads.OpenRequest());
            }
        }

        @SubscribeEvent
        public static void tooltip(ItemTooltipEvent event) {
            Item item = event.getItemStack().getItem();
            // Only these three tools get the hint line, which shows the key currently bound to
            // OPEN_KEEP rather than a fixed letter.
            if (item == QuateLioItems.DRILL_PROTOTYPE.get() || item == QuateLioItems.ADVANCED_EXCAVATOR.get() || item == QuateLioItems.MOUNTAIN_PIERCER.get()) {
                Component key = KeepKeyBinding.OPEN_KEEP.getTranslatedKeyMessage();
                event.getToolTip().add(Component.translatable("tooltip.quatelio.keep_key", key).withStyle(ChatFormatting.GRAY));
            }
        }
    }
}

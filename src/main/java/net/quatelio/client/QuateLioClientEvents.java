/*
 * Registers the client renderer for the drill block entity type, so that DrillBlockEntityRenderer
 * draws those block entities on the client.
 */
package net.quatelio.client;

import net.quatelio.client.render.DrillBlockEntityRenderer;
import net.quatelio.registry.QuateLioBlockEntities;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = "quatelio", value = Dist.CLIENT)
public final class QuateLioClientEvents {
    private QuateLioClientEvents() {
    }

    @SubscribeEvent
    public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(QuateLioBlockEntities.DRILL.get(), DrillBlockEntityRenderer::new);
    }
}

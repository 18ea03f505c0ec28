/*
 * Forge entry point: the constructor registers blocks, items, block entities, creative tabs and
 * sounds on the mod event bus, runs common setup, loads config, then subscribes this instance to
 * game events. A static AtomicReference holds the running server from server start until stopping,
 * so the reload listener reapplies config and recipe toggles only while a server exists. Config is
 * loaded at construction, at server start and on each resource reload.
 */
package net.quatelio.forge;

import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.quatelio.QuateLioMod;
import net.quatelio.command.DrillCommand;
import net.quatelio.config.QuateLioConfig;
import net.quatelio.registry.QuateLioBlockEntities;
import net.quatelio.registry.QuateLioBlocks;
import net.quatelio.registry.QuateLioItemGroups;
import net.quatelio.registry.QuateLioItems;
import net.quatelio.registry.QuateLioSounds;
import net.quatelio.util.RecipeToggle;

@Mod("quatelio")
public class QuateLioForgeMod {

    // Sunucu referansı (reload listener için)
    private static final AtomicReference<MinecraftServer> SERVER = new AtomicReference<>();

    public QuateLioForgeMod() {
        // Content registrations go to this mod-specific bus; command, lifecycle and reload events
        // come from MinecraftForge.EVENT_BUS below.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // REGISTRATIONS (PARÇALARIYLA BUS’A)
        QuateLioBlocks.register(modBus);
        QuateLioItems.register(modBus);
        QuateLioBlockEntities.register(modBus);

        // Sekme ekle
        QuateLioItemGroups.register(modBus);

        // Ses kayıtları
        QuateLioSounds.register(modBus);

        // Ortak başlatmalar
        QuateLioMod.initCommon();
        QuateLioConfig.init();

        // KOMUT KAYDI (EVENT, INSTANCE ÜZERINDEN)
        MinecraftForge.EVENT_BUS.register(this);
    }

    // KOMUTLAR KAYDI
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        DrillCommand.register(event.getDispatcher());
    }

    // Sunucu açılınca config'i ve tarif ayarını uygula
    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        // The server is stored before applying so later reloads can reach it.
        SERVER.set(event.getServer());
        QuateLioConfig.init();
        RecipeToggle.apply(event.getServer());
    }

    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        // Clearing it turns the reload listener into a no-op until the next start.
        SERVER.set(null);
    }

    // /reload gibi yenilemelerde config'i ve tarif ayarını yeniden uygula
    @SubscribeEvent
    public void onAddReloadListeners(AddReloadListenerEvent event) {
        // The cast picks the one-method reload interface so this lambda runs on every resource
        // reload.
        event.addListener((ResourceManagerReloadListener) manager -> {
            MinecraftServer srv = SERVER.get();
            // A reload with no stored server, before start or after stop, applies nothing.
            if (srv != null) {
                QuateLioConfig.init();
                RecipeToggle.apply(srv);
            }
        });
    }
}

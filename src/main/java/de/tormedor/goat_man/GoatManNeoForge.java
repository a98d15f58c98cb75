/*
 * Bootstraps the mod when NeoForge constructs it: it loads the server config, registers content on
 * the mod bus and creates the shared GoatMan instance. Game-bus listeners start that instance once
 * the server has started and call it on every server tick. Client config and client setup run only
 * on the physical client.
 */
package de.tormedor.goat_man;

import de.tormedor.goat_man.client.GoatManClient;
import de.tormedor.goat_man.config.ClientConfig;
import de.tormedor.goat_man.config.ServerConfig;
import de.tormedor.goat_man.entities.GoatManEntity;
import de.tormedor.goat_man.events.GoatManEvents;
import de.tormedor.goat_man.network.NetworkHandler;
import de.tormedor.goat_man.registry.ModEntityTypes;
import de.tormedor.goat_man.registry.ModItems;
import de.tormedor.goat_man.registry.ModSounds;
import de.tormedor.goat_man.util.AbductionManager;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@Mod("goat_man")
@SuppressWarnings("unused")
public class GoatManNeoForge {
    public static GoatMan INSTANCE;

    public GoatManNeoForge(final IEventBus eventBus, final Dist dist) {
        ServerConfig.SPEC.load(FMLPaths.CONFIGDIR.get().resolve("goat_man-server.json"));

        ModEntityTypes.register(eventBus);
        ModItems.register(eventBus);
        ModSounds.register(eventBus);

        // Created before the listeners below are added, because they read INSTANCE only when their
        // events fire.
        INSTANCE = new GoatMan();
        // The supplier's get() is deferred until the event fires, which comes after the
        // registrations above have run.
        eventBus.addListener((EntityAttributeCreationEvent creationEvent) -> creationEvent.put(ModEntityTypes.GOAT_MAN.get(), GoatManEntity.getAttributeBuilder()));
        eventBus.addListener(NetworkHandler::register);

        NeoForge.EVENT_BUS.addListener((ServerStartedEvent startedEvent) -> INSTANCE.serverStartup());
        NeoForge.EVENT_BUS.addListener((ServerStoppedEvent stoppedEvent) -> AbductionManager.clearAll());
        // Post phase, so this runs after the server has processed that tick.
        NeoForge.EVENT_BUS.addListener((ServerTickEvent.Post post) -> INSTANCE.serverTick(post.getServer()));

        GoatManEvents.register();

        // dist is the physical side, so a client that also hosts an integrated server takes this
        // branch.
        if (dist == Dist.CLIENT) {
            ClientConfig.SPEC.load(FMLPaths.CONFIGDIR.get().resolve("goat_man-client.json"));
            GoatManClient.register(eventBus);
        }
    }
}

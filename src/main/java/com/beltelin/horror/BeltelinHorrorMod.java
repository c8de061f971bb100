/*
 * Mod entry point. The constructor puts sound registration and a common-setup listener on the mod
 * event bus, then registers each gameplay handler class on the Forge event bus. On a client
 * distribution it hands off to ClientSetup for client-only handlers. Network channel registration
 * is deferred to common setup rather than done in the constructor.
 */
package com.beltelin.horror;

import com.beltelin.horror.events.BodySnatchHandler;
import com.beltelin.horror.events.EventCleanupHandler;
import com.beltelin.horror.events.FinalEventHandler;
import com.beltelin.horror.events.FloorFallHandler;
import com.beltelin.horror.events.JavaRepairHandler;
import com.beltelin.horror.events.LoreQuestHandler;
import com.beltelin.horror.events.MobMarchHandler;
import com.beltelin.horror.events.NightfallHandler;
import com.beltelin.horror.events.PlayerLockHandler;
import com.beltelin.horror.events.SkeletonRushHandler;
import com.beltelin.horror.events.SpinDarknessHandler;
import com.beltelin.horror.events.TeleportChainHandler;
import com.beltelin.horror.events.TimeFractureHandler;
import com.beltelin.horror.events.WorldBorderHandler;
import com.beltelin.horror.network.ModNetwork;
import com.beltelin.horror.sound.ModSounds;
import com.mojang.logging.LogUtils;

import java.io.Serializable;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

@Mod(BeltelinHorrorMod.MOD_ID)
public class BeltelinHorrorMod {

    public static final String MOD_ID = "brokenjava";
    public static final String MOD_NAME = "BrokenJAVA";
    public static final Logger LOGGER = LogUtils.getLogger();

    public BeltelinHorrorMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Sounds go on the mod bus because registry events fire there, before common setup runs.
        ModSounds.register(modBus);
        modBus.addListener(this::commonSetup);

        // Passing a Class registers only its static @SubscribeEvent methods, so every handler
        // listed here must expose its listeners as static methods.
        MinecraftForge.EVENT_BUS.register(HorrorEventScheduler.class);
        MinecraftForge.EVENT_BUS.register(ModCommands.class);
        MinecraftForge.EVENT_BUS.register(TeleportChainHandler.class);
        MinecraftForge.EVENT_BUS.register(FloorFallHandler.class);
        MinecraftForge.EVENT_BUS.register(MobMarchHandler.class);
        MinecraftForge.EVENT_BUS.register(PlayerLockHandler.class);
        MinecraftForge.EVENT_BUS.register(SpinDarknessHandler.class);
        MinecraftForge.EVENT_BUS.register(NightfallHandler.class);
        MinecraftForge.EVENT_BUS.register(SkeletonRushHandler.class);
        MinecraftForge.EVENT_BUS.register(TimeFractureHandler.class);
        MinecraftForge.EVENT_BUS.register(JavaRepairHandler.class);
        MinecraftForge.EVENT_BUS.register(EventCleanupHandler.class);
        MinecraftForge.EVENT_BUS.register(FinalEventHandler.class);
        MinecraftForge.EVENT_BUS.register(BodySnatchHandler.class);
        MinecraftForge.EVENT_BUS.register(WorldBorderHandler.class);
        MinecraftForge.EVENT_BUS.register(LoreQuestHandler.class);

        // The dist check plus DistExecutor keeps ClientSetup, and the client classes it
        // references, from being loaded on a dedicated server.
        if (FMLEnvironment.dist.isClient()) {
            DistExecutor.safeRunWhenOn(Dist.CLIENT, () -> (DistExecutor.SafeRunnable & Serializable) ClientSetup::register);
        }
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // enqueueWork defers the registration to the main thread instead of running it during
        // parallel mod setup.
        event.enqueueWork(ModNetwork::register);
    }
}

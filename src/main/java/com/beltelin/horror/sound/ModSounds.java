/*
 * Declares the mod's sound events under the brokenjava namespace through a DeferredRegister. Each
 * constant is registered with a supplier that builds the SoundEvent from a ResourceLocation of the
 * same name, so the event is created when the registry fires rather than at class load.
 * register(IEventBus) has to be called with the mod bus during setup, or none of these entries get
 * registered.
 */
package com.beltelin.horror.sound;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModSounds {
  public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
      DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "brokenjava");

  public static final RegistryObject<SoundEvent> HORROR_SCREAM = register("horror_scream");
  public static final RegistryObject<SoundEvent> HORROR_WHISPER = register("horror_whisper");
  public static final RegistryObject<SoundEvent> HORROR_DRONE = register("horror_drone");
  public static final RegistryObject<SoundEvent> HORROR_STATIC = register("horror_static");
  public static final RegistryObject<SoundEvent> HORROR_HEARTBEAT = register("horror_heartbeat");
  public static final RegistryObject<SoundEvent> HORROR_GLITCH = register("horror_glitch");
  public static final RegistryObject<SoundEvent> HORROR_FINAL = register("horror_final");

  private ModSounds() {}

  /**
   * Private helper for the constants above. The same name serves as both the registry key and the
   * sound location path.
   */
  private static RegistryObject<SoundEvent> register(String name) {
    return SOUND_EVENTS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("brokenjava", name)));
  }

  public static void register(IEventBus modBus) {
    SOUND_EVENTS.register(modBus);
  }
}

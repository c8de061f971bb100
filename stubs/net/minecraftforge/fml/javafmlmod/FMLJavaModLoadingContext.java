// Stand-in for the host (Forge 47): loads a mod as Forge does — binds the class through META-INF/mods.toml,
// constructs it, then posts the registry step and common setup on its mod bus.
package net.minecraftforge.fml.javafmlmod;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.RegisterEvent;

public final class FMLJavaModLoadingContext {
    /**
     * One context and mod bus serve every mod here; Forge gives each mod its own.
     */
    private static final FMLJavaModLoadingContext CONTEXT = new FMLJavaModLoadingContext();
    private final IEventBus modEventBus = new EventBus();

    private FMLJavaModLoadingContext() {
    }

    public static FMLJavaModLoadingContext get() {
        return CONTEXT;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }

    /** Loads the mod whose @Mod id mods.toml declares; returns the constructed mod object. */
    public static Object loadMod(Class<?> modClass) throws ReflectiveOperationException, IOException {
        Mod mod = modClass.getAnnotation(Mod.class);
        String metadata;
        try (InputStream in = modClass.getClassLoader().getResourceAsStream("META-INF/mods.toml")) {
            if (in == null) {
                throw new IllegalStateException("META-INF/mods.toml is missing");
            }
            metadata = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        if (mod == null || !metadata.matches("(?s).*modId\\s*=\\s*\"" + mod.value() + "\".*")) {
            throw new IllegalStateException(modClass.getName() + " is not a mod that mods.toml declares");
        }
        Object instance = modClass.getConstructor().newInstance();
        CONTEXT.modEventBus.post(new RegisterEvent());
        CONTEXT.modEventBus.post(new FMLCommonSetupEvent());
        return instance;
    }
}

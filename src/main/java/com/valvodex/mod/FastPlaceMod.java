/*
 * Registers a client toggle key with Forge and flips a shared enabled flag once per key press
 * during client ticks, showing the new state in game and writing it to the log. The constructor
 * hooks setup and key registration on the mod event bus and the tick handler on the Forge event
 * bus; the tick handler reads the toggleKey that registration creates.
 */
package com.valvodex.mod;

import com.mojang.logging.LogUtils;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;

@Mod(FastPlaceMod.MOD_ID)
public class FastPlaceMod {

    public static final String MOD_ID = "fastplace";
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Static, so the tick handler and isEnabled share one flag; it starts enabled until the first
     * toggle.
     */
    private static boolean enabled = true;

    public static KeyMapping toggleKey;

    /**
     * Key state from the previous polled tick, compared with the current state to find the press
     * edge.
     */
    private boolean wasToggleKeyDown = false;

    public FastPlaceMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        modEventBus.addListener(this::onClientSetup);
        modEventBus.addListener(this::onRegisterKeyMappings);

        MinecraftForge.EVENT_BUS.register(this);

        LOGGER.info("[FastPlace] Mod loaded. Toggle key: R (configurable in Controls menu).");
    }

    private void onClientSetup(FMLClientSetupEvent event) {
        LOGGER.info("[FastPlace] Client setup complete. Fast placement is {}.", enabled ? "ENABLED" : "DISABLED");
    }

    private void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // Default binding is R; the two strings are translation keys for the binding's name and
        // its Controls category.
        toggleKey = new KeyMapping(
                "key.fastplace.toggle",
                GLFW.GLFW_KEY_R,
                "key.categories.fastplace"
        );
        event.register(toggleKey);
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Client tick events fire in both START and END phases; acting in only one keeps a press
        // from toggling twice in a tick.
        if (event.phase != TickEvent.Phase.START) return;

        Minecraft mc = Minecraft.m_91087_();
        // With no player the key is not polled and wasToggleKeyDown keeps its old value.
        if (mc.f_91074_ == null) return;

        // Toggle only on the press edge, not while the key is held
        boolean isToggleKeyDown = toggleKey.m_90857_();
        if (isToggleKeyDown && !wasToggleKeyDown) {
            enabled = !enabled;
            String statusMsg = enabled ? "§a[FastPlace] §fEnabled" : "§c[FastPlace] §fDisabled";
            mc.f_91074_.m_5661_(Component.m_237113_(statusMsg), true);
            LOGGER.info("[FastPlace] Fast placement {}.", enabled ? "ENABLED" : "DISABLED");
        }
        // Stored on every polled tick, so a held key reads down then down and flips the flag only
        // once.
        wasToggleKeyDown = isToggleKeyDown;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}

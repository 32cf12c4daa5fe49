/*
 * Client entry point that loads the placement-delay setting and registers a key mapping, bound by
 * default to key code 82. At the end of every client tick it reads that key's queued presses. Each
 * press advances the shared FastPlaceConfig singleton one step and shows the new delay in the
 * action bar.
 */
package com.valvodex;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FastPlace – Client-side entry point.
 *
 * <p>Registers a key mapping that cycles the block-placement delay and shows
 * the new value in the action bar.
 */
public class FastPlaceMod implements ClientModInitializer {

    public static final String MOD_ID = "fastplace";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private static KeyMapping cycleDelayKey;

    @Override
    public void onInitializeClient() {
        // Calling getInstance here does the first load, so the config file is read or created
        // before any key press.
        LOGGER.info("[FastPlace] Initialising – current delay: {} tick(s)",
                FastPlaceConfig.getInstance().getDelay());

        KeyMapping.Category category = KeyMapping.Category.register(
                Identifier.fromNamespaceAndPath(MOD_ID, "general"));

        // GLFW_KEY_R == 82
        cycleDelayKey = KeyMappingHelper.registerKeyMapping(
                new KeyMapping("key.fastplace.cycle_delay", 82, category));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The loop handles every press queued since the last tick, so two quick presses
            // advance the delay twice, e.g. 3 → 4 → 0.
            while (cycleDelayKey.consumeClick()) {
                FastPlaceConfig cfg = FastPlaceConfig.getInstance();
                cfg.cycleDelay();

                int d = cfg.getDelay();
                // After cycling, d is 0–4: 0 gets the green instant label, 1 gets the singular
                // form, and 2 gives "§e2 ticks".
                String label = (d == 0) ? "§aInstant (0 ticks)" : "§e" + d + " tick" + (d == 1 ? "" : "s");
                String vanilla = (d == 4) ? " §7(vanilla)" : "";

                Minecraft.getInstance().gui.setOverlayMessage(
                        Component.literal("§b[FastPlace]§r Block delay: " + label + vanilla),
                        false
                );
            }
        });
    }
}

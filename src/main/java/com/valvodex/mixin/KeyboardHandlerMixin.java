package com.valvodex.mixin;

import com.valvodex.FastPlaceConfig;

import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Intercepts the "R" key press to cycle the block-placement delay (0–4 ticks).
 *
 * <p>Only fires when no GUI is open so normal typing (chat, signs, anvils…)
 * is never affected.
 */
@Mixin(KeyboardHandler.class)
public class KeyboardHandlerMixin {

    /**
     * Runs before the vanilla key handling and never cancels it, so R still reaches any other
     * binding.
     */
    @Inject(method = "keyPress", at = @At("HEAD"))
    private void fastplace$onKeyPress(long windowPtr, int action, KeyEvent event, CallbackInfo ci) {
        // GLFW_KEY_R == 82 – the key that cycles block-place delay; GLFW_PRESS == 1, so release
        // and repeat events don't cycle it
        if (event.key() != 82 || action != 1) return;

        Minecraft mc = Minecraft.getInstance();

        // Ignore key presses when any GUI is open (chat, inventory, etc.)
        if (mc.screen != null) return;

        // Same cycle and action-bar message as the key mapping in FastPlaceMod. Each cycle also
        // saves the config file.
        FastPlaceConfig cfg = FastPlaceConfig.getInstance();
        cfg.cycleDelay();

        int d = cfg.getDelay();
        String label = (d == 0) ? "§aInstant (0 ticks)" : "§e" + d + " tick" + (d == 1 ? "" : "s");
        String vanilla = (d == 4) ? " §7(vanilla)" : "";

        mc.gui.setOverlayMessage(
                Component.literal("§b[FastPlace]§r Block delay: " + label + vanilla),
                false
        );
    }
}

package com.valvodex.mixin;

import com.valvodex.FastPlaceConfig;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin into Minecraft that caps the right-click cooldown (rightClickDelay)
 * at the configured block-placement delay at the start of continueAttack.
 */
@Mixin(Minecraft.class)
public abstract class MixinMinecraft {

    @Shadow
    private int rightClickDelay;

    /**
     * Caps the right-click cooldown so blocks can be placed after the configured delay.
     */
    @Inject(method = "continueAttack", at = @At("HEAD"))
    private void fastplace_continueAttack(boolean doAttack, CallbackInfo ci) {
        // Runs at HEAD, so the cap is in place before any of continueAttack's own code runs; a delay
        // of 4 leaves vanilla's cooldown as it is, 0 lets a block be placed every tick.
        rightClickDelay = Math.min(rightClickDelay, FastPlaceConfig.getInstance().getDelay());
    }
}

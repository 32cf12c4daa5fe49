package com.valvodex.mod.mixin;

import com.valvodex.mod.FastPlaceMod;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin into Minecraft that clears the right-click cooldown (rightClickDelay)
 * at the start of continueAttack while fast placement is enabled.
 */
@Mixin(Minecraft.class)
public abstract class MixinMinecraft {

    @Shadow
    private int f_91011_; // underlying field for rightClickDelay

    /**
     * Resets the right-click cooldown so blocks can be placed without the usual delay.
     */
    @Inject(method = "continueAttack", at = @At("HEAD"))
    private void fastplace_continueAttack(boolean doAttack, CallbackInfo ci) {
        // Runs at HEAD, so the zero is in place before any of continueAttack's own code runs; when
        // disabled the field is left as it is.
        if (FastPlaceMod.isEnabled()) {
            f_91011_ = 0;
        }
    }
}

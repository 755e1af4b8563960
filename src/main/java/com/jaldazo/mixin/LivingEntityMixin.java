/*
 * Hooks the head of class_1309's handleStatus and, for status 35 on player entities, reports the
 * pop to TotemTracker, split by whether the entity is the local client player.
 */
package com.jaldazo.mixin;

import com.jaldazo.features.TotemTracker;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * event 35 = totem of undying
 * this fires client side on all entities, including you
 */
@Mixin(class_1309.class)
public class LivingEntityMixin {

    @Inject(method = "handleStatus", at = @At("HEAD"))
    private void jaldazo_onHandleStatus(byte status, CallbackInfo ci) {
        if (status != 35) return;

        class_1309 self = (class_1309) (Object) this;
        if (!(self instanceof class_1657 player)) return;

        class_310 client = class_310.method_1551();
        // Without this check a null field_1724 would fail the identity test below and send the
        // local pop to the other-player branch.
        if (client.field_1724 == null) return;

        if (self == client.field_1724) {
            TotemTracker.onSelfTotemPop();
        } else {
            // Other players are passed by the plain string form of method_5477().
            TotemTracker.onOtherPlayerTotemPop(player.method_5477().getString());
        }
    }
}

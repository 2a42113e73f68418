/*
 * Hooks the end of the client advancement update, so that AdvancementTracker gets the advancement
 * tree, the live progress map and the packet's reset flag after each update packet has been
 * applied.
 */
package com.caltelin.achievecount.mixin.client;

import com.caltelin.achievecount.data.AdvancementTracker;

import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.AdvancementTree;
import net.minecraft.client.multiplayer.ClientAdvancements;
import net.minecraft.network.protocol.game.ClientboundUpdateAdvancementsPacket;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Forwards every server driven advancement update to {@link AdvancementTracker}, together with
 * the packet's reset flag.
 */
@Mixin(ClientAdvancements.class)
public abstract class ClientAdvancementsMixin {
	@Shadow
	@Final
	private Map<AdvancementHolder, AdvancementProgress> progress;

	@Shadow
	public abstract AdvancementTree getTree();

	/**
	 * Injecting at TAIL means the tree and the progress map already reflect the packet when the
	 * tracker reads them.
	 */
	@Inject(method = "update", at = @At("TAIL"))
	private void achievecount$onUpdate(ClientboundUpdateAdvancementsPacket packet, CallbackInfo ci) {
		AdvancementTracker.update(this.getTree(), this.progress, packet.shouldReset());
	}
}

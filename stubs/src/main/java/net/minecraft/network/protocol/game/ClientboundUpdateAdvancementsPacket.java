package net.minecraft.network.protocol.game;

import java.util.Collection;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.Identifier;

/** Stand-in (host, stubs/): the server's advancement update; a reset replaces all earlier state. */
public record ClientboundUpdateAdvancementsPacket(boolean reset, Collection<AdvancementHolder> added,
	Map<Identifier, AdvancementProgress> progress) {
	public boolean shouldReset() {
		return this.reset;
	}
}

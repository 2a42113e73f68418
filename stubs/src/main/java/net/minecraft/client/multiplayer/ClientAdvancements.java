package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.AdvancementTree;
import net.minecraft.network.protocol.game.ClientboundUpdateAdvancementsPacket;

/** Stand-in (host, stubs/): the client's advancement tree and progress, built from the server's packets. */
public class ClientAdvancements {
	private final AdvancementTree tree = new AdvancementTree();
	private final Map<AdvancementHolder, AdvancementProgress> progress = new HashMap<>();

	public AdvancementTree getTree() {
		return this.tree;
	}

	/**
	 * Unlike the game's, this update removes no advancements, notifies no listener and shows no
	 * toast.
	 */
	public void update(final ClientboundUpdateAdvancementsPacket packet) {
		if (packet.shouldReset()) {
			this.tree.clear();
			this.progress.clear();
		}
		this.tree.addAll(packet.added());
		packet.progress().forEach((id, progress) -> {
			final var node = this.tree.get(id);
			if (node != null) this.progress.put(node.holder(), progress);
		});
	}
}

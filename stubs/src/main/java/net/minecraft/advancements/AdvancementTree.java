package net.minecraft.advancements;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

/** Stand-in (host, stubs/): the advancements the client knows, by id. */
public class AdvancementTree {
	private final Map<Identifier, AdvancementNode> nodes = new LinkedHashMap<>();

	public Collection<AdvancementNode> nodes() {
		return this.nodes.values();
	}

	public @Nullable AdvancementNode get(final Identifier id) {
		return this.nodes.get(id);
	}

	/**
	 * Stores holders flatly by id; the game's tree also links parents.
	 */
	public void addAll(final Collection<AdvancementHolder> holders) {
		for (final AdvancementHolder holder : holders) this.nodes.put(holder.id(), new AdvancementNode(holder));
	}

	public void clear() {
		this.nodes.clear();
	}
}

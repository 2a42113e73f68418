package net.minecraftforge.client.event;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.bus.EventBus;

/** Stand-in (host, stubs/): posted while loading so that mods add their key mappings to the game's. */
public record RegisterKeyMappingsEvent(List<KeyMapping> mappings) {
	public static final EventBus<RegisterKeyMappingsEvent> BUS = new EventBus<>();

	public void register(final KeyMapping mapping) {
		this.mappings.add(mapping);
	}
}

package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.bus.EventBus;

/** Stand-in (host, stubs/): the client's connection events. */
public final class ClientPlayerNetworkEvent {
	private ClientPlayerNetworkEvent() {
	}

	/** Posted when the player leaves a world or server. */
	public record LoggingOut() {
		public static final EventBus<LoggingOut> BUS = new EventBus<>();
	}
}

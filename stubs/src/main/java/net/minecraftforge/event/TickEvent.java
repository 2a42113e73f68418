package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.bus.EventBus;

/** Stand-in (host, stubs/): tick events. */
public final class TickEvent {
	private TickEvent() {
	}

	public static final class ClientTickEvent {
		private ClientTickEvent() {
		}

		/** Posted at the end of each client tick. */
		public record Post() {
			public static final EventBus<Post> BUS = new EventBus<>();
		}
	}
}

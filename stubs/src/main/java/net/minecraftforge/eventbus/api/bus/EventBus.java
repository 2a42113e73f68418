package net.minecraftforge.eventbus.api.bus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Stand-in (host, stubs/) for Forge's bus of one event type: posting calls each listener in order. */
public final class EventBus<T> {
	private final List<Consumer<T>> listeners = new ArrayList<>();

	public void addListener(final Consumer<T> listener) {
		this.listeners.add(listener);
	}

	public void post(final T event) {
		for (final Consumer<T> listener : this.listeners) listener.accept(event);
	}
}

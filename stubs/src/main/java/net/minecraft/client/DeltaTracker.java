package net.minecraft.client;

/** Stand-in (host, stubs/): the frame's partial tick, which the mod only hands on. */
public interface DeltaTracker {
	DeltaTracker ZERO = new DeltaTracker() {
	};
}

package net.minecraft.client.input;

/** Stand-in (host, stubs/): a mouse button at a GUI position; button 0 is the left one. */
public record MouseButtonEvent(double x, double y, int button) {
}

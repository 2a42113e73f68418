package net.minecraft.network.chat;

import org.jetbrains.annotations.Nullable;

/** Stand-in (host, stubs/): a text style, of which only the colour is kept. */
public record Style(@Nullable Integer color) {
	public static final Style EMPTY = new Style(null);

	public Style withColor(final int color) {
		return new Style(color);
	}
}

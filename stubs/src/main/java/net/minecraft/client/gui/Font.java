package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** Stand-in (host, stubs/): a fixed font of 6 px per character as read and 9 px per line. */
public class Font {
	public final int lineHeight = 9;

	/**
	 * Every character is 6 px here; the game's glyph widths vary.
	 */
	public int width(final Component text) {
		return 6 * text.getString().length();
	}
}

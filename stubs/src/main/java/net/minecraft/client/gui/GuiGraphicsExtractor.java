package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/** Stand-in (host, stubs/) for a frame's drawing: it records each call, to be printed or checked. */
public class GuiGraphicsExtractor {
	public final List<Drawn> drawn = new ArrayList<>();
	private final int width;
	private final int height;

	public GuiGraphicsExtractor(final int width, final int height) {
		this.width = width;
		this.height = height;
	}

	public int guiWidth() {
		return this.width;
	}

	public int guiHeight() {
		return this.height;
	}

	public void fill(final int x1, final int y1, final int x2, final int y2, final int color) {
		this.drawn.add(new Drawn("fill", x1, y1, color, (x2 - x1) + "x" + (y2 - y1)));
	}

	/**
	 * Shadow is ignored here; the game draws one when it is true.
	 */
	public void text(final Font font, final Component text, final int x, final int y, final int color, final boolean shadow) {
		this.drawn.add(new Drawn("text", x, y, color, text.getString()));
	}

	public void centeredText(final Font font, final Component text, final int x, final int y, final int color) {
		text(font, text, x - font.width(text) / 2, y, color, true);
	}

	/** One drawing call: a fill's text is its size, a text's is what the player reads. */
	public record Drawn(String kind, int x, int y, int color, String text) {
		@Override
		public String toString() {
			return String.format("%s at %d,%d #%08X %s", this.kind, this.x, this.y, this.color, this.text);
		}
	}
}

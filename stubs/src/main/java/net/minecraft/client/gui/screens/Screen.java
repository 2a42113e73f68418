package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/** Stand-in (host, stubs/) for a screen: a title, a size, and buttons that it draws and presses. */
public abstract class Screen {
	protected final Component title;
	protected int width;
	protected int height;
	protected Font font;
	private final List<Button> children = new ArrayList<>();

	protected Screen(final Component title) {
		this.title = title;
	}

	/** Opens the screen at the given GUI size, building its widgets anew. */
	public final void init(final int width, final int height) {
		this.width = width;
		this.height = height;
		this.font = Minecraft.getInstance().font;
		this.children.clear();
		init();
	}

	protected void init() {
	}

	public boolean isPauseScreen() {
		return true;
	}

	public List<Button> children() {
		return this.children;
	}

	protected <T extends Button> T addRenderableWidget(final T widget) {
		this.children.add(widget);
		return widget;
	}

	public void extractRenderState(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY, final float partialTick) {
		for (final Button button : this.children) {
			graphics.fill(button.x, button.y, button.x + button.width, button.y + button.height, 0xFF404040);
			graphics.centeredText(this.font, button.getMessage(), button.x + button.width / 2, button.y + 6, 0xFFFFFFFF);
		}
	}

	public boolean mouseClicked(final MouseButtonEvent event, final boolean doubleClick) {
		for (final Button button : this.children) {
			// Only the left button presses; the game's screen also focuses the child and marks it
			// dragging.
			if (event.button() == 0 && button.isMouseOver(event.x(), event.y())) {
				button.onPress();
				return true;
			}
		}
		return false;
	}

	/**
	 * Always false; the game's screen forwards drags to the focused child.
	 */
	public boolean mouseDragged(final MouseButtonEvent event, final double dragX, final double dragY) {
		return false;
	}

	public boolean mouseReleased(final MouseButtonEvent event) {
		return false;
	}

	public void onClose() {
		Minecraft.getInstance().setScreenAndShow(null);
	}
}

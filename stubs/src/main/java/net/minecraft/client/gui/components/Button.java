package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** Stand-in (host, stubs/): a labelled box whose press runs its action. */
public class Button {
	/**
	 * Fixed here; the game's widgets can move.
	 */
	public final int x;
	public final int y;
	public final int width;
	public final int height;
	private final OnPress onPress;
	private Component message;

	private Button(final Builder builder) {
		this.x = builder.x();
		this.y = builder.y();
		this.width = builder.width();
		this.height = builder.height();
		this.onPress = builder.onPress();
		this.message = builder.message();
	}

	public static Builder builder(final Component message, final OnPress onPress) {
		return new Builder(message, onPress, 0, 0, 150, 20);
	}

	public Component getMessage() {
		return this.message;
	}

	public void setMessage(final Component message) {
		this.message = message;
	}

	/**
	 * Ignores active and visible state, which the game's widget checks first.
	 */
	public boolean isMouseOver(final double mouseX, final double mouseY) {
		return mouseX >= this.x && mouseX < this.x + this.width && mouseY >= this.y && mouseY < this.y + this.height;
	}

	public void onPress() {
		this.onPress.onPress(this);
	}

	public interface OnPress {
		void onPress(Button button);
	}

	public record Builder(Component message, OnPress onPress, int x, int y, int width, int height) {
		public Builder bounds(final int x, final int y, final int width, final int height) {
			return new Builder(this.message, this.onPress, x, y, width, height);
		}

		public Button build() {
			return new Button(this);
		}
	}
}

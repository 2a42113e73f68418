package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.bus.EventBus;

/** Stand-in (host, stubs/): screen events. */
public final class ScreenEvent {
	private ScreenEvent() {
	}

	public static final class Render {
		private Render() {
		}

		/** Posted after a screen has drawn itself. */
		public record Post(Screen getScreen, GuiGraphicsExtractor getGuiGraphics) {
			public static final EventBus<Post> BUS = new EventBus<>();
		}
	}
}

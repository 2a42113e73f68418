package net.minecraftforge.client.event;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraftforge.eventbus.api.bus.EventBus;

/** Stand-in (host, stubs/): in-game GUI events. */
public final class RenderGuiEvent {
	private RenderGuiEvent() {
	}

	/** Posted after the in-game GUI has drawn, in each frame while in a world. */
	public record Post(GuiGraphicsExtractor getGuiGraphics, DeltaTracker getPartialTick) {
		public static final EventBus<Post> BUS = new EventBus<>();
	}
}

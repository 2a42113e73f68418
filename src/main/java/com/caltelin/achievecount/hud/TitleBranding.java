package com.caltelin.achievecount.hud;

import com.caltelin.achievecount.config.SidebarConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Draws the mod name watermark in the bottom left of the screen. Can be disabled through
 * {@link SidebarConfig#showTitleBranding}.
 */
public final class TitleBranding {
	private static final Component MOD_NAME = Component.literal("Achieve Count");
	private static final Component AUTHOR   = Component.literal("by Example Studio");

	/** Distance from the left edge of the screen to the left edge of the text */
	private static final int MARGIN_X = 2;
	/** Distance from the bottom edge of the screen to the top of the first line */
	private static final int BOTTOM_OFFSET = 58;

	private TitleBranding() {}

	public static void render(Screen screen, GuiGraphicsExtractor context) {
		if (!SidebarConfig.get().showTitleBranding) return;

		// The offset is measured from the bottom, so the two lines stay at the same place above
		// the bottom edge on any screen height.
		final int y = context.guiHeight() - BOTTOM_OFFSET;
		context.text(Minecraft.getInstance().font, MOD_NAME, MARGIN_X, y, 0xFFFFFFFF, true);
		// The second line sits a fixed 10 pixels below the first and is not tied to the font's
		// line height.
		context.text(Minecraft.getInstance().font, AUTHOR, MARGIN_X, y + 10, 0xFFFFFFFF, true);
	}
}

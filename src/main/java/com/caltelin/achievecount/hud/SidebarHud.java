/*
 * Draws the advancement sidebar, stopping early when the config disables it, no player or level is
 * loaded, the fade timeout has passed or the snapshot counts no advancements. Otherwise
 * SidebarLayout builds and measures the lines, left and top place the box from the anchor and
 * margins, and SidebarLayout draws it there. Progress and the last change time come from
 * AdvancementTracker.
 */
package com.caltelin.achievecount.hud;

import com.caltelin.achievecount.config.SidebarConfig;
import com.caltelin.achievecount.data.AdvancementSnapshot;
import com.caltelin.achievecount.data.AdvancementTracker;

import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/**
 * The in game sidebar renderer.
 *
 * <p>The sidebar is hidden once no advancement has changed for longer than
 * {@link SidebarConfig#fadeAfterSeconds}, when that is positive.
 *
 * Position honours {@link SidebarConfig.Anchor} and {@link SidebarConfig#marginX} /
 * {@link SidebarConfig#marginY}.
 */
public final class SidebarHud {
	private SidebarHud() {
	}

	public static void render(GuiGraphicsExtractor context, DeltaTracker deltaTracker) {
		SidebarConfig config = SidebarConfig.get();
		if (!config.enabled) return;

		Minecraft client = Minecraft.getInstance();
		if (client.player == null || client.level == null) return;

		// With fadeAfterSeconds at 5, the sidebar hides once more than 5000 ms have passed since
		// the last change; the long literal keeps the product in long arithmetic.
		if (config.fadeAfterSeconds > 0
			&& System.currentTimeMillis() - AdvancementTracker.lastChangeMillis() > config.fadeAfterSeconds * 1000L) return;

		AdvancementSnapshot snapshot = AdvancementTracker.snapshot();
		if (snapshot.total() == 0) return;

		List<Component> lines = SidebarLayout.buildLines(snapshot, config);
		if (lines.isEmpty()) return;

		Font font = client.font;
		SidebarConfig.Anchor anchor = config.anchor();
		int width = SidebarLayout.width(font, lines);
		int height = SidebarLayout.height(font, lines);
		int left = left(anchor, config, context.guiWidth(), width);
		int top = top(anchor, config, context.guiHeight(), height);

		SidebarLayout.draw(context, font, lines, left, top, anchor.isRight(), config.backgroundColor);
	}

	public static int left(SidebarConfig.Anchor anchor, SidebarConfig config, int guiWidth, int boxWidth) {
		// Right anchors measure back from the right edge: gui width 320, margin 4 and box width
		// 100 give 216. The padding drawn around the text lies outside this box.
		return anchor.isRight() ? guiWidth - config.marginX - boxWidth : config.marginX;
	}

	public static int top(SidebarConfig.Anchor anchor, SidebarConfig config, int guiHeight, int boxHeight) {
		return anchor.isBottom() ? guiHeight - config.marginY - boxHeight : config.marginY;
	}
}

package com.caltelin.achievecount.hud;

import com.caltelin.achievecount.config.SidebarConfig;
import com.caltelin.achievecount.data.AdvancementSnapshot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Layout math and drawing for the advancement sidebar. {@link SidebarHud} wires the
 * results up to the live screen.
 */
public final class SidebarLayout {
	public static final String KEY_COUNTER = "hud.caltelin_achieve_count.counter";
	public static final String KEY_LAST = "hud.caltelin_achieve_count.last";
	public static final String KEY_NONE = "hud.caltelin_achieve_count.none";

	/**
	 * Padding applied around the text.
	 */
	public static final int PADDING = 2;

	/**
	 * Vertical gap between lines in pixels.
	 */
	public static final int LINE_GAP = 1;

	private SidebarLayout() {
	}

	/**
	 * Builds the lines shown by the sidebar. The counter line is {@code <label> done / total},
	 * with the label in {@link SidebarConfig#colorTotal} and the done number in
	 * {@link SidebarConfig#colorDone}. The last advancement section shows a placeholder line
	 * when there is no latest title yet.
	 */
	public static List<Component> buildLines(AdvancementSnapshot snapshot, SidebarConfig config) {
		// Holds at most three lines: the counter, the last label and its title.
		List<Component> lines = new ArrayList<>(3);

		if (config.showCounter) {
			MutableComponent counter = Component.translatable(KEY_COUNTER)
				.withStyle(style -> style.withColor(config.colorTotal));
			counter.append(Component.literal(" "));
			counter.append(Component.literal(String.valueOf(snapshot.done()))
				.withStyle(style -> style.withColor(config.colorDone)));
			counter.append(Component.literal(" / "));
			counter.append(Component.literal(String.valueOf(snapshot.total())));
			lines.add(counter);
		}

		if (config.showLast) {
			lines.add(Component.translatable(KEY_LAST).withStyle(style -> style.withColor(config.colorTotal)));
			Component title = snapshot.lastTitle();
			// A missing latest title still takes a line, so the section keeps the same height.
			lines.add(title != null ? title : Component.translatable(KEY_NONE));
		}

		return lines;
	}

	/**
	 * The width of the widest line, or zero for an empty list.
	 */
	public static int width(Font font, List<Component> lines) {
		int width = 0;
		for (Component line : lines) {
			width = Math.max(width, font.width(line));
		}
		return width;
	}

	/**
	 * The height of the stacked lines including the gaps between them, or zero when there are no lines.
	 */
	public static int height(Font font, List<Component> lines) {
		if (lines.isEmpty()) return 0;
		// Gaps fall only between lines, e.g. three lines at line height 9 with gap 1 give 27 + 2 =
		// 29.
		return lines.size() * font.lineHeight + (lines.size() - 1) * LINE_GAP;
	}

	/**
	 * Draws the background box and the lines with their top left corner at {@code (left, top)}.
	 *
	 * @param rightAligned sets whether each line is right aligned to the widest line instead of
	 *                     sharing a single left edge, which matters for the right hand anchors.
	 */
	public static void draw(GuiGraphicsExtractor graphics, Font font, List<Component> lines,
							int left, int top, boolean rightAligned, int backgroundColor) {
		// An empty list would draw a padding only box, so nothing is drawn at all.
		if (lines.isEmpty()) return;

		int width = width(font, lines);
		int height = height(font, lines);

		// The box reaches PADDING beyond the text on every side, so it starts left of and above
		// the given corner.
		graphics.fill(left - PADDING, top - PADDING, left + width + PADDING, top + height + PADDING,
			backgroundColor);

		int y = top;
		for (Component line : lines) {
			// With right alignment each line ends at the widest line's right edge, e.g. width 80,
			// line 50 starts at left + 30.
			int x = rightAligned ? left + width - font.width(line) : left;
			graphics.text(font, line, x, y, 0xFFFFFFFF, true);
			// Lines advance by the same step that height() counts, so the last line ends at the
			// box's text bottom.
			y += font.lineHeight + LINE_GAP;
		}
	}
}

/*
 * Shows a settings screen with four toggle buttons, a reset and a done button, and a live preview
 * of the sidebar. Each toggle flips one field on the shared SidebarConfig, saves it and refreshes
 * the button labels. The preview draws the tracker's snapshot when it has a total, demo values
 * otherwise, and while idle its position is recomputed every frame from the configured anchor and
 * margins. A left click on the preview starts a drag that moves it within the screen, and
 * releasing the mouse snaps it to the nearest corner, writing the anchor and margins back to the
 * config.
 */
package com.caltelin.achievecount.gui;

import com.caltelin.achievecount.config.SidebarConfig;
import com.caltelin.achievecount.data.AdvancementSnapshot;
import com.caltelin.achievecount.data.AdvancementTracker;
import com.caltelin.achievecount.hud.SidebarHud;
import com.caltelin.achievecount.hud.SidebarLayout;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/**
 * Sidebar configuration screen. The preview is drawn with the sidebar layout, and
 * the preview panel can be dragged to any screen corner.
 */
public class SidebarSettingsScreen extends Screen {
	private static final String KEY_PREFIX = "screen.caltelin_achieve_count.";
	/**
	 * Suffixes of the toggle translation keys; buttonWidth measures both the on and off label of
	 * each.
	 */
	private static final String[] TOGGLE_KEYS = {"panel", "counter", "last", "branding"};
	private static final int MIN_BUTTON_WIDTH = 150;
	private static final int BUTTON_HEIGHT = 20;
	/**
	 * Added to the widest label, and also taken off the screen width before halving it for the
	 * column cap.
	 */
	private static final int BUTTON_TEXT_MARGIN = 12;
	private static final int SPACING = 4;

	/**
	 * Shown in the preview whenever the tracker's total is 0, such as after a logout reset.
	 */
	private static final AdvancementSnapshot DEMO = new AdvancementSnapshot(
		37, 126, Component.translatable("advancements.story.mine_stone.title")
	);

	/**
	 * Null until init builds them; updateButtonLabels dereferences all four, so it runs only after
	 * they exist.
	 */
	private @Nullable Button panelButton;
	private @Nullable Button counterButton;
	private @Nullable Button lastButton;
	private @Nullable Button brandingButton;

	// Drag state for the preview panel.
	private boolean dragging;
	/**
	 * Distance from the cursor to the preview's top-left at the press, so the panel keeps its grip
	 * point instead of jumping to the cursor.
	 */
	private int dragOffsetX;
	private int dragOffsetY;
	/**
	 * Top-left of the text area; the drawn box reaches PADDING beyond it on every side.
	 */
	private int dragLeft;
	private int dragTop;

	public SidebarSettingsScreen() {
		super(Component.translatable(KEY_PREFIX + "title"));
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}

	@Override
	protected void init() {
		final var config = SidebarConfig.get();
		// Columns meet with a 4 px gap at the centre, each buttonWidth wide.
		final int buttonWidth = buttonWidth();
		final int centerX = this.width / 2;
		final int leftColumn = centerX - buttonWidth - 2;
		final int rightColumn = centerX + 2;
		// Rows step by 24 px around the middle; on a 240 px tall screen row1 is 86, row2 110 and
		// row3 134.
		final int row2 = this.height / 2 - 10;
		final int row1 = row2 - BUTTON_HEIGHT - SPACING;
		final int row3 = row2 + BUTTON_HEIGHT + SPACING;

		// Built with an empty message; updateButtonLabels fills in the real label once all four
		// buttons exist.
		this.panelButton = this.addRenderableWidget(Button.builder(Component.empty(), button -> {
			final var current = SidebarConfig.get();
			current.enabled = !current.enabled;
			current.save();
			updateButtonLabels();
		}).bounds(leftColumn, row1, buttonWidth, BUTTON_HEIGHT).build());
		this.counterButton = this.addRenderableWidget(Button.builder(Component.empty(), button -> {
			final var current = SidebarConfig.get();
			current.showCounter = !current.showCounter;
			current.save();
			updateButtonLabels();
		}).bounds(rightColumn, row1, buttonWidth, BUTTON_HEIGHT).build());
		this.lastButton = this.addRenderableWidget(Button.builder(Component.empty(), button -> {
			final var current = SidebarConfig.get();
			current.showLast = !current.showLast;
			current.save();
			updateButtonLabels();
		}).bounds(leftColumn, row2, buttonWidth, BUTTON_HEIGHT).build());
		this.brandingButton = this.addRenderableWidget(Button.builder(Component.empty(), button -> {
			final var current = SidebarConfig.get();
			current.showTitleBranding = !current.showTitleBranding;
			current.save();
			updateButtonLabels();
		}).bounds(rightColumn, row2, buttonWidth, BUTTON_HEIGHT).build());

		this.addRenderableWidget(Button.builder(Component.translatable(KEY_PREFIX + "reset"), button -> {
			// Copies defaults from a fresh SidebarConfig for the toggles, anchor and margins only;
			// fields such as backgroundColor and minTotal keep their current values.
			final var defaults = new SidebarConfig();
			final var current = SidebarConfig.get();
			current.enabled = defaults.enabled;
			current.showCounter = defaults.showCounter;
			current.showLast = defaults.showLast;
			current.showTitleBranding = defaults.showTitleBranding;
			current.anchor = defaults.anchor;
			current.marginX = defaults.marginX;
			current.marginY = defaults.marginY;
			current.save();
			updateButtonLabels();
		}).bounds(leftColumn, row3, buttonWidth, BUTTON_HEIGHT).build());

		this.addRenderableWidget(Button.builder(Component.translatable(KEY_PREFIX + "done"), button -> this.onClose())
			.bounds(rightColumn, row3, buttonWidth, BUTTON_HEIGHT).build());

		updateButtonLabels();

		// Start the preview where it is currently anchored.
		final var lines = previewLines(config);
		// Places the preview before the first frame, using the same anchor maths as the in-game
		// HUD.
		this.dragLeft = SidebarHud.left(config.anchor(), config, this.width, SidebarLayout.width(this.font, lines));
		this.dragTop = SidebarHud.top(config.anchor(), config, this.height, SidebarLayout.height(this.font, lines));
	}

	/**
	 * Widest of all on and off toggle labels plus reset and done, padded by the margin, at least
	 * 150 and at most half the usable width. With a 120 px longest label on a 280 px screen: 132
	 * rises to 150, then the cap (280 - 12) / 2 = 134 gives 134.
	 */
	private int buttonWidth() {
		int longest = 0;
		for (final String key : TOGGLE_KEYS) {
			longest = Math.max(longest, this.font.width(toggleLabel(key, true)));
			longest = Math.max(longest, this.font.width(toggleLabel(key, false)));
		}
		longest = Math.max(longest, this.font.width(Component.translatable(KEY_PREFIX + "reset")));
		longest = Math.max(longest, this.font.width(Component.translatable(KEY_PREFIX + "done")));
		final int maxColumn = (this.width - BUTTON_TEXT_MARGIN) / 2;
		return Math.min(Math.max(longest + BUTTON_TEXT_MARGIN, MIN_BUTTON_WIDTH), maxColumn);
	}

	private void updateButtonLabels() {
		final var config = SidebarConfig.get();
		this.panelButton.setMessage(toggleLabel("panel", config.enabled));
		this.counterButton.setMessage(toggleLabel("counter", config.showCounter));
		this.lastButton.setMessage(toggleLabel("last", config.showLast));
		this.brandingButton.setMessage(toggleLabel("branding", config.showTitleBranding));
	}

	/**
	 * Builds "<name>: <on/off>" from translation keys, so the width changes with language and
	 * state.
	 */
	private static Component toggleLabel(final String key, final boolean value) {
		return Component.translatable(KEY_PREFIX + key)
			.append(": ")
			.append(Component.translatable(KEY_PREFIX + (value ? "on" : "off")));
	}

	/** Real data when available, demo values otherwise; respects the live toggles. */
	private static List<Component> previewLines(final SidebarConfig config) {
		// A total of 0 means no advancements are counted yet, so the demo snapshot stands in for
		// the preview.
		final var snapshot = AdvancementTracker.snapshot();
		return SidebarLayout.buildLines(snapshot.total() > 0 ? snapshot : DEMO, config);
	}

	@Override
	public void extractRenderState(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY, final float partialTick) {
		super.extractRenderState(graphics, mouseX, mouseY, partialTick);
		// Title at y 14 in opaque white, hint at y 28 in opaque grey.
		graphics.centeredText(this.font, this.title, this.width / 2, 14, 0xFFFFFFFF);
		graphics.centeredText(
			this.font,
			Component.translatable(KEY_PREFIX + "hint"),
			this.width / 2,
			28,
			0xFFAAAAAA
		);

		// Preview, with the configured background color.
		final var config = SidebarConfig.get();
		final var lines = previewLines(config);
		// With no lines there is nothing to draw, and isOverPreview also returns false, so no drag
		// can begin.
		if (lines.isEmpty()) return;

		// While idle, the position follows the config each frame, so resets and snaps show at
		// once; during a drag, the mouse-set position is kept.
		if (!this.dragging) {
			this.dragLeft = SidebarHud.left(config.anchor(), config, this.width, SidebarLayout.width(this.font, lines));
			this.dragTop = SidebarHud.top(config.anchor(), config, this.height, SidebarLayout.height(this.font, lines));
		}
		SidebarLayout.draw(graphics, this.font, lines, this.dragLeft, this.dragTop, config.anchor().isRight(), config.backgroundColor);
	}

	@Override
	public boolean mouseClicked(final MouseButtonEvent event, final boolean doubleClick) {
		// Button 0 is the left button; returning true consumes the click so widgets under the
		// preview don't get it.
		if (event.button() == 0 && isOverPreview(event.x(), event.y())) {
			this.dragging = true;
			// Casting the double coordinates to int truncates them.
			this.dragOffsetX = (int) event.x() - this.dragLeft;
			this.dragOffsetY = (int) event.y() - this.dragTop;
			return true;
		}
		return super.mouseClicked(event, doubleClick);
	}

	@Override
	public boolean mouseDragged(final MouseButtonEvent event, final double dragX, final double dragY) {
		if (this.dragging) {
			final var lines = previewLines(SidebarConfig.get());
			final int width = SidebarLayout.width(this.font, lines);
			final int height = SidebarLayout.height(this.font, lines);
			// The text is kept PADDING inside the screen edges, so the box stays on screen. If the
			// panel is wider than the screen, max is below min and clamp returns the min.
			this.dragLeft = clamp((int) event.x() - this.dragOffsetX, SidebarLayout.PADDING, this.width - width - SidebarLayout.PADDING);
			// Same clamp on the vertical axis, keeping the text PADDING inside the top and bottom
			// edges.
			this.dragTop = clamp((int) event.y() - this.dragOffsetY, SidebarLayout.PADDING, this.height - height - SidebarLayout.PADDING);
			return true;
		}
		return super.mouseDragged(event, dragX, dragY);
	}

	@Override
	public boolean mouseReleased(final MouseButtonEvent event) {
		if (this.dragging) {
			this.dragging = false;
			// Snapping rewrites anchor and margins, and the next frame repositions the preview
			// from them.
			snapToNearestCorner();
			return true;
		}
		return super.mouseReleased(event);
	}

	private boolean isOverPreview(final double mouseX, final double mouseY) {
		final var lines = previewLines(SidebarConfig.get());
		if (lines.isEmpty()) return false;
		final int width = SidebarLayout.width(this.font, lines);
		final int height = SidebarLayout.height(this.font, lines);
		// The hit box is the drawn box, which extends PADDING past the text on every side.
		return mouseX >= this.dragLeft - SidebarLayout.PADDING && mouseX <= this.dragLeft + width + SidebarLayout.PADDING
			&& mouseY >= this.dragTop - SidebarLayout.PADDING && mouseY <= this.dragTop + height + SidebarLayout.PADDING;
	}

	/** Nearest-corner snap: pick the anchor by panel-center quadrant, measure the nearest margins. */
	private void snapToNearestCorner() {
		final var config = SidebarConfig.get();
		final var lines = previewLines(config);
		final int width = SidebarLayout.width(this.font, lines);
		final int height = SidebarLayout.height(this.font, lines);
		// The corner is picked by the quadrant of the panel's centre: on a 320 px wide screen,
		// dragLeft 200 and width 80 put the centre at 240, at or past 160, so right.
		final boolean right = this.dragLeft + width / 2 >= this.width / 2;
		final boolean bottom = this.dragTop + height / 2 >= this.height / 2;

		if (right) {
			config.anchor = bottom ? SidebarConfig.Anchor.BOTTOM_RIGHT : SidebarConfig.Anchor.TOP_RIGHT;
			// Margin to the right edge; in that example 320 - (200 + 80) = 40. Math.max keeps it
			// from going negative when the panel overhangs.
			config.marginX = Math.max(0, this.width - (this.dragLeft + width));
		} else {
			config.anchor = bottom ? SidebarConfig.Anchor.BOTTOM_LEFT : SidebarConfig.Anchor.TOP_LEFT;
			config.marginX = Math.max(0, this.dragLeft);
		}
		config.marginY = bottom
			? Math.max(0, this.height - (this.dragTop + height))
			: Math.max(0, this.dragTop);
		// Persists the new anchor and margins, so the in-game HUD uses them too.
		config.save();
	}

	private static int clamp(final int value, final int min, final int max) {
		// If max is below min, the outer max returns min.
		return Math.max(min, Math.min(max, value));
	}
}

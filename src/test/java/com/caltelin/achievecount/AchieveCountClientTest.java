/*
 * Tests the mod end to end through the host's Minecraft singleton: key presses, ticks, advancement
 * packets, frames and mouse input go in, and the checks read the recorded drawing calls, the
 * tracker snapshot and the saved JSON. Helpers build advancements and timed progress, send packets
 * through the current ClientAdvancements, and find key mappings and buttons by name or label. The
 * tracker and the config are static and shared between tests, so start() must run before each test
 * to put both back to their defaults.
 */
package com.caltelin.achievecount;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caltelin.achievecount.config.SidebarConfig;
import com.caltelin.achievecount.config.SidebarConfig.Anchor;
import com.caltelin.achievecount.data.AdvancementSnapshot;
import com.caltelin.achievecount.data.AdvancementTracker;
import com.caltelin.achievecount.gui.SidebarSettingsScreen;
import com.caltelin.achievecount.hud.SidebarLayout;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.CriterionProgress;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientAdvancements;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundUpdateAdvancementsPacket;
import net.minecraft.resources.Identifier;
import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The mod's jobs, one test each, then the rules they rest on; all through the stand-in host, where
 * the mod is loaded once, as the game does, for the whole run.
 */
class AchieveCountClientTest {
	/**
	 * The file the mod's saves land in here; tests read it back to check what was written.
	 */
	private static final Path CONFIG = Path.of("config", AchieveCountClient.MOD_ID + ".json");
	/**
	 * Static so that it survives JUnit's new test instance per method.
	 */
	private static boolean loaded;
	private final Minecraft client = Minecraft.getInstance();
	/**
	 * Replaced by joinWorld in tests that join; without a join, packets sent through this instance
	 * still reach the tracker.
	 */
	private ClientAdvancements advancements = new ClientAdvancements();

	/** Each test starts from a default settings file, out of any world, with no screen open. */
	@BeforeEach
	void start() throws Exception {
		// Deleting first makes SidebarConfig.load find no file, write the defaults and reset the
		// settings object.
		Files.deleteIfExists(CONFIG);
		if (!loaded) ModLoader.load(AchieveCountClient.class);
		else SidebarConfig.load();
		loaded = true;
		// Logging out clears the tracker's counts, and a null screen drops any screen that a test
		// left open.
		this.client.logOut();
		this.client.setScreenAndShow(null);
	}

	/** An advancement shown to the player, or hidden where the title is null. */
	private static AdvancementHolder advancement(final String title) {
		// String.valueOf turns a null title into "null", so a hidden advancement still gets an id;
		// two hidden ones in one test would share it.
		return new AdvancementHolder(new Identifier("test", String.valueOf(title)),
			new Advancement(Optional.ofNullable(title).map(text -> new DisplayInfo(Component.literal(text)))));
	}

	/** One criterion per minute after 10:00; null is not obtained, and none at all is done untimed. */
	private static AdvancementProgress progress(final Integer... minutes) {
		final var criteria = new HashMap<String, CriterionProgress>();
		for (int i = 0; i < minutes.length; i++) {
			// Example: progress(0, 30) gives c0 at 10:00 and c1 at 10:30, while progress() gives
			// an empty map, which the stub's isDone counts as done with no time.
			criteria.put("c" + i, new CriterionProgress(minutes[i] == null ? null
				: Instant.parse("2026-01-01T10:00:00Z").plusSeconds(60L * minutes[i])));
		}
		return new AdvancementProgress(criteria);
	}

	private void send(final boolean reset, final List<AdvancementHolder> added, final Map<Identifier, AdvancementProgress> progress) {
		this.advancements.update(new ClientboundUpdateAdvancementsPacket(reset, added, progress));
	}

	/** Joins a world and receives a full sync of a done advancement "Stone Age" and an open one. */
	private void joinWithAdvancements() {
		final var stone = advancement("Stone Age");
		final var iron = advancement("Iron");
		this.advancements = this.client.joinWorld();
		// Without the cast, the null would be taken as the whole varargs array; with it, iron gets
		// one unobtained criterion.
		send(true, List.of(stone, iron), Map.of(stone.id(), progress(0), iron.id(), progress((Integer) null)));
	}

	private static List<String> texts(final GuiGraphicsExtractor frame) {
		// Keeps only text calls and drops fills, so assertions compare what the player reads, in
		// drawing order.
		return frame.drawn.stream().filter(drawn -> drawn.kind().equals("text")).map(GuiGraphicsExtractor.Drawn::text).toList();
	}

	private static String lastTitle() {
		final var title = AdvancementTracker.snapshot().lastTitle();
		return title == null ? null : title.getString();
	}

	private KeyMapping key(final String name) {
		// Matches the mod's translation key prefix; orElseThrow fails the test when no mapping has
		// that name.
		return this.client.keyMappings.stream().filter(key -> key.name.equals("key.caltelin_achieve_count." + name))
			.findFirst().orElseThrow();
	}

	private void click(final String label) {
		final var button = this.client.screen.children().stream()
			.filter(b -> b.getMessage().getString().startsWith(label)).findFirst().orElseThrow();
		this.client.mousePress(button.x + 1, button.y + 1);
	}

	@Test
	void loadingRegistersTheSettingsAndToggleKeys() {
		assertEquals(295, key("settings").key);
		// -1 is the unbound code, so the toggle key does nothing until the player binds it.
		assertEquals(-1, key("toggle").key);
	}

	@Test
	void settingsKeyOpensTheSettingsScreenOnTheNextTick() {
		this.client.pressKey(295);
		// The press only queues a click; the screen opens when the tick consumes it.
		assertNull(this.client.screen);
		this.client.tick();
		assertInstanceOf(SidebarSettingsScreen.class, this.client.screen);
	}

	@Test
	void boundToggleKeyFlipsThePanelAndSaves() throws Exception {
		key("toggle").key = 75;
		this.client.pressKey(75);
		this.client.tick();
		assertFalse(SidebarConfig.get().enabled);
		// Gson's pretty printing writes a space after the colon, and this substring check depends
		// on it.
		assertTrue(Files.readString(CONFIG).contains("\"enabled\": false"));
	}

	@Test
	void packetsReachTheTrackerThroughTheMixin() {
		joinWithAdvancements();
		final var snapshot = AdvancementTracker.snapshot();
		// Stone Age is done at 10:00 and Iron is not, so the count is 1 of 2 with Stone Age as the
		// last title.
		assertEquals(List.of(1, 2, "Stone Age"), List.of(snapshot.done(), snapshot.total(), lastTitle()));
	}

	@Test
	void loggingOutClearsTheCounts() {
		joinWithAdvancements();
		this.client.logOut();
		assertEquals(AdvancementSnapshot.EMPTY, AdvancementTracker.snapshot());
	}

	@Test
	void frameInAWorldDrawsTheSidebarAtTheConfiguredCorner() {
		joinWithAdvancements();
		// Default top-right anchor; the lines are the counter, a label and the latest title.
		assertEquals(List.of("Advancements 1 / 2", "Last:", "Stone Age"), texts(this.client.frame()));
		final var config = SidebarConfig.get();
		config.anchor = Anchor.BOTTOM_LEFT;
		config.marginX = 10;
		config.marginY = 6;
		// Three lines are 29 px high, so the text starts at 240 - 6 - 29 and the box 2 px around it.
		final var box = this.client.frame().drawn.get(0);
		assertEquals(List.of(8, 203, "112x33"), List.of(box.x(), box.y(), box.text()));
	}

	@Test
	void titleScreenShowsTheBrandingAndOtherScreensDoNot() {
		this.client.setScreenAndShow(new TitleScreen());
		final var frame = this.client.frame();
		assertEquals(List.of("Achieve Count", "by Example Studio"), texts(frame));
		assertEquals(182, frame.drawn.get(0).y());
		this.client.setScreenAndShow(new SidebarSettingsScreen());
		// The settings screen's frame must not contain the branding that the title screen shows.
		assertFalse(texts(this.client.frame()).contains("Achieve Count"));
	}

	@Test
	void settingsButtonsToggleResetAndClose() throws Exception {
		this.client.setScreenAndShow(new SidebarSettingsScreen());
		final var config = SidebarConfig.get();
		click("Counter: On");
		assertFalse(config.showCounter);
		assertTrue(Files.readString(CONFIG).contains("\"showCounter\": false"));
		// The click saves at once and relabels the button, which the next frame shows.
		assertTrue(texts(this.client.frame()).contains("Counter: Off"));

		config.anchor = Anchor.BOTTOM_LEFT;
		config.backgroundColor = 0x12345678;
		// Reset restores the toggles and the anchor but, as the checks below show, leaves the
		// background colour as it was.
		click("Reset");
		assertTrue(config.showCounter);
		assertEquals(Anchor.TOP_RIGHT, config.anchor);
		assertEquals(0x12345678, config.backgroundColor);

		click("Done");
		// Done closes the screen and leaves none open.
		assertNull(this.client.screen);
	}

	@Test
	void draggingThePreviewSnapsToTheNearestCornerAndSaves() throws Exception {
		joinWithAdvancements();
		this.client.setScreenAndShow(new SidebarSettingsScreen());
		// The preview is the last box drawn: 112x33 at the top right, its text at 208,4.
		final var drawn = this.client.frame().drawn;
		// Four calls from the end is the preview's box, drawn before its three text lines; 320 - 4
		// - 108 puts the text at 208, and the box 2 px left of it.
		assertEquals(206, drawn.get(drawn.size() - 4).x());
		// The grab at 210,8 is 2 px right of and 4 px below the text origin at 208,4, so dropping
		// at 15,200 moves the origin to 13,196.
		this.client.mousePress(210, 8);
		this.client.mouseDrag(15, 200, 0, 0);
		this.client.mouseRelease(15, 200);
		final var config = SidebarConfig.get();
		// The panel's left edge went to 13, its bottom to 196 + 29 = 225 of 240.
		assertEquals(List.of(Anchor.BOTTOM_LEFT, 13, 15), List.of(config.anchor, config.marginX, config.marginY));
		assertTrue(Files.readString(CONFIG).contains("BOTTOM_LEFT"));
	}

	@Test
	void loadReadsTheSavedFile() throws Exception {
		// NOWHERE names no Anchor constant, so Gson leaves the field null and anchor() falls back
		// to TOP_RIGHT; absent fields keep their defaults.
		Files.writeString(CONFIG, "{\"marginX\": 17, \"anchor\": \"NOWHERE\", \"showLast\": false}");
		SidebarConfig.load();
		final var config = SidebarConfig.get();
		assertEquals(List.of(17, false, true), List.of(config.marginX, config.showLast, config.showCounter));
		assertEquals(Anchor.TOP_RIGHT, config.anchor());
	}

	@Test
	void aBrokenFileGivesTheDefaults() throws Exception {
		// The stray word makes the JSON unparseable, so load drops even the valid enabled value.
		Files.writeString(CONFIG, "{\"enabled\": false,\n\"marginX\": 17 oops\n}");
		SidebarConfig.load();
		assertEquals(List.of(true, 4), List.of(SidebarConfig.get().enabled, SidebarConfig.get().marginX));
	}

	// AdvancementTracker.update

	@Test
	void countsOnlyDisplayedAdvancementsAndAMissingEntryIsNotDone() {
		final var shown = advancement("Shown");
		final var hidden = advancement(null);
		// Unsent has no progress entry, so it counts in the total but not as done; Hidden is done
		// but counts nowhere, which gives 1 of 2.
		send(true, List.of(shown, hidden, advancement("Unsent")), Map.of(shown.id(), progress(0), hidden.id(), progress(1)));
		assertEquals(List.of(1, 2), List.of(AdvancementTracker.snapshot().done(), AdvancementTracker.snapshot().total()));
	}

	@Test
	void theNewestCriterionTimePicksTheLastTitle() {
		final var middle = advancement("Middle");
		final var late = advancement("Early start, late finish");
		// Late finished c1 at 10:30, after Middle's 10:10, so it wins although its first criterion
		// came earliest.
		send(true, List.of(middle, late), Map.of(middle.id(), progress(10), late.id(), progress(0, 30)));
		assertEquals("Early start, late finish", lastTitle());
	}

	@Test
	void untimedCompletionCountsOnlyOnIncrementalUpdates() {
		final var timed = advancement("Timed");
		final var untimed = advancement("Untimed");
		send(true, List.of(timed), Map.of(timed.id(), progress(0)));
		// An empty progress is done with no time; on an incremental packet it still becomes the
		// last title.
		send(false, List.of(untimed), Map.of(untimed.id(), progress()));
		assertEquals("Untimed", lastTitle());
		// A full sync with no timed completion clears the line, though the advancement is done.
		send(true, List.of(untimed), Map.of(untimed.id(), progress()));
		assertNull(lastTitle());
		assertEquals(1, AdvancementTracker.snapshot().done());
	}

	@Test
	void minTotalAppliesOnlyWhileSomethingIsDisplayed() {
		SidebarConfig.get().minTotal = 5;
		send(true, List.of(advancement("One")), Map.of());
		// The floor of 5 raises a displayed total of 1, but with nothing displayed the total stays
		// 0.
		assertEquals(5, AdvancementTracker.snapshot().total());
		send(true, List.of(advancement(null)), Map.of());
		assertEquals(0, AdvancementTracker.snapshot().total());
	}

	@Test
	void anIdenticalUpdateKeepsTheChangeTime() throws Exception {
		final var one = advancement("One");
		send(true, List.of(one), Map.of(one.id(), progress(0)));
		final long changed = AdvancementTracker.lastChangeMillis();
		Thread.sleep(5);
		send(true, List.of(one), Map.of(one.id(), progress(0)));
		// Despite the sleep, an identical full sync leaves the change time as it was; a new
		// displayed advancement then moves it.
		assertEquals(changed, AdvancementTracker.lastChangeMillis());
		send(false, List.of(advancement("Two")), Map.of());
		assertNotEquals(changed, AdvancementTracker.lastChangeMillis());
	}

	// SidebarLayout and SidebarHud

	@Test
	void linesFollowTheTogglesWithAPlaceholderTitle() {
		final var config = SidebarConfig.get();
		// A null title gives the placeholder line.
		final var untitled = new AdvancementSnapshot(3, 10, null);
		assertEquals(List.of("Advancements 3 / 10", "Last:", "None yet"),
			SidebarLayout.buildLines(untitled, config).stream().map(Component::getString).toList());
		config.showCounter = false;
		assertEquals(2, SidebarLayout.buildLines(untitled, config).size());
		config.showLast = false;
		// With both toggles off, there are no lines at all.
		assertEquals(List.of(), SidebarLayout.buildLines(untitled, config));
		config.showCounter = true;
		assertEquals(1, SidebarLayout.buildLines(untitled, config).size());
	}

	@Test
	void sizeAndRightAlignment() {
		final var lines = SidebarLayout.buildLines(new AdvancementSnapshot(3, 10, null), SidebarConfig.get());
		final var font = this.client.font;
		// The widest line, "Advancements 3 / 10", is 19 characters at 6 px each; the height is
		// three 9 px lines plus two 1 px gaps.
		assertEquals(6 * 19, SidebarLayout.width(font, lines));
		assertEquals(3 * 9 + 2, SidebarLayout.height(font, lines));
		final var graphics = new GuiGraphicsExtractor(320, 240);
		SidebarLayout.draw(graphics, font, lines, 100, 50, true, 0);
		// "None yet" is 48 px of the 114 px box, so it starts 66 px in; lines step 10 px down.
		final var none = graphics.drawn.get(3);
		// Index 3 is the third text, after the box at index 0; y 70 is 50 plus two 10 px steps.
		assertEquals(List.of(166, 70), List.of(none.x(), none.y()));
	}

	@Test
	void hudDrawsNothingOutOfAWorldWhenDisabledOrFaded() throws Exception {
		final var one = advancement("One");
		send(true, List.of(one), Map.of(one.id(), progress(0)));
		// Out of a world, no sidebar is drawn even though the tracker holds data.
		assertTrue(texts(this.client.frame()).isEmpty());
		this.client.joinWorld();
		final var config = SidebarConfig.get();
		config.fadeAfterSeconds = 1;
		// Within the first second of the fade setting, all three lines still draw.
		assertEquals(3, texts(this.client.frame()).size());
		config.enabled = false;
		assertTrue(texts(this.client.frame()).isEmpty());
		config.enabled = true;
		Thread.sleep(1100);
		// After 1.1 s with no change, the panel has faded and draws nothing.
		assertTrue(texts(this.client.frame()).isEmpty());
	}
}

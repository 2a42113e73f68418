/*
 * Runs the mod through a scripted session on the host's client. It loads the mod, draws the title
 * screen, joins a world and sends two advancement packets, then opens the settings screen by key.
 * It clicks a button, drags the preview, binds and presses the toggle key, and logs out. After
 * each step, show prints every drawing call of a frame and showConfig prints the saved JSON, so
 * the output reads as a timeline.
 */
package com.caltelin.achievecount.example;

import com.caltelin.achievecount.AchieveCountClient;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.CriterionProgress;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundUpdateAdvancementsPacket;
import net.minecraft.resources.Identifier;
import net.minecraftforge.fml.ModLoader;

/**
 * Example, not part of the mod's jar: plays the host's part of a short session on the stand-in
 * host in stubs/, and prints what each frame drew and the saved config file.
 */
public final class AchieveCountExample {
	private AchieveCountExample() {
	}

	public static void main(final String[] args) throws Exception {
		ModLoader.load(AchieveCountClient.class);
		final var client = Minecraft.getInstance();

		client.setScreenAndShow(new TitleScreen());
		show("Title screen", client.frame());
		// Clearing the screen here means the next frame draws only the in-world GUI, since frame
		// draws a screen only when one is set.
		client.setScreenAndShow(null);

		final var advancements = client.joinWorld();
		final var root = advancement("story/root", "Minecraft");
		final var stone = advancement("story/mine_stone", "Stone Age");
		final var iron = advancement("story/smelt_iron", "Acquire Hardware");
		// The full sync sends three advancements but progress for two: root is done at 10:00, and
		// stone has its one criterion not yet obtained; iron has no entry.
		advancements.update(new ClientboundUpdateAdvancementsPacket(true, List.of(root, stone, iron),
			Map.of(root.id(), doneAt("10:00"), stone.id(), new AdvancementProgress(Map.of("get_stone", new CriterionProgress(null))))));
		// An incremental packet that completes stone at 10:05, later than root's time.
		advancements.update(new ClientboundUpdateAdvancementsPacket(false, List.of(), Map.of(stone.id(), doneAt("10:05"))));
		show("In a world, after two advancement packets", client.frame());

		client.pressKey(295); // the settings key's default
		// The press only queues a click on the mapping; the settings screen opens when this tick
		// consumes it.
		client.tick();
		show("Settings key pressed", client.frame());

		final var counterButton = client.screen.children().get(1);
		// Presses one pixel inside the top-left corner of the second widget in the screen's list,
		// which lands within the button's half-open bounds.
		client.mousePress(counterButton.x + 1, counterButton.y + 1);
		showConfig("Counter button clicked");

		// The preview is the last box that the settings screen draws.
		final var preview = client.frame().drawn.stream().filter(drawn -> drawn.kind().equals("fill")).reduce((a, b) -> b).orElseThrow();
		// Grabbing 4 px inside the preview and releasing at 30,200 leaves it snapped to the
		// bottom-left corner, which the following config print shows.
		client.mousePress(preview.x() + 4, preview.y() + 4);
		client.mouseDrag(30, 200, 0, 0);
		client.mouseRelease(30, 200);
		show("Preview dragged to the bottom left", client.frame());
		showConfig("Preview dragged to the bottom left");

		client.keyMappings.get(1).key = 75; // the player binds the toggle key to K
		// The press reaches the toggle mapping only because its key now equals 75; the tick flips
		// enabled and saves the file.
		client.pressKey(75);
		client.tick();
		showConfig("Toggle key bound to K and pressed");

		client.setScreenAndShow(null);
		// Logging out clears player and level, and the screen was cleared above, so this frame
		// draws nothing.
		client.logOut();
		show("Logged out", client.frame());
	}

	private static AdvancementHolder advancement(final String path, final String title) {
		return new AdvancementHolder(new Identifier("minecraft", path),
			new Advancement(Optional.of(new DisplayInfo(Component.literal(title)))));
	}

	private static AdvancementProgress doneAt(final String time) {
		// Builds an instant from an HH:mm argument, for example "10:05" gives 10:05:00 UTC on a
		// fixed day, held by a single criterion named done.
		return new AdvancementProgress(Map.of("done", new CriterionProgress(Instant.parse("2026-01-01T" + time + ":00Z"))));
	}

	private static void show(final String what, final GuiGraphicsExtractor frame) {
		System.out.println("== Frame: " + what);
		frame.drawn.forEach(drawn -> System.out.println("  " + drawn));
	}

	private static void showConfig(final String what) throws Exception {
		System.out.println("== Config file after: " + what);
		// Reads config/<mod id>.json relative to the working directory, the file the mod's saves
		// were expected to write.
		System.out.println(Files.readString(Path.of("config", AchieveCountClient.MOD_ID + ".json")));
	}
}

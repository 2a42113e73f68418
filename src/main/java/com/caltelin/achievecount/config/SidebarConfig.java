package com.caltelin.achievecount.config;

import com.caltelin.achievecount.AchieveCountClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Sidebar settings, kept as JSON in the game's config folder. The defaults are the field values
 * of a new instance.
 */
public final class SidebarConfig {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Anchor DEFAULT_ANCHOR = Anchor.TOP_RIGHT;
	/**
	 * load() replaces this instance, so a reference kept from get() goes stale after a reload.
	 */
	private static SidebarConfig current = new SidebarConfig();

	public boolean enabled = true;
	public boolean showCounter = true;
	public boolean showLast = true;
	public boolean showTitleBranding = true;
	public Anchor anchor = DEFAULT_ANCHOR;
	public int marginX = 4;
	public int marginY = 4;
	public int minTotal = 0;
	/** Zero or less never fades. */
	public int fadeAfterSeconds = 0;
	public int backgroundColor = 0x80000000;
	public int colorTotal = 0xFFFFFF;
	public int colorDone = 0x55FF55;

	/** The settings in force: the defaults until {@link #load()}. */
	public static SidebarConfig get() {
		return current;
	}

	/**
	 * Reads the file, or writes the defaults where there is none. An unreadable file is logged and
	 * gives the defaults.
	 */
	public static void load() {
		final Path file = file();
		if (Files.notExists(file)) {
			current = new SidebarConfig();
			current.save();
			return;
		}
		try (Reader reader = Files.newBufferedReader(file)) {
			// Keys missing from the file keep their field defaults; an unknown anchor name leaves
			// anchor null, which anchor() covers.
			final SidebarConfig read = GSON.fromJson(reader, SidebarConfig.class);
			// Gson gives null for an empty file.
			current = read != null ? read : new SidebarConfig();
		} catch (final IOException | JsonParseException e) {
			AchieveCountClient.LOGGER.warn("Could not read {}, using the defaults", file, e);
			// The broken file is left as it is; only the next save overwrites it.
			current = new SidebarConfig();
		}
	}

	public void save() {
		final Path file = file();
		try {
			// The config folder may not exist on a first run.
			Files.createDirectories(file.getParent());
			Files.writeString(file, GSON.toJson(this));
		} catch (final IOException e) {
			// A failed save is only logged; the settings stay in memory.
			AchieveCountClient.LOGGER.warn("Could not save {}", file, e);
		}
	}

	/** The anchor, or the default one where the file left it empty or named no known corner. */
	public Anchor anchor() {
		return this.anchor != null ? this.anchor : DEFAULT_ANCHOR;
	}

	private static Path file() {
		return FMLPaths.CONFIGDIR.get().resolve(AchieveCountClient.MOD_ID + ".json");
	}

	public enum Anchor {
		TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT;

		public boolean isRight() {
			return this == TOP_RIGHT || this == BOTTOM_RIGHT;
		}

		public boolean isBottom() {
			return this == BOTTOM_LEFT || this == BOTTOM_RIGHT;
		}
	}
}

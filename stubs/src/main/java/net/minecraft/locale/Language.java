package net.minecraft.locale;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** Stand-in (host, stubs/) for the game's language: the English texts of the loaded lang files. */
public final class Language {
	private static final Map<String, String> TEXTS = new HashMap<>();

	private Language() {
	}

	@SuppressWarnings("unchecked")
	public static void load(final InputStream json) throws IOException {
		try (Reader reader = new InputStreamReader(json, StandardCharsets.UTF_8)) {
			TEXTS.putAll(new Gson().fromJson(reader, Map.class));
		}
	}

	/** The text for a key; a missing key reads as the key, as in the game. */
	public static String get(final String key) {
		return TEXTS.getOrDefault(key, key);
	}
}

package net.minecraft.network.chat;

/** Stand-in (host, stubs/) for chat text: literal or translated, with appended parts. */
public interface Component {
	/** The text as the player reads it, appended parts included. */
	String getString();

	static MutableComponent literal(final String text) {
		return new MutableComponent(text, null);
	}

	static MutableComponent translatable(final String key) {
		return new MutableComponent(null, key);
	}

	static MutableComponent empty() {
		return literal("");
	}
}

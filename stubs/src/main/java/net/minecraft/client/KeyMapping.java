package net.minecraft.client;

/** Stand-in (host, stubs/): a named key binding that queues one click per press of its key. */
public class KeyMapping {
	public final String name;
	/** The bound key code; the player may rebind it. */
	public int key;
	private int clicks;

	/**
	 * The category is ignored here.
	 */
	public KeyMapping(final String name, final int key, final Category category) {
		this.name = name;
		this.key = key;
	}

	public void click() {
		this.clicks++;
	}

	public boolean consumeClick() {
		if (this.clicks == 0) return false;
		this.clicks--;
		return true;
	}

	public enum Category {
		MISC
	}
}

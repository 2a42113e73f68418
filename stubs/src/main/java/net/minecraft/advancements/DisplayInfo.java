package net.minecraft.advancements;

import net.minecraft.network.chat.Component;

/** Stand-in (host, stubs/): what the player is shown of an advancement. */
public class DisplayInfo {
	private final Component title;

	public DisplayInfo(final Component title) {
		this.title = title;
	}

	public Component getTitle() {
		return this.title;
	}
}

package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

/** Stand-in (host, stubs/): the game's title screen, with nothing of its own to draw here. */
public class TitleScreen extends Screen {
	public TitleScreen() {
		super(Component.literal("Title"));
	}
}

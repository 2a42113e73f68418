package com.caltelin.achievecount.data;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/** Aggregate snapshot of the client's advancement state for HUD rendering. */
public record AdvancementSnapshot(
	int done,
	int total,
	@Nullable Component lastTitle
) {
	/**
	 * A total of zero marks "no data". The settings preview checks it to fall back to demo values.
	 */
	public static final AdvancementSnapshot EMPTY = new AdvancementSnapshot(0, 0, null);
}

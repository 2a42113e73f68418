package net.minecraft.advancements;

import java.time.Instant;

import org.jetbrains.annotations.Nullable;

/** Stand-in (host, stubs/): when a criterion was obtained, or null while it is not. */
public class CriterionProgress {
	private final @Nullable Instant obtained;

	public CriterionProgress(final @Nullable Instant obtained) {
		this.obtained = obtained;
	}

	public @Nullable Instant getObtained() {
		return this.obtained;
	}
}

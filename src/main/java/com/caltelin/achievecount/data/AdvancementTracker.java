package com.caltelin.achievecount.data;

import com.caltelin.achievecount.config.SidebarConfig;

import java.time.Instant;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementNode;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.AdvancementTree;
import net.minecraft.advancements.CriterionProgress;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

/**
 * Client-local advancement tracking, built from the loaded
 * {@link AdvancementTree} and its progress entries.
 */
public final class AdvancementTracker {
	/**
	 * These are the ids completed as of the previous update. Incremental updates use them to tell
	 * which completions are new.
	 */
	private static final Set<Identifier> completed = new HashSet<>();
	private static volatile AdvancementSnapshot snapshot = AdvancementSnapshot.EMPTY;
	/**
	 * Readers on other threads see the snapshot and timestamp through volatile. The completed set
	 * is not guarded and is only touched by update and reset.
	 */
	private static volatile long lastChangeMillis = System.currentTimeMillis();

	private AdvancementTracker() {
	}

	public static AdvancementSnapshot snapshot() {
		return snapshot;
	}

	public static long lastChangeMillis() {
		return lastChangeMillis;
	}

	public static void reset() {
		completed.clear();
		snapshot = AdvancementSnapshot.EMPTY;
		lastChangeMillis = System.currentTimeMillis();
	}

	/**
	 * @param tree the loaded advancement tree
	 * @param progress per-advancement progress entries
	 * @param fullSync when {@code true}, every completion is considered for the
	 *                 "last" line. When {@code false}, only completions not seen
	 *                 in the previous update are.
	 */
	public static void update(final AdvancementTree tree,
		final Map<AdvancementHolder, AdvancementProgress> progress, final boolean fullSync) {
		// A full sync forgets earlier completions, so every completed advancement can compete for
		// the "last" line.
		if (fullSync) completed.clear();

		int done = 0;
		int total = 0;
		final Set<Identifier> nowCompleted = new HashSet<>();
		Component bestTitle = null;
		Instant bestTime = null;
		Component fallbackTitle = null;

		for (final AdvancementNode node : tree.nodes()) {
			final var holder = node.holder();
			final DisplayInfo display = holder.value().display().orElse(null);
			if (display == null) continue; // advancements without display info aren't counted

			total++;
			final var p = progress.get(holder);
			// A missing progress entry counts as not done.
			if (p == null || !p.isDone()) continue;

			done++;
			nowCompleted.add(holder.id());

			// Only completions that are new since the previous update drive the "last" line.
			if (!fullSync && completed.contains(holder.id())) continue;

			// The timestamp is the newest criterion obtained time. For example, criteria at 10:00
			// and 10:05 give 10:05.
			final var obtained = latestObtained(p);
			if (obtained != null) {
				if (bestTime == null || obtained.isAfter(bestTime)) {
					bestTime = obtained;
					bestTitle = display.getTitle();
				}
			} else if (fallbackTitle == null) {
				fallbackTitle = display.getTitle();
			}
		}

		// The set is replaced, not merged, so an advancement that is no longer done drops out.
		completed.clear();
		completed.addAll(nowCompleted);

		// Prefer the newest timed completion; an untimed one is used only on
		// incremental updates, and a full sync without a timed one clears it.
		var lastTitle = snapshot.lastTitle();
		if (bestTitle != null) lastTitle = bestTitle;
		else if (fallbackTitle != null && !fullSync) lastTitle = fallbackTitle;
		else if (fullSync) lastTitle = null;

		// The shown total is never below minTotal while any advancement is displayed. For example,
		// 80 counted with minTotal 126 gives 126. With none displayed it stays 0.
		final int shownTotal = total > 0 ? Math.max(total, SidebarConfig.get().minTotal) : 0;
		final var updated = new AdvancementSnapshot(done, shownTotal, lastTitle);
		// The change time moves only when something visible differs, so repeated identical syncs
		// keep the old timestamp.
		if (!updated.equals(snapshot)) {
			snapshot = updated;
			lastChangeMillis = System.currentTimeMillis();
		}
	}

	private static @Nullable Instant latestObtained(final AdvancementProgress progress) {
		Instant latest = null;
		// Criteria without a progress entry or an obtained time are skipped, and null is returned
		// if none have one.
		for (final String criterion : progress.getCompletedCriteria()) {
			final CriterionProgress criterionProgress = progress.getCriterion(criterion);
			if (criterionProgress == null) continue;
			final var obtained = criterionProgress.getObtained();
			if (obtained != null && (latest == null || obtained.isAfter(latest))) latest = obtained;
		}
		return latest;
	}
}

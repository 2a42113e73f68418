package net.minecraft.advancements;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

/** Stand-in (host, stubs/): an advancement's criteria by name; done once every one is obtained. */
public class AdvancementProgress {
	private final Map<String, CriterionProgress> criteria;

	public AdvancementProgress(final Map<String, CriterionProgress> criteria) {
		this.criteria = criteria;
	}

	/**
	 * Needs every criterion; the game's class checks requirement groups instead.
	 */
	public boolean isDone() {
		return this.criteria.values().stream().allMatch(criterion -> criterion.getObtained() != null);
	}

	public Iterable<String> getCompletedCriteria() {
		return this.criteria.keySet().stream().filter(name -> this.criteria.get(name).getObtained() != null).toList();
	}

	public @Nullable CriterionProgress getCriterion(final String name) {
		return this.criteria.get(name);
	}
}

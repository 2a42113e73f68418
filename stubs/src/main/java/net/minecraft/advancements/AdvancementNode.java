package net.minecraft.advancements;

/** Stand-in (host, stubs/): an advancement's place in the tree. */
public record AdvancementNode(AdvancementHolder holder) {
}

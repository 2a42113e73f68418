package net.minecraft.resources;

/** Stand-in (host, stubs/): a namespaced id such as minecraft:story/root. */
public record Identifier(String namespace, String path) {
}

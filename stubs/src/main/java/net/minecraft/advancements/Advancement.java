package net.minecraft.advancements;

import java.util.Optional;

/** Stand-in (host, stubs/): an advancement; one without display info is hidden from the player. */
public record Advancement(Optional<DisplayInfo> display) {
}

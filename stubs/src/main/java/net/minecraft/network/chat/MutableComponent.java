package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.locale.Language;

import org.jetbrains.annotations.Nullable;

/** Stand-in (host, stubs/): a component that parts and a style can be added to. */
public class MutableComponent implements Component {
	private final @Nullable String text;
	private final @Nullable String key;
	private final List<Component> siblings = new ArrayList<>();
	/**
	 * The style here keeps only a colour and never reaches getString, which in the game also
	 * returns plain text.
	 */
	private Style style = Style.EMPTY;

	MutableComponent(final @Nullable String text, final @Nullable String key) {
		this.text = text;
		this.key = key;
	}

	public MutableComponent append(final Component sibling) {
		this.siblings.add(sibling);
		return this;
	}

	public MutableComponent append(final String text) {
		return append(Component.literal(text));
	}

	public MutableComponent withStyle(final UnaryOperator<Style> change) {
		this.style = change.apply(this.style);
		return this;
	}

	@Override
	public String getString() {
		final var read = new StringBuilder(this.key != null ? Language.get(this.key) : this.text);
		for (final Component sibling : this.siblings) read.append(sibling.getString());
		return read.toString();
	}
}

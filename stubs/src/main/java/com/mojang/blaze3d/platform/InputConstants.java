package com.mojang.blaze3d.platform;

/** Stand-in (host, stubs/): the F6 key code and the "no key" code that an unbound key mapping holds. */
public final class InputConstants {
	public static final int KEY_F6 = 295;
	public static final Key UNKNOWN = new Key(-1);

	private InputConstants() {
	}

	public static final class Key {
		private final int value;

		public Key(final int value) {
			this.value = value;
		}

		public int getValue() {
			return this.value;
		}
	}
}

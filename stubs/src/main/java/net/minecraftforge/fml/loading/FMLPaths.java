package net.minecraftforge.fml.loading;

import java.nio.file.Path;

/** Stand-in (host, stubs/): the game's folders; the config folder is config under the working directory. */
public enum FMLPaths {
	CONFIGDIR;

	public Path get() {
		return Path.of("config").toAbsolutePath();
	}
}

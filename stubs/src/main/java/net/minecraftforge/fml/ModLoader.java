package net.minecraftforge.fml;

import net.minecraft.client.Minecraft;
import net.minecraft.locale.Language;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Stand-in (host, stubs/) for Forge's mod loading: reads the class's mod id, loads that id's English
 * lang file, constructs the mod, then posts key registration as the game's start does.
 */
public final class ModLoader {
	private ModLoader() {
	}

	public static Object load(final Class<?> modClass) throws Exception {
		final String id = modClass.getAnnotation(Mod.class).value();
		Language.load(modClass.getResourceAsStream("/assets/" + id + "/lang/en_us.json"));
		final Object mod = modClass.getConstructor().newInstance();
		RegisterKeyMappingsEvent.BUS.post(new RegisterKeyMappingsEvent(Minecraft.getInstance().keyMappings));
		return mod;
	}
}

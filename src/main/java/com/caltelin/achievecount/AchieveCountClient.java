/*
 * Hooks the mod into Forge's client event buses when constructed, after loading the sidebar
 * config. It registers two key mappings, draws branding on the title screen, renders the sidebar
 * HUD after each GUI render, polls the keys after each client tick, and clears advancement
 * tracking on logout. The key fields stay null until the key-registration event has run, so the
 * tick handler checks them first.
 */
package com.caltelin.achievecount;

import com.caltelin.achievecount.config.SidebarConfig;
import com.caltelin.achievecount.data.AdvancementTracker;
import com.caltelin.achievecount.gui.SidebarSettingsScreen;
import com.caltelin.achievecount.hud.SidebarHud;
import com.caltelin.achievecount.hud.TitleBranding;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("caltelin_achieve_count")
public final class AchieveCountClient {
	public static final String MOD_ID = "caltelin_achieve_count";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * Set only in registerKeys; until then both stay null and afterClientTick skips them.
	 */
	private static @Nullable KeyMapping settingsKey;
	private static @Nullable KeyMapping toggleKey;

	public AchieveCountClient() {
		SidebarConfig.load();
		RegisterKeyMappingsEvent.BUS.addListener(AchieveCountClient::registerKeys);
		ScreenEvent.Render.Post.BUS.addListener(AchieveCountClient::afterScreenRender);
		RenderGuiEvent.Post.BUS.addListener(event -> SidebarHud.render(event.getGuiGraphics(), event.getPartialTick()));
		TickEvent.ClientTickEvent.Post.BUS.addListener(AchieveCountClient::afterClientTick);
		ClientPlayerNetworkEvent.LoggingOut.BUS.addListener(event -> AdvancementTracker.reset());
	}

	private static void registerKeys(final RegisterKeyMappingsEvent event) {
		// F6 is the default binding for the settings key.
		settingsKey = new KeyMapping(
			"key.caltelin_achieve_count.settings",
			InputConstants.KEY_F6,
			KeyMapping.Category.MISC
		);
		// Registered with the unknown key code, so the toggle has no binding until the player
		// assigns one.
		toggleKey = new KeyMapping(
			"key.caltelin_achieve_count.toggle",
			InputConstants.UNKNOWN.getValue(),
			KeyMapping.Category.MISC
		);
		event.register(settingsKey);
		event.register(toggleKey);
	}

	private static void afterScreenRender(final ScreenEvent.Render.Post event) {
		// Branding is drawn only over the title screen.
		if (!(event.getScreen() instanceof TitleScreen)) return;
		TitleBranding.render(event.getScreen(), event.getGuiGraphics());
	}

	private static void afterClientTick(final TickEvent.ClientTickEvent.Post event) {
		final var client = Minecraft.getInstance();

		// consumeClick returns true once per queued press, so the loop drains every press since
		// the last tick.
		while (settingsKey != null && settingsKey.consumeClick()) {
			client.setScreenAndShow(new SidebarSettingsScreen());
		}

		while (toggleKey != null && toggleKey.consumeClick()) {
			final var config = SidebarConfig.get();
			// Each press flips the flag and saves at once, so two presses in one tick leave it
			// unchanged.
			config.enabled = !config.enabled;
			config.save();
		}
	}
}

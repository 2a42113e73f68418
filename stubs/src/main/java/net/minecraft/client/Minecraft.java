package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientAdvancements;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in (host, stubs/) for the game client: the open screen, the GUI size, the key mappings, a
 * world to join and leave, and the tick and frame that post Forge's events.
 */
public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();

	/** Null until a world is joined; the mod only checks them for null. */
	public @Nullable Object player;
	public @Nullable Object level;
	public final Font font = new Font();
	public final List<KeyMapping> keyMappings = new ArrayList<>();
	public @Nullable Screen screen;
	/**
	 * A fixed GUI size here, unlike the game, where it follows the window and GUI scale.
	 */
	public int guiWidth = 320;
	public int guiHeight = 240;

	public static Minecraft getInstance() {
		return INSTANCE;
	}

	public void setScreenAndShow(final @Nullable Screen screen) {
		this.screen = screen;
		if (screen != null) screen.init(this.guiWidth, this.guiHeight);
	}

	/** Joins a world and returns its connection's advancements, which the server's packets update. */
	public ClientAdvancements joinWorld() {
		this.player = new Object();
		this.level = new Object();
		return new ClientAdvancements();
	}

	public void logOut() {
		ClientPlayerNetworkEvent.LoggingOut.BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
		this.player = null;
		this.level = null;
	}

	public void tick() {
		TickEvent.ClientTickEvent.Post.BUS.post(new TickEvent.ClientTickEvent.Post());
	}

	/** Draws one frame: the in-game GUI while in a world, then the open screen. */
	public GuiGraphicsExtractor frame() {
		final var graphics = new GuiGraphicsExtractor(this.guiWidth, this.guiHeight);
		if (this.level != null) RenderGuiEvent.Post.BUS.post(new RenderGuiEvent.Post(graphics, DeltaTracker.ZERO));
		final Screen shown = this.screen;
		if (shown != null) {
			shown.extractRenderState(graphics, 0, 0, 0);
			ScreenEvent.Render.Post.BUS.post(new ScreenEvent.Render.Post(shown, graphics));
		}
		return graphics;
	}

	public void pressKey(final int keyCode) {
		for (final KeyMapping mapping : this.keyMappings) {
			if (mapping.key == keyCode) mapping.click();
		}
	}

	public void mousePress(final double x, final double y) {
		if (this.screen != null) this.screen.mouseClicked(new MouseButtonEvent(x, y, 0), false);
	}

	public void mouseDrag(final double x, final double y, final double dragX, final double dragY) {
		if (this.screen != null) this.screen.mouseDragged(new MouseButtonEvent(x, y, 0), dragX, dragY);
	}

	public void mouseRelease(final double x, final double y) {
		if (this.screen != null) this.screen.mouseReleased(new MouseButtonEvent(x, y, 0));
	}
}

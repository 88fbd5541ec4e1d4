// Plain stand-in of Minecraft's client (the real game supplies it): the open screen and the resource manager.
package net.minecraft.client;

import java.nio.file.Path;

import javax.annotation.Nullable;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.resources.IResourceManager;
import net.minecraft.resources.SimpleReloadableResourceManager;

public class Minecraft {
    private static Minecraft instance;
    private final SimpleReloadableResourceManager resourceManager;
    public final FontRenderer field_71466_p = new FontRenderer();
    @Nullable
    public Screen field_71462_r;

    public Minecraft(Path gameDir) {
        instance = this;
        resourceManager = new SimpleReloadableResourceManager(gameDir.resolve("resourcepacks"));
    }

    public static Minecraft func_71410_x() { return instance; }

    public IResourceManager func_195551_G() { return resourceManager; }

    /** Opens the screen at the scaled size of an 854x480 window, or closes the open one with null. */
    public void func_147108_a(@Nullable Screen screen) {
        field_71462_r = screen;
        if (screen != null) screen.func_231158_b_(this, 427, 240);
    }
}

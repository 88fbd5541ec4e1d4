// Plain stand-in of Minecraft's FontRenderer (the real game supplies it).
package net.minecraft.client.gui;

public class FontRenderer {
}

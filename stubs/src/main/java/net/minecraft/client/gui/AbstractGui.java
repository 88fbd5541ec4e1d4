// Plain stand-in of Minecraft's AbstractGui (the real game supplies it): drawn strings are recorded as text.
package net.minecraft.client.gui;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.text.ITextComponent;

public abstract class AbstractGui {
    /** Every string drawn, as "x,y text", for the host to show. */
    public static final List<String> DRAWN = new ArrayList<>();

    public static void func_238472_a_(MatrixStack ms, FontRenderer font, ITextComponent text, int x, int y, int color) {
        DRAWN.add(x + "," + y + " " + text.getString());
    }
}

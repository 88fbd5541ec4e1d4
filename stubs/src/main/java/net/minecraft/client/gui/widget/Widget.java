// Plain stand-in of Minecraft's Widget (the real game supplies it).
package net.minecraft.client.gui.widget;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.util.text.ITextComponent;

public abstract class Widget extends AbstractGui {
    public int field_230690_l_;
    public int field_230691_m_;
    protected int field_230688_j_;
    protected int field_230689_k_;
    private ITextComponent message;

    public Widget(int x, int y, int width, int height, ITextComponent message) {
        field_230690_l_ = x;
        field_230691_m_ = y;
        field_230688_j_ = width;
        field_230689_k_ = height;
        this.message = message;
    }

    public int func_230998_h_() { return field_230688_j_; }
    public ITextComponent func_230458_i_() { return message; }
    public void func_238482_a_(ITextComponent message) { this.message = message; }

    public void func_230982_a_(double mouseX, double mouseY) {}
    public void func_231000_a__(double mouseX, double mouseY) {}
    public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) { return false; }

    /**
     * Records only the centred message, always in white; the game's also draws the button texture
     * and greys the text when inactive.
     */
    public void func_230430_a_(MatrixStack ms, int mouseX, int mouseY, float partialTicks) {
        func_238472_a_(ms, Minecraft.func_71410_x().field_71466_p, message, field_230690_l_ + field_230688_j_ / 2,
                field_230691_m_ + (field_230689_k_ - 8) / 2, 0xFFFFFF);
    }
}

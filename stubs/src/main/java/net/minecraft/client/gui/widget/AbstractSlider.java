// Plain stand-in of Minecraft's AbstractSlider (the real game supplies it).
package net.minecraft.client.gui.widget;

import net.minecraft.util.text.ITextComponent;

public abstract class AbstractSlider extends Widget {
    protected double field_230683_b_;

    public AbstractSlider(int x, int y, int width, int height, ITextComponent message, double value) {
        super(x, y, width, height, message);
        this.field_230683_b_ = value;
    }

    @Override
    public void func_230982_a_(double mouseX, double mouseY) { setValue((mouseX - (field_230690_l_ + 4)) / (field_230688_j_ - 8)); }

    /** Arrow keys move by one pixel's worth; like vanilla, the key is never reported as handled. */
    @Override
    public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 263 || keyCode == 262) setValue(field_230683_b_ + (keyCode == 263 ? -1.0F : 1.0F) / (field_230688_j_ - 8));
        return false;
    }

    private void setValue(double value) {
        double old = field_230683_b_;
        field_230683_b_ = Math.max(0, Math.min(1, value));
        if (old != field_230683_b_) func_230972_a_();
        func_230979_b_();
    }

    protected abstract void func_230979_b_();

    protected abstract void func_230972_a_();
}

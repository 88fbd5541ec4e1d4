/*
 * Builds a settings screen for the configurable tool held in one hand, with one row per setting.
 * Range settings get a slider; settings with a value list get "<", value and ">" buttons that
 * cycle through it. Every change is written to the local stack at once and sent to the server with
 * the hand and key. Sliders send only when released or moved by key, and cycling buttons send on
 * every step. The shown list, the parallel button list and the two row offsets are set up in init,
 * then read by step and render.
 */
package com.elvazo.constructiouls.client;

import com.elvazo.constructiouls.item.ConfigurableItem;
import com.elvazo.constructiouls.item.ToolSetting;
import com.elvazo.constructiouls.network.ModNetwork;
import com.elvazo.constructiouls.network.SetToolSettingPacket;
import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.AbstractSlider;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Hand;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TranslationTextComponent;

/**
 * Settings screen for a configurable tool. Lists every setting of the held tool: sliders for
 * continuous ranges and the other settings as cycling buttons. Every change is applied to the
 * stack and sent to the server.
 */
public class ToolScreen extends Screen {

    private static final int ROW_HEIGHT = 34;

    private final Hand hand;
    private final ItemStack stack;
    private final ConfigurableItem item;

    /**
     * Settings actually given a row. It is rebuilt on every init and indexed in step and render.
     */
    private final List<ToolSetting> shown = new ArrayList<>();
    /** One slot per shown setting: the cycling button, or null for sliders. */
    private final List<Button> valueButtons = new ArrayList<>();
    private int titleY, firstRowY;

    public ToolScreen(Hand hand, ItemStack stack) {
        super(stack.func_200301_q());
        this.hand = hand;
        this.stack = stack;
        // The cast requires the stack to hold a ConfigurableItem.
        this.item = (ConfigurableItem) stack.func_77973_b();
    }

    @Override
    protected void func_231160_c_() {
        shown.clear();
        valueButtons.clear();
        for (ToolSetting s : item.getSettings())
            if (s.isSlider() || !s.values.isEmpty()) shown.add(s);
        // Centres the rows and Done button vertically. With three rows and height 240, top=54,
        // titleY=48, firstRowY=74, rows sit at 74, 108 and 142, and Done at 180.
        int top = this.field_230709_l_ / 2 - (shown.size() * ROW_HEIGHT + 30) / 2;
        titleY = top - 6;
        firstRowY = top + 20;
        int y = firstRowY;
        int cx = this.field_230708_k_ / 2;
        for (ToolSetting setting : shown) {
            if (setting.isSlider()) {
                // Slider settings must hold a number, or parseDouble throws. min 0, max 10 and
                // value 2.5 give an initial position of 0.25.
                double cur = Double.parseDouble(item.getValue(stack, setting));
                func_230480_a_(new SettingSlider(cx - 100, y, 200, 20, setting,
                        (cur - setting.min) / (setting.max - setting.min)));
                // A placeholder keeps valueButtons aligned with shown.
                valueButtons.add(null);
                y += ROW_HEIGHT;
                continue;
            }
            func_230480_a_(new Button(cx - 100, y, 20, 20, new StringTextComponent("<"),
                    b -> step(setting, -1)));
            Button mid = new Button(cx - 78, y, 156, 20, valueText(setting), b -> step(setting, 1));
            valueButtons.add(mid);
            func_230480_a_(mid);
            func_230480_a_(new Button(cx + 80, y, 20, 20, new StringTextComponent(">"),
                    b -> step(setting, 1)));
            y += ROW_HEIGHT;
        }
        func_230480_a_(new Button(cx - 50, y + 2, 100, 20,
                new TranslationTextComponent("gui.constructiouls.done"), b -> func_231175_as__()));
    }

    /** A range setting's slider. Writes the value straight to the item and tells the server. */
    private class SettingSlider extends AbstractSlider {

        private final ToolSetting setting;

        SettingSlider(int x, int y, int w, int h, ToolSetting setting, double initial) {
            super(x, y, w, h, StringTextComponent.field_240750_d_,
                    Math.max(0, Math.min(1, initial)));
            this.setting = setting;
            this.func_230979_b_();
        }

        /**
         * Maps the 0 to 1 position back into min to max and formats it. A value that normalize
         * rejects becomes the setting's default.
         */
        private String current() {
            String n = setting.normalize(
                    ToolSetting.format(setting.min + this.field_230683_b_ * (setting.max - setting.min)));
            return n == null ? setting.defaultValue : n;
        }

        @Override
        protected void func_230979_b_() {
            this.func_238482_a_(setting.label(current()));
        }

        @Override
        protected void func_230972_a_() {
            // Runs as the slider moves and only updates the local stack. Sending waits for release
            // or a key press, so a drag is sent once.
            item.apply(stack, setting.key, current());
        }

        private void send() {
            ModNetwork.CHANNEL.sendToServer(new SetToolSettingPacket(hand == Hand.MAIN_HAND, setting.key,
                    current()));
        }

        @Override
        public void func_231000_a__(double mouseX, double mouseY) {
            super.func_231000_a__(mouseX, mouseY);
            send();
        }

        @Override
        public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
            boolean handled = super.func_231046_a_(keyCode, scanCode, modifiers);
            if (handled) send();
            return handled;
        }
    }

    private ITextComponent valueText(ToolSetting s) {
        return s.displayValue(item.getValue(stack, s));
    }

    private void step(ToolSetting setting, int dir) {
        int n = setting.values.size();
        // A stored value missing from the list counts as index 0, so ">" moves to the second value
        // and "<" to the last.
        int index = setting.values.indexOf(item.getValue(stack, setting));
        if (index < 0) index = 0;
        // Double modulo keeps the index in range for negative steps. With n=3, index 0 and dir -1,
        // it gives 2.
        String next = setting.values.get(((index + dir) % n + n) % n);
        item.apply(stack, setting.key, next);
        ModNetwork.CHANNEL.sendToServer(new SetToolSettingPacket(hand == Hand.MAIN_HAND, setting.key, next));
        // Finds the middle button by the setting's row index. That slot is never null here,
        // because only non-slider rows call step.
        valueButtons.get(shown.indexOf(setting)).func_238482_a_(setting.displayValue(next));
    }

    @Override
    public void func_230430_a_(MatrixStack ms, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(ms);
        this.func_238472_a_(ms, this.field_230712_o_, this.field_230704_d_, this.field_230708_k_ / 2,
                titleY, 0xFFFFFF);
        int y = firstRowY;
        for (ToolSetting s : shown) {
            // Non-slider rows get their label drawn 11 pixels above. Sliders show their label in
            // their own text.
            if (!s.isSlider())
                this.func_238472_a_(ms, this.field_230712_o_,
                        new TranslationTextComponent(s.labelKey), this.field_230708_k_ / 2,
                        y - 11, 0xA0A0A0);
            y += ROW_HEIGHT;
        }
        // Widgets are drawn after the background and labels, so they stay on top.
        super.func_230430_a_(ms, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean func_231177_au__() {
        return false; // the game keeps running while the screen is open
    }
}

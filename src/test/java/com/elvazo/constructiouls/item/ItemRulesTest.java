/*
 * Tests the tool item rules that the settings screen and the stack tags depend on. These cover how
 * a slider setting normalizes text, how ToolItem reads stored values back with defaults and
 * refuses invalid ones, and the status message the wire tool sends for each refused or accepted
 * click. The last test places its blocks at x 1000 and up in the shared game, away from JobsTest's
 * positions.
 */
package com.elvazo.constructiouls.item;

import static com.elvazo.constructiouls.TestGame.HOST;
import static com.elvazo.constructiouls.TestGame.hold;
import static com.elvazo.constructiouls.TestGame.message;
import static com.elvazo.constructiouls.TestGame.place;
import static com.elvazo.constructiouls.TestGame.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.constructiouls.TestGame;
import com.elvazo.constructiouls.block.ModelBlockEntity;
import com.elvazo.constructiouls.config.ModelConfigs.Kind;
import com.elvazo.constructiouls.registry.ModItems;

import java.util.List;

import net.minecraft.block.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Hand;
import org.junit.jupiter.api.Test;

class ItemRulesTest {

    static {
        TestGame.reset(); // the game is started, its languages loaded, before any test here
    }

    @Test
    void sliderValuesAreClampedAndSnappedToTheStep() {
        // The slider runs from 0 to 1.5 in steps of 0.05, with a default of 0.35.
        ToolSetting sag = ToolSetting.slider("SagAmount", 0, 1.5, 0.05, 0.35);
        // 0.37 / 0.05 = 7.4, which snaps to step 7, so the result is 0.35. Values outside the
        // range clamp to an end, and every result has two decimals.
        assertEquals("0.35", sag.normalize("0.37"));
        assertEquals("1.50", sag.normalize("7"));
        assertEquals("0.00", sag.normalize("-1"));
        // Text that is NaN, or not a number at all, gives null and not a value.
        assertNull(sag.normalize("NaN"));
        assertNull(sag.normalize("x"));
        assertEquals("Sag: 0.35", sag.label(sag.defaultValue).getString());
    }

    @Test
    void storedValuesFallBackToTheDefaultAndInvalidOnesAreRefused() {
        ToolItem tool = (ToolItem) ModItems.WIRE_TOOL.get();
        List<ToolSetting> s = tool.getSettings();
        // The wire tool lists its settings as model, sag and line, in that order.
        ToolSetting model = s.get(0), sag = s.get(1), line = s.get(2);
        ItemStack stack = new ItemStack(tool);
        assertEquals("wire_1", tool.getValue(stack, model));
        assertEquals("0.35", tool.getValue(stack, sag));
        assertEquals("auto", tool.getValue(stack, line));
        // Each of these calls is refused. The assertion below then shows that refusing never
        // creates a tag on the stack.
        assertFalse(tool.apply(stack, "Line", "9") || tool.apply(stack, "SagAmount", "x") || tool.apply(stack, "Nope", "1")
                || tool.apply(stack, "Model", "Bad Name"));
        assertNull(stack.func_77978_p());

        // other_wire is accepted even though only wire_1 is loaded, and 0.37 is stored after
        // snapping, as 0.35.
        assertTrue(tool.apply(stack, "Model", "other_wire") && tool.apply(stack, "SagAmount", "0.37"));
        assertEquals("other_wire", tool.getValue(stack, model));
        assertEquals("0.35", stack.func_77978_p().func_74779_i("SagAmount"));
        // The values are written into the tag by hand. On reading, a Line value that is not
        // allowed gives auto, and a sag of 9 is clamped to 1.50.
        stack.func_77978_p().func_74778_a("Line", "7");
        stack.func_77978_p().func_74778_a("SagAmount", "9");
        assertEquals("auto", tool.getValue(stack, line));
        assertEquals("1.50", tool.getValue(stack, sag));
        // A Line stored as a number and not as a string also reads as auto.
        stack.func_77978_p().func_74780_a("Line", 2.0);
        assertEquals("auto", tool.getValue(stack, line));

        ToolSetting noValues = new ToolSetting("Empty", java.util.Collections.emptyList(), "a", null, null, false);
        // A setting with no values reads as the empty string.
        assertEquals("", tool.getValue(stack, noValues));
        assertEquals("15°", ((ToolItem) ModItems.ROTATION_TOOL.get()).getSettings().get(0).displayValue("15").getString());
    }

    @Test
    void wireToolRefusesAndExplainsWhy() {
        // This test moves and sneaks the player, so it resets first instead of relying on the
        // static block alone.
        TestGame.reset();
        ModelBlockEntity a = place(Kind.ISOLATOR, "isolator_1", 1000, 0), b = place(Kind.ISOLATOR, "isolator_1", 1002, 0);
        ModelBlockEntity far = place(Kind.POLE, "pole_1", 1049, 0);
        ModelBlockEntity bare = place(Kind.POLE, "pole_1", 1004, 0);
        bare.setModel("");
        hold(new ItemStack(ModItems.WIRE_TOOL.get()));
        String[] expected = {"no_points", "block_selected", "same_block", "too_far", "connected_points",
                "connected_points", "no_free_points"};
        // The clicks are traced in order: bare has no model, so it has no points. Next a is
        // selected, then clicked again, which is the same block. far is 49 blocks from a. Then b
        // connects from a, which is clicked again just before it. Next a connects from b, which
        // was left pending after the last connection. Finally b connects from a again and finds no
        // free points left.
        ModelBlockEntity[] clicks = {bare, a, a, far, b, a, b};
        for (int i = 0; i < clicks.length; i++) {
            if (i == 4) use(a.func_174877_v());
            use(clicks[i].func_174877_v());
            assertEquals("msg.constructiouls." + expected[i], message().func_150268_i(), "click " + i);
            // The too_far message carries 48 as its first argument.
            if (i == 3) assertEquals(48, message().func_150271_j()[0]);
        }

        // a forced line connects that slot; a first block broken in between is reported
        ModelBlockEntity c = place(Kind.POLE, "pole_2", 1010, 0), d = place(Kind.POLE, "pole_2", 1014, 0);
        ItemStack tool = new ItemStack(ModItems.WIRE_TOOL.get());
        ((ToolItem) tool.func_77973_b()).apply(tool, "Line", "3");
        hold(tool);
        use(c.func_174877_v());
        use(d.func_174877_v());
        assertEquals("wire_attachment_3", c.getConnections().get(0).point);
        // After the connection, d is the pending block. Replacing it with air and then clicking c
        // makes the tool report that the first block is missing and clear PendingPos.
        HOST.server.func_180501_a(d.func_174877_v(), Blocks.field_150350_a.func_176223_P(), 3);
        use(c.func_174877_v());
        assertEquals("msg.constructiouls.first_missing", message().func_150268_i());
        assertFalse(HOST.serverPlayer.func_184586_b(Hand.MAIN_HAND).func_77978_p().func_74764_b("PendingPos"));
    }
}

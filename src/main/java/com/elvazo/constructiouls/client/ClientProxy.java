package com.elvazo.constructiouls.client;

import net.minecraft.client.Minecraft;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Hand;

/** Client-side operations. */
public final class ClientProxy {

    private ClientProxy() {}

    /**
     * Shows a new ToolScreen for the given hand and stack. Client side only.
     */
    public static void openToolScreen(Hand hand, ItemStack stack) {
        Minecraft.func_71410_x().func_147108_a(new ToolScreen(hand, stack));
    }
}

package com.elvazo.constructiouls.registry;

import net.minecraft.item.ItemGroup;
import net.minecraft.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Creative tab for the mod's tools, shown with the wire tool as its icon.
 */
public final class ModCreativeTab {

    private ModCreativeTab() {}

    public static final ItemGroup TOOLS = new ItemGroup("constructiouls_tools") {
        @OnlyIn(Dist.CLIENT)
        @Override
        public ItemStack func_78016_d() {
            // Resolved only when the icon is drawn, after item registration; it cannot be read
            // when the tab is constructed.
            return new ItemStack(ModItems.WIRE_TOOL.get());
        }
    };
}

// Plain stand-in of Minecraft's ItemGroup (the real game supplies it).
package net.minecraft.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;

public abstract class ItemGroup {
    /** Every tab in creation order. */
    public static final List<ItemGroup> GROUPS = new ArrayList<>();
    public static final ItemGroup field_78027_g = new ItemGroup("search") {
        // Gives an empty icon; the game's search tab shows a compass.
        @Override
        public ItemStack func_78016_d() { return ItemStack.field_190927_a; }
    };

    private final String label;

    public ItemGroup(String label) {
        this.label = label;
        GROUPS.add(this);
    }

    public abstract ItemStack func_78016_d();

    public ITextComponent func_242392_c() { return new TranslationTextComponent("itemGroup." + label); }
}

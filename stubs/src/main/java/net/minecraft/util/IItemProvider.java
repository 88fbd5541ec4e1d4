// Plain stand-in of Minecraft's IItemProvider (the real game supplies it).
package net.minecraft.util;

import net.minecraft.item.Item;

public interface IItemProvider {
    Item func_199767_j();
}

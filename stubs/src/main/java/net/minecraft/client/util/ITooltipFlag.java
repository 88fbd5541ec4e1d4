// Plain stand-in of Minecraft's ITooltipFlag (the real game supplies it).
package net.minecraft.client.util;

public interface ITooltipFlag {
    enum TooltipFlags implements ITooltipFlag { NORMAL, ADVANCED }
}

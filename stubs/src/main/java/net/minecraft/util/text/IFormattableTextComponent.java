// Plain stand-in of Minecraft's IFormattableTextComponent (the real game supplies it).
package net.minecraft.util.text;

public interface IFormattableTextComponent extends ITextComponent {
    IFormattableTextComponent func_230529_a_(ITextComponent sibling);
}

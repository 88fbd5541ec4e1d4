// Plain stand-in of Minecraft's ITextComponent (the real game supplies it).
package net.minecraft.util.text;

public interface ITextComponent {
    /** The text as shown, translated through the loaded language. */
    String getString();
}

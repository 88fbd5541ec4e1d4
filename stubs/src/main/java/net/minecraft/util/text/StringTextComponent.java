// Plain stand-in of Minecraft's StringTextComponent (the real game supplies it).
package net.minecraft.util.text;

public class StringTextComponent extends TextComponent {
    public static final ITextComponent field_240750_d_ = new StringTextComponent("");
    private final String text;

    public StringTextComponent(String text) { this.text = text; }

    @Override
    protected String text() { return text; }
}

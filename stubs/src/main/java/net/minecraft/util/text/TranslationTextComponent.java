// Plain stand-in of Minecraft's TranslationTextComponent (the real game supplies it).
package net.minecraft.util.text;

import java.util.IllegalFormatException;
import java.util.Locale;

public class TranslationTextComponent extends TextComponent {
    private final String key;
    private final Object[] args;

    public TranslationTextComponent(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    public String func_150268_i() { return key; }
    public Object[] func_150271_j() { return args; }

    /** The language entry with its %s arguments filled in; the key itself when there is no entry. */
    @Override
    protected String text() {
        String format = LanguageMap.func_74808_a().func_230503_a_(key);
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++)
            shown[i] = args[i] instanceof ITextComponent ? ((ITextComponent) args[i]).getString() : String.valueOf(args[i]);
        try {
            return String.format(Locale.ROOT, format, shown);
        } catch (IllegalFormatException e) {
            return format;
        }
    }
}

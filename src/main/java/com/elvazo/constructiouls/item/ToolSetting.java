package com.elvazo.constructiouls.item;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TranslationTextComponent;

/**
 * One setting of a tool item - either a string choice from {@link #values} or a numeric slider
 * ({@code max > min}). The label key is {@code gui.constructiouls.setting.<key>}; values are shown translated
 * as {@code <valueKeyPrefix><value>} when a prefix is set, otherwise as the value with {@link #valueSuffix}
 * appended.
 */
public final class ToolSetting
{
  public final String key;
  public final String labelKey;
  // allowed values; empty for a slider
  public final List<String> values;
  public final String defaultValue;
  private final String valueKeyPrefix;
  private final String valueSuffix;
  // also accepts any valid model name, not just the listed values
  public final boolean open;
  public final double min, max, step;

  /** A string setting choosing from {@code values}. */
  public ToolSetting(String key, List<String> values, String defaultValue, String valueKeyPrefix,
                     String valueSuffix, boolean open)
  {
    this.key = key;
    // Lower-cased with the root locale: "SagAmount" becomes
    // "gui.constructiouls.setting.sagamount".
    this.labelKey = "gui.constructiouls.setting." + key.toLowerCase(Locale.ROOT);
    this.values = values;
    this.defaultValue = defaultValue;
    this.valueKeyPrefix = valueKeyPrefix;
    this.valueSuffix = (valueSuffix == null) ? "" : valueSuffix;
    this.open = open;
    // All zero, so isSlider is false for choice settings.
    this.min = this.max = this.step = 0;
  }

  /** A numeric slider setting over [min, max], snapped to step. */
  private ToolSetting(String key, double min, double max, double step, double def)
  {
    this.key = key;
    this.labelKey = "gui.constructiouls.setting." + key.toLowerCase(Locale.ROOT);
    this.values = Collections.emptyList();
    // Formatted like normalized values so a stored default reads back unchanged: 0.35 becomes
    // "0.35".
    this.defaultValue = format(def);
    this.open = false;
    this.valueKeyPrefix = null;
    this.valueSuffix = "";
    this.min = min;
    this.max = max;
    this.step = step;
  }

  public static ToolSetting slider(String key, double min, double max, double step, double def)
  {
    return new ToolSetting(key, min, max, step, def);
  }

  public boolean isSlider()
  {
    // A slider requires max > min; min == max would make it behave as a choice setting.
    return max > min;
  }

  public static String format(double v)
  {
    // The root locale keeps the decimal point a dot regardless of the system locale.
    return String.format(Locale.ROOT, "%.2f", v);
  }

  /** Parses, clamps and snaps a slider value; null if not a finite number. (Choice settings validate against
   *  their value list / the model registry instead.) */
  public String normalize(String text)
  {
    try
    {
      double v = Double.parseDouble(text);
      // "NaN" and "Infinity" parse without error, so they are rejected here.
      if (Double.isNaN(v) || Double.isInfinite(v)) return null;
      v = Math.max(min, Math.min(max, v));
      // Example with min 0 and step 0.05: 0.37 gives round(7.4) = 7, so 0.35. Step must be
      // positive.
      v = min + Math.round((v - min) / step) * step;
      return format(Math.max(min, Math.min(max, v))); // re-clamp: floating-point round-trip can overshoot
    }
    catch (NumberFormatException e)
    {
      return null;
    }
  }

  public ITextComponent displayValue(String value)
  {
    if (valueKeyPrefix != null)
      return new TranslationTextComponent(valueKeyPrefix + value);
    // The suffix applies only when there is no translation prefix.
    return new StringTextComponent(value + valueSuffix);
  }

  public ITextComponent label(String value)
  {
    return new TranslationTextComponent(labelKey)
            .func_230529_a_(new StringTextComponent(": "))
            .func_230529_a_(displayValue(value));
  }
}

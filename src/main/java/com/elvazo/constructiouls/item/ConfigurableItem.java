/*
 * Stores string settings for tool items in the item stack's tag. getSettings supplies the
 * settings, getValue reads one with fallbacks, apply validates and writes one, right-click opens
 * the client tool screen, and the tooltip lists each current value. Slider values pass through
 * ToolSetting.normalize on both read and write. Choice values must be listed or, for open
 * settings, pass ModelConfigs.isValidName.
 */
package com.elvazo.constructiouls.item;

import com.elvazo.constructiouls.client.ClientProxy;
import com.elvazo.constructiouls.config.ModelConfigs;
import com.elvazo.constructiouls.registry.ModCreativeTab;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

/** Base for the tool items: items whose settings the player tunes via the shared tool GUI. */
public abstract class ConfigurableItem extends Item
{
  /**
   * maxStack sets the stack size limit, and every subclass goes into the TOOLS creative tab.
   */
  protected ConfigurableItem(int maxStack)
  {
    super(new Item.Properties().func_200916_a(ModCreativeTab.TOOLS).func_200917_a(maxStack));
  }

  public abstract List<ToolSetting> getSettings();

  /** The stored value for a setting, falling back to its default. */
  public String getValue(ItemStack stack, ToolSetting setting)
  {
    // The tag may be null, so each read below checks it first.
    CompoundNBT tag = stack.func_77978_p();

    // Sliders ignore the values list and normalize the stored string. On a 0 to 1.5 slider with
    // step 0.05, a stored "2" reads back as "1.50", and unparsable text falls back to the default.
    if (setting.isSlider())
    {
      String stored = null;
      if (tag != null && tag.func_150297_b(setting.key, 8 /* TAG_STRING */))
        stored = setting.normalize(tag.func_74779_i(setting.key));
      return (stored != null) ? stored : setting.defaultValue;
    }
    if (tag != null && tag.func_150297_b(setting.key, 8 /* TAG_STRING */))
    {
      String stored = tag.func_74779_i(setting.key);
      if (setting.values.contains(stored) || (setting.open && ModelConfigs.isValidName(stored)))
        return stored;
    }
    // The choice fallback is the default if it is listed, else the first listed value, else an
    // empty string when nothing is listed.
    return setting.values.contains(setting.defaultValue) ? setting.defaultValue
                                                         : (setting.values.isEmpty() ? "" : setting.values.get(0));
  }

  /** Stores a new value for a setting. Returns false if the setting does not exist or the value is invalid. */
  public boolean apply(ItemStack stack, String key, String newValue)
  {
    // The first setting whose key matches and accepts the value wins. A rejected choice value
    // keeps scanning, while a slider match returns at once. For example, "0.37" on the sag slider
    // rounds to 7 steps and is stored as "0.35".
    for (ToolSetting s : getSettings())
    {
      if (!s.key.equals(key)) continue;
      if (s.isSlider())
      {
        String normalized = s.normalize(newValue);
        if (normalized == null) return false;
        stack.func_196082_o().func_74778_a(key, normalized);
        return true;
      }
      if (s.values.contains(newValue) || (s.open && ModelConfigs.isValidName(newValue)))
      {
        stack.func_196082_o().func_74778_a(key, newValue);
        return true;
      }
    }
    return false;
  }

  /** Right-click opens the tool GUI when the item has settings. */
  @Override
  public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand)
  {
    ItemStack stack = player.func_184586_b(hand);
    // An item with no settings has no GUI to open.
    if (getSettings().isEmpty()) return ActionResult.func_226250_c_(stack);
    // The screen opens only on the client, through DistExecutor, so the server side never calls
    // into ClientProxy.
    if (world.field_72995_K)
      DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientProxy.openToolScreen(hand, stack));
    return ActionResult.func_233538_a_(stack, world.field_72995_K);
  }

  /**
   * Adds one label line per setting, skipping choice settings with no listed values.
   */
  @Override
  public void func_77624_a(ItemStack stack, @Nullable World world, List<ITextComponent> tooltip,
                           ITooltipFlag flag)
  {
    for (ToolSetting s : getSettings())
      if (s.isSlider() || !s.values.isEmpty())
        tooltip.add(s.label(getValue(stack, s)));
  }
}

/*
 * Rotates model block entities or links two of them with a wire through WireManager, depending on
 * the Type fixed at construction. The settings list depends on that type, and getValue reads each
 * setting from the held stack. For linking, the stack's tag also holds a pending selection made of
 * a packed position and a dimension string. The first click writes that selection, later clicks
 * read and replace it, and sneaking or a vanished block clears it.
 */
package com.elvazo.constructiouls.item;

import com.elvazo.constructiouls.block.ModelBlockEntity;
import com.elvazo.constructiouls.config.ModelConfigs;
import com.elvazo.constructiouls.wire.LineChooser;
import com.elvazo.constructiouls.wire.WireManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemUseContext;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;

/**
 * One tool item, several behaviours chosen at registration (see {@link Type}):
 * <ul>
 *   <li>{@link Type#WIRE}: GUI with wire model / sag / line. Right-click a block to select it; right-click a
 *       second block to connect them with a wire of the chosen model. The second block then becomes the
 *       selection. Sneak + right-click clears the current selection.</li>
 *   <li>{@link Type#TROSS}: GUI with wire model / line. The same selection / two-block connect gestures as
 *       {@link Type#WIRE}, but without sag.</li>
 *   <li>{@link Type#ROTATION}: GUI with angle step. Right-click adds the step to the clicked model's rotation,
 *       sneak + right-click subtracts it.</li>
 * </ul>
 */
public class ToolItem extends ConfigurableItem
{
  /** The behaviour a tool item was registered with. */
  public enum Type { WIRE, TROSS, ROTATION }

  /**
   * These are the setting tag keys; the selection keys PendingPos and PendingDim are written as
   * literals below.
   */
  public static final String KEY_MODEL = "Model";
  public static final String KEY_SAG   = "SagAmount";
  public static final String KEY_STEP  = "Step";
  public static final String KEY_LINE  = "Line";

  public static final List<String> STEPS = Collections.unmodifiableList(
          Arrays.asList("1", "2", "5", "10", "15", "30", "45", "90"));

  private final Type type;

  public ToolItem(Type type)
  {
    // Stack size is 1, so each selection tag belongs to a single tool.
    super(1);
    this.type = type;
  }

  public Type getType()
  {
    return type;
  }

  @Override
  public List<ToolSetting> getSettings()
  {
    List<ToolSetting> s = new ArrayList<>();
    // The rotation tool has exactly one setting, which rotate reads at index 0.
    if (type == Type.ROTATION)
    {
      s.add(new ToolSetting(KEY_STEP, STEPS, "15", null, "°", false));
      return s;
    }
    List<String> wires = ModelConfigs.names(ModelConfigs.Kind.WIRE);
    // The model setting is left out when no wire models exist, so the others shift and wireClick
    // looks settings up by key.
    if (!wires.isEmpty()) s.add(new ToolSetting(KEY_MODEL, wires, wires.get(0), null, null, true));
    // The sag slider exists for WIRE only, running from 0 to 1.5 in 0.05 steps with a default of
    // 0.35.
    if (type == Type.WIRE) s.add(ToolSetting.slider(KEY_SAG, 0, 1.5, 0.05, 0.35));
    s.add(new ToolSetting(KEY_LINE, Arrays.asList("auto","1","2","3","4","5","6"), "auto", null, null, false));
    return s;
  }

  @Override
  public ActionResultType func_195939_a(ItemUseContext ctx)
  {
    World world = ctx.func_195991_k();
    PlayerEntity player = ctx.func_195999_j();
    TileEntity te = world.func_175625_s(ctx.func_195995_a());
    // Anything but a model block, or a use without a player, passes on.
    if (!(te instanceof ModelBlockEntity) || player == null) return ActionResultType.PASS;
    if (!world.field_72995_K)
    {
      if (type == Type.ROTATION) rotate((ModelBlockEntity) te, ctx, player);
      else wireClick((ModelBlockEntity) te, ctx, player);
    }
    return ActionResultType.func_233537_a_(world.field_72995_K);
  }

  private void rotate(ModelBlockEntity te, ItemUseContext ctx, PlayerEntity player)
  {
    int step = 15;
    // A value that does not parse keeps the 15-degree step, and sneaking makes it negative.
    try { step = Integer.parseInt(getValue(ctx.func_195996_i(), getSettings().get(0))); }
    catch (RuntimeException ignored) {}
    te.setRotation(te.getRotation() + (player.func_226563_dT_() ? -step : step));
    // The message shows one decimal: 37.26 becomes 372.6, rounds to 373 and shows as 37.3.
    player.func_146105_b(new TranslationTextComponent("msg.constructiouls.rotated",
            Math.round(te.getRotation() * 10) / 10f), true);
  }

  private void wireClick(ModelBlockEntity te, ItemUseContext ctx, PlayerEntity player)
  {
    ItemStack stack = ctx.func_195996_i();
    World world = ctx.func_195991_k();
    if (player.func_226563_dT_())
    {
      clearPending(stack);
      player.func_146105_b(new TranslationTextComponent("msg.constructiouls.cleared"), true);
      return;
    }
    // A block with no entry or no block points cannot end a wire, so it is refused before it can
    // be selected.
    if (te.getEntry() == null || te.getEntry().getBlockPoints().isEmpty())
    {
      player.func_146105_b(new TranslationTextComponent("msg.constructiouls.no_points"), true);
      return;
    }
    // The dimension is saved because a packed position alone would match a block in any dimension.
    String dim = world.func_234923_W_().func_240901_a_().toString();
    CompoundNBT tag = stack.func_196082_o();
    // The first click only records the selection.
    if (!tag.func_74764_b("PendingPos"))
    {
      tag.func_74772_a("PendingPos", te.func_174877_v().func_218275_a());
      tag.func_74778_a("PendingDim", dim);
      player.func_146105_b(new TranslationTextComponent("msg.constructiouls.block_selected"), true);
      return;
    }

    BlockPos prevPos = BlockPos.func_218283_e(tag.func_74763_f("PendingPos"));
    // A selection from another dimension is treated like a missing block, so it is cleared.
    TileEntity prev = tag.func_74779_i("PendingDim").equals(dim) ? world.func_175625_s(prevPos) : null;
    if (!(prev instanceof ModelBlockEntity))
    {
      clearPending(stack);
      player.func_146105_b(new TranslationTextComponent("msg.constructiouls.first_missing"), true);
      return;
    }
    ModelBlockEntity from = (ModelBlockEntity) prev;
    // Clicking the selected block again is refused but keeps the selection.
    if (from == te)
    {
      player.func_146105_b(new TranslationTextComponent("msg.constructiouls.same_block"), true);
      return;
    }

    ModelConfigs.Entry ea = from.getEntry(), eb = te.getEntry();
    if (ea == null || eb == null)
    {
      player.func_146105_b(new TranslationTextComponent("msg.constructiouls.no_points"), true);
      return;
    }
    List<String> a = ea.orderedPointNames(), b = eb.orderedPointNames();

    int manual = -1;
    ToolSetting lineSetting = findSetting(KEY_LINE);
    String lineValue = lineSetting == null ? "auto" : getValue(stack, lineSetting);
    // Lines are one-based in the setting and zero-based here, so "3" becomes 2; "auto" or
    // unparsable text leaves -1.
    if (!"auto".equals(lineValue))
      try { manual = Integer.parseInt(lineValue) - 1; } catch (NumberFormatException ignored) {}

    BlockPos posB = te.func_174877_v();
    // The returned index picks the same position in both ordered point lists. The predicate tests
    // whether a point of the first block already connects to a point of this block.
    int idx = LineChooser.choose(a, b, from::degree, te::degree,
            (point, targetPoint) -> from.isConnected(point, posB, targetPoint), manual);
    if (idx < 0)
    {
      player.func_146105_b(new TranslationTextComponent("msg.constructiouls.no_free_points"), true);
      return;
    }
    String pointA = a.get(idx), pointB = b.get(idx);

    Vector3d pa = from.getWorldPoints().get(pointA), pb = te.getWorldPoints().get(pointB);
    // A point missing from the world-space map is refused like a span longer than
    // WireManager.MAX_LENGTH.
    if (pa == null || pb == null || pa.func_72438_d(pb) > WireManager.MAX_LENGTH)
    {
      player.func_146105_b(new TranslationTextComponent("msg.constructiouls.too_far", 48), true);
      return;
    }

    ToolSetting wireSetting = findSetting(KEY_MODEL);
    // With no wire models there is no model setting, and the click ends silently.
    if (wireSetting == null) return;
    String wireModel = getValue(stack, wireSetting);
    // Only the wire tool has a sag setting; tross connections get none.
    boolean isWire = (type == Type.WIRE);
    ToolSetting sagSetting = findSetting(KEY_SAG);
    double sag = 0;
    // A zero or unparsable sag leaves the sag flag false, as it always is for tross.
    if (isWire && sagSetting != null)
      try { sag = Double.parseDouble(getValue(stack, sagSetting)); } catch (NumberFormatException ignored) {}
    WireManager.connect(from, pointA, te, pointB, wireModel, isWire && sag > 0, sag);

    // the second block becomes the new selection, so connections can be chained
    tag.func_74772_a("PendingPos", te.func_174877_v().func_218275_a());

    player.func_146105_b(new TranslationTextComponent("msg.constructiouls.connected_points",
            pointA, pointB), true);
  }

  private ToolSetting findSetting(String key)
  {
    // getSettings rebuilds the list on each call, and null means this type lacks the key.
    for (ToolSetting s : getSettings()) if (s.key.equals(key)) return s;
    return null;
  }

  private static void clearPending(ItemStack stack)
  {
    CompoundNBT tag = stack.func_77978_p();
    // A stack without a tag has no selection to clear.
    if (tag != null) { tag.func_82580_o("PendingPos"); tag.func_82580_o("PendingDim"); }
  }
}

/*
 * Places a model block of one ModelConfigs kind, using the model chosen in the shared tool GUI or
 * carried on the stack. Its single open setting lists the kind's configured model names. Placement
 * writes the resolved name and a yaw-based rotation into the new block entity. The creative list
 * holds one pre-tagged stack per configured entry, built by stackFor.
 */
package com.elvazo.constructiouls.item;

import com.elvazo.constructiouls.block.ModelBlockEntity;
import com.elvazo.constructiouls.config.ModelConfigs;
import com.elvazo.constructiouls.registry.ModBlocks;
import com.elvazo.constructiouls.registry.ModItems;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.block.SoundType;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.ItemGroup;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemUseContext;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.NonNullList;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;

/**
 * "Pole" and "Isolator" items: the tool GUI picks which configured model of that kind to place. Right-click a
 * surface to place the block; the chosen model is stored in the placed block.
 */
public class PlaceableItem extends ConfigurableItem
{
  /**
   * This is the same key as the setting below, so the tag that stackFor writes is what getValue
   * reads back.
   */
  public static final String KEY_MODEL = "Model";

  private final ModelConfigs.Kind kind;

  public PlaceableItem(ModelConfigs.Kind kind)
  {
    super(64);
    this.kind = kind;
  }

  public static ItemStack stackFor(ModelConfigs.Kind kind, String model)
  {
    // Any kind other than POLE yields the isolator item. A null or empty model leaves the tag
    // unset, so getValue falls back to the first configured name.
    ItemStack st = new ItemStack(kind == ModelConfigs.Kind.POLE ? ModItems.POLE.get() : ModItems.ISOLATOR.get());
    if (model != null && !model.isEmpty()) st.func_196082_o().func_74778_a(KEY_MODEL, model);
    return st;
  }

  @Override
  public List<ToolSetting> getSettings()
  {
    List<String> names = ModelConfigs.names(kind);
    if (names.isEmpty()) return Collections.emptyList();
    // Open, so a stored name that passes ModelConfigs.isValidName is kept even when it is not
    // listed. With no configured models the list is empty, and both placing and the GUI are
    // refused.
    return Collections.singletonList(new ToolSetting(KEY_MODEL, names, names.get(0), null, null, true));
  }

  /** Right-click onto a surface places the block with the chosen model (sneak + right-click opens the tool GUI). */
  @Override
  public ActionResultType func_195939_a(ItemUseContext ctx)
  {
    PlayerEntity player = ctx.func_195999_j();
    // Sneaking reuses the right-click handler, which opens the GUI, and returns its result type
    // instead of placing.
    if (player != null && player.func_226563_dT_())
      return func_77659_a(ctx.func_195991_k(), player, ctx.func_221531_n()).func_188397_a();

    List<ToolSetting> settings = getSettings();
    if (settings.isEmpty()) return ActionResultType.FAIL;
    BlockItemUseContext bic = new BlockItemUseContext(ctx);
    if (!bic.func_196011_b()) return ActionResultType.FAIL;

    ItemStack held = ctx.func_195996_i();
    String model = getValue(held, settings.get(0));
    // Every placement uses the same state from ModBlocks.of(kind), and the model lives only in the
    // block entity.
    BlockState placed = ModBlocks.of(kind).func_176223_P();

    World world = ctx.func_195991_k();
    // The position comes from the placement context and is not necessarily the clicked block.
    BlockPos pos = bic.func_195995_a();
    if (!placed.func_196955_c(world, pos) || !world.func_226663_a_(placed, pos, ISelectionContext.func_216377_a()))
      return ActionResultType.FAIL;

    if (!world.field_72995_K)
    {
      // Flag 11 is the sum of the block-update flags 1, 2 and 8.
      world.func_180501_a(pos, placed, 11);

      TileEntity te = world.func_175625_s(pos);
      if (te instanceof ModelBlockEntity)
      {
        ModelBlockEntity mbe = (ModelBlockEntity) te;
        mbe.setModel(model);
        // rotation follows the player's yaw (offset by 180 degrees), snapped to 15-degree steps
        float yaw = player != null ? player.field_70177_z : 0f;
        // Example: yaw 37 gives 217 / 15 = 14.47, which rounds to 14, so the rotation is 210.
        mbe.setRotation(Math.round((yaw + 180f) / 15f) * 15f);
      }

      SoundType sound = placed.func_215695_r();
      // Volume is the sound's volume averaged with 1, and pitch is scaled by 0.8, so volume 1 and
      // pitch 1 play at 1.0 and 0.8.
      world.func_184133_a(null, pos, sound.func_185841_e(), SoundCategory.BLOCKS,
                          (sound.func_185843_a() + 1f) / 2f, sound.func_185847_b() * 0.8f);

      // A null player always consumes one item; otherwise one is consumed unless the player's
      // ability flag field_75098_d is set.
      if (player == null || !player.field_71075_bZ.field_75098_d)
        held.func_190918_g(1);
    }

    return ActionResultType.func_233537_a_(world.field_72995_K);
  }

  @Override
  public void func_150895_a(ItemGroup group, NonNullList<ItemStack> items)
  {
    // Nothing is listed until ModelConfigs holds entries of this kind.
    if (group == ItemGroup.field_78027_g || group == func_77640_w())
      for (ModelConfigs.Entry e : ModelConfigs.all(kind))
        items.add(stackFor(kind, e.name));
  }

  @Override
  public void func_77624_a(ItemStack stack, @Nullable World world, List<ITextComponent> tooltip,
                           ITooltipFlag flag)
  {
    // The model line from the base tooltip comes first, then the GUI hint.
    super.func_77624_a(stack, world, tooltip, flag);
    tooltip.add(new TranslationTextComponent("tooltip.constructiouls.open_gui"));
  }
}

package com.elvazo.constructiouls.item;

import com.elvazo.constructiouls.block.ModelBlockEntity;
import com.elvazo.constructiouls.registry.ModCreativeTab;
import com.elvazo.constructiouls.wire.WireManager;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemUseContext;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResult;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;

/** Wire remover: sneak + right-click a block to drop every wire on it, or point at a wire to drop that one. */
public class WireRemoverItem extends Item
{
  /**
   * The look ray is 6 blocks long, starting at the eyes.
   */
  private static final double REACH = 6.0;
  // radius around the look ray within which a wire counts as hit
  private static final double PICK_RADIUS = 0.4;

  public WireRemoverItem()
  {
    super(new Item.Properties().func_200916_a(ModCreativeTab.TOOLS).func_200917_a(1));
  }

  /** Sneak + right-click on a model block removes all of its wires. */
  @Override
  public ActionResultType func_195939_a(ItemUseContext ctx)
  {
    PlayerEntity player = ctx.func_195999_j();
    World world = ctx.func_195991_k();
    // Without sneaking this passes, so the right-click below runs and picks a single wire.
    if (player == null || !player.func_226563_dT_()) return ActionResultType.PASS;
    TileEntity te = world.func_175625_s(ctx.func_195995_a());
    if (!(te instanceof ModelBlockEntity)) return ActionResultType.PASS;
    if (!world.field_72995_K)
    {
      // The number of removed wires is reported to the player.
      int n = WireManager.removeAll((ModelBlockEntity) te);
      player.func_146105_b(new TranslationTextComponent("msg.constructiouls.removed_all", n), true);
    }
    return ActionResultType.func_233537_a_(world.field_72995_K);
  }

  /** Right-click removes the wire nearest to the look ray within reach. */
  @Override
  public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand)
  {
    ItemStack stack = player.func_184586_b(hand);
    if (!world.field_72995_K)
    {
      Vector3d eye = player.func_174824_e(1f);
      Vector3d end = eye.func_178787_e(player.func_70040_Z().func_186678_a(REACH));
      // Null when no wire lies within the pick radius of the ray.
      WireManager.Found f = WireManager.findNearest(world, eye, end, PICK_RADIUS);
      if (f == null) player.func_146105_b(new TranslationTextComponent("msg.constructiouls.no_wire"), true);
      else
      {
        WireManager.remove(f.owner, f.connection);
        player.func_146105_b(new TranslationTextComponent("msg.constructiouls.wire_removed"), true);
      }
    }
    // Success on the client, consumed on the server, whether or not a wire was found.
    return ActionResult.func_233538_a_(stack, world.field_72995_K);
  }
}

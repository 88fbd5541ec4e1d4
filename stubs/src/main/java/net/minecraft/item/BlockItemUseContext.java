// Plain stand-in of Minecraft's BlockItemUseContext (the real game supplies it): a spot is replaceable when it is air.
package net.minecraft.item;

import net.minecraft.util.math.BlockPos;

public class BlockItemUseContext extends ItemUseContext {
    private final boolean replaceClicked;

    public BlockItemUseContext(ItemUseContext ctx) {
        super(ctx.func_195991_k(), ctx.func_195999_j(), ctx.func_221531_n(), ctx.func_195996_i(), ctx.func_195995_a(), ctx.func_196000_l());
        replaceClicked = replaceable(ctx.func_195995_a());
    }

    private boolean replaceable(BlockPos pos) { return func_195991_k().func_180495_p(pos).func_185904_a().func_76222_j(); }

    @Override
    public BlockPos func_195995_a() { return replaceClicked ? super.func_195995_a() : super.func_195995_a().func_177972_a(func_196000_l()); }

    public boolean func_196011_b() { return replaceClicked || replaceable(func_195995_a()); }
}

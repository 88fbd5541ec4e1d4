// Plain stand-in of Minecraft's LootParameters (the real game supplies it).
package net.minecraft.loot;

import net.minecraft.tileentity.TileEntity;

public final class LootParameters {
    public static final LootParameter<TileEntity> field_216288_h = new LootParameter<>();

    private LootParameters() {}
}

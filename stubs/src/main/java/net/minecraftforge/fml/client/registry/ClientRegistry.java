// Plain stand-in of Forge's ClientRegistry (the real game supplies it).
package net.minecraftforge.fml.client.registry;

import java.util.function.Function;

import net.minecraft.client.renderer.tileentity.TileEntityRenderer;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;

public final class ClientRegistry {
    private ClientRegistry() {}

    public static synchronized <T extends TileEntity> void bindTileEntityRenderer(TileEntityType<T> type,
            Function<? super TileEntityRendererDispatcher, ? extends TileEntityRenderer<? super T>> factory) {
        TileEntityRendererDispatcher d = TileEntityRendererDispatcher.field_147556_a;
        d.setSpecialRendererInternal(type, factory.apply(d));
    }
}

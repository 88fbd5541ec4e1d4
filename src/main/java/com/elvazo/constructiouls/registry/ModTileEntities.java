/*
 * Registers one tile-entity type, model_block, which creates ModelBlockEntity instances and is
 * valid on both the pole and isolator blocks. Its supplier calls get() on ModBlocks entries, so it
 * relies on Forge registering blocks before tile-entity types.
 */
package com.elvazo.constructiouls.registry;

import com.elvazo.constructiouls.block.ModelBlockEntity;

import net.minecraft.block.Block;
import net.minecraft.tileentity.TileEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/** Tile-entity registration. */
public final class ModTileEntities {

    private ModTileEntities() {}

    public static final DeferredRegister<TileEntityType<?>> TILES =
            DeferredRegister.create(ForgeRegistries.TILE_ENTITIES, "constructiouls");

    /**
     * The builder is finished with a null data-fixer type, so no data fixer is attached.
     */
    public static final RegistryObject<TileEntityType<ModelBlockEntity>> MODEL_BLOCK =
            TILES.register("model_block", () ->
                    TileEntityType.Builder.func_223042_a(ModelBlockEntity::new,
                            new Block[]{ModBlocks.POLE.get(), ModBlocks.ISOLATOR.get()}).func_206865_a(null));

    public static void register(IEventBus bus) {
        TILES.register(bus);
    }
}

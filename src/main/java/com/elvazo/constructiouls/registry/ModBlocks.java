/*
 * Registers the pole and isolator blocks under the "constructiouls" namespace through a Forge
 * deferred register, each a ModelBlock for its ModelConfigs kind. register hooks the register to
 * the mod event bus, and of resolves a kind to its block.
 */
package com.elvazo.constructiouls.registry;

import com.elvazo.constructiouls.block.ModelBlock;
import com.elvazo.constructiouls.config.ModelConfigs;

import net.minecraft.block.Block;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/** Building-block registrations. */
public final class ModBlocks {

    private ModBlocks() {}

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "constructiouls");

    public static final RegistryObject<Block> POLE     = BLOCKS.register("pole",     () -> new ModelBlock(ModelConfigs.Kind.POLE));
    public static final RegistryObject<Block> ISOLATOR = BLOCKS.register("isolator", () -> new ModelBlock(ModelConfigs.Kind.ISOLATOR));

    /**
     * The suppliers above run only after this attaches the register to the bus; before that, the
     * get() calls in of fail.
     */
    public static void register(IEventBus bus) { BLOCKS.register(bus); }

    /** The registered block for a given structure kind. */
    public static Block of(ModelConfigs.Kind kind) {
        // Every kind other than POLE yields the isolator block.
        return kind == ModelConfigs.Kind.POLE ? POLE.get() : ISOLATOR.get();
    }
}

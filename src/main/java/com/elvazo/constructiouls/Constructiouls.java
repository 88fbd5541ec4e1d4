/*
 * Sets up the mod when it loads. Model configs are read first, then the blocks, tile entities and
 * items are registered on the mod event bus and networking is set up. Client-only setup runs last
 * and only on the client.
 */
package com.elvazo.constructiouls;

import com.elvazo.constructiouls.client.ClientProxy;
import com.elvazo.constructiouls.config.ModelConfigs;
import com.elvazo.constructiouls.network.ModNetwork;
import com.elvazo.constructiouls.registry.ModBlocks;
import com.elvazo.constructiouls.registry.ModItems;
import com.elvazo.constructiouls.registry.ModTileEntities;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod("constructiouls")
public final class Constructiouls {
    public static final String MOD_ID = "constructiouls";
    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);

    public Constructiouls() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ModelConfigs.load();
        ModBlocks.register(bus);
        ModTileEntities.register(bus);
        ModItems.register(bus);
        ModNetwork.init();
        // The nested supplier keeps ClientProxy from being referenced on a dedicated server; the
        // inner lambda runs only when the current side is CLIENT.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientProxy.init(bus));
    }
}

package com.elvazo.constructiouls.client;

import com.elvazo.constructiouls.config.ModelConfigs;
import com.elvazo.constructiouls.registry.ModTileEntities;

import net.minecraft.client.Minecraft;
import net.minecraft.item.ItemStack;
import net.minecraft.resources.IReloadableResourceManager;
import net.minecraft.resources.IResourceManagerReloadListener;
import net.minecraft.util.Hand;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/** Client-side operations. */
public final class ClientProxy {

    private ClientProxy() {}

    /**
     * Binds the model block renderer on client setup, and reads the model configs of the resource
     * packs on every resource reload. Called from the mod constructor, on the client only.
     */
    public static void init(IEventBus bus) {
        bus.addListener((FMLClientSetupEvent event) ->
                ClientRegistry.bindTileEntityRenderer(ModTileEntities.MODEL_BLOCK.get(), ModelBlockRenderer::new));
        ((IReloadableResourceManager) Minecraft.func_71410_x().func_195551_G())
                .func_219534_a((IResourceManagerReloadListener) ModelConfigs::reload);
    }

    /**
     * Shows a new ToolScreen for the given hand and stack. Client side only.
     */
    public static void openToolScreen(Hand hand, ItemStack stack) {
        Minecraft.func_71410_x().func_147108_a(new ToolScreen(hand, stack));
    }
}

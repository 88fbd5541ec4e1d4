/*
 * Registers the mod's items through a Forge deferred item register. These are placeable items for
 * the isolator and pole kinds, three ToolItem variants (rotation, tross, wire) and a separate wire
 * remover. register attaches the register to the mod event bus so that the suppliers run during
 * item registration.
 */
package com.elvazo.constructiouls.registry;

import com.elvazo.constructiouls.config.ModelConfigs;
import com.elvazo.constructiouls.item.PlaceableItem;
import com.elvazo.constructiouls.item.ToolItem;
import com.elvazo.constructiouls.item.WireRemoverItem;

import net.minecraft.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/** Item registrations: placeable buildings plus the connection tools. */
public final class ModItems {

    private ModItems() {}

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "constructiouls");

    /**
     * These ids match the block names in ModBlocks; items and blocks live in separate registries,
     * so the shared ids do not clash.
     */
    public static final RegistryObject<Item> ISOLATOR =
            ITEMS.register("isolator", () -> new PlaceableItem(ModelConfigs.Kind.ISOLATOR));
    public static final RegistryObject<Item> POLE =
            ITEMS.register("pole", () -> new PlaceableItem(ModelConfigs.Kind.POLE));

    public static final RegistryObject<Item> ROTATION_TOOL =
            ITEMS.register("rotation_tool", () -> new ToolItem(ToolItem.Type.ROTATION));
    public static final RegistryObject<Item> TROSS =
            ITEMS.register("tross", () -> new ToolItem(ToolItem.Type.TROSS));
    public static final RegistryObject<Item> WIRE_TOOL =
            ITEMS.register("wire_tool", () -> new ToolItem(ToolItem.Type.WIRE));
    public static final RegistryObject<Item> WIRE_REMOVER =
            ITEMS.register("wire_remover", WireRemoverItem::new);

    /**
     * Call this once with the mod event bus; until then, get() on any field here fails.
     */
    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}

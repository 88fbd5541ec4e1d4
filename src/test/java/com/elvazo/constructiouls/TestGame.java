package com.elvazo.constructiouls;

import com.elvazo.constructiouls.block.ModelBlockEntity;
import com.elvazo.constructiouls.config.ModelConfigs;
import com.elvazo.constructiouls.item.PlaceableItem;

import example.ExampleHost;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemUseContext;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;

/** One game per test run, started by the example host as Forge starts the mod, in a fresh game directory. */
public final class TestGame {
    public static final Path DIR;
    public static final ExampleHost HOST;
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

    static {
        try {
            DIR = Files.createTempDirectory("constructiouls-game");
            HOST = new ExampleHost(DIR, new PrintStream(OUT, true, StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private TestGame() {}

    /** Runs host commands and returns what they printed. */
    public static String run(String... lines) {
        OUT.reset();
        try {
            for (String line : lines) HOST.run(line);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return OUT.toString(StandardCharsets.UTF_8);
    }

    /** The player back at 0.5 64 0.5, standing, looking south, in creative, with no screen open. */
    public static void reset() {
        for (PlayerEntity p : new PlayerEntity[]{HOST.serverPlayer, HOST.clientPlayer}) {
            p.func_70107_b(0.5, 64, 0.5);
            p.field_70177_z = 0;
            p.field_70125_A = 0;
            p.func_226284_e_(false);
            p.field_71075_bZ.field_75098_d = true;
            p.messages.clear();
        }
        HOST.mc.func_147108_a(null);
    }

    public static ServerPlayerEntity player() { return HOST.serverPlayer; }

    public static void hold(ItemStack stack) {
        HOST.serverPlayer.func_184611_a(Hand.MAIN_HAND, stack);
        HOST.clientPlayer.func_184611_a(Hand.MAIN_HAND, stack.func_77946_l());
    }

    /** The held item's use on the top face of pos, on the server. */
    public static ActionResultType use(BlockPos pos) {
        ItemStack held = HOST.serverPlayer.func_184586_b(Hand.MAIN_HAND);
        return held.func_77973_b().func_195939_a(new ItemUseContext(HOST.serverPlayer, Hand.MAIN_HAND, pos, Direction.UP));
    }

    /** The last status message the server sent the player. */
    public static TranslationTextComponent message() {
        return (TranslationTextComponent) HOST.serverPlayer.messages.get(HOST.serverPlayer.messages.size() - 1);
    }

    public static ModelBlockEntity tile(World world, BlockPos pos) { return (ModelBlockEntity) world.func_175625_s(pos); }

    /** Places a block of that kind and model on the ground at x, z and returns its server tile. */
    public static ModelBlockEntity place(ModelConfigs.Kind kind, String model, int x, int z) {
        hold(PlaceableItem.stackFor(kind, model));
        use(new BlockPos(x, 63, z));
        return tile(HOST.server, new BlockPos(x, 64, z));
    }
}

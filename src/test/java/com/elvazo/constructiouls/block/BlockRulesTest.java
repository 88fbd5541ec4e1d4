/*
 * Checks ModelBlockEntity rules on tiles built directly instead of placed by an item. These rules
 * are rotation kept within a turn, deduplication and removal of connections across an NBT round
 * trip, and the selection shape for a flat model and for an unknown one. The static block touches
 * TestGame first so the shared game is started, and the last test adds a config file, reloads
 * ModelConfigs, and restores both in finally.
 */
package com.elvazo.constructiouls.block;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.constructiouls.TestGame;
import com.elvazo.constructiouls.config.ModelConfigs;
import com.elvazo.constructiouls.registry.ModBlocks;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.block.BlockState;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import org.junit.jupiter.api.Test;

class BlockRulesTest {

    static {
        TestGame.reset(); // the game is started, its registries fired, before any tile entity is made
    }

    @Test
    void rotationIsKeptWithinAFullTurn() {
        ModelBlockEntity te = new ModelBlockEntity();
        te.setRotation(-90);
        // Any angle is brought into [0, 360): -90 becomes 270, 450 becomes 90 and 720 becomes 0.
        assertEquals(270f, te.getRotation());
        te.setRotation(450);
        assertEquals(90f, te.getRotation());
        te.setRotation(720);
        assertEquals(0f, te.getRotation());
    }

    @Test
    void aConnectionIsKeptOnceAndRemovedWithAllItsCopies() {
        ModelBlockEntity te = new ModelBlockEntity();
        BlockPos target = new BlockPos(1, 2, 3);
        // This six-argument constructor leaves sagAmount at -1.0, as the check below shows.
        te.addConnection(new ModelBlockEntity.Connection("p1", target, "q1", "wire_1", true, true));
        // This has the same point, target and target point as the first connection, so it is
        // ignored even though its wire differs, and the first one keeps wire_1.
        te.addConnection(new ModelBlockEntity.Connection("p1", target, "q1", "other", false, 0.5, false));
        // Only the target point differs (q2), so this one counts as a new connection.
        te.addConnection(new ModelBlockEntity.Connection("p1", target, "q2", "wire_1", true, true));
        assertEquals(2, te.getConnections().size());
        assertEquals("wire_1", te.getConnections().get(0).wire);
        assertEquals(-1.0, te.getConnections().get(0).sagAmount);
        // The degree counts connections that use point p1: two here.
        assertEquals(2, te.degree("p1"));

        CompoundNBT saved = te.func_189515_b(new CompoundNBT());
        ListNBT wires = saved.func_150295_c("Wires", 10);
        // A copy of the first entry is added to the saved list, and SagAmount is removed from that
        // copy. Loading keeps all three entries, so it does not deduplicate, and the missing field
        // reads as -1.0.
        wires.add(wires.get(0).func_74737_b());
        wires.func_150305_b(2).func_82580_o("SagAmount");
        ModelBlockEntity loaded = new ModelBlockEntity();
        loaded.func_230337_a_(null, saved);
        assertEquals(3, loaded.getConnections().size());
        assertEquals(-1.0, loaded.getConnections().get(2).sagAmount);
        // Removal matches on point, target and target point alone, so the wire "" does not matter.
        // It deletes both copies, going from 3 to 1, and a second try returns false.
        assertTrue(loaded.removeConnection(new ModelBlockEntity.Connection("p1", target, "q1", "", false, false)));
        assertEquals(1, loaded.getConnections().size());
        assertFalse(loaded.removeConnection(new ModelBlockEntity.Connection("p1", target, "q1", "", false, false)));
    }

    @Test
    void aFlatModelGetsAPaddedShapeAndAMissingOneAFullCube() throws IOException {
        Path dir = TestGame.DIR.resolve("config/constructiouls/isolator");
        Files.createDirectories(dir);
        // Every vertex lies at x 0 and y 0.2, with z running from -0.25 to 0.25, so the model has
        // no thickness in x or y.
        Files.write(dir.resolve("flat.obj"), "v 0 0.2 -0.25\nv 0 0.2 0.25\nv 0 0.2 0\nf 1 2 3\n".getBytes());
        Files.write(dir.resolve("flat.json"), "{\"model\":\"file:flat.obj\"}".getBytes());
        try {
            ModelConfigs.load();
            BlockPos pos = new BlockPos(1200, 64, 0);
            BlockState state = ModBlocks.ISOLATOR.get().func_176223_P();
            // Sets the block straight into the server world, bypassing the item, so the test can
            // pick any model name.
            TestGame.HOST.server.func_180501_a(pos, state, 3);
            ModelBlockEntity te = TestGame.tile(TestGame.HOST.server, pos);
            te.setModel("flat");
            AxisAlignedBB box = state.func_177230_c().func_220053_a(state, TestGame.HOST.server, pos, ISelectionContext.func_216377_a()).func_197752_a();
            // The flat axes are padded to 1/16: x becomes 0.5 ± 0.03125, and y runs from 0.2 up to
            // 0.2625. The z span of -0.25 to 0.25 moves to 0.25 to 0.75 inside the cell.
            assertArrayEquals(new double[]{0.46875, 0.2, 0.25, 0.53125, 0.2625, 0.75}, new double[]{box.field_72340_a,
                    box.field_72338_b, box.field_72339_c, box.field_72336_d, box.field_72337_e, box.field_72334_f}, 1e-9);
            te.setModel("gone");
            box = state.func_177230_c().func_220053_a(state, TestGame.HOST.server, pos, ISelectionContext.func_216377_a()).func_197752_a();
            // The name "gone" has no config, so the shape falls back to a full cube, one block
            // tall.
            assertEquals(1.0, box.field_72337_e - box.field_72338_b);
        } finally {
            Files.delete(dir.resolve("flat.obj"));
            Files.delete(dir.resolve("flat.json"));
            ModelConfigs.load();
        }
    }
}

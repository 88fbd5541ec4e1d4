/*
 * Runs each of the mod's jobs in the one shared game that TestGame starts, the way a player would
 * start it: place blocks, hold items, use them on the server, then run host commands. Each test
 * then checks server tiles, client tiles, the player's last message, tags on the held stack,
 * sounds and recorded vertices. All tests share one world, so each works at its own x (100, 150,
 * 200 and so on up to 800), which keeps their blocks and wires apart. resetPlayer restores the
 * player before every test, and connectedPoles is the common setup for the wire tests.
 */
package com.elvazo.constructiouls;

import static com.elvazo.constructiouls.TestGame.HOST;
import static com.elvazo.constructiouls.TestGame.hold;
import static com.elvazo.constructiouls.TestGame.message;
import static com.elvazo.constructiouls.TestGame.place;
import static com.elvazo.constructiouls.TestGame.player;
import static com.elvazo.constructiouls.TestGame.run;
import static com.elvazo.constructiouls.TestGame.tile;
import static com.elvazo.constructiouls.TestGame.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.constructiouls.block.ModelBlockEntity;
import com.elvazo.constructiouls.block.ModelBlockEntity.Connection;
import com.elvazo.constructiouls.client.ModelBlockRenderer;
import com.elvazo.constructiouls.client.ToolScreen;
import com.elvazo.constructiouls.config.ModelConfigs;
import com.elvazo.constructiouls.config.ModelConfigs.Kind;
import com.elvazo.constructiouls.item.PlaceableItem;
import com.elvazo.constructiouls.registry.ModBlocks;
import com.elvazo.constructiouls.registry.ModCreativeTab;
import com.elvazo.constructiouls.registry.ModItems;
import com.elvazo.constructiouls.registry.ModTileEntities;

import com.mojang.blaze3d.matrix.MatrixStack;

import example.ExampleHost;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.block.BlockState;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** One test a job of ../shared/JOBS.md, each started the way the game starts it. */
class JobsTest {

    /**
     * JUnit does not fix the order of tests, so the position, look, sneak, game mode, messages and
     * open screen left by one test are cleared here before the next one.
     */
    @BeforeEach
    void resetPlayer() { TestGame.reset(); }

    /**
     * Puts two pole_1 poles six blocks apart on the ground row y 63, so their tiles sit at y 64.
     * It then clicks the first pole and then the second with a fresh wire tool, which makes the
     * first pole own one default wire to the second. Returns the server tiles in click order.
     */
    private static ModelBlockEntity[] connectedPoles(int x) {
        ModelBlockEntity a = place(Kind.POLE, "pole_1", x, 0), b = place(Kind.POLE, "pole_1", x + 6, 0);
        hold(new ItemStack(ModItems.WIRE_TOOL.get()));
        use(a.func_174877_v());
        use(b.func_174877_v());
        return new ModelBlockEntity[]{a, b};
    }

    @Test
    void loadsConfigsAndRegistersEverything() {
        assertEquals(Arrays.asList("pole_1", "pole_2"), ModelConfigs.names(Kind.POLE));
        assertEquals(Arrays.asList("isolator_1"), ModelConfigs.names(Kind.ISOLATOR));
        assertEquals(Arrays.asList("wire_1"), ModelConfigs.names(Kind.WIRE));
        assertEquals(new ResourceLocation("constructiouls", "pole"), ModBlocks.POLE.get().getRegistryName());
        assertEquals(new ResourceLocation("constructiouls", "isolator"), ModBlocks.ISOLATOR.get().getRegistryName());
        // Six is the number of distinct items that the creative tab test below lists: isolator,
        // pole, rotation_tool, tross, wire_tool and wire_remover.
        assertEquals(6, ForgeRegistries.ITEMS.getValues().size());
        assertEquals(new ResourceLocation("constructiouls", "model_block"), ModTileEntities.MODEL_BLOCK.get().getRegistryName());
        // A new tile entity resolves to the mod's renderer, which shows that renderer registration
        // has run.
        assertInstanceOf(ModelBlockRenderer.class, TileEntityRendererDispatcher.field_147556_a.func_147547_b(new ModelBlockEntity()));
    }

    @Test
    void creativeTabListsToolsAndOneStackPerModel() {
        NonNullList<ItemStack> items = NonNullList.func_191196_a();
        // Each registered item adds its own stacks to the tab. Pole adds one stack for each pole
        // config (pole_1 and pole_2), which is why it appears twice in the list.
        for (Item item : ForgeRegistries.ITEMS.getValues()) item.func_150895_a(ModCreativeTab.TOOLS, items);
        assertEquals(Arrays.asList("1 constructiouls:isolator", "1 constructiouls:pole", "1 constructiouls:pole",
                "1 constructiouls:rotation_tool", "1 constructiouls:tross", "1 constructiouls:wire_tool",
                "1 constructiouls:wire_remover"), items.stream().map(ItemStack::toString).collect(Collectors.toList()));
        // The two pole stacks differ only by the Model string in their tag, and the third entry
        // carries pole_2.
        assertEquals("pole_2", items.get(2).func_77978_p().func_74779_i("Model"));
        assertEquals(ModItems.WIRE_TOOL.get(), ModCreativeTab.TOOLS.func_78016_d().func_77973_b());
        assertEquals("Constructiouls", ModCreativeTab.TOOLS.func_242392_c().getString());
    }

    @Test
    void placesModelWithSnappedRotationAndUsesUpTheItem() {
        // With a yaw of 37, the expected rotation 210 is 37 + 180 = 217 snapped to the 15-degree
        // step. Look 180 gives 0 and look 45 gives 225 in the tests below, which fits the same
        // rule.
        run("survival", "look 37 0");
        hold(PlaceableItem.stackFor(Kind.POLE, "pole_2"));
        BlockPos ground = new BlockPos(100, 63, 0);
        // In survival the use returns CONSUME and empties the hand, as the assertion below checks.
        assertEquals(ActionResultType.CONSUME, use(ground));
        // The server tile and the client tile must agree, so the placed state has to reach the
        // client.
        for (ModelBlockEntity te : new ModelBlockEntity[]{tile(HOST.server, ground.func_177972_a(Direction.UP)),
                tile(HOST.client, ground.func_177972_a(Direction.UP))}) {
            assertEquals("pole_2", te.getModel());
            assertEquals(210f, te.getRotation());
        }
        assertTrue(player().func_184586_b(Hand.MAIN_HAND).func_190926_b());
        // This is the last sound the server played, so the placement sound comes after any other
        // sound from this use.
        assertEquals("minecraft:block.metal.place", HOST.server.sounds.get(HOST.server.sounds.size() - 1).toString());

        hold(PlaceableItem.stackFor(Kind.POLE, "pole_2"));
        // Using the same ground a second time fails, because the cell above it is now taken by the
        // first pole.
        assertEquals(ActionResultType.FAIL, use(ground));
    }

    @Test
    void settingsScreenChangesTheHeldStackOnTheServer() {
        hold(new ItemStack(ModItems.WIRE_TOOL.get()));
        // Using the wire tool in the air opens its settings screen on the client.
        run("air");
        assertInstanceOf(ToolScreen.class, HOST.mc.field_71462_r);
        assertTrue(run("screen").contains("4. [Sag: 0.35]"));
        // The expected tag shows the slider at the top of its range (1.50) and Line moved from its
        // default auto to 1, both written to the server's stack.
        run("click 7", "slide 4 1");
        CompoundNBT tag = player().func_184586_b(Hand.MAIN_HAND).func_77978_p();
        assertEquals("1", tag.func_74779_i("Line"));
        assertEquals("1.50", tag.func_74779_i("SagAmount"));
        List<ITextComponent> tooltip = new ArrayList<>();
        // The tooltip is read from the client player's stack, so the changed settings must have
        // reached the client as well.
        ItemStack held = HOST.clientPlayer.func_184586_b(Hand.MAIN_HAND);
        held.func_77973_b().func_77624_a(held, HOST.client, tooltip, ITooltipFlag.TooltipFlags.NORMAL);
        assertEquals(Arrays.asList("Model: wire_1", "Sag: 1.50", "Line: 1"),
                tooltip.stream().map(ITextComponent::getString).collect(Collectors.toList()));
        // Clicking button 8 closes the screen.
        run("click 8");
        assertNull(HOST.mc.field_71462_r);

        hold(PlaceableItem.stackFor(Kind.ISOLATOR, "isolator_1"));
        // Using the isolator while sneaking opens the model picker instead of placing, and the
        // assertion below checks that no tile was made at 150, 64, 0.
        String out = run("sneak", "use 150 63 0", "screen");
        assertTrue(out.contains("Screen 'Isolator'") && out.contains("[isolator_1]"), out);
        assertNull(HOST.server.func_175625_s(new BlockPos(150, 64, 0)));
    }

    @Test
    void rotationToolTurnsByTheStepWithinAFullTurn() {
        // A yaw of 180 makes the placed pole start at rotation 0, which keeps the steps below easy
        // to follow.
        run("look 180 0");
        ModelBlockEntity te = place(Kind.POLE, "pole_1", 200, 0);
        assertEquals(0f, te.getRotation());
        hold(new ItemStack(ModItems.ROTATION_TOOL.get()));
        use(te.func_174877_v());
        assertEquals(15f, te.getRotation());
        assertEquals("msg.constructiouls.rotated", message().func_150268_i());
        // When sneaking, the tool turns backwards: 15 goes to 0 and then wraps to 345 rather than
        // to -15.
        player().func_226284_e_(true);
        use(te.func_174877_v());
        use(te.func_174877_v());
        assertEquals(345f, te.getRotation());
        assertEquals(345f, tile(HOST.client, te.func_174877_v()).getRotation());
    }

    @Test
    void wireToolConnectsPointsOnBothBlocks() {
        ModelBlockEntity a = place(Kind.POLE, "pole_1", 300, 0), b = place(Kind.POLE, "pole_1", 306, 0);
        hold(new ItemStack(ModItems.WIRE_TOOL.get()));
        use(a.func_174877_v());
        assertEquals("msg.constructiouls.block_selected", message().func_150268_i());
        use(b.func_174877_v());
        assertEquals("msg.constructiouls.connected_points", message().func_150268_i());
        // The first pole owns the wire and stores its model, sag flag and sag amount. The second
        // pole keeps a mirror entry that points back at the first, with owner set to false.
        Connection ca = a.getConnections().get(0), cb = b.getConnections().get(0);
        assertEquals(Arrays.asList("wire_attachment_1", b.func_174877_v(), "wire_attachment_1", "wire_1", true, 0.35, true),
                Arrays.asList(ca.point, ca.target, ca.targetPoint, ca.wire, ca.sag, ca.sagAmount, ca.owner));
        assertEquals(Arrays.asList("wire_attachment_1", a.func_174877_v(), "wire_attachment_1", false),
                Arrays.asList(cb.point, cb.target, cb.targetPoint, cb.owner));
        assertEquals(1, tile(HOST.client, b.func_174877_v()).getConnections().size());
        CompoundNBT tag = player().func_184586_b(Hand.MAIN_HAND).func_77978_p();
        // After a connection the pending block is the second pole, so the next click chains from
        // it. ItemRulesTest relies on this.
        assertEquals(b.func_174877_v().func_218275_a(), tag.func_74763_f("PendingPos"));
        player().func_226284_e_(true);
        use(b.func_174877_v());
        assertEquals("msg.constructiouls.cleared", message().func_150268_i());
        // The `tag` read before the sneak-click no longer holds PendingPos, so clearing edits the
        // held stack's tag in place.
        assertFalse(tag.func_74764_b("PendingPos"));

        player().func_226284_e_(false);
        hold(new ItemStack(ModItems.TROSS.get()));
        use(a.func_174877_v());
        use(b.func_174877_v());
        // The tross goes in as index 1 because the wire already holds index 0. It takes the next
        // free point on each end and has no sag.
        Connection tross = a.getConnections().get(1);
        assertEquals(Arrays.asList("wire_attachment_2", "wire_attachment_2", false), Arrays.asList(tross.point, tross.targetPoint, tross.sag));
    }

    @Test
    void wireRemoverRemovesTheWireLookedAtOrAllOfABlock() {
        ModelBlockEntity[] ab = connectedPoles(400);
        // The wire hangs 0.525 below its ends at 400.9..406.9, 66.9, 0.5: look at its middle from the north.
        run("at 403.9 64 -3", "look 0 " + -Math.toDegrees(Math.atan2(66.375 - 65.62, 3.5)));
        hold(new ItemStack(ModItems.WIRE_REMOVER.get()));
        // The remover is used in the air and not on a block, so it removes the wire the player's
        // look ray hits.
        player().func_184586_b(Hand.MAIN_HAND).func_77973_b().func_77659_a(HOST.server, player(), Hand.MAIN_HAND);
        assertEquals("msg.constructiouls.wire_removed", message().func_150268_i());
        // Removing a wire clears the entry on both of its poles.
        assertTrue(ab[0].getConnections().isEmpty() && ab[1].getConnections().isEmpty());
        player().func_184586_b(Hand.MAIN_HAND).func_77973_b().func_77659_a(HOST.server, player(), Hand.MAIN_HAND);
        assertEquals("msg.constructiouls.no_wire", message().func_150268_i());

        connectedPoles(410);
        ModelBlockEntity c = tile(HOST.server, new BlockPos(410, 64, 0));
        hold(new ItemStack(ModItems.WIRE_REMOVER.get()));
        // Using the remover on a block while sneaking removes every wire of that block. The
        // message's first argument gives the count, which is 1 here.
        player().func_226284_e_(true);
        assertEquals(ActionResultType.CONSUME, use(c.func_174877_v()));
        assertEquals("msg.constructiouls.removed_all", message().func_150268_i());
        assertEquals(1, message().func_150271_j()[0]);
        // The far pole at 416 also loses its mirror entry.
        assertTrue(tile(HOST.server, new BlockPos(416, 64, 0)).getConnections().isEmpty());
    }

    @Test
    void breakingDropsTheModelStackAndRemovesItsWires() {
        ModelBlockEntity[] ab = connectedPoles(500);
        // The model is changed on the server tile only, so the drop must take its tag from the
        // tile and not from the block.
        ab[0].setModel("pole_2");
        // Survival mode is what makes the break produce drops.
        String out = run("survival", "break 500 64 0");
        assertTrue(out.contains("Drops 1 x Pole {Model:\"pole_2\"}"), out);
        assertNull(HOST.server.func_175625_s(ab[0].func_174877_v()));
        assertNull(HOST.client.func_175625_s(ab[0].func_174877_v()));
        // Breaking a pole also removes the wire entry held by the pole it was connected to.
        assertTrue(ab[1].getConnections().isEmpty());
    }

    @Test
    void selectionShapeIsTheRotatedModelBoundsInTheCell() {
        run("look 45 0");
        ModelBlockEntity te = place(Kind.POLE, "pole_1", 600, 0);
        // 45 + 180 = 225, which is already on the 15-degree step.
        assertEquals(225f, te.getRotation());
        BlockState state = te.func_195044_w();
        AxisAlignedBB box = state.func_177230_c().func_220053_a(state, HOST.client, te.func_174877_v(),
                ISelectionContext.func_216377_a()).func_197752_a();
        // The pole model is 0.25 wide (0.375 to 0.625, as the renderer test shows). Turned 45
        // degrees off the axes, its corners reach 0.125·√2 ≈ 0.177 from the centre, which gives
        // about 0.323 to 0.677 in x and z. Height stays 0 to 1 because the shape is held inside
        // the block's cell even though the model is 3 tall.
        double r = 0.125 * Math.sqrt(2);
        assertArrayEquals6(new double[]{0.5 - r, 0, 0.5 - r, 0.5 + r, 1, 0.5 + r}, box);
    }

    /**
     * Compares the box's six coordinates, in the same min-then-max order as the expected array,
     * with a tolerance of 1e-6.
     */
    static void assertArrayEquals6(double[] expected, AxisAlignedBB box) {
        org.junit.jupiter.api.Assertions.assertArrayEquals(expected, new double[]{box.field_72340_a, box.field_72338_b,
                box.field_72339_c, box.field_72336_d, box.field_72337_e, box.field_72334_f}, 1e-6);
    }

    @Test
    void rendererDrawsTheModelAndTheOwnedWire() {
        ModelBlockEntity[] ab = connectedPoles(700);
        ExampleHost.Recorder rec = new ExampleHost.Recorder();
        ModelBlockEntity a = tile(HOST.client, ab[0].func_174877_v());
        // Renders the client tile with a recorder in place of a real buffer, so the vertices can
        // be counted per render type.
        TileEntityRendererDispatcher.field_147556_a.func_147547_b(a).func_225616_a_(a, 0, new MatrixStack(), rec, 15728880, 655360);
        RenderType pole = RenderType.func_228640_c_(new ResourceLocation("constructiouls", "textures/pole.png"));
        RenderType wire = RenderType.func_228640_c_(new ResourceLocation("constructiouls", "textures/wire.png"));
        // The pole is one 6-quad box at 8 vertices a quad, which gives 48.
        assertEquals(48, rec.vertices.get(pole).size());
        org.junit.jupiter.api.Assertions.assertArrayEquals(new float[]{0.375f, 0, 0.375f, 0.625f, 3, 0.625f}, rec.bounds(pole), 1e-5f);
        // 6 blocks at 1.5 segments a block, each drawing the whole 6-quad wire box as 8 vertices a quad.
        assertEquals(9 * 48, rec.vertices.get(wire).size());
        float[] wb = rec.bounds(wire);
        // Relative to the first pole's block, the wire runs from x 0.9 to 6.9. It hangs from its
        // ends at y 2.9 (66.9 - 64) down to 2.9 - 0.525.
        assertEquals(0.9f, wb[0], 0.05f);
        assertEquals(6.9f, wb[3], 0.05f);
        assertEquals(2.9f - 0.525f, wb[1], 0.05f);
        assertEquals(2.9f, wb[4], 0.05f);

        ExampleHost.Recorder recB = new ExampleHost.Recorder();
        ModelBlockEntity b = tile(HOST.client, ab[1].func_174877_v());
        TileEntityRendererDispatcher.field_147556_a.func_147547_b(b).func_225616_a_(b, 0, new MatrixStack(), recB, 15728880, 655360);
        // The second pole does not own the wire, so it draws only its own model.
        assertEquals(Arrays.asList(pole), new ArrayList<>(recB.vertices.keySet()));
    }

    @Test
    void stateSurvivesSaveAndLoadAndReachesTheClient() {
        ModelBlockEntity[] ab = connectedPoles(800);
        ab[0].setRotation(195);
        // After the save command the server holds a new tile read back from disk, as assertNotSame
        // checks.
        run("save");
        ModelBlockEntity loaded = tile(HOST.server, ab[0].func_174877_v());
        assertNotSame(ab[0], loaded);
        // The loaded server tile and the client tile must both keep the rotation set directly on
        // the old tile, plus the full owned connection.
        for (ModelBlockEntity te : new ModelBlockEntity[]{loaded, tile(HOST.client, ab[0].func_174877_v())}) {
            assertEquals("pole_1", te.getModel());
            assertEquals(195f, te.getRotation());
            Connection c = te.getConnections().get(0);
            assertEquals(Arrays.asList("wire_attachment_1", ab[1].func_174877_v(), "wire_attachment_1", "wire_1", true, 0.35, true),
                    Arrays.asList(c.point, c.target, c.targetPoint, c.wire, c.sag, c.sagAmount, c.owner));
        }
    }

    @Test
    void userAndPackConfigsLoadAndBadOnesAreSkipped() throws IOException {
        Path dir = TestGame.DIR.resolve("config/constructiouls/pole");
        Path pack = TestGame.DIR.resolve("resourcepacks/testpack/assets/testpack");
        String obj = "o body\nv 0 0 0\nv 1 0 0\nv 0 1 0\nf 1 2 3\n";
        try {
            Files.createDirectories(dir);
            Files.createDirectories(pack.resolve("config/pole"));
            Files.write(dir.resolve("tri.obj"), obj.getBytes());
            // Bad.json has an upper-case name and broken.json is cut off. The count of 5 asserted
            // below leaves no room for either of them.
            Files.write(dir.resolve("my_pole.json"), "{\"model\":\"file:tri.obj\"}".getBytes());
            Files.write(dir.resolve("Bad.json"), "{\"model\":\"file:tri.obj\"}".getBytes());
            Files.write(dir.resolve("broken.json"), "{\"model\":".getBytes());
            // This obj has a face but no vertices. badobj.json still loads as a config, but its
            // obj is null.
            Files.write(dir.resolve("bad.obj"), "f 1 2 3\n".getBytes());
            Files.write(dir.resolve("badobj.json"), "{\"model\":\"file:bad.obj\"}".getBytes());
            // The pack's tri.obj names a material file that is not there, and pack_pole must still
            // load its obj.
            Files.write(pack.resolve("tri.obj"), ("mtllib My Tri.mtl\n" + obj).getBytes());
            Files.write(pack.resolve("config/pole/pack_pole.json"), "{\"model\":\"testpack:tri.obj\"}".getBytes());
            Files.write(pack.resolve("config/pole/my_pole.json"), "{\"model\":\"testpack:tri.obj\",\"scale\":3}".getBytes());
            run("reload");
            List<String> names = ModelConfigs.names(Kind.POLE);
            assertEquals(Arrays.asList("pole_1", "pole_2"), names.subList(0, 2));
            assertTrue(names.containsAll(Arrays.asList("my_pole", "badobj", "pack_pole")) && names.size() == 5, names.toString());
            // my_pole exists both in the user directory and in the pack, and the pack's version
            // with scale 3 is the one kept.
            assertEquals(3.0, ModelConfigs.get(Kind.POLE, "my_pole").scale);
            assertTrue(ModelConfigs.get(Kind.POLE, "my_pole").obj != null && ModelConfigs.get(Kind.POLE, "pack_pole").obj != null);
            assertNull(ModelConfigs.get(Kind.POLE, "badobj").obj);
        } finally {
            for (Path root : new Path[]{TestGame.DIR.resolve("config"), TestGame.DIR.resolve("resourcepacks")})
                try (Stream<Path> files = Files.walk(root)) {
                    // Sorting the paths in reverse puts every file before its directory, so each
                    // directory is empty when it is deleted.
                    for (Path p : files.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
                }
            // Reloading inside finally puts the two built-in poles back even when an assertion
            // above failed, so later tests see the normal set.
            run("reload");
        }
        assertEquals(Arrays.asList("pole_1", "pole_2"), ModelConfigs.names(Kind.POLE));
    }
}

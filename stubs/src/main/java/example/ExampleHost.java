// Example host, beside the plain Minecraft/Forge stand-in (not part of the mod): it loads the mod as Forge does and
// turns typed player commands into the calls the game makes, printing what the game would show.
package example;

import com.elvazo.constructiouls.block.ModelBlockEntity;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.tileentity.TileEntityRenderer;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemGroup;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemUseContext;
import net.minecraft.loot.LootContext;
import net.minecraft.loot.LootParameters;
import net.minecraft.resources.IResource;
import net.minecraft.resources.SimpleReloadableResourceManager;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.LanguageMap;
import net.minecraft.world.World;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.fml.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;

public final class ExampleHost {
    /** Forge finds this class by its @Mod annotation when it scans the mod jar. */
    private static final String MOD_CLASS = "com.elvazo.constructiouls.Constructiouls";
    private static final String HELP = "Commands: tab, take N, hold, creative, survival, sneak, stand, look YAW PITCH, at X Y Z, "
            + "use X Y Z [FACE], air, screen, click N, slide N VALUE, close, break X Y Z, block X Y Z, render X Y Z, save, reload, quit";

    public final Minecraft mc;
    public final World server = new World(false, World.field_234918_g_);
    public final World client = new World(true, World.field_234918_g_);
    public final ServerPlayerEntity serverPlayer = new ServerPlayerEntity(server);
    public final PlayerEntity clientPlayer = new PlayerEntity(client);
    private final PrintStream out;
    private final List<ItemStack> tab = new ArrayList<>();

    /** Starts the game in gameDir: loads the languages and the mod, fires the registries and client setup, reloads resources. */
    public ExampleHost(Path gameDir, PrintStream out) throws Exception {
        this.out = out;
        FMLPaths.loadAbsolutePaths(gameDir);
        mc = new Minecraft(gameDir);
        SimpleReloadableResourceManager rm = (SimpleReloadableResourceManager) mc.func_195551_G();
        for (ResourceLocation lang : rm.func_199003_a("lang", n -> n.equals("en_us.json")))
            try (IResource r = rm.func_199002_a(lang)) {
                LanguageMap.func_74808_a().load(r.func_199027_b());
            }
        Class<?> modClass = Class.forName(MOD_CLASS);
        out.println("Constructing mod " + modClass.getAnnotation(Mod.class).value());
        modClass.getConstructor().newInstance();
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        // Forge fires a common setup event before client setup; none is posted here.
        bus.post(new RegistryEvent.Register<>(ForgeRegistries.BLOCKS));
        bus.post(new RegistryEvent.Register<>(ForgeRegistries.ITEMS));
        bus.post(new RegistryEvent.Register<>(ForgeRegistries.TILE_ENTITIES));
        bus.post(new FMLClientSetupEvent());
        rm.reload();
        server.client = client;
        NetworkRegistry.serverPlayer = serverPlayer;
        for (PlayerEntity p : new PlayerEntity[]{serverPlayer, clientPlayer}) {
            p.func_70107_b(0.5, 64, 0.5);
            p.field_71075_bZ.field_75098_d = true;
            p.field_70170_p.players.add(p);
        }
    }

    public static void main(String[] args) throws Exception {
        Path gameDir = Paths.get(args.length > 0 ? args[0] : "run");
        Files.createDirectories(gameDir.resolve("config"));
        Files.createDirectories(gameDir.resolve("resourcepacks"));
        ExampleHost host = new ExampleHost(gameDir, System.out);
        System.out.println(HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        do {
            System.out.print("> ");
            System.out.flush();
        } while ((line = in.readLine()) != null && host.run(line));
    }

    /** Runs one command line; false once it is "quit". */
    public boolean run(String line) throws IOException {
        String[] a = line.trim().split("\\s+");
        try {
            switch (a[0]) {
                case "" -> { }
                case "quit" -> { return false; }
                case "tab" -> tab();
                case "take" -> take(Integer.parseInt(a[1]));
                case "hold" -> hold();
                case "creative", "survival" -> players(p -> p.field_71075_bZ.field_75098_d = a[0].equals("creative"));
                case "sneak", "stand" -> players(p -> p.func_226284_e_(a[0].equals("sneak")));
                case "look" -> {
                    float yaw = Float.parseFloat(a[1]), pitch = Float.parseFloat(a[2]);
                    players(p -> { p.field_70177_z = yaw; p.field_70125_A = pitch; });
                }
                case "at" -> {
                    double x = Double.parseDouble(a[1]), y = Double.parseDouble(a[2]), z = Double.parseDouble(a[3]);
                    players(p -> p.func_70107_b(x, y, z));
                }
                case "use", "air" -> {
                    // With an empty main hand nothing happens at all, whereas the game would still
                    // let the player activate the block.
                    if (clientPlayer.func_184586_b(Hand.MAIN_HAND).func_190926_b()) out.println("Nothing in hand");
                    else if (a[0].equals("air")) air();
                    else use(pos(a), a.length > 4 ? Direction.valueOf(a[4].toUpperCase(Locale.ROOT)) : Direction.UP);
                }
                case "screen" -> screen();
                case "click", "slide", "close" -> {
                    if (mc.field_71462_r == null) out.println("No screen open");
                    else if (a[0].equals("close")) mc.field_71462_r.func_231175_as__();
                    else if (a[0].equals("click")) click(widget(a[1]));
                    else slide(widget(a[1]), Double.parseDouble(a[2]));
                }
                case "break" -> breakBlock(pos(a));
                case "block" -> block(pos(a));
                case "render" -> render(pos(a));
                case "save" -> save();
                case "reload" -> {
                    ((SimpleReloadableResourceManager) mc.func_195551_G()).reload();
                    out.println("Resources reloaded");
                }
                default -> out.println("Unknown command '" + a[0] + "'. " + HELP);
            }
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            out.println("Bad or missing number in '" + line.trim() + "'");
        } catch (IllegalArgumentException e) {
            out.println("Unknown face in '" + line.trim() + "' (up, down, north, south, west, east)");
        }
        // The server's view of the held stacks reaches the client, as the game's slot updates do.
        for (Hand h : Hand.values()) clientPlayer.func_184611_a(h, serverPlayer.func_184586_b(h).func_77946_l());
        for (PlayerEntity p : new PlayerEntity[]{clientPlayer, serverPlayer}) {
            for (ITextComponent m : p.messages) out.println("[message] " + m.getString());
            p.messages.clear();
        }
        for (Object s : server.sounds) out.println("[sound] " + s);
        server.sounds.clear();
        return true;
    }

    private void players(Consumer<PlayerEntity> change) {
        change.accept(serverPlayer);
        change.accept(clientPlayer);
        out.println("Player at " + serverPlayer.x + " " + serverPlayer.y + " " + serverPlayer.z + ", yaw " + serverPlayer.field_70177_z
                + ", pitch " + serverPlayer.field_70125_A + (serverPlayer.func_226563_dT_() ? ", sneaking" : "")
                + (serverPlayer.field_71075_bZ.field_75098_d ? ", creative" : ", survival"));
    }

    private static BlockPos pos(String[] a) {
        return new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
    }

    private static String describe(ItemStack stack) {
        return stack.func_190926_b() ? "nothing" : stack.func_190916_E() + " x " + stack.func_200301_q().getString()
                + (stack.func_77978_p() != null ? " " + stack.func_77978_p() : "");
    }

    private void tab() {
        tab.clear();
        for (ItemGroup group : ItemGroup.GROUPS) {
            if (group == ItemGroup.field_78027_g) continue;
            out.println("Tab '" + group.func_242392_c().getString() + "', icon " + describe(group.func_78016_d()));
            NonNullList<ItemStack> items = NonNullList.func_191196_a();
            for (Item item : ForgeRegistries.ITEMS.getValues()) item.func_150895_a(group, items);
            for (ItemStack stack : items) {
                tab.add(stack);
                out.println("  " + tab.size() + ". " + describe(stack));
            }
        }
    }

    private void take(int n) {
        if (tab.isEmpty()) tab();
        ItemStack stack = tab.get(n - 1);
        serverPlayer.func_184611_a(Hand.MAIN_HAND, stack.func_77946_l());
        out.println("Holding " + describe(stack));
    }

    private void hold() {
        ItemStack stack = clientPlayer.func_184586_b(Hand.MAIN_HAND);
        out.println("Holding " + describe(stack));
        if (stack.func_190926_b()) return;
        List<ITextComponent> tooltip = new ArrayList<>();
        stack.func_77973_b().func_77624_a(stack, client, tooltip, ITooltipFlag.TooltipFlags.NORMAL);
        for (ITextComponent t : tooltip) out.println("  " + t.getString());
    }

    /** A right-click on a block face: the item's use on the client, then on the server; a pass goes on to a right-click. */
    private void use(BlockPos pos, Direction face) {
        // Only the main hand is tried and the block's own activation is skipped; the game first
        // lets the block react (unless a sneaking player holds items) and then also tries the off
        // hand.
        ActionResultType c = clientPlayer.func_184586_b(Hand.MAIN_HAND).func_77973_b()
                .func_195939_a(new ItemUseContext(clientPlayer, Hand.MAIN_HAND, pos, face));
        ActionResultType s = serverPlayer.func_184586_b(Hand.MAIN_HAND).func_77973_b()
                .func_195939_a(new ItemUseContext(serverPlayer, Hand.MAIN_HAND, pos, face));
        out.println("Use on " + pos + " " + face.name().toLowerCase(Locale.ROOT) + ": client " + c + ", server " + s);
        if (c == ActionResultType.PASS) air();
    }

    private void air() {
        ActionResultType c = clientPlayer.func_184586_b(Hand.MAIN_HAND).func_77973_b()
                .func_77659_a(client, clientPlayer, Hand.MAIN_HAND).func_188397_a();
        ActionResultType s = serverPlayer.func_184586_b(Hand.MAIN_HAND).func_77973_b()
                .func_77659_a(server, serverPlayer, Hand.MAIN_HAND).func_188397_a();
        out.println("Right-click: client " + c + ", server " + s);
    }

    private void screen() {
        Screen s = mc.field_71462_r;
        if (s == null) {
            out.println("No screen open");
            return;
        }
        out.println("Screen '" + s.func_231171_q_().getString() + "'");
        for (int i = 0; i < s.field_230710_m_.size(); i++) {
            Widget w = s.field_230710_m_.get(i);
            out.println("  " + (i + 1) + ". [" + w.func_230458_i_().getString() + "] at " + w.field_230690_l_ + "," + w.field_230691_m_);
        }
        AbstractGui.DRAWN.clear();
        s.func_230430_a_(new MatrixStack(), 0, 0, 0);
        for (String d : AbstractGui.DRAWN) out.println("  draws " + d);
    }

    private Widget widget(String n) {
        return mc.field_71462_r.field_230710_m_.get(Integer.parseInt(n) - 1);
    }

    private void click(Widget w) {
        w.func_230982_a_(w.field_230690_l_ + w.func_230998_h_() / 2.0, w.field_230691_m_ + 10);
        out.println("Clicked, now [" + w.func_230458_i_().getString() + "]");
    }

    /** Presses the slider at that fraction of its track, then lets go. */
    private void slide(Widget w, double value) {
        // The game passes the mouse position; here x is picked so that a slider mapping (x -
        // field_230690_l_ - 4) / (func_230998_h_() - 8) lands on value, so a width of 200 and 0.5
        // press at field_230690_l_ + 100.
        double x = w.field_230690_l_ + 4 + value * (w.func_230998_h_() - 8);
        w.func_230982_a_(x, w.field_230691_m_ + 10);
        w.func_231000_a__(x, w.field_230691_m_ + 10);
        out.println("Slid, now [" + w.func_230458_i_().getString() + "]");
    }

    private void breakBlock(BlockPos pos) {
        BlockState state = server.func_180495_p(pos);
        // Any material counted replaceable, not only air, is reported as nothing to break, though
        // the game lets a player break such blocks.
        if (state.func_185904_a().func_76222_j()) {
            out.println("Nothing to break at " + pos);
            return;
        }
        if (!serverPlayer.field_71075_bZ.field_75098_d) {
            // The loot context carries only the tile entity at pos; the game also supplies the
            // origin, the tool and the breaking player.
            List<ItemStack> drops = state.func_177230_c().func_220076_a(state,
                    new LootContext.Builder().func_216015_a(LootParameters.field_216288_h, server.func_175625_s(pos)));
            for (ItemStack d : drops) out.println("Drops " + describe(d));
        }
        server.func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 3);
        out.println("Broke " + state + " at " + pos);
    }

    private ModelBlockEntity tileAt(BlockPos pos) {
        TileEntity te = client.func_175625_s(pos);
        if (te instanceof ModelBlockEntity) return (ModelBlockEntity) te;
        out.println("No model block at " + pos);
        return null;
    }

    private void block(BlockPos pos) {
        ModelBlockEntity te = tileAt(pos);
        if (te == null) return;
        BlockState state = te.func_195044_w();
        out.println(state + " model '" + te.getModel() + "', rotation " + te.getRotation());
        for (ModelBlockEntity.Connection c : te.getConnections())
            out.println("  wire " + c.point + " -> " + c.target + " " + c.targetPoint + ", model " + c.wire
                    + (c.sag ? ", sag " + c.sagAmount : ", no sag") + (c.owner ? ", owner" : ""));
        out.println("  shape " + state.func_177230_c().func_220053_a(state, client, pos, ISelectionContext.func_216377_a()).func_197752_a());
        out.println("  render box " + te.getRenderBoundingBox());
    }

    private void render(BlockPos pos) {
        ModelBlockEntity te = tileAt(pos);
        if (te == null) return;
        TileEntityRenderer<ModelBlockEntity> renderer = TileEntityRendererDispatcher.field_147556_a.func_147547_b(te);
        if (renderer == null) {
            out.println("No renderer bound for " + te.func_200662_C().getRegistryName());
            return;
        }
        Recorder rec = new Recorder();
        // The renderer gets a fresh identity stack and partial ticks 0; the game's dispatcher
        // first moves the stack to the block's position relative to the camera, so the bounds
        // printed here are in the block's own coordinates.
        renderer.func_225616_a_(te, 0, new MatrixStack(), rec, 15728880, OverlayTexture.field_229196_a_);
        if (rec.vertices.isEmpty()) out.println("Nothing drawn");
        rec.vertices.forEach((type, list) -> {
            float[] b = rec.bounds(type);
            out.printf(Locale.ROOT, "%s: %d vertices, x %.3f..%.3f, y %.3f..%.3f, z %.3f..%.3f%n", type, list.size(),
                    b[0], b[3], b[1], b[4], b[2], b[5]);
        });
    }

    /** Writes every server tile entity and reads it into a fresh one, as a save and load does, then sends it to the client. */
    private void save() {
        int n = 0;
        for (TileEntity te : server.loadedTiles()) {
            BlockState state = server.func_180495_p(te.func_174877_v());
            TileEntity loaded = TileEntity.func_235657_b_(state, te.func_189515_b(new net.minecraft.nbt.CompoundNBT()));
            if (loaded == null) continue;
            server.func_175690_a(te.func_174877_v(), loaded);
            TileEntity clientTe = client.func_175625_s(te.func_174877_v());
            if (clientTe != null) clientTe.handleUpdateTag(state, loaded.func_189517_E_());
            n++;
        }
        out.println("Saved and loaded " + n + " tile entities");
    }

    /** Records every vertex drawn (x, y, z, u, v, nx, ny, nz), per render type, that is, per texture. */
    public static final class Recorder implements IRenderTypeBuffer {
        public final Map<RenderType, List<float[]>> vertices = new LinkedHashMap<>();

        @Override
        public IVertexBuilder getBuffer(RenderType type) {
            List<float[]> list = vertices.computeIfAbsent(type, t -> new ArrayList<>());
            float[] v = new float[8];
            return new IVertexBuilder() {
                // Colour, overlay and light are dropped, and both matrix overloads store their
                // coordinates as given; in the game these overloads multiply by the matrix first,
                // so recorded positions and normals stay untransformed.
                public IVertexBuilder func_227888_a_(Matrix4f m, float x, float y, float z) { v[0] = x; v[1] = y; v[2] = z; return this; }
                public IVertexBuilder func_225586_a_(int r, int g, int b, int a) { return this; }
                public IVertexBuilder func_225583_a_(float u, float w) { v[3] = u; v[4] = w; return this; }
                public IVertexBuilder func_227891_b_(int overlay) { return this; }
                public IVertexBuilder func_227886_a_(int light) { return this; }
                public IVertexBuilder func_227887_a_(Matrix3f m, float x, float y, float z) { v[5] = x; v[6] = y; v[7] = z; return this; }
                public void func_181675_d() { list.add(v.clone()); }
            };
        }

        /** minX, minY, minZ, maxX, maxY, maxZ of the positions drawn with this type. */
        public float[] bounds(RenderType type) {
            float[] b = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
            for (float[] v : vertices.get(type))
                for (int i = 0; i < 3; i++) {
                    b[i] = Math.min(b[i], v[i]);
                    b[i + 3] = Math.max(b[i + 3], v[i]);
                }
            return b;
        }
    }
}

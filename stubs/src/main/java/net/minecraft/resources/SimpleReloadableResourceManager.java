// Plain stand-in of Minecraft's SimpleReloadableResourceManager (the real game supplies it): the packs are the
// class path folders holding a pack.mcmeta (the game's and the mods' own resources), then each folder pack in
// resourcepacks/ by name, as found at the last reload; a later pack wins over an earlier one.
package net.minecraft.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.ResourceLocationException;

public class SimpleReloadableResourceManager implements IReloadableResourceManager {
    private final Path packsDir;
    private final List<IFutureReloadListener> listeners = new ArrayList<>();
    private List<Path> packs;

    public SimpleReloadableResourceManager(Path packsDir) {
        this.packsDir = packsDir;
        this.packs = findPacks();
    }

    private List<Path> findPacks() {
        List<Path> roots = new ArrayList<>();
        try {
            for (URL url : Collections.list(getClass().getClassLoader().getResources("pack.mcmeta")))
                if ("file".equals(url.getProtocol())) roots.add(Paths.get(url.toURI()).getParent());
            if (Files.isDirectory(packsDir))
                try (Stream<Path> s = Files.list(packsDir)) {
                    roots.addAll(s.filter(Files::isDirectory).sorted().collect(Collectors.toList()));
                }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return roots;
    }

    @Override
    public IResource func_199002_a(ResourceLocation location) throws IOException {
        for (int i = packs.size() - 1; i >= 0; i--) {
            Path p = packs.get(i).resolve("assets").resolve(location.func_110624_b()).resolve(location.func_110623_a());
            if (!Files.isRegularFile(p)) continue;
            InputStream in = Files.newInputStream(p);
            return new IResource() {
                @Override
                public InputStream func_199027_b() { return in; }

                @Override
                public void close() throws IOException { in.close(); }
            };
        }
        throw new FileNotFoundException(location.toString());
    }

    /** Every file under assets/<namespace>/<path>/ in any pack whose file name passes the filter. */
    @Override
    public Collection<ResourceLocation> func_199003_a(String path, Predicate<String> filter) {
        Set<ResourceLocation> out = new TreeSet<>();
        for (Path pack : packs) {
            Path assets = pack.resolve("assets");
            if (!Files.isDirectory(assets)) continue;
            try (Stream<Path> namespaces = Files.list(assets)) {
                for (Path ns : namespaces.collect(Collectors.toList())) {
                    if (!Files.isDirectory(ns.resolve(path))) continue;
                    try (Stream<Path> files = Files.walk(ns.resolve(path))) {
                        for (Path f : files.collect(Collectors.toList())) {
                            if (!Files.isRegularFile(f) || !filter.test(f.getFileName().toString())) continue;
                            try {
                                out.add(new ResourceLocation(ns.getFileName().toString(), ns.relativize(f).toString().replace('\\', '/')));
                            } catch (ResourceLocationException e) {
                                // vanilla skips a file whose path is no valid location
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return out;
    }

    @Override
    public void func_219534_a(IFutureReloadListener listener) { listeners.add(listener); }

    /** Takes up the packs as they are now and runs every reload listener, as the game does on start and when the packs change. */
    public void reload() {
        packs = findPacks();
        for (IFutureReloadListener l : listeners) l.func_215226_a(this);
    }
}

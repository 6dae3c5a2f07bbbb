// Stand-in for the host's part of loading mods and starting a server.
package net.minecraftforge.fml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import dev.latvian.mods.kubejs.KubeJSPlugin;
import dev.latvian.mods.kubejs.script.BindingsEvent;
import dev.latvian.mods.kubejs.script.data.DataPackEventJS;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;

public final class ModLoader {
    private static final Map<String, Path> MODS = new LinkedHashMap<>();
    private static final List<KubeJSPlugin> PLUGINS = new ArrayList<>();
    private ModLoader() {}

    public static synchronized void loadMods() {
        if (!MODS.isEmpty()) return;
        var loader = Thread.currentThread().getContextClassLoader();
        var modBus = FMLJavaModLoadingContext.get().getModEventBus();
        try {
            for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
                var root = root(url);
                var classes = new ArrayList<Class<?>>();
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".class") && !f.toString().endsWith("module-info.class")).toList()) {
                        var name = root.relativize(file).toString().replace('\\', '/').replace('/', '.');
                        classes.add(Class.forName(name.substring(0, name.length() - 6), false, loader));
                    }
                }
                for (var type : classes)
                    if (type.isAnnotationPresent(Mod.class)) {
                        MODS.put(type.getAnnotation(Mod.class).value(), root);
                        ModList.get().add(type.getAnnotation(Mod.class).value());
                        type.getDeclaredConstructor().newInstance();
                    }
                for (var type : classes)
                    if (type.isAnnotationPresent(Mod.EventBusSubscriber.class))
                        (type.getAnnotation(Mod.EventBusSubscriber.class).bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
            DeferredRegister.resolveAll();
            modBus.post(new FMLCommonSetupEvent());
            // Client setup is posted unconditionally in this stub, while Forge fires
            // FMLClientSetupEvent only on the physical client.
            modBus.post(new FMLClientSetupEvent());
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
            for (URL url : Collections.list(loader.getResources("kubejs.plugins.txt")))
                try (var lines = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
                    for (String line : lines.lines().map(String::trim).filter(l -> !l.isEmpty()).toList())
                        PLUGINS.add((KubeJSPlugin) Class.forName(line, true, loader).getDeclaredConstructor().newInstance());
                }
        } catch (IOException | ReflectiveOperationException | java.net.URISyntaxException failure) {
            throw new IllegalStateException("Loading the mods failed", failure);
        }
        PLUGINS.forEach(KubeJSPlugin::registerEvents);
        PLUGINS.forEach(plugin -> plugin.registerBindings(new BindingsEvent()));
    }

    private static Path root(URL url) throws IOException, java.net.URISyntaxException {
        var uri = url.toURI();
        if (uri.getScheme().equals("jar"))
            try { FileSystems.newFileSystem(uri, Map.of()); } catch (FileSystemAlreadyExistsException ignored) { }
        return Path.of(uri).getParent().getParent();
    }

    /** A server start: the reload listeners read the mods' data, the given data pack folders, then the KubeJS pack. */
    public static ServerLevel startServer(Path... dataPacks) {
        loadMods();
        var event = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(event);
        var packs = new ArrayList<PackResources>();
        MODS.forEach((id, root) -> packs.add(new PathPackResources("mod:" + id, root)));
        for (Path pack : dataPacks) packs.add(new PathPackResources("file/" + pack.getFileName(), pack));
        var kubejs = new DataPackEventJS();
        PLUGINS.forEach(plugin -> plugin.generateDataJsons(kubejs));
        packs.add(kubejs);
        var manager = new ResourceManager(packs);
        for (var listener : event.getListeners())
            if (listener instanceof ResourceManagerReloadListener reload) reload.m_6213_(manager);
        MinecraftForge.EVENT_BUS.post(new TagsUpdatedEvent());
        return new ServerLevel();
    }
}

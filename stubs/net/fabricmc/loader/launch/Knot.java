/*
 * Stand-in for Fabric Loader: reads each fabric.mod.json on the class path, defines the game and
 * the mods through a child-first loader that applies their mixins, runs the `main` entrypoints,
 * then starts the game stand-in.
 */
package net.fabricmc.loader.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.ModInitializer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.LoggerAdapterConsole;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.*;

public final class Knot extends ClassLoader {
    /** Defined by the parent: the loader, Mixin, the libraries and the test engine. The rest is mixed here. */
    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.",
            "org.objectweb.", "net.fabricmc.loader.launch.", "net.fabricmc.api.", "org.junit.", "org.opentest4j.",
            "com.google.gson.", "org.joml."};
    private static final ClassLoader PARENT = Knot.class.getClassLoader();
    private static IMixinTransformerFactory transformerFactory;
    private static Knot instance;
    private final IMixinTransformer transformer = transformerFactory.createTransformer();

    private Knot() {
        super("knot", PARENT);
    }

    /** Boots Mixin and the mods once; later calls return the same loader. */
    public static synchronized ClassLoader boot() throws Exception {
        if (instance != null)
            return instance;
        // Each fabric.mod.json is used as it is read, with no check of mod ids, duplicates or
        // `depends` entries, unlike Fabric Loader, which checks them before it loads anything.
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(PARENT.getResources("fabric.mod.json"))) {
            try (InputStreamReader in = new InputStreamReader(url.openStream(), "UTF-8")) {
                mods.add(JsonParser.parseReader(in).getAsJsonObject());
            }
        }
        MixinBootstrap.init();
        // Each `mixins` entry must be a config name string, and every config is added; Fabric
        // Loader also accepts objects with an `environment` and adds only the configs that match
        // the side.
        for (JsonObject mod : mods)
            for (JsonElement config : mod.has("mixins") ? mod.getAsJsonArray("mixins") : List.<JsonElement>of())
                Mixins.addConfiguration(config.getAsString());
        // A singleplayer client, so the `client` mixins apply as well.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        instance = new Knot();
        for (JsonObject mod : mods) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            // Only `main` entrypoints run here, even though the side is client, and each one must
            // be a plain class name string; on a client, Fabric Loader also runs `client`
            // entrypoints and accepts adapter objects and `Class::member` references.
            if (entrypoints != null && entrypoints.has("main"))
                for (JsonElement main : entrypoints.getAsJsonArray("main"))
                    ((ModInitializer) instance.loadClass(main.getAsString()).getConstructor().newInstance()).onInitialize();
        }
        return instance;
    }

    public static void main(String[] args) throws Exception {
        ClassLoader loader = boot();
        Thread.currentThread().setContextClassLoader(loader);
        loader.loadClass("net.minecraft.server.Main").getMethod("main", String[].class).invoke(null, (Object) args);
    }

    /** The class file as the parent holds it, untransformed, or null. */
    static byte[] rawBytes(String name) {
        try (InputStream in = PARENT.getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : PARENT_FIRST)
            if (name.startsWith(prefix))
                return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] bytes = rawBytes(name);
                if (bytes == null)
                    return super.loadClass(name, resolve);
                bytes = transformer.transformClassBytes(name, name, bytes);
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve)
                resolveClass(c);
            return c;
        }
    }

    /** The loader's Mixin service: classes come from Knot, bytes from the parent, properties from a map. */
    public static class Service extends MixinServiceAbstract
            implements IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {
        private record Key(String name) implements IPropertyKey {}

        private static final Map<IPropertyKey, Object> PROPERTIES = new ConcurrentHashMap<>();

        @Override public String getName() { return "Knot"; }
        @Override public boolean isValid() { return true; }
        @Override public IClassProvider getClassProvider() { return this; }
        @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
        @Override public ITransformerProvider getTransformerProvider() { return null; }
        @Override public IClassTracker getClassTracker() { return null; }
        @Override public IMixinAuditTrail getAuditTrail() { return null; }
        @Override public Collection<String> getPlatformAgents() { return List.of(); }
        @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
        @Override public InputStream getResourceAsStream(String name) { return PARENT.getResourceAsStream(name); }
        @Override protected ILogger createLogger(String name) { return new LoggerAdapterConsole(name); }
        @Override @Deprecated public URL[] getClassPath() { return new URL[0]; }

        @Override
        public void offer(IMixinInternal internal) {
            if (internal instanceof IMixinTransformerFactory factory)
                transformerFactory = factory;
            super.offer(internal);
        }

        @Override public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }

        @Override
        public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
            return Class.forName(name, initialize, instance != null ? instance : PARENT);
        }

        @Override
        public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
            return Class.forName(name, initialize, PARENT);
        }

        @Override
        public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
            return getClassNode(name, true, 0);
        }

        @Override
        public ClassNode getClassNode(String name, boolean transform) throws ClassNotFoundException, IOException {
            return getClassNode(name, transform, 0);
        }

        @Override
        public ClassNode getClassNode(String name, boolean transform, int flags) throws ClassNotFoundException, IOException {
            byte[] bytes = rawBytes(name.replace('/', '.'));
            if (bytes == null)
                throw new ClassNotFoundException(name);
            ClassNode node = new ClassNode();
            new ClassReader(bytes).accept(node, flags);
            return node;
        }

        @Override public IPropertyKey resolveKey(String name) { return new Key(name); }
        @Override public void setProperty(IPropertyKey key, Object value) { PROPERTIES.put(key, value); }
        @Override public <T> T getProperty(IPropertyKey key) { return getProperty(key, null); }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T getProperty(IPropertyKey key, T defaultValue) {
            return (T) PROPERTIES.getOrDefault(key, defaultValue);
        }

        @Override
        public String getPropertyString(IPropertyKey key, String defaultValue) {
            Object value = PROPERTIES.get(key);
            return value == null ? defaultValue : value.toString();
        }
    }
}

// Stand-in host: loads the mod as Forge does (mods.toml, @Mod class, registers, configs, setup, subscribers).
package standin;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import mezz.jei.api.JeiPlugin;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.Items;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterItemDecorationsEvent;
import net.minecraftforge.client.event.RegisterSpecialModelRendererEvent;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;
import net.minecraftforge.eventbus.api.bus.EventBus;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.DeferredRegister;

public final class ModLoader {
	/** Registries filled first, in this order; the rest follow in the order the mod attached them. */
	private static final List<ResourceKey<?>> FIRST = List.of(Registries.ATTRIBUTE, Registries.MOB_EFFECT,
			Registries.POTION, Registries.ITEM, Registries.ENTITY_TYPE);
	private static final String MOD = Type.getDescriptor(Mod.class), SUBSCRIBER = Type.getDescriptor(Mod.EventBusSubscriber.class),
			JEI = Type.getDescriptor(JeiPlugin.class);
	private static ModLoader loaded;

	public final List<String> modIds = new ArrayList<>();
	public final Map<String, Object> mods = new LinkedHashMap<>();
	public final Map<String, FMLJavaModLoadingContext> contexts = new LinkedHashMap<>();
	/** Every filled register in fill order (Forge's own first). */
	public final List<DeferredRegister<?>> registers = new ArrayList<>();
	public final List<Class<?>> subscribers = new ArrayList<>();
	/** Class names found beside each mods.toml (classes are not loaded by the scan). */
	private final Map<String, List<String>> annotated = new LinkedHashMap<>();

	private ModLoader() {
	}

	/** Loads every mod on the classpath once per process and returns the loader. */
	public static synchronized ModLoader load() {
		if (loaded == null) {
			var loader = new ModLoader();
			loader.run();
			loaded = loader;
		}
		return loaded;
	}

	private void run() {
		// The game's own registries come first, as the mods may refer to them.
		MobEffects.bootstrap();
		EntityTypes.bootstrap();
		Objects.requireNonNull(Items.AIR);
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		try {
			for (URL url : Collections.list(cl.getResources("META-INF/mods.toml"))) readModsToml(url);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		if (modIds.isEmpty()) throw new IllegalStateException("No META-INF/mods.toml on the classpath");
		ModList.setLoaded(modIds);
		for (String id : modIds) construct(id, cl);
		fillRegisters();
		loadConfigs();
		for (var context : contexts.values()) {
			var setup = new FMLCommonSetupEvent();
			FMLCommonSetupEvent.getBus(context.getModBusGroup()).post(setup);
			setup.runWork();
		}
		// Every @Mod.EventBusSubscriber class is subscribed whatever side it names, since the
		// annotation's values are never read, unlike Forge, which skips classes whose listed sides
		// exclude the running one.
		for (String name : annotated.getOrDefault(SUBSCRIBER, List.of()))
			subscribe(loadClass(name, cl));
		// The one process holds the client too, so the client registration events fire here.
		EntityRenderersEvent.RegisterRenderers.BUS.post(new EntityRenderersEvent.RegisterRenderers());
		RegisterItemDecorationsEvent.BUS.post(new RegisterItemDecorationsEvent());
		AddGuiOverlayLayersEvent.BUS.post(new AddGuiOverlayLayersEvent(Minecraft.getInstance().gui.layers));
		RegisterSpecialModelRendererEvent.BUS.post(new RegisterSpecialModelRendererEvent());
	}

	private void readModsToml(URL url) throws IOException {
		Config toml;
		try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
			toml = new TomlParser().parse(reader);
		}
		List<Config> modList = toml.getOrElse("mods", List.of());
		for (Config mod : modList) modIds.add(mod.get("modId"));
		scan(url);
	}

	/** Records the @Mod, @Mod.EventBusSubscriber and @JeiPlugin classes beside mods.toml, from their bytes only (mixins must not load). */
	private void scan(URL modsToml) throws IOException {
		// Two levels up from META-INF/mods.toml is the root that holds META-INF, so every class
		// file under that root is scanned.
		Path root = ClasspathResources.path(URI.create(modsToml.toString())).getParent().getParent();
		try (Stream<Path> files = Files.walk(root)) {
			for (Path file : files.filter(p -> p.toString().endsWith(".class")).sorted().toList()) {
				byte[] bytes = Files.readAllBytes(file);
				String[] name = new String[1];
				new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
					@Override
					public void visit(int version, int access, String n, String sig, String sup, String[] itfs) {
						name[0] = n.replace('/', '.');
					}

					@Override
					public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
						if (desc.equals(MOD) || desc.equals(SUBSCRIBER) || desc.equals(JEI)) annotated.computeIfAbsent(desc, k -> new ArrayList<>()).add(name[0]);
						return null;
					}
				}, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
			}
		}
	}

	/** The mods' @JeiPlugin classes, loaded, for JEI to find. */
	public List<Class<?>> jeiPlugins() {
		return annotated.getOrDefault(JEI, List.of()).stream().<Class<?>>map(n -> loadClass(n, Thread.currentThread().getContextClassLoader())).toList();
	}

	private void construct(String id, ClassLoader cl) {
		for (String name : annotated.getOrDefault(MOD, List.of())) {
			Class<?> type = loadClass(name, cl);
			if (!type.getAnnotation(Mod.class).value().equals(id)) continue;
			var context = new FMLJavaModLoadingContext(new BusGroup());
			contexts.put(id, context);
			try {
				mods.put(id, type.getConstructor(FMLJavaModLoadingContext.class).newInstance(context));
			} catch (InvocationTargetException e) {
				throw rethrow(e.getCause());
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Cannot construct mod " + id, e);
			}
			return;
		}
		throw new IllegalStateException("No @Mod class for " + id);
	}

	private void fillRegisters() {
		List<DeferredRegister<?>> all = new ArrayList<>();
		// Forge's own attribute register is always filled first; the report in Main leaves it out.
		all.add(ForgeMod.ATTRIBUTES);
		for (var context : contexts.values())
			for (Object o : context.getModBusGroup().attached) if (o instanceof DeferredRegister<?> r) all.add(r);
		// Stable: within one rank the attach order stays.
		all.sort(Comparator.comparingInt(r -> {
			int i = FIRST.indexOf(r.getRegistryKey());
			return i < 0 ? FIRST.size() : i;
		}));
		for (var register : all) {
			register.fill();
			registers.add(register);
		}
	}

	/** Reads (and writes defaults into) every registered config under FMLPaths.CONFIGDIR; callable again after edits. */
	public void loadConfigs() {
		for (var context : contexts.values())
			for (ModConfig config : context.getConfigs()) {
				Path file = FMLPaths.CONFIGDIR.get().resolve(config.fileName());
				try {
					// Every registered config is loaded here whatever its type, whereas Forge
					// loads server configs only when a world's server starts.
					config.spec().load(file);
				} catch (IOException e) {
					throw new UncheckedIOException("Cannot load config " + file, e);
				}
			}
	}

	/** Puts each public static one-argument @SubscribeEvent method onto its event class's BUS. */
	@SuppressWarnings("unchecked")
	private void subscribe(Class<?> type) {
		subscribers.add(type);
		for (Method m : type.getDeclaredMethods()) {
			if (!m.isAnnotationPresent(SubscribeEvent.class)) continue;
			if (!Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1)
				throw new IllegalStateException("@SubscribeEvent needs a static one-argument method: " + m);
			Object bus;
			try {
				bus = m.getParameterTypes()[0].getField("BUS").get(null);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("No BUS on " + m.getParameterTypes()[0], e);
			}
			m.setAccessible(true);
			if (bus instanceof EventBus<?> b) ((EventBus<Object>) b).addListener(e -> invoke(m, e));
			else if (bus instanceof CancellableEventBus<?> b)
				((CancellableEventBus<Object>) b).addListener(e -> Boolean.TRUE.equals(invoke(m, e)));
			else throw new IllegalStateException("Unknown bus type on " + m.getParameterTypes()[0]);
		}
	}

	private static Object invoke(Method m, Object event) {
		try {
			return m.invoke(null, event);
		} catch (InvocationTargetException e) {
			throw rethrow(e.getCause());
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Class<?> loadClass(String name, ClassLoader cl) {
		try {
			// Passing false keeps the class uninitialised, so no static initialiser runs until the
			// class is first used.
			return Class.forName(name, false, cl);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static RuntimeException rethrow(Throwable t) {
		if (t instanceof RuntimeException r) return r;
		if (t instanceof Error err) throw err;
		return new IllegalStateException(t);
	}
}

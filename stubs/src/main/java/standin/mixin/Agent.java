// Stand-in host: the java agent that applies the mods' mixins as classes load.
package standin.mixin;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Agent {
	private static final String[] SKIPPED = {
		"java/", "javax/", "jdk/", "sun/", "com/sun/",
		"org/spongepowered/", "org/objectweb/asm/", "com/llamalad7/mixinextras/", "standin/mixin/",
	};

	public static void premain(String args, Instrumentation inst) throws Exception {
		// Named outright: Mixin's own LaunchWrapper service fails the service scan when its jar comes first.
		System.setProperty("mixin.service", HostMixinService.class.getName());
		MixinBootstrap.init();
		for (String config : mixinConfigs()) Mixins.addConfiguration(config);
		// Mixin selects the configs only when it reaches DEFAULT; without this nothing applies.
		Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
		gotoPhase.setAccessible(true);
		gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
		if (HostMixinService.factory == null) throw new IllegalStateException("Mixin offered no transformer factory");
		IMixinTransformer transformer = HostMixinService.factory.createTransformer();
		MixinExtrasBootstrap.init();
		inst.addTransformer(new Transformer(transformer));
	}

	/** The `config` of every `[[mixins]]` entry in the class path's META-INF/mods.toml files. */
	static List<String> mixinConfigs() throws Exception {
		List<String> configs = new ArrayList<>();
		TomlParser parser = new TomlParser();
		for (URL url : Collections.list(Agent.class.getClassLoader().getResources("META-INF/mods.toml"))) {
			Config toml = parser.parse(url);
			List<Config> mixins = toml.getOrElse("mixins", List.of());
			for (Config entry : mixins) {
				String config = entry.get("config");
				if (config != null && !configs.contains(config)) configs.add(config);
			}
		}
		return configs;
	}

	record Transformer(IMixinTransformer mixins) implements ClassFileTransformer {
		@Override
		public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
			if (loader == null || name == null) return null;
			for (String prefix : SKIPPED) if (name.startsWith(prefix)) return null;
			try {
				byte[] out = mixins.transformClass(MixinEnvironment.getCurrentEnvironment(), name.replace('/', '.'), bytes);
				return out == bytes ? null : out;
			} catch (Throwable t) {
				// The JVM would drop this and load the class unchanged: fail the run instead.
				PrintStream err = new PrintStream(new FileOutputStream(FileDescriptor.err), true);
				err.println("Mixin transformation of " + name + " failed:");
				t.printStackTrace(err);
				Runtime.getRuntime().halt(1);
				return null;
			}
		}
	}
}

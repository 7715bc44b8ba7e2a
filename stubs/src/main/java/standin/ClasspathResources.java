// Stand-in host: a ResourceManager over data/ (or assets/) on the classpath, plus extra pack folders.
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

/** One pack type ("data" or "assets"): every classpath root, then each added pack folder; later packs win. */
public final class ClasspathResources implements ResourceManager {
	private final String type;
	private final List<Path> extraRoots = new ArrayList<>();

	public ClasspathResources(String type) {
		this.type = type;
	}

	/** Adds a pack folder (one holding data/ or assets/), overriding the classpath and earlier packs. */
	public ClasspathResources addRoot(Path packFolder) {
		extraRoots.add(packFolder);
		return this;
	}

	private List<Path> roots() throws IOException {
		List<Path> out = new ArrayList<>();
		for (URL url : Collections.list(ClasspathResources.class.getClassLoader().getResources(type + "/"))) {
			try {
				out.add(path(url.toURI()));
			} catch (java.net.URISyntaxException e) {
				throw new IOException(e);
			}
		}
		for (Path root : extraRoots) out.add(root.resolve(type));
		return out;
	}

	/** The path of a classpath URI, opening a jar's file system the first time. */
	static Path path(URI uri) throws IOException {
		if ("jar".equals(uri.getScheme())) {
			try {
				FileSystems.newFileSystem(uri, Map.of());
			} catch (FileSystemAlreadyExistsException e) {
				// already open from an earlier listing
			}
		}
		return Path.of(uri);
	}

	@Override
	public Map<Identifier, List<Resource>> listResourceStacks(String folder, Predicate<Identifier> filter) {
		Map<Identifier, List<Resource>> out = new TreeMap<>();
		try {
			for (Path root : roots()) {
				if (!Files.isDirectory(root)) continue;
				try (Stream<Path> namespaces = Files.list(root)) {
					for (Path ns : namespaces.toList()) {
						if (!Files.isDirectory(ns.resolve(folder))) continue;
						try (Stream<Path> files = Files.walk(ns.resolve(folder))) {
							for (Path f : files.filter(Files::isRegularFile).toList()) {
								String rel = ns.relativize(f).toString().replace('\\', '/');
								Identifier id = Identifier.tryParse(ns.getFileName().toString().replace("/", "") + ":" + rel);
								if (id != null && filter.test(id))
									out.computeIfAbsent(id, k -> new ArrayList<>()).add(new Resource(root.toString(), () -> Files.newInputStream(f)));
							}
						}
					}
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out;
	}

	@Override
	public Map<Identifier, Resource> listResources(String folder, Predicate<Identifier> filter) {
		Map<Identifier, Resource> out = new LinkedHashMap<>();
		listResourceStacks(folder, filter).forEach((id, stack) -> out.put(id, stack.getLast()));
		return out;
	}
}

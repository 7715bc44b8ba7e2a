// Stand-in for Forge's ForgeConfigSpec: typed values with defaults and ranges, loaded from TOML.
package net.minecraftforge.common;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Function;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;

public final class ForgeConfigSpec {
	private final List<ConfigValue<?>> values;

	private ForgeConfigSpec(List<ConfigValue<?>> values) {
		this.values = List.copyOf(values);
	}

	/** Host hook: reads the file (writing defaults when absent); bad values become defaults and the file is rewritten. */
	public void load(Path file) throws IOException {
		CommentedConfig read = null;
		if (Files.isRegularFile(file)) try (var reader = Files.newBufferedReader(file)) {
			read = new TomlParser().parse(reader);
		}
		boolean dirty = read == null;
		// Written back in definition order.
		CommentedConfig out = TomlFormat.newConfig(LinkedHashMap::new);
		for (ConfigValue<?> value : values) dirty |= value.load(read, out);
		if (dirty) {
			if (file.toAbsolutePath().getParent() != null) Files.createDirectories(file.toAbsolutePath().getParent());
			try (var writer = Files.newBufferedWriter(file)) {
				TomlFormat.instance().createWriter().write(out, writer);
			}
		}
	}

	public static final class Builder {
		private final List<String> path = new ArrayList<>();
		private final List<ConfigValue<?>> values = new ArrayList<>();
		private String comment;

		public Builder push(String name) {
			path.add(name);
			return this;
		}

		public Builder pop() {
			path.removeLast();
			return this;
		}

		public Builder comment(String comment) {
			this.comment = comment;
			return this;
		}

		public BooleanValue define(String name, boolean def) {
			return add(new BooleanValue(key(name), def, takeComment(null)));
		}

		public IntValue defineInRange(String name, int def, int min, int max) {
			return add(new IntValue(key(name), def, min, max, takeComment("Range: " + min + " ~ " + max)));
		}

		public DoubleValue defineInRange(String name, double def, double min, double max) {
			return add(new DoubleValue(key(name), def, min, max, takeComment("Range: " + min + " ~ " + max)));
		}

		public ForgeConfigSpec build() {
			return new ForgeConfigSpec(values);
		}

		private List<String> key(String name) {
			var key = new ArrayList<>(path);
			key.add(name);
			return List.copyOf(key);
		}

		private String takeComment(String range) {
			String c = comment == null ? range : range == null ? comment : comment + "\n" + range;
			comment = null;
			return c;
		}

		private <V extends ConfigValue<?>> V add(V value) {
			values.add(value);
			return value;
		}
	}

	public static class ConfigValue<T> {
		private final List<String> path;
		private final T def;
		private final String comment;
		/** The raw TOML value converted and range-checked, or null when it is not acceptable. */
		private final Function<Object, T> accept;
		private volatile T value;

		ConfigValue(List<String> path, T def, String comment, Function<Object, T> accept) {
			this.path = path;
			this.def = def;
			this.comment = comment;
			this.accept = accept;
		}

		/**
		 * Before load this gives the default, whereas Forge throws IllegalStateException when a
		 * value is read before its config is loaded.
		 */
		public T get() {
			T v = value;
			return v == null ? def : v;
		}

		/** Reads this value into out; returns true when the read config had to be corrected. */
		boolean load(CommentedConfig read, CommentedConfig out) {
			T v = read == null ? null : accept.apply(read.get(path));
			boolean corrected = v == null;
			if (corrected) v = def;
			out.set(path, v);
			if (comment != null) out.setComment(path, " " + comment.replace("\n", "\n "));
			value = v;
			return corrected;
		}
	}

	public static final class BooleanValue extends ConfigValue<Boolean> {
		BooleanValue(List<String> path, boolean def, String comment) {
			super(path, def, comment, raw -> raw instanceof Boolean b ? b : null);
		}
	}

	public static final class IntValue extends ConfigValue<Integer> {
		IntValue(List<String> path, int def, int min, int max, String comment) {
			super(path, def, comment, raw -> (raw instanceof Integer || raw instanceof Long)
					&& ((Number) raw).longValue() >= min && ((Number) raw).longValue() <= max ? ((Number) raw).intValue() : null);
		}
	}

	public static final class DoubleValue extends ConfigValue<Double> {
		DoubleValue(List<String> path, double def, double min, double max, String comment) {
			super(path, def, comment, raw -> raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max
					? n.doubleValue() : null);
		}
	}
}

/*
 * Recipe condition that reads a boolean from a TOML file under the config directory and compares
 * it with an expected value. Registered as boolean_config, it re-reads the file on every test.
 */
package dev.valvalia.l2archery.forge26;

import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public record LegacyConfigCondition(boolean expected, List<String> line, String path) implements ICondition {
	public static final MapCodec<LegacyConfigCondition> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
			Codec.BOOL.fieldOf("expected").forGetter(LegacyConfigCondition::expected),
			Codec.STRING.listOf().fieldOf("line").forGetter(LegacyConfigCondition::line),
			Codec.STRING.fieldOf("path").forGetter(LegacyConfigCondition::path)
	).apply(instance, LegacyConfigCondition::new));
	public static final DeferredRegister<MapCodec<? extends ICondition>> SERIALIZERS =
			DeferredRegister.create(ForgeRegistries.Keys.CONDITION_SERIALIZERS, L2ArcheryArrows.ID);

	static {
		SERIALIZERS.register("boolean_config", () -> CODEC);
	}

	@Override
	public MapCodec<LegacyConfigCondition> codec() {
		return CODEC;
	}

	@Override
	public boolean test(IContext context, DynamicOps<?> ops) {
		var root = FMLPaths.CONFIGDIR.get().toAbsolutePath().normalize();
		var file = root.resolve(path).normalize();
		// The path is resolved and normalized before the prefix check, so segments such as ..
		// cannot point outside the config root.
		if (!file.startsWith(root))
			throw new IllegalArgumentException("Recipe config outside config directory: " + path);
		// A missing file or missing key counts as true. For example, with the file absent and
		// expected false, the condition fails.
		boolean value = true;
		if (Files.isRegularFile(file)) {
			try (var reader = Files.newBufferedReader(file)) {
				// line is the key path, one element per nested table level.
				var current = new TomlParser().parse(reader).get(line);
				if (current instanceof Boolean bool) value = bool;
				else if (current != null)
					throw new IllegalArgumentException("Expected boolean recipe config " + line);
			} catch (IOException e) {
				throw new IllegalStateException("Cannot read recipe config " + file, e);
			}
		}
		// With the value true and expected true the condition passes, and with expected false it
		// fails.
		return value == expected;
	}
}

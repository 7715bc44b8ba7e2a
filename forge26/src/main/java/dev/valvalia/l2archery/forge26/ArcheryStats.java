/*
 * Keeps one JSON tree of archery tuning values and answers lookups against it. The tree first
 * comes from the bundled classpath tables. A datapack reload then rebuilds it from every
 * l2archery_config JSON file, and each datapack sync sends it whole to players. Every source is
 * merged into an empty skeleton holding all six tables and is checked by validated before it
 * replaces current. Stat, effect-spec and effect-applying lookups all read that single shared
 * tree, prefixing the plain item and key names with the l2archery namespace.
 */
package dev.valvalia.l2archery.forge26;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.SimpleChannel;

/**
 * Holds the numeric stats and configurable side effects loaded from datapacks and synced to clients.
 */
public final class ArcheryStats {
    /**
     * Every root tree holds all six tables. A "stats" table maps item id to stat id to a finite
     * number. The other tables map item id to effect id to an object with integer duration and
     * amplifier, and enchantment entries also need duration_bonus and amplifier_bonus.
     */
    private static final List<String> TABLES = List.of("bow_stats", "arrow_stats", "bow_effects", "arrow_effects",
            "upgrade_effects", "enchantment_effects");
    /**
     * Seeded from the bundled defaults, so lookups work before any reload or sync. It is volatile
     * because the reload apply step and the client packet handler replace the whole reference
     * while other threads read it.
     */
    private static volatile JsonObject current = defaults();
    private static SimpleChannel channel;

    public record Sync(String json) {
    }

    public static void install() {
        channel = ChannelBuilder.named(L2ArcheryArrows.id("stats")).networkProtocolVersion(1).simpleChannel();
        // Packet id 0 flows server to client only, and both the encoder and decoder cap the JSON
        // string at 1 << 20 (1048576) characters.
        channel.messageBuilder(Sync.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                .encoder((message, buffer) -> buffer.writeUtf(message.json(), 1 << 20))
                .decoder(buffer -> new Sync(buffer.readUtf(1 << 20)))
                .consumerMainThread((message, context) -> {
                    // If the payload fails validation, validated throws and current keeps its
                    // previous tree.
                    current = validated(JsonParser.parseString(message.json()).getAsJsonObject());
                    context.setPacketHandled(true);
                }).add();
        channel.build();
        AddReloadListenerEvent.BUS.addListener(event -> event.addListener(new Loader()));
        // On each datapack sync the current tree is serialized once and the same message goes to
        // every player in the event.
        OnDatapackSyncEvent.BUS.addListener(event -> {
            var sync = new Sync(current.toString());
            for (var player : event.getPlayers()) channel.send(sync, PacketDistributor.PLAYER.with(player));
        });
    }

    /**
     * Builds the skeleton every merge starts from. merge calls getAsJsonObject(table) on the root
     * and validated requires each table to be non-null, so all six keys must exist even when no
     * source fills them.
     */
    private static JsonObject empty() {
        var root = new JsonObject();
        TABLES.forEach(table -> root.add(table, new JsonObject()));
        return root;
    }

    private static JsonObject defaults() {
        var root = empty();
        for (String name : List.of("arrows", "bows", "enchantments", "upgrades")) {
            // The default tables are read from the mod's own classpath. A missing one throws, and
            // because defaults() seeds a static field, that failure happens when the class is
            // first initialized.
            try (var input = ArcheryStats.class.getResourceAsStream("/data/l2archery/l2archery_config/stats/" + name + ".json")) {
                if (input == null) throw new IllegalStateException("Missing original stat table " + name);
                merge(root, JsonParser.parseString(new String(input.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return validated(root);
    }

    /**
     * Merges entry by entry, so a later source overrides single keys and keeps the rest. For
     * example, if root has item A with {x:1, y:2} and source has A with {y:5}, the result is {x:1,
     * y:5}. Tables not in TABLES are ignored, and values are deep-copied so root never shares
     * nodes with source.
     */
    static void merge(JsonObject root, JsonObject source) {
        for (String table : TABLES) if (source.has(table)) for (var group : source.getAsJsonObject(table).entrySet()) {
            var rootTable = root.getAsJsonObject(table);
            if (!rootTable.has(group.getKey())) rootTable.add(group.getKey(), new JsonObject());
            for (var entry : group.getValue().getAsJsonObject().entrySet())
                root.getAsJsonObject(table).getAsJsonObject(group.getKey()).add(entry.getKey(), entry.getValue().deepCopy());
        }
    }

    public static JsonObject snapshot() {
        return current.deepCopy();
    }

    private static JsonObject validated(JsonObject root) {
        for (String table : TABLES) {
            var values = Objects.requireNonNull(root.getAsJsonObject(table), table);
            for (var group : values.entrySet()) {
                // Called only for its side effect: it throws on a malformed id, which aborts the
                // whole load.
                Identifier.parse(group.getKey());
                for (var effect : group.getValue().getAsJsonObject().entrySet()) {
                    Identifier.parse(effect.getKey());
                    if (table.endsWith("stats")) {
                        if (!Double.isFinite(effect.getValue().getAsDouble()))
                            throw new IllegalArgumentException("Non-finite stat");
                    } else {
                        var value = effect.getValue().getAsJsonObject();
                        // Reading as int throws if the field is missing or not a number, and
                        // enchantment entries need their two bonuses as well.
                        value.get("duration").getAsInt();
                        value.get("amplifier").getAsInt();
                        if (table.equals("enchantment_effects")) {
                            value.get("duration_bonus").getAsInt();
                            value.get("amplifier_bonus").getAsInt();
                        }
                    }
                }
            }
        }
        // Returns a copy, so later changes to the caller's tree cannot reach the published one.
        return root.deepCopy();
    }

    /**
     * Both names get the namespace added. A call with item "x" and key "damage" reads table →
     * "l2archery:x" → "l2archery:damage", and fallback is returned if either level is absent.
     */
    public static double stat(String table, String item, String key, double fallback) {
        var group = current.getAsJsonObject(table);
        item = "l2archery:" + item;
        key = "l2archery:" + key;
        return !group.has(item) || !group.getAsJsonObject(item).has(key) ? fallback
                : group.getAsJsonObject(item).get(key).getAsDouble();
    }

    public record EffectSpec(Identifier effect, int duration, int amplifier) {
    }

    /**
     * For enchantment_effects, each level above 1 adds the bonuses once. With duration 100,
     * duration_bonus 40 and level 3, the result is 100 + 40·2 = 180. Other tables ignore level,
     * and an unknown item yields an empty immutable list.
     */
    public static List<EffectSpec> effectSpecs(String table, String item, int level) {
        var group = current.getAsJsonObject(table);
        item = "l2archery:" + item;
        if (!group.has(item)) return List.of();
        var specs = new ArrayList<EffectSpec>();
        for (var entry : group.getAsJsonObject(item).entrySet()) {
            var data = entry.getValue().getAsJsonObject();
            int duration = data.get("duration").getAsInt();
            int amplifier = data.get("amplifier").getAsInt();
            if (table.equals("enchantment_effects")) {
                duration += data.get("duration_bonus").getAsInt() * (level - 1);
                amplifier += data.get("amplifier_bonus").getAsInt() * (level - 1);
            }
            specs.add(new EffectSpec(Identifier.parse(entry.getKey()), duration, amplifier));
        }
        return List.copyOf(specs);
    }

    public static void effects(String table, String item, int level, SpecialArrow arrow, LivingEntity target) {
        var group = current.getAsJsonObject(table);
        item = "l2archery:" + item;
        if (!group.has(item)) return;
        for (var entry : group.getAsJsonObject(item).entrySet()) {
            var data = entry.getValue().getAsJsonObject();
            int duration = data.get("duration").getAsInt();
            int amplifier = data.get("amplifier").getAsInt();
            if (table.equals("enchantment_effects")) {
                duration += data.get("duration_bonus").getAsInt() * (level - 1);
                amplifier += data.get("amplifier_bonus").getAsInt() * (level - 1);
            }
            Identifier id = Identifier.parse(entry.getKey());
            // Effects registered in ComplementEffects are matched first by id and applied with the
            // arrow's owner as the source. Any other id is resolved in the MOB_EFFECT registry,
            // and that lookup throws if the id is unknown there.
            var extended = ComplementEffects.EFFECTS.getEntries().stream()
                    .filter(effect -> effect.getId().equals(id)).findFirst();
            if (extended.isPresent()) {
                ComplementEffects.add(target, extended.get(), duration, amplifier, arrow.getOwner());
                continue;
            }
            BowCombat.vanillaEffect(arrow, target,
                    target.registryAccess().lookupOrThrow(Registries.MOB_EFFECT)
                            .getOrThrow(ResourceKey.create(Registries.MOB_EFFECT, id)),
                    duration, amplifier);
        }
    }

    public static final class Loader extends SimplePreparableReloadListener<JsonObject> {
        /**
         * Runs in the reload's prepare stage and builds a fresh tree from datapacks alone. The
         * bundled defaults are not merged in, so keys missing from the loaded files fall back to
         * each caller's own default.
         */
        @Override
        protected JsonObject prepare(ResourceManager manager, ProfilerFiller profiler) {
            var root = ArcheryStats.empty();
            // The TreeMap sorts resources by identifier, so the merge order is fixed. On a clash,
            // the file that sorts last wins for that key.
            for (var resource : new TreeMap<>(manager.listResources("l2archery_config",
                    location -> location.getPath().endsWith(".json"))).entrySet()) {
                try {
                    merge(root, JsonParser.parseString(resource.getValue().readAllAsString()).getAsJsonObject());
                } catch (IOException e) {
                    throw new IllegalStateException("Cannot read " + resource.getKey(), e);
                }
            }
            return validated(root);
        }

        @Override
        protected void apply(JsonObject value, ResourceManager manager, ProfilerFiller profiler) {
            // Publishes the prepared tree with a single reference swap, so readers see either the
            // old tree or the new one in full.
            current = value;
        }
    }
}

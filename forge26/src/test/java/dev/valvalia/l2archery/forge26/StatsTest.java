/*
 * The stat tables: the bundled values reach the bows, a datapack file overrides single keys, a
 * malformed one (a stat that is no number, an enchantment effect without its bonuses) fails its
 * reload and keeps the tree, and a datapack sync hands the tree to the joined player's client,
 * which replaces its own from the packet.
 */
package dev.valvalia.l2archery.forge26;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraftforge.event.OnDatapackSyncEvent;
import standin.Datapacks;
import standin.Net;

class StatsTest {
	static {
		Play.GAME.getClass();
	}

	@Test
	void bundledValuesReachTheBows() {
		assertEquals(16f, BowKind.GAIA.damage());
		assertEquals(80, BowKind.GAIA.pullTime());
	}

	@Test
	void aPackOverridesOneKeyAndAMalformedOneFailsItsReload() throws Exception {
		try {
			withPack("i3tweak");
			assertEquals(20f, BowKind.GAIA.damage());
			assertEquals(80, BowKind.GAIA.pullTime());
			assertEquals(3f, BowKind.IRON.damage());
			var before = ArcheryStats.snapshot();
			// "strong" where a number belongs: the stats loader's prepare throws, so nothing is applied.
			assertThrows(NumberFormatException.class, () -> withPack("i3broken"));
			assertEquals(before, ArcheryStats.snapshot());
			// An enchantment effect without its bonuses fails the reload too, not the hit.
			assertThrows(NullPointerException.class, () -> withPack("i17nobonus"));
			assertEquals(before, ArcheryStats.snapshot());
		} finally {
			Datapacks.EXTRA_PACKS.clear();
			Play.GAME.reload();
		}
		assertEquals(16f, BowKind.GAIA.damage());
	}

	@Test
	void theClientReplacesItsTreeFromTheSyncPacket() throws Exception {
		Field current = ArcheryStats.class.getDeclaredField("current");
		current.setAccessible(true);
		Object before = current.get(null);
		int delivered = Net.delivered;
		OnDatapackSyncEvent.BUS.post(new OnDatapackSyncEvent(List.of(Play.GAME.player)));
		assertEquals(delivered + 1, Net.delivered);
		assertNotSame(before, current.get(null));
		assertEquals(before, current.get(null));
	}

	private static void withPack(String name) throws Exception {
		Datapacks.EXTRA_PACKS.clear();
		Datapacks.EXTRA_PACKS.add(Path.of(StatsTest.class.getResource("/" + name).toURI()));
		Play.GAME.reload();
	}
}

/*
 * The id lookups that saved data goes through: a BowUpgrade id may carry the mod prefix, and an
 * unknown upgrade or arrow id is refused rather than mapped to some default.
 */
package dev.valvalia.l2archery.forge26;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class IdsTest {
	@Test
	void upgradeIdsStripThePrefixAndRefuseUnknownOnes() {
		assertEquals(BowUpgrade.SLOW_FALL, BowUpgrade.fromId("l2archery:levitation"));
		assertEquals(BowUpgrade.ENDER, BowUpgrade.fromId("void"));
		assertThrows(IllegalArgumentException.class, () -> BowUpgrade.fromId("l2archery:nothing"));
		assertThrows(IllegalArgumentException.class, () -> BowUpgrade.fromId("minecraft:void"));
	}

	@Test
	void arrowIdsAreExactAndRefuseUnknownOnes() {
		assertEquals(ArrowKind.END_CRYSTAL, ArrowKind.fromId("tnt_arrow_lv3"));
		assertThrows(IllegalArgumentException.class, () -> ArrowKind.fromId("l2archery:tnt_arrow_lv3"));
		assertThrows(IllegalArgumentException.class, () -> ArrowKind.fromId(null));
	}
}

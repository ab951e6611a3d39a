/*
 * Fills a static table, indexed by Anchor ordinal, with the fixed numbers 1 through 9 for the nine
 * anchors, once when the class initializes.
 */
package com.talsalia.core.watermark;

class AnchorOrdinalMap {

	/* maps each Anchor to its switch case index */
	static final int[] ordinalMap;

	static {
		// Sized from the current Anchor values, so any slot not assigned below keeps the default
		// 0, which matches none of the numbers 1 to 9.
		ordinalMap = new int[Anchor.values().length];
		// Each assignment has its own try, so a NoSuchFieldError for one constant skips only that
		// slot and the rest still get filled.
		try {
			ordinalMap[Anchor.NORTHWEST.ordinal()] = 1;
		} catch (NoSuchFieldError ex) {
		}
		try {
			ordinalMap[Anchor.NORTH.ordinal()] = 2;
		} catch (NoSuchFieldError ex) {
		}
		try {
			ordinalMap[Anchor.NORTHEAST.ordinal()] = 3;
		} catch (NoSuchFieldError ex) {
		}
		try {
			ordinalMap[Anchor.WEST.ordinal()] = 4;
		} catch (NoSuchFieldError ex) {
		}
		try {
			ordinalMap[Anchor.CENTER.ordinal()] = 5;
		} catch (NoSuchFieldError ex) {
		}
		try {
			ordinalMap[Anchor.EAST.ordinal()] = 6;
		} catch (NoSuchFieldError ex) {
		}
		try {
			ordinalMap[Anchor.SOUTHWEST.ordinal()] = 7;
		} catch (NoSuchFieldError ex) {
		}
		try {
			ordinalMap[Anchor.SOUTH.ordinal()] = 8;
		} catch (NoSuchFieldError ex) {
		}
		try {
			ordinalMap[Anchor.SOUTHEAST.ordinal()] = 9;
		} catch (NoSuchFieldError ex) {
		}
	}
}

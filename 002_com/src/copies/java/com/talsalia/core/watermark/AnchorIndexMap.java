/*
 * Fills, once at class initialization, a table that turns each Anchor constant's ordinal into a
 * fixed case number from 1 to 9 so that a switch over Anchor can branch on that number. Slots that
 * never get assigned keep the default 0.
 */
package com.talsalia.core.watermark;

/** maps each Anchor ordinal to a 1-based index for switches */
class AnchorIndexMap {

	/**
	 * The length comes from the enum's constant count at run time. A constant with no assignment
	 * below still gets a slot, and that slot holds 0.
	 */
	static final int[] $SwitchMap$com$talsalia$l10n$Anchor = new int[Anchor.values().length];

	static {
		// Each assignment has its own try block. If one constant is missing at run time, only that
		// assignment throws NoSuchFieldError, and the other entries are still filled.
		try {
			$SwitchMap$com$talsalia$l10n$Anchor[Anchor.NORTHWEST.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$talsalia$l10n$Anchor[Anchor.NORTH.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$talsalia$l10n$Anchor[Anchor.NORTHEAST.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$talsalia$l10n$Anchor[Anchor.WEST.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$talsalia$l10n$Anchor[Anchor.CENTER.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$talsalia$l10n$Anchor[Anchor.EAST.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$talsalia$l10n$Anchor[Anchor.SOUTHWEST.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$talsalia$l10n$Anchor[Anchor.SOUTH.ordinal()] = 8;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$talsalia$l10n$Anchor[Anchor.SOUTHEAST.ordinal()] = 9;
		} catch (NoSuchFieldError e) {
		}
	}
}

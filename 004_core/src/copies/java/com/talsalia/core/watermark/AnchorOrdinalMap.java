/*
 * Maps each Anchor constant's ordinal to a fixed code from 1 to 9, in the order northwest, north,
 * northeast, west, center, east, southwest, south, southeast, so that a switch can use the codes.
 * The table is filled once, when the class is initialized.
 */
package com.talsalia.core.watermark;

class AnchorOrdinalMap {
    /**
     * Sized to the enum's current constant count; an ordinal whose constant is not assigned below
     * keeps the default 0.
     */
    static final int[] ordinalIndexes = new int[Anchor.values().length];

    static {
        // NoSuchFieldError is caught for each entry, so a constant the enum no longer has leaves
        // its slot at 0 instead of failing class initialization.
        try {
            ordinalIndexes[Anchor.NORTHWEST.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalIndexes[Anchor.NORTH.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalIndexes[Anchor.NORTHEAST.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalIndexes[Anchor.WEST.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalIndexes[Anchor.CENTER.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalIndexes[Anchor.EAST.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalIndexes[Anchor.SOUTHWEST.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalIndexes[Anchor.SOUTH.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalIndexes[Anchor.SOUTHEAST.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
    }
}

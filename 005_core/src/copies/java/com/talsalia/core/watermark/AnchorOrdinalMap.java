/*
 * Builds, once at class load, a table from each Anchor constant's ordinal to a case number from 1
 * to 9, running from NORTHWEST to SOUTHEAST row by row.
 */
package com.talsalia.core.watermark;

/**
 * Maps anchor ordinals to switch case numbers.
 */
class AnchorOrdinalMap {

    static final int[] ordinalMap;
    static {
        // Sized to the enum's constant count, so every slot starts at 0, and an ordinal not
        // assigned below keeps 0.
        ordinalMap = new int[Anchor.values().length];
        // Each assignment has its own try, so a constant missing at run time only leaves its slot
        // at 0 and the rest still fill.
        try {
            ordinalMap[Anchor.NORTHWEST.ordinal()] = 1;
        } catch (NoSuchFieldError ignore1) {
        }
        try {
            ordinalMap[Anchor.NORTH.ordinal()] = 2;
        } catch (NoSuchFieldError ignore2) {
        }
        try {
            ordinalMap[Anchor.NORTHEAST.ordinal()] = 3;
        } catch (NoSuchFieldError ignore3) {
        }
        try {
            ordinalMap[Anchor.WEST.ordinal()] = 4;
        } catch (NoSuchFieldError ignore4) {
        }
        try {
            ordinalMap[Anchor.CENTER.ordinal()] = 5;
        } catch (NoSuchFieldError ignore5) {
        }
        try {
            ordinalMap[Anchor.EAST.ordinal()] = 6;
        } catch (NoSuchFieldError ignore6) {
        }
        try {
            ordinalMap[Anchor.SOUTHWEST.ordinal()] = 7;
        } catch (NoSuchFieldError ignore7) {
        }
        try {
            ordinalMap[Anchor.SOUTH.ordinal()] = 8;
        } catch (NoSuchFieldError ignore8) {
        }
        try {
            ordinalMap[Anchor.SOUTHEAST.ordinal()] = 9;
        } catch (NoSuchFieldError ignore9) {
        }
    }
}

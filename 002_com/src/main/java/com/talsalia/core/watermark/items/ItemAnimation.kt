/*
 * Holds an animation type, a repeat mode and three timing values in milliseconds, with every
 * timing value bounded at construction and in its setter. getTotalDurationMs derives a total
 * length from the timings. copy and copyFrom carry all five fields, and equals and hashCode
 * compare them. readExternal and writeExternal store them in a versioned binary layout.
 */
package com.talsalia.core.watermark.items

import java.io.Externalizable
import java.io.ObjectInput
import java.io.ObjectOutput

class ItemAnimation constructor(
    var type: ItemAnimationType = ItemAnimationType.none,
    durationMs: Int = 20_000,
    appearanceDurationMs: Int = 1000,
    intermissionMs: Int = 30_000,
    var repeating: ItemAnimationRepeating = ItemAnimationRepeating.loop
) : Externalizable {

    /**
     * Durations below 10 ms become 10, so a value of 0 is stored as 10.
     */
    var durationMs: Int = Math.max(10, durationMs)
        set(value) {
            field = Math.max(10, value)
        }

    /**
     * Passed through Clamp.clamp with bounds 10 and 10 000, the same as in the setter.
     */
    var appearanceDurationMs: Int = Clamp.clamp(appearanceDurationMs, 10, 10_000)
        set(value) {
            field = Clamp.clamp(value, 10, 10_000)
        }

    /**
     * Negative intermissions become 0, so no pause is allowed but a negative one is not.
     */
    var intermissionMs: Int = Math.max(0, intermissionMs)
        set(value) {
            field = Math.max(0, value)
        }

    /**
     * With the defaults, fading gives 20 000 + 2 × 1 000 + 30 000 = 53 000 ms, and none is always
     * 0.
     */
    fun getTotalDurationMs(): Int {
        return when (type) {
            ItemAnimationType.none -> 0
            ItemAnimationType.fading -> durationMs + 2 * appearanceDurationMs + intermissionMs
        }
    }

    fun copy(): ItemAnimation {
        return ItemAnimation(type, durationMs, appearanceDurationMs, intermissionMs, repeating)
    }

    fun copyFrom(animation: ItemAnimation) {
        type = animation.type
        // Assignments go through the setters, so the bounds are applied again.
        durationMs = animation.durationMs
        appearanceDurationMs = animation.appearanceDurationMs
        intermissionMs = animation.intermissionMs
        repeating = animation.repeating
    }

    override fun equals(other: Any?): Boolean {
        if (other !is ItemAnimation) return false
        if (type != other.type) return false
        if (durationMs != other.durationMs) return false
        if (appearanceDurationMs != other.appearanceDurationMs) return false
        if (intermissionMs != other.intermissionMs) return false
        if (repeating != other.repeating) return false

        return true
    }

    /**
     * Uses the same five fields as equals, with repeating mixed in by its ordinal.
     */
    override fun hashCode(): Int =
        31 * (31 * (31 * (31 * type.hashCode() + durationMs) + appearanceDurationMs) + intermissionMs) + repeating.ordinal

    /**
     * Reads fields in the order writeExternal writes them, and timings pass through the bounding
     * setters. A type ordinal outside values() throws an index exception.
     */
    override fun readExternal(input: ObjectInput) {
        // Header: version byte, two reserved bytes, then the type ordinal
        val versionInfo = input.readByte().toInt()
        input.skipBytes(2)
        val typeOrdinal = input.readByte().toInt()

        type = ItemAnimationType.values()[typeOrdinal]
        durationMs = input.readInt()
        appearanceDurationMs = input.readInt()
        intermissionMs = input.readInt()

        // The repeating mode is only present from version 1 on
        if (versionInfo == 1) {
            repeating = ItemAnimationRepeating.values()[input.readUnsignedByte()]
        }
    }

    override fun writeExternal(output: ObjectOutput) {
        // Writes 17 bytes: version 1, two zero bytes, the type ordinal, three 4-byte ints and the
        // repeating ordinal.
        output.writeByte(1)
        output.writeByte(0)
        output.writeByte(0)
        output.writeByte(type.ordinal)
        output.writeInt(durationMs)
        output.writeInt(appearanceDurationMs)
        output.writeInt(intermissionMs)
        output.writeByte(repeating.ordinal)
    }

    companion object {
        private const val serialVersionUID: Long = 20190625145300
    }
}

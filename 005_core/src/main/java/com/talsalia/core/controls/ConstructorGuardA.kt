/*
 * Instances come only from the constructor taking an ignored DefaultConstructorMarker.
 */
package com.talsalia.core.controls

import kotlin.jvm.internal.DefaultConstructorMarker

class ConstructorGuardA private constructor() {
    constructor(marker: DefaultConstructorMarker?) : this()
}

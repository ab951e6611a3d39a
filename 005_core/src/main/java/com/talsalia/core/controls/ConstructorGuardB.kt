/*
 * The private no-argument constructor is reachable only through the marker-taking one.
 */
package com.talsalia.core.controls

import kotlin.jvm.internal.DefaultConstructorMarker

class ConstructorGuardB private constructor() {
    constructor(marker: DefaultConstructorMarker?) : this()
}

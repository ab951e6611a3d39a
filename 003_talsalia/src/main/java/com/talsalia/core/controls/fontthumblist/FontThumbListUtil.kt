/*
 * Declares an empty singleton object that holds no members.
 */
package com.talsalia.core.controls.fontthumblist

object FontThumbListUtil

/*
 * Supplies the full font list as a function: installs a FontListLoader if none exists, starts it,
 * and returns its get() result.
 */
package com.talsalia.core.controls.fontthumblist

import com.talsalia.reportException
import java.util.Vector

internal object FontListLoader2 : Function0<Vector<FontDescriptor>> {
    override fun invoke(): Vector<FontDescriptor> {
        if (FontDescriptor.loader() == null) {
            FontDescriptor.setLoader(FontListLoader())
        }
        return try {
            val loader = FontDescriptor.loader()!!
            loader.execute()
            FontDescriptor.loader()!!.get() as Vector<FontDescriptor>
        } catch (exception: Exception) {
            reportException(exception)
            FontRegistry.getBundledFonts()
        }
    }
}

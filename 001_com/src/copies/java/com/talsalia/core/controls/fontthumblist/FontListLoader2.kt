package com.talsalia.core.controls.fontthumblist

import com.talsalia.reportException
import java.util.Vector
import kotlin.jvm.functions.Function0

internal object FontListLoader2 : Function0<Vector<FontDescriptor>> {
    override fun invoke(): Vector<FontDescriptor> {
        if (FontDescriptor.loader() == null) {
            FontDescriptor.installLoader(FontListLoader())
        }
        return try {
            val loader = FontDescriptor.loader()!!
            loader.execute()
            FontDescriptor.loader()!!.get() as Vector<FontDescriptor>
        } catch (exception: Exception) {
            reportException(exception)
            FontThumbCatalog.builtinFonts
        }
    }
}

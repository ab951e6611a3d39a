/*
 * Supplies the font list through a loader kept on FontDescriptor, creating that loader on first
 * use, then running it and returning its result. If either step throws, the error is reported and
 * the folder descriptors are returned.
 */
package com.talsalia.core.controls.fontthumblist

import com.talsalia.reportException
import java.util.Vector

private class FontCatalogLoader : () -> Vector<FontDescriptor> {

    override fun invoke(): Vector<FontDescriptor> {
        if (FontDescriptor.loader == null) {
            FontDescriptor.loader = FontListLoader()
        }
        try {
            FontDescriptor.loader!!.execute()
            return FontDescriptor.loader!!.get()
        } catch (e: Exception) {
            reportException(e)
        }
        // Reached only when execute or get threw.
        return FontDescriptor.folderDescriptors
    }

}

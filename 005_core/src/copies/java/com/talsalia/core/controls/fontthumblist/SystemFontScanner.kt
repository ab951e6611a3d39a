/*
 * Builds a font list from the bundled fonts folder, then adds the user's fonts folder, with both
 * loaded into one vector in that order.
 */
package com.talsalia.core.controls.fontthumblist

import com.talsalia.core.FileListing
import com.talsalia.core.AppPaths
import java.nio.file.Files
import java.util.Vector

private class SystemFontScanner : () -> Vector<FontDescriptor> {

    override fun invoke(): Vector<FontDescriptor> {
        val descriptors = Vector<FontDescriptor>()
        FontDescriptor.loadFolder(FileListing.bundledFontsFolder, descriptors)

        val fontsFolder = AppPaths.userFontsFolder()
        // A missing user folder is skipped, so the result can hold only bundled fonts.
        if (Files.isDirectory(fontsFolder)) {
            FontDescriptor.loadFolder(fontsFolder, descriptors)
        }
        return descriptors
    }

}

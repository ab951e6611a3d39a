package com.talsalia.core.controls.fontthumblist

import com.talsalia.core.AppLog
import com.talsalia.core.AppPaths
import java.nio.file.Files
import java.nio.file.Path
import java.util.Vector

internal object FontListCollector : () -> Vector<FontDescriptor> {

    /** @returns the fonts found in the application's font folder and, if present, in the fonts folder. */
    override fun invoke(): Vector<FontDescriptor> {
        val answer = Vector<FontDescriptor>()
        FontRegistry.scanFontFolder(AppLog.appFontsFolder, answer)
        val folder: Path = AppPaths.fontsFolder()
        if (Files.isDirectory(folder))
            FontRegistry.scanFontFolder(folder, answer)
        return answer
    }
}

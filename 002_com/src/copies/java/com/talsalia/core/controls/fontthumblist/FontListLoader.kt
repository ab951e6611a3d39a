/*
 * Creates the shared FontListWorker if none exists, runs it and returns the list it produces. If
 * running or getting the result throws, the exception is reported and the system descriptors are
 * returned instead.
 */
package com.talsalia.core.controls.fontthumblist

import com.talsalia.reportException
import java.util.Vector

private object FontListLoader : () -> Vector<FontDescriptor> {
    override fun invoke(): Vector<FontDescriptor> {
        try {
            // start the bg task
            if (FontDescriptor.worker() == null) {
                FontDescriptor.setWorker(FontListWorker())
            }
        } catch (e: Exception) {
            throw e
        }

        return try {
            // run the worker
            FontDescriptor.worker()!!.execute()
            // return the list produced by the worker
            FontDescriptor.worker()!!.get()
        } catch (e: Exception) {
            reportException(e)
            FontDescriptor.catalog.getSystemDescriptors()
        }
    }
}

/*
 * Saves a possibly null BufferedImage through Java serialization by hand: writeObject stores a
 * length-prefixed block of PNG bytes, and readObject reads the same layout back, so the two must
 * change together.
 */
package com.talsalia.core.imaging

import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import javax.imageio.ImageIO

/** An image that can be saved with Java serialization: it is written as PNG data. */
class SerializableImage(image: BufferedImage?) : Serializable {

    @Transient
    var image: BufferedImage? = image
        private set

    @Throws(IOException::class)
    private fun writeObject(output: ObjectOutputStream) {
        val data = ByteArrayOutputStream()
        image?.let { ImageIO.write(it, "png", data) }
        // The length goes first so readObject knows how many bytes to read; a null image writes 0
        // and reads back as null.
        output.writeInt(data.size())
        data.writeTo(output)
    }

    @Throws(IOException::class)
    private fun readObject(input: ObjectInputStream) {
        val data = ByteArray(input.readInt())
        input.readFully(data)
        image = if (data.isEmpty()) null else ImageIO.read(ByteArrayInputStream(data))
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}

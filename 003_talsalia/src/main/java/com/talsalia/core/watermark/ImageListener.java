/*
 * Callback that receives an ImageData once an image has been loaded.
 */
package com.talsalia.core.watermark;

import com.talsalia.core.imaging.ImageData;

public interface ImageListener {

	void onImageLoaded(ImageData image);

}

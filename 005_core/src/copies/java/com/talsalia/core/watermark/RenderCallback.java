package com.talsalia.core.watermark;

import com.talsalia.core.imaging.ImageBuffer;

/**
 * Callback that receives a rendered image.
 */
public interface RenderCallback {

    void onRendered(ImageBuffer image);
}

/*
 * Callback that receives the ImageSettings to render with.
 */
package com.talsalia.core.watermark;

import com.talsalia.core.imaging.ImageSettings;

public interface RenderListener {
    void render(ImageSettings property);
}

package com.talsalia.core.watermark;

import com.talsalia.core.imaging.Attributes;

// callback that receives an Attributes instance
public interface WatermarkRenderer2 {
	void render(Attributes registry);
}

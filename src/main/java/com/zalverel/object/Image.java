package com.zalverel.object;

import java.io.Serializable;

/**
 * A post's image. The API gives it as {"full": [url, width, height]}.
 */
public class Image implements Serializable {

	public ImageStructure full;

	public Image(String url, int width, int height) {
		this.full = new ImageStructure(url, width, height);
	}

	public static class ImageStructure implements Serializable {
		public String url;
		public int width;
		public int height;

		public ImageStructure(String url, int width, int height) {
			this.url = url;
			this.width = width;
			this.height = height;
		}
	}
}

/*
 * Immutable pair of a download address and the file name to save the image under.
 */
package com.zalroro.qyxh.entity;

/**
 * 要下载的图片：地址和保存的文件名
 */
public class ImageLoade {
	private String url;
	private String name;

	public ImageLoade(String url, String name) {
		this.url = url;
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}
}

/*
 * Holds one immutable size of an image. Photo fills a list of these from the API's sizes and picks
 * one by width.
 */
package com.vk.dto.common;

import java.io.Serializable;

/**
 * One size of an image: its url and dimensions (0 when unknown).
 */
public class ImageSize implements Serializable {
    private final String url;
    private final int width;
    private final int height;

    public ImageSize(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

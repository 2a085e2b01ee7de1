package com.vk.dto.articles;

/**
 * An article of a profile's articles section.
 */
public class Article {
}

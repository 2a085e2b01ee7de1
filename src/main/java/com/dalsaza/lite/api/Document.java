package com.dalsaza.lite.api;

/**
 * A document of a profile's documents section.
 */
public class Document {
}

package com.dalsaza.lite.data;

/**
 * A wiki page of a community.
 */
public class Wiki {
}

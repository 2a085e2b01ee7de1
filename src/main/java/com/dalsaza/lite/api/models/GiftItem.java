package com.dalsaza.lite.api.models;

/**
 * A gift a user received.
 */
public class GiftItem {
}

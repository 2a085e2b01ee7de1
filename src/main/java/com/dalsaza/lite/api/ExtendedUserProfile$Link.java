package com.dalsaza.lite.api;

/**
 * A link on a profile page.
 */
public class ExtendedUserProfile$Link {
}

package com.dalsaza.lite.api;

/**
 * A school in a profile's education.
 */
public class ExtendedUserProfile$School {
}

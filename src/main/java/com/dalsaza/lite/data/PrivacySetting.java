package com.dalsaza.lite.data;

/**
 * One privacy setting of a section.
 */
public class PrivacySetting {
}

package com.dalsaza.lite.api;

/**
 * Why a profile is deactivated.
 */
public class ExtendedUserProfile$Deactivated {
}

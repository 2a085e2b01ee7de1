/*
 * Holds a static provider from which model code gets the current user's id.
 */
package com.vk.dto;

/**
 * What the models need from the app; set at start.
 */
public final class ModelConfig {
    public interface Provider {
        int getCurrentUserId();
    }

    public static Provider provider;
}

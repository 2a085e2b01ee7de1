/*
 * Holds the "all" rule constant and the base type for rules that list users and friend lists.
 * These rules are StreamParcelable, so they travel through Serializer.
 */
package com.dalsaza.lite.data;

import com.vk.core.serialize.Serializer;

import java.util.List;

/**
 * Who may see or do something: privacy rules.
 */
public class PrivacyRules {
    /** The rule that lets everyone see. */
    public static final String ALL = "all";

    /** A rule naming users and friend lists. */
    public abstract static class UserListPrivacyRule implements Serializer.StreamParcelable {
        public abstract String getTitle();

        public abstract String getDescription();

        /** The rule's values as the API takes them. */
        public abstract List<String> getApiValues();
    }
}

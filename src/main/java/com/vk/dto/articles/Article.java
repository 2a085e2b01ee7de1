/*
 * Reads an article's title and view URL from JSON; PARSER exposes the constructor as a JsonParser.
 */
package com.vk.dto.articles;

import com.dalsaza.lite.data.JsonParser;

import org.json.JSONObject;

/**
 * An article of a profile's articles section, read at its view address.
 */
public class Article {
    public static final JsonParser<Article> PARSER = new JsonParser<Article>() {
        @Override
        public Article parse(JSONObject json) {
            return new Article(json);
        }
    };

    public final String title;
    public final String viewUrl;

    public Article(JSONObject json) {
        // optString returns an empty string, never null, when a key is missing.
        title = json.optString("title");
        viewUrl = json.optString("view_url");
    }
}

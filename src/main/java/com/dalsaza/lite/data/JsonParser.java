/*
 * Subclasses turn one JSONObject into a T and may throw JSONException on bad input.
 */
package com.dalsaza.lite.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a model from its JSON.
 */
public abstract class JsonParser<T> {
    public abstract T parse(JSONObject json) throws JSONException;
}

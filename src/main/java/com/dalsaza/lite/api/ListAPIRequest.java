/*
 * Turns a paged list answer into a VKList. Each object in items goes through the given parser in
 * order, and the list's total comes from the answer's count. Subclasses only pass the method name,
 * their parameters and a parser.
 */
package com.dalsaza.lite.api;

import com.dalsaza.lite.data.JsonParser;
import com.dalsaza.lite.data.VKList;
import com.vk.api.base.ApiRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A request whose answer is {@code {"response": {"count": n, "items": [...]}}}, each item built by the parser.
 */
public class ListAPIRequest<T> extends ApiRequest<VKList<T>> {
    private final JsonParser<? extends T> parser;

    public ListAPIRequest(String method, JsonParser<? extends T> parser) {
        super(method);
        this.parser = parser;
    }

    @Override
    public VKList<T> parse(JSONObject json) throws Exception {
        // A missing response throws, so the request fails; a missing items array only gives an
        // empty list.
        JSONObject response = json.getJSONObject("response");
        JSONArray items = response.optJSONArray("items");
        VKList<T> list = new VKList<>();
        for (int i = 0; items != null && i < items.length(); i++) list.add(parser.parse(items.getJSONObject(i)));
        // Without count the total falls back to the items read: 3 items and no count give a total
        // of 3.
        list.setTotal(response.optInt("count", list.size()));
        return list;
    }
}

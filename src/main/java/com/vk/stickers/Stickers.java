/*
 * Keeps one shared instance that fills the sticker suggestion dictionary. Cached keywords go in
 * first, then the server's keyword reply is passed to the dictionary's update. Both loadKeywords
 * and update take this same path, and loadKeywords hands the request's Disposable back to its
 * caller.
 */
package com.vk.stickers;

import com.vk.api.base.ApiRequest;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.json.JSONObject;

/**
 * The stickers keyboard's data: the suggestions dictionary, restored from the cache and updated from the API.
 */
public class Stickers {
    public static final Stickers INSTANCE = new Stickers();

    /**
     * The cache load is called before the request starts; a successful reply then goes to update,
     * so server keywords arrive after the cached ones.
     */
    public Disposable loadKeywords() {
        StickersAutoSuggestDictionary dictionary = StickersAutoSuggestDictionary.getInstance();
        dictionary.loadFromCache();
        return new ApiRequest<JSONObject>("store.getStickersKeywords").toObservable().subscribe(dictionary::update, new IgnoringErrorConsumer(this));
    }

    public static Stickers getInstance() {
        return INSTANCE;
    }

    /** Refreshes the keyboard's data: the suggestion keywords. */
    public void update() {
        loadKeywords();
    }

    /**
     * Passing this as an error consumer keeps stream failures away from RxJava's global error handler.
     */
    static class IgnoringErrorConsumer implements Consumer<Throwable> {
       final Stickers stickers;

       IgnoringErrorConsumer(Stickers stickers) {
          this.stickers = stickers;
       }

       @Override
       public void accept(Throwable error) throws Exception {
          // errors are ignored
       }
    }
}

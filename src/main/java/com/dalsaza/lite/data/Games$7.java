package com.dalsaza.lite.data;

import com.vk.menu.MenuCache;

import io.reactivex.functions.Consumer;

final class Games$7 implements Consumer<Throwable> {
    Games$7() {
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        // Any error on the observed stream clears the whole menu cache.
        MenuCache.INSTANCE.clear();
    }
}

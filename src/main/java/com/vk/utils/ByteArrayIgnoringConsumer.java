/*
 * Accepts every byte array and drops it; the shared INSTANCE can be passed wherever a byte[]
 * consumer is required but the data is not needed.
 */
package com.vk.utils;

import io.reactivex.functions.Consumer;

final class ByteArrayIgnoringConsumer<T> implements Consumer<byte[]> {
    public static final ByteArrayIgnoringConsumer INSTANCE = new ByteArrayIgnoringConsumer();

    ByteArrayIgnoringConsumer() {
    }

    @Override
    public final void accept(byte[] bytes) {
    }
}

/*
 * Pool factory that builds a new VigoApiEvent on each call; create() delegates to createEvent(),
 * so both give the same result.
 */
package com.vk.vigo;

final class VigoApiEventFactory implements VigoPoolFactory<VigoApiEvent> {
    VigoApiEventFactory() {
    }

    public VigoApiEvent createEvent() {
        return new VigoApiEvent();
    }

    public VigoApiEvent create() {
        return createEvent();
    }
}

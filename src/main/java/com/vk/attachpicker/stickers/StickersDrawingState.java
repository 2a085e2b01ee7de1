/*
 * A snapshot of the sticker list taken by StickersDrawingView.
 */
package com.vk.attachpicker.stickers;

import java.util.ArrayList;
import java.util.List;

/**
 * The stickers of a drawing, bottom first, as they were when taken.
 */
public class StickersDrawingState {
    private final List<Sticker> stickers;

    public StickersDrawingState(List<Sticker> stickers) {
        // Copies only the list, so later adds and removes do not affect it. The sticker objects
        // are shared, though, so moving a sticker moves it here too.
        this.stickers = new ArrayList<>(stickers);
    }

    public List<Sticker> getStickers() {
        return stickers;
    }
}

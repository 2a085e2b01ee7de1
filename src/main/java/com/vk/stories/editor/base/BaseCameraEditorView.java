/*
 * Inflates the editor layout into itself and keeps the overlay and the delete area. It hands
 * sticker gestures to a listener and load state to a delegate, and both reach back into this view.
 * The stickers keyboard is made on demand, placed over the bottom half, and removed once a sticker
 * is sent. onViewReady runs on the first attach only, and subclasses must supply the drawing view
 * that stickers are added to.
 */
package com.vk.stories.editor.base;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.dalsaza.lite.R;
import com.vk.attachpicker.stickers.Sticker;
import com.vk.attachpicker.stickers.StickersDrawingView;
import com.vk.dto.stickers.StickerItem;
import com.vk.dto.stickers.StickerStockItem;
import com.vk.imageloader.VKImageLoader;
import com.vk.stickers.StickersKeyboardView;
import com.vk.stickers.d.StickerKeyboardListener;
import com.vk.stories.view.StickerDeleteAreaView;

import io.reactivex.schedulers.Schedulers;

/**
 * The story editor's frame: the content, an overlay of hints over it, and the delete area that shows while a sticker
 * is dragged. Its sticker action opens the stickers keyboard; a sent sticker is added over the content. Subclasses
 * find their views in {@link #onViewReady}, once the editor is in a window.
 */
public abstract class BaseCameraEditorView extends FrameLayout implements StickerKeyboardListener {
    protected final View overlayView;
    protected final StickerDeleteAreaView deleteAreaView;
    protected final StickerEditorViewListener stickerListener = new StickerEditorViewListener(this);
    protected final StickersDelegate stickersDelegate = new StickersDelegate();
    private StickersKeyboardView keyboard;
    private boolean ready;
    private int page;

    public BaseCameraEditorView(Context context) {
        super(context);
        inflate(context, R.layout.camera_editor, this);
        overlayView = findViewById(R.id.overlay);
        deleteAreaView = findViewById(R.id.delete_area);
        findViewById(R.id.sticker_action).setOnClickListener(v -> openStickers());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag makes later attaches, such as one after a detach, skip onViewReady.
        if (!ready) {
            ready = true;
            onViewReady();
        }
    }

    public void onViewReady() {
    }

    public void onPageSelected(int position) {
        page = position;
    }

    public Sticker getMovingSticker() {
        return null;
    }

    /** False until the editor is in a window, and while an added sticker still loads. */
    public boolean isDrawingReady() {
        return ready && !stickersDelegate.isLoading();
    }

    /** True while a dragged sticker is over the delete area. */
    public boolean isFilterDelete() {
        // Any progress above zero counts, so a delete area that is still animating in already
        // reports true.
        return deleteAreaView.getProgress() > 0;
    }

    public int getLayoutWidth() {
        // Before the first layout the width is 0, so the display width is used; an unlaid view on
        // a 1080 px wide screen reports 1080.
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    public int getLayoutHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    public abstract StickersDrawingView getContentDrawingView();

    public StickerDeleteAreaView getDeleteAreaView() {
        return deleteAreaView;
    }

    /** The sticker action: the stickers keyboard over the editor's lower half. */
    public void openStickers() {
        // A second tap while the keyboard is open does nothing.
        if (keyboard != null) return;
        keyboard = new StickersKeyboardView(getContext(), this, "story_editor");
        // Example: a 1920 px tall editor gets a keyboard 960 px tall, pinned to the bottom.
        addView(keyboard, new LayoutParams(LayoutParams.MATCH_PARENT, getLayoutHeight() / 2, Gravity.BOTTOM));
    }

    public StickersKeyboardView getKeyboard() {
        return keyboard;
    }

    @Override
    public void onStickerSent(int stickerId, StickerStockItem pack, String ref) {
        // Every sticker of the pack that has this id and a url is added. Its image loads on the io
        // scheduler and is added at its own size, not fitted.
        for (StickerItem sticker : pack.stickers) {
            if (sticker.id == stickerId && sticker.url != null) {
                stickerListener.addSticker(VKImageLoader.INSTANCE.loadBitmap(Uri.parse(sticker.url)).subscribeOn(Schedulers.io()), false);
            }
        }
        // The keyboard closes even when no sticker matched, and clearing the field lets
        // openStickers make a new one.
        removeView(keyboard);
        keyboard = null;
    }

    @Override
    public void onPositionChanged(int position) {
    }

    @Override
    public void onStickerPackClicked(int position, StickerStockItem pack, String source) {
    }

    @Override
    public void onStickerSelected(StickerItem sticker) {
    }

    @Override
    public void onStickerPackSelected(StickerStockItem pack) {
    }
}

package com.vk.stories.editor.base;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.dalsaza.lite.R;
import com.vk.attachpicker.stickers.Sticker;
import com.vk.attachpicker.stickers.StickersDrawingView;
import com.vk.stories.view.StickerDeleteAreaView;

/**
 * The story editor's frame: the content, an overlay of hints over it, and the delete area that shows while a sticker
 * is dragged. Subclasses find their views in {@link #onViewReady}, once the editor is in a window.
 */
public abstract class BaseCameraEditorView extends FrameLayout {
    protected final View overlayView;
    protected final StickerDeleteAreaView deleteAreaView;
    protected final StickerEditorViewListener stickerListener = new StickerEditorViewListener(this);
    private boolean ready;
    private int page;

    public BaseCameraEditorView(Context context) {
        super(context);
        inflate(context, R.layout.camera_editor, this);
        overlayView = findViewById(R.id.overlay);
        deleteAreaView = findViewById(R.id.delete_area);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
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

    public boolean isDrawingReady() {
        return ready;
    }

    /** True while a dragged sticker is over the delete area. */
    public boolean isFilterDelete() {
        return deleteAreaView.getProgress() > 0;
    }

    public int getLayoutWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    public int getLayoutHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    public abstract StickersDrawingView getContentDrawingView();

    public StickerDeleteAreaView getDeleteAreaView() {
        return deleteAreaView;
    }
}

/*
 * Draws a round delete target whose look follows a progress value from 0 to 1. As progress rises,
 * the circle grows from the small to the large radius and turns from white to red, while a closed
 * icon fades out and an open icon fades in. show, hide and animateToProgress animate progress over
 * 225 ms through the PROGRESS property, cancelling any running animation first. The animatorSet
 * field holds the running set and is cleared when it ends or is cancelled. Each setProgress call
 * triggers a redraw.
 */
package com.vk.stories.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;

import com.vk.core.util.AnimationUtils;
import com.vk.core.util.Screen;

public class StickerDeleteAreaView extends View {
    /**
     * Radii are half of the 56dp and 64dp diameters, using integer division.
     */
    private final static int RADIUS_SMALL = Screen.dp(56) / 2;
    private final static int RADIUS_LARGE = Screen.dp(64) / 2;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final RectF bounds = new RectF();

    private Bitmap trashBitmap;
    private Bitmap closedIconBitmap;
    private Bitmap openIconBitmap;

    private float progress = 0.0f;

    private AnimatorSet animatorSet;

    public StickerDeleteAreaView(Context context) {
        super(context);
        initBitmaps();
    }

    public StickerDeleteAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBitmaps();
    }

    public StickerDeleteAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBitmaps();
    }

    private void initBitmaps() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bitmaps are decoded at their raw pixel size. onDraw scales them into bounds, so density
        // scaling at decode time is not needed.
        options.inScaled = false; // disable density scaling

        trashBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_trash, options);
        closedIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_trash_close, options);
        openIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_trash_open, options);
    }

    private void cancelAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    /**
     * Cancel is forwarded to the end handler, so the field is cleared either way.
     * animateToProgress cancels the old set before it stores the new one, so the old set's
     * callback cannot clear the new set.
     */
    private AnimatorSet createAnimatorSet() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animator) {
                onAnimationEnd(animator);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                StickerDeleteAreaView.this.animatorSet = null;
            }
        });
        return animatorSet;
    }

    public AnimatorSet hide() {
        return animateToProgress(0.0f);
    }

    public AnimatorSet animateToProgress(float progressTo) {
        cancelAnimation();
        animatorSet = createAnimatorSet();
        // Given a single target value, ObjectAnimator reads the start value through PROGRESS. An
        // interrupted animation therefore continues from the current progress instead of jumping.
        animatorSet.playTogether(AnimationUtils.withInterpolator(ObjectAnimator
                .ofFloat(this, PROGRESS, progressTo)
                .setDuration(225L)));
        animatorSet.start();
        return animatorSet;
    }

    public AnimatorSet show() {
        return animateToProgress(1.0f);
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false lets alpha changes skip an offscreen layer, because the bitmap, circle
        // and icon are drawn with their own paints.
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Width and height are halved as integers before conversion, so a width of 121 gives cx
        // 60.
        float cx = canvas.getWidth() / 2, cy = canvas.getHeight() / 2;
        float radius = AnimationUtils.lerp(progress, RADIUS_SMALL, RADIUS_LARGE);
        // The trash shape is drawn larger than the circle. At a radius of 22 px, the half-side is
        // about 34 px.
        float radiusBitmap = radius * 1.5454545f;
        bounds.set(cx - radiusBitmap, cy - radiusBitmap, cx + radiusBitmap, cy + radiusBitmap);

        //draw trashBitmap
        bitmapPaint.setAlpha(255);
        canvas.drawBitmap(trashBitmap, null, bounds, bitmapPaint);

        // White blends toward red as progress rises.
        int circleColor = AnimationUtils.blendColors(progress, Color.WHITE, 0xffe74343);
        circlePaint.setColor(circleColor);
        canvas.drawCircle(cx, cy, radius, circlePaint);

        // Icons always use the small radius, so they keep one size while the circle grows.
        bounds.set(cx - RADIUS_SMALL, cy - RADIUS_SMALL, cx + RADIUS_SMALL, cy + RADIUS_SMALL);
        //draw icon
        if (progress < 0.5f) {
            float alpha = progress / 0.5f;
            bitmapPaint.setAlpha(AnimationUtils.lerp(alpha, 255, 0));
            canvas.drawBitmap(closedIconBitmap, null, bounds, bitmapPaint);
        } else {
            float alpha = (progress - 0.5f) / 0.5f;
            bitmapPaint.setAlpha(AnimationUtils.lerp(alpha, 0, 255));
            canvas.drawBitmap(openIconBitmap, null, bounds, bitmapPaint);
        }
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * get and set route through getProgress and setProgress, so each animated frame also calls
     * invalidate.
     */
    public static final Property<StickerDeleteAreaView, Float> PROGRESS = new Property<StickerDeleteAreaView, Float>(Float.class, "progress") {
        public Float readValue(StickerDeleteAreaView object) {
            return object.getProgress();
        }

        public void writeValue(StickerDeleteAreaView object, Float value) {
            object.setProgress(value);
        }

        @Override
        public Float get(StickerDeleteAreaView object) {
            return readValue(object);
        }

        @Override
        public void set(StickerDeleteAreaView object, Float value) {
            writeValue(object, value);
        }
    };
}

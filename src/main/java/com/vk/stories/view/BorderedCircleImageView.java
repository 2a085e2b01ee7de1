/*
 * Draws a ring on top of the image. onDraw strokes a circle whose width grows with
 * selectionAmount. The SELECTION_AMOUNT property lets an ObjectAnimator step that amount between 0
 * and 1, and each step redraws the view.
 */
package com.vk.stories.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Property;
import android.widget.ImageView;

import com.vk.core.util.Screen;

/**
 * A story's round preview with a ring around it that thickens as the preview is selected.
 */
public class BorderedCircleImageView extends ImageView {
    /**
     * Shared by every instance; the animator reads and writes each view's own amount through it.
     */
    public static final Property<BorderedCircleImageView, Float> SELECTION_AMOUNT = new SelectionAmountProperty(Float.class, "selectionAmount");
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float selectionAmount;

    public BorderedCircleImageView(Context context) {
        super(context);
        // The stroke style draws only the ring, so the image inside stays visible.
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xff5181b8);
    }

    public float getSelectionAmount() {
        return selectionAmount;
    }

    public void setSelectionAmount(float selectionAmount) {
        this.selectionAmount = selectionAmount;
        // Redraws so that onDraw picks up the new stroke width on the next frame; without it an
        // animation would not show until something else invalidated the view.
        invalidate();
    }

    /** Animates the ring to its selected or plain width. */
    public void animateSelection(boolean selected) {
        // With only an end value, ObjectAnimator starts from the current amount read through the
        // property, so a reversed selection animates from wherever the ring is.
        ObjectAnimator.ofFloat(this, SELECTION_AMOUNT, selected ? 1f : 0f).setDuration(200).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At amount 0 the stroke is Screen.dp(1) wide, and at 1 it is Screen.dp(1) plus
        // Screen.dp(2).
        float width = Screen.dp(1) + Screen.dp(2) * selectionAmount;
        borderPaint.setStrokeWidth(width);
        // A stroke is centred on its path, so the radius is pulled in by half the width: a
        // 100-pixel square with a 6-pixel stroke gets radius 47, and the ring spans 44 to 50 from
        // the centre, inside the bounds.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f - width / 2, borderPaint);
    }

    /**
     * Exposes the selection amount as a Float property, so an animator can drive it through get and
     * set.
     */
    static final class SelectionAmountProperty extends Property<BorderedCircleImageView, Float>
      {
        SelectionAmountProperty(Class type, String name)
        {
          super(type, name);
        }

        /**
         * Boxes the amount for the generic Property API.
         */
        public Float readValue(BorderedCircleImageView view)
        {
          return view.getSelectionAmount();
        }

        /**
         * Unboxes the value, so a null would throw.
         */
        public void writeValue(BorderedCircleImageView view, Float value)
        {
          view.setSelectionAmount(value);
        }

        @Override
        public Float get(BorderedCircleImageView view)
        {
          return readValue(view);
        }

        @Override
        public void set(BorderedCircleImageView view, Float value)
        {
          writeValue(view, value);
        }
      }
}

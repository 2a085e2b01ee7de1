/*
 * A text button whose label can end in an inline add icon and whose colors depend on whether the
 * post was added; taps go to the presenter's add(). The first show after construction or after
 * onStop sets the text at once. Later calls fade the button out over 300 ms, swap the text and
 * colors when that fade ends, then fade back in over 300 ms. Lifecycle calls go to the presenter
 * when one is set, and onStop also resets firstShow.
 */
package com.dalsaza.lite.live.views.addbutton;

import android.animation.Animator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatButton;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.vk.core.util.Screen;
import com.dalsaza.lite.R;

public class AddButtonView extends AppCompatButton implements AddButtonContract.View {
    /**
     * True before the first show() and again after onStop(); it makes show() swap the text at once
     * instead of fading.
     */
    private boolean firstShow = true;
    private AddButtonContract.Presenter presenter;

    public AddButtonView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setPadding(Screen.dp(24.0f), Screen.dp(8.0f), Screen.dp(24.0f), Screen.dp(8.0f));
        // The listener reads the presenter at click time, so a presenter set later still receives
        // taps.
        setOnClickListener(new AddClickListener(this));
    }

    public AddButtonView(Context context) {
        this(context, null);
    }

    public AddButtonView(Context context, AttributeSet attributeSet) {
        // The style is a theme overlay that picks the default button style.
        this(new ContextThemeWrapper(context, 2131886903), attributeSet, R.attr.buttonStyle);
    }

    // Lets AddClickListener reach the presenter.
    static AddButtonContract.Presenter presenterOf(AddButtonView view) {
        return view.presenter;
    }

    /**
     * With postAdded the background is blue_alpha_90 and the text blue_700, otherwise blue_700
     * with white text. With showIcon, a space and a one-character span carrying the add drawable
     * are appended.
     */
    private void applyText(String text, boolean showIcon, boolean postAdded) {
        SpannableStringBuilder result = new SpannableStringBuilder(text);
        setColor(ContextCompat.getColor(getContext(), postAdded ? R.color.blue_alpha_90 : R.color.blue_700));
        setTextColor(ContextCompat.getColor(getContext(), postAdded ? R.color.blue_700 : R.color.white));
        if (showIcon) {
            Spannable iconSpan = Spannable.Factory.getInstance().newSpannable("F");
            Drawable iconDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_add_18);
            // ImageSpan sizes itself from the drawable's bounds, so they are set to the drawable's
            // intrinsic size.
            iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
            iconDrawable.setLevel(10000);
            iconSpan.setSpan(new ImageSpan(iconDrawable, 1), 0, 1, 0);
            result.append(" ");
            result.append(iconSpan);
        }
        setText(result);
    }

    private void setColor(int color) {
        // Every state set maps to the same color, so the tint stays the same whatever state the
        // button is in.
        ViewCompat.setBackgroundTintList(this, new ColorStateList(new int[][]{new int[]{16842910}, new int[]{-16842910}, new int[]{-16842912}, new int[]{16842919}}, new int[]{color, color, color, color}));
        ViewCompat.setBackgroundTintMode(this, PorterDuff.Mode.SRC_IN);
    }

    public void show(final String text, final boolean showIcon, final boolean postAdded) {
        if (this.firstShow) {
            // A fade still running from before a stop would apply its older text when it ends.
            animate().setListener(null).cancel();
            setAlpha(1.0f);
            applyText(text, showIcon, postAdded);
            this.firstShow = false;
            return;
        }
        // Clearing the old listener before cancelling means an interrupted fade never swaps its
        // text, so only the newest call's text is applied.
        animate().setListener(null).cancel();
        animate().alpha(0.0f).setDuration(300).setListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animat) {
            }

            public void onAnimationEnd(Animator animat) {
                // The animator keeps its listener for later animations, so it is cleared here;
                // otherwise the end of the fade-in would run this callback again and loop.
                AddButtonView.this.animate().setListener(null).cancel();
                AddButtonView.this.applyText(text, showIcon, postAdded);
                AddButtonView.this.animate().alpha(1.0f).setDuration(300).start();
            }

            public void onAnimationCancel(Animator animat) {
            }

            public void onAnimationRepeat(Animator animat) {
            }
        }).start();
    }

    public void onStart() {
        if (this.presenter != null) {
            this.presenter.start();
        }
    }

    public void onPause() {
        if (this.presenter != null) {
            this.presenter.pause();
        }
    }

    public void onStop() {
        // After a restart, the next show then sets the text at once instead of fading.
        this.firstShow = true;
        if (this.presenter != null) {
            this.presenter.stop();
        }
    }

    @Override
    public void setPresenter(AddButtonContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public AddButtonContract.Presenter getPresenter() {
        return this.presenter;
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? 0 : 8);
    }

    /**
     * Tap on the button: asks the presenter to add, if one is set.
     */
    static class AddClickListener implements View.OnClickListener {
        final AddButtonView view;

        AddClickListener(AddButtonView view) {
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            AddButtonContract.Presenter presenter = AddButtonView.presenterOf(this.view);
            if (presenter != null) {
                presenter.add();
            }
        }
    }
}

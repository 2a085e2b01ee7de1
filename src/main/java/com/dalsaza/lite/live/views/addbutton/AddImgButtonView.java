/*
 * An image button that switches between a photo icon and a disabled photo icon, depending on
 * postAdded; in the enabled state, taps go to the presenter's add(). After an add, show() keeps
 * the button visible for 3 seconds and then fades it out over 300 ms. A show with postAdded false
 * cancels that fade and restores full opacity. Lifecycle calls go to the presenter when one is
 * set, and onPause also cancels a pending fade.
 */
package com.dalsaza.lite.live.views.addbutton;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.View;

import com.dalsaza.lite.R;

public class AddImgButtonView extends AppCompatImageButton implements AddButtonContract.View {
    private AddButtonContract.Presenter presenter;

    public AddImgButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AddImgButtonView(Context context) {
        this(context, null);
    }

    public AddImgButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // Lets AddClickListener reach the presenter.
    static AddButtonContract.Presenter presenterOf(AddImgButtonView view) {
        return view.presenter;
    }

    /**
     * When disabled, the icon changes and the listener is removed. Enabling installs a fresh
     * AddClickListener.
     */
    private void updateBackground(boolean disabled) {
        if (disabled) {
            setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_photo_disabled));
            setOnClickListener(null);
            return;
        }
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_photo));
        setOnClickListener(new AddClickListener(this));
    }

    public void show(String text, boolean showIcon, boolean postAdded) {
        updateBackground(postAdded);
        if (postAdded) {
            // Cancelling first replaces any earlier fade, so the 3000 ms delay counts from this
            // call.
            animate().cancel();
            animate().alpha(0.0f).setDuration(300).setStartDelay(3000).start();
            return;
        }
        // The cancel must come before alpha is reset; otherwise a pending delayed fade would later
        // start and hide the re-enabled button.
        animate().cancel();
        setAlpha(1.0f);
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
        // A fade cancelled here leaves alpha wherever it stopped; a later show with postAdded
        // false puts it back to 1.
        animate().cancel();
    }

    public void onStop() {
        if (this.presenter != null) {
            this.presenter.stop();
        }
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? 0 : 8);
    }

    @Override
    public void setPresenter(AddButtonContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public AddButtonContract.Presenter getPresenter() {
        return this.presenter;
    }

    /**
     * Tap on the button: asks the presenter to add, if one is set.
     */
    static class AddClickListener implements View.OnClickListener {
        final AddImgButtonView view;

        AddClickListener(AddImgButtonView view) {
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            AddButtonContract.Presenter presenter = AddImgButtonView.presenterOf(this.view);
            if (presenter != null) {
                presenter.add();
            }
        }
    }
}

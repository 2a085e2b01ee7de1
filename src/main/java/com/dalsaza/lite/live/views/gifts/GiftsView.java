/*
 * A gift picker: a horizontal grid of gifts in a bottom sheet driven by LiveBottomSheetBehavior,
 * plus an action bar (sheetContainer) that slides and fades with it. onShow and setHidden toggle
 * the hidden flag and move the sheet, and the sheet callback sets the flag back once the sheet
 * reaches its hidden state. onMeasure fixes the view's height from a row count of one or two, and
 * onSizeChanged applies that count and the peek height. Touches and back presses are handled
 * according to the sheet's state and the hidden flag.
 */
package com.dalsaza.lite.live.views.gifts;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vk.core.util.Screen;
import com.vk.navigation.BackListener;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class GiftsView extends CoordinatorLayout implements BackListener, GiftsContractView {
    private final RecyclerView recyclerView;
    private final FrameLayout sheetContainer;
    private final TextView titleView;
    private final TextView balanceTitleView;
    private final TextView balanceView;
    private final GridLayoutManager layoutManager;
    private final Runnable showSheetRunnable;
    private final LiveBottomSheetBehavior sheetBehavior;
    private final FrameLayout bottomSheet;
    private final MaterialProgressBar progressBar;
    private GiftsContractPresenter presenter;
    /**
     * The last size seen by onSizeChanged. Spans and heights are recomputed only when both width
     * and height differ from it, as on rotation, not when only one changes.
     */
    private int lastHeight;
    private int lastWidth;
    /**
     * Exact height forced on the view in onMeasure and used for the peek height.
     */
    private int measuredHeight;
    /**
     * Set only once the posted runnable has run with the sheet laid out. Until then onSizeChanged
     * does not force the sheet state.
     */
    private boolean initialShow;
    private int spanCount;
    /**
     * True from the end of the constructor, so the sheet starts hidden.
     */
    private boolean hidden;
    /**
     * Selects what a tap on the action bar does.
     */
    private boolean buttonSelected;

    public GiftsView(Context context) {
        this(context, null);
    }

    public GiftsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(2131493404, this, true);

        this.sheetContainer = view.findViewById(2131363254);
        this.recyclerView = view.findViewById(2131363253);
        this.titleView = view.findViewById(2131363255);
        this.balanceTitleView = view.findViewById(2131363256);
        this.balanceView = view.findViewById(2131363250);
        this.bottomSheet = view.findViewById(2131363251);
        this.progressBar = view.findViewById(2131363252);
        // Both are parked 2000px down so nothing shows before the first layout; setHidden(false)
        // moves the sheet back.
        this.sheetContainer.setTranslationY(2000.0f);
        this.bottomSheet.setTranslationY(2000.0f);
        // Matches buttonSelected being false: the plain title shows and the balance title is
        // invisible.
        this.titleView.setAlpha(1.0f);
        this.balanceTitleView.setAlpha(0.0f);
        // With a gift selected, tapping the bar sends it. Otherwise it hides the sheet,
        // the state setHidden(true) uses.
        this.sheetContainer.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (GiftsView.this.buttonSelected) {
                    if (GiftsView.this.presenter != null) {
                        GiftsView.this.presenter.sendSelectedGift();
                    }
                } else {
                    GiftsView.this.sheetBehavior.setState(LiveBottomSheetBehavior.STATE_HIDDEN);
                }
            }
        });
        // Two rows to start with; onSizeChanged replaces this with the measured span count.
        this.layoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.HORIZONTAL, false);
        this.layoutManager.setItemPrefetchEnabled(true);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.sheetBehavior = LiveBottomSheetBehavior.from(this.bottomSheet);
        this.sheetBehavior.setHideable(true);
        this.sheetBehavior.setCallback(new SheetHiddenCallback(this));
        // Posted so it runs after layout. If the sheet is not laid out yet it does nothing and is
        // not posted again. State 5 is the one onSizeChanged forces while hidden.
        this.showSheetRunnable = new Runnable() {
            @Override
            public void run() {
                if (GiftsView.this.bottomSheet != null && ViewCompat.isLaidOut(GiftsView.this.bottomSheet)) {
                    GiftsView.this.sheetBehavior.forceState(5);
                    GiftsView.this.setSheetVisible(false, false);
                    GiftsView.this.initialShow = true;
                }
            }
        };
        post(this.showSheetRunnable);
        this.hidden = true;
    }

    /**
     * Hiding moves the bar down by its own height and fades it to 0. For example, a 180px bar goes
     * to translationY 180 with alpha 0. The change is animated over 140 ms or applied at once.
     * Before layout the height is 0, so hiding only fades.
     */
    private void setSheetVisible(boolean visible, boolean animate) {
        float alpha = 1.0f;
        float translation = visible ? 0.0f : (float) this.sheetContainer.getHeight();
        if (animate) {
            this.sheetContainer.animate().translationY(translation).setInterpolator(new DecelerateInterpolator()).setDuration(140).start();
            if (!visible) {
                alpha = 0.0f;
            }
            this.sheetContainer.animate().alpha(alpha).setInterpolator(new DecelerateInterpolator()).setDuration(140).start();
            return;
        }
        this.sheetContainer.setTranslationY(translation);
        if (!visible) {
            alpha = 0.0f;
        }
        this.sheetContainer.setAlpha(alpha);
    }

    /**
     * Accessors used by SheetHiddenCallback. markHidden returns the value it stored.
     */
    static boolean markHidden(GiftsView view, boolean hidden) {
        view.hidden = hidden;
        return hidden;
    }

    static RecyclerView recyclerViewOf(GiftsView view) {
        return view.recyclerView;
    }

    public void onPause() {
        if (this.presenter != null) {
            this.presenter.pause();
        }
    }

    /**
     * Defers requestLayout to a later turn of the message loop.
     */
    public void postLayout() {
        post(new Runnable() {
            public void run() {
                GiftsView.this.requestLayout();
            }
        });
    }

    /**
     * Removing the runnable keeps it from running after destruction.
     */
    public void onDestroy() {
        if (this.showSheetRunnable != null) {
            removeCallbacks(this.showSheetRunnable);
        }
        if (this.presenter != null) {
            this.presenter.destroy();
        }
    }

    /**
     * While the sheet is in the hidden state, touches are not passed to children and are reported
     * unconsumed, so views behind can receive them.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (this.sheetBehavior.getState() == LiveBottomSheetBehavior.STATE_HIDDEN) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void onResume() {
        if (this.presenter != null) {
            this.presenter.resume();
        }
    }

    /**
     * Toggles visibility. The show is tracked only on the hidden-to-shown transition, and only
     * when a presenter with a non-null stat exists.
     */
    public void onShow() {
        if (this.hidden) {
            if (!(this.presenter == null || this.presenter.getStat() == null)) {
                this.presenter.getStat().trackShow();
            }
        }
        setHidden(!this.hidden);
    }

    public boolean isHidden() {
        return this.hidden;
    }

    @Override
    public GiftsContractPresenter getPresenter() {
        return this.presenter;
    }

    /**
     * Uses GridLayoutManager, which returns RecyclerView.NO_POSITION (-1) for both ends when
     * nothing is visible.
     */
    public int[] getVisibleRange() {
        return new int[]{this.layoutManager.findFirstVisibleItemPosition(), this.layoutManager.findLastVisibleItemPosition()};
    }

    /**
     * When shown, the press is consumed and the sheet is asked to hide. The hidden flag becomes
     * true only when the callback sees the hidden state.
     */
    public boolean onBackPressed() {
        if (this.hidden) {
            return false;
        }
        this.sheetBehavior.setState(LiveBottomSheetBehavior.STATE_HIDDEN);
        return true;
    }

    /**
     * Rows = half the parent height divided by dp(118), clamped to 1..2. Height = rows × 118dp +
     * 48dp + 56dp + 7dp. For example, with 1dp = 2px and a 1000px parent: 500 / 236 = 2 rows,
     * height 472 + 96 + 112 + 14 = 694px.
     */
    protected void onMeasure(int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        int parentHeight = MeasureSpec.getSize(parentHeightMeasureSpec);
        int parentWidth = MeasureSpec.getSize(parentWidthMeasureSpec);
        getHeight();
        getWidth();
        if (this.lastWidth != parentWidth && this.lastHeight != parentHeight) {
            this.spanCount = (parentHeight / 2) / Screen.dp(118.0f);
            if (this.spanCount == 0) {
                this.spanCount = 1;
            }
            if (this.spanCount > 2) {
                this.spanCount = 2;
            }
            this.measuredHeight = (((this.spanCount * Screen.dp(118.0f)) + Screen.dp(48.0f)) + Screen.dp(56.0f)) + Screen.dp(7.0f);
        }
        super.onMeasure(parentWidthMeasureSpec, MeasureSpec.makeMeasureSpec(this.measuredHeight, MeasureSpec.EXACTLY));
    }

    /**
     * On a size change in both dimensions, this applies the span count and asks the presenter for
     * data if no adapter is set yet. It also updates the peek height and, after the initial show,
     * forces the sheet state that matches the hidden flag.
     */
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.lastWidth != w && this.lastHeight != h) {
            this.layoutManager.setSpanCount(this.spanCount);
            if (this.recyclerView.getAdapter() == null) {
                this.presenter.onRefresh();
            }
            post(new Runnable() {
                public void run() {
                    // Runs on a later turn of the message loop and lowers the peek height by the
                    // grid's minimum height, overriding the full value set just below.
                    GiftsView.this.sheetBehavior.setPeekHeight(GiftsView.this.measuredHeight - GiftsView.this.recyclerView.getMinimumHeight());
                }
            });
            this.sheetBehavior.setPeekHeight(this.measuredHeight);
            if (this.initialShow) {
                if (this.hidden) {
                    this.sheetBehavior.forceState(5);
                } else {
                    this.sheetBehavior.forceState(4);
                }
            }
        }
        // Recorded on every call, so the next comparison is against this size.
        this.lastHeight = h;
        this.lastWidth = w;
    }

    public void setAdapter(GiftsRecyclerAdapter adapter) {
        this.recyclerView.setAdapter((RecyclerView.Adapter) adapter);
    }

    @Override
    public void setBalance(int votes) {
        // The text is a prefix string, then the count, then a plural form chosen by the count.
        this.balanceView.setText(getContext().getString(2131824615) + votes + getContext().getResources().getQuantityString(2131689486, votes));
        this.balanceView.animate().alpha(1.0f).setDuration(150).start();
    }

    /**
     * Acts only on a change. When selected, the title gives way to the balance title over 100 ms,
     * the bar's background colour changes, and a bar tap sends the gift instead of hiding.
     */
    public void setButtonSelectedState(boolean selected) {
        if (this.buttonSelected != selected) {
            this.buttonSelected = selected;
            if (this.buttonSelected) {
                this.titleView.animate().alpha(0.0f).setDuration(100).start();
                this.balanceTitleView.animate().alpha(1.0f).setDuration(100).start();
                this.sheetContainer.setBackgroundColor(ContextCompat.getColor(getContext(), 2131099899));
                return;
            }
            this.titleView.animate().alpha(1.0f).setDuration(100).start();
            this.balanceTitleView.animate().alpha(0.0f).setDuration(100).start();
            this.sheetContainer.setBackgroundColor(ContextCompat.getColor(getContext(), 2131099969));
        }
    }

    /**
     * Showing loads the balance, collapses the sheet and slides the bar in. Hiding sets the sheet
     * to its hidden state and slides the bar out.
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        if (!this.hidden) {
            this.presenter.loadBalance();
        }
        if (this.hidden) {
            this.sheetBehavior.setState(LiveBottomSheetBehavior.STATE_HIDDEN);
            setSheetVisible(false, true);
            return;
        }
        this.sheetBehavior.setState(LiveBottomSheetBehavior.STATE_COLLAPSED);
        // Undoes the constructor's 2000px offset the first time the sheet is shown.
        if (this.bottomSheet.getTranslationY() != 0.0f) {
            this.bottomSheet.setTranslationY(0.0f);
        }
        setSheetVisible(true, true);
    }

    @Override
    public void setPresenter(GiftsContractPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * GONE, so the spinner takes no space while inactive.
     */
    public void setProgress(boolean active) {
        if (active) {
            this.progressBar.setVisibility(View.VISIBLE);
        } else {
            this.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Sheet callback: once the sheet is hidden, the view counts as hidden and the gifts scroll back to the first.
     */
    static class SheetHiddenCallback implements LiveBottomSheetBehavior.Callback {
        final GiftsView view;

        SheetHiddenCallback(GiftsView view) {
            this.view = view;
        }

        @Override
        public void onStateChanged(View sheet, int state) {
            if (state == LiveBottomSheetBehavior.STATE_HIDDEN) {
                GiftsView.markHidden(this.view, true);
                GiftsView.recyclerViewOf(this.view).scrollToPosition(0);
            }
        }
    }
}

/*
 * Shows queued live events one at a time as animated comment views above a dim strip pinned to the
 * bottom edge. enqueueEvent pushes events into pendingEvents. setPresenter starts a timer that
 * calls showNextComment on the main thread. Each tick fades out the comment on screen, pops the
 * next event and animates its comment in, then fades the strip to dimmed, or to hidden after a
 * delay when nothing is shown. The lifecycle methods forward to the presenter, and onDestroy also
 * stops the timer.
 */
package com.dalsaza.lite.live.views.chat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.vk.core.util.Screen;
import com.vk.dto.live.LiveEventModel;
import com.dalsaza.lite.live.views.chat.comments.Comment;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

public class ChatInlineView extends FrameLayout implements ChatContractView {
    /**
     * Static and not final, so any change affects every instance and the comparisons in
     * showNextComment.
     */
    public static float hiddenAlpha = 0.0f;
    public static float dimmedAlpha = 0.35f;
    /**
     * push and pop both work at the head of the list, so the most recently enqueued event is shown
     * first.
     */
    private final LinkedList<LiveEventModel> pendingEvents = new LinkedList<>();
    private ChatContractPresenter presenter;
    private FrameLayout dimView;
    /**
     * Target alpha of the dim strip, so showNextComment only starts a strip animation when the
     * target changes.
     */
    private float currentAlpha = 0f;
    /**
     * Timer started in setPresenter and disposed in onDestroy.
     */
    private Disposable subscription;
    /**
     * Comment view now on screen, or null when none is shown.
     */
    private Comment currentComment;

    public ChatInlineView(Context context) {
        this(context, null);
    }

    public ChatInlineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatInlineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The strip is 120dp tall, spans the full width, sits at the bottom and starts fully
        // transparent.
        dimView = new FrameLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, Screen.dp(120.0f));
        layoutParams.gravity = Gravity.BOTTOM;
        dimView.setLayoutParams(layoutParams);

        dimView.setBackgroundResource(2131232652);

        addView(dimView);

        currentAlpha = hiddenAlpha;
        dimView.setAlpha(currentAlpha);
    }

    public void enqueueEvent(LiveEventModel eventModel) {
        pendingEvents.push(eventModel);
    }

    /**
     * Called on every timer tick: replaces the shown comment with the next queued one, then
     * updates the strip's alpha.
     */
    private void showNextComment() {
        if (this.currentComment != null) {
            // The field is cleared below before the exit animation ends, so the final local makes
            // the listener remove this old view rather than whatever currentComment holds by then.
            final Comment comment = this.currentComment;
            this.currentComment.animate()
                    .translationY(-100f)
                    .alpha(0f)
                    .setStartDelay(0L)
                    .setDuration(250L)
                    .setInterpolator(new DecelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            removeView(comment);
                        }
                    }).start();
            this.currentComment = null;
        }
        // The size check is needed because LinkedList.pop throws NoSuchElementException on an
        // empty list.
        if (this.pendingEvents.size() > 0) {
            LiveEventModel model = this.pendingEvents.pop();
            // A null event leaves no comment this tick, so the strip starts fading to hidden.
            if (model != null) {
                this.currentComment = new Comment(getContext());
                this.currentComment.bind(model, false);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.bottomMargin = Screen.dp(4.0f);
                layoutParams.rightMargin = Screen.dp(130.0f);
                this.currentComment.setLayoutParams(layoutParams);
                addView(this.currentComment);

                // The new comment starts invisible and 100px low. Its 250 ms start delay equals
                // the exit duration, so it rises only after the old one has left.
                this.currentComment.setAlpha(0f);
                this.currentComment.setTranslationY(100f);
                this.currentComment.animate()
                        .alpha(1f)
                        .translationY(0f)
                        .setStartDelay(250L)
                        .setDuration(250L)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();
            }
        }
        // With a comment shown, the strip fades to dimmed at once over 500 ms. Otherwise it fades
        // to hidden after a 5000 ms delay. For example, once the queue empties, the next tick
        // removes the comment and the strip fades out about 5 s later.
        if (this.currentComment != null) {
            if (this.currentAlpha != dimmedAlpha) {
                this.currentAlpha = dimmedAlpha;
                this.dimView.animate().alpha((float) 0.35).setStartDelay(0L).setDuration(500L).start();
                return;
            }
            return;
        }
        if (this.currentAlpha != hiddenAlpha) {
            this.currentAlpha = hiddenAlpha;
            this.dimView.animate().alpha(this.currentAlpha).setStartDelay(5000L).setDuration(500L).start();
        }
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onPause() {
        if (this.presenter != null) {
            this.presenter.pause();
        }
    }

    /**
     * Disposing the timer stops further ticks. The listener on currentComment's animator is
     * cleared before cancelling.
     */
    public void onDestroy() {
        if (this.presenter != null) {
            this.presenter.destroy();
        }
        if (this.subscription != null) {
            this.subscription.dispose();
            this.subscription = null;
        }
        if (this.currentComment != null) {
            this.currentComment.animate().setListener(null).cancel();
        }
    }

    public void onResume() {
        if (this.presenter != null) {
            this.presenter.resume();
        }
    }

    @Override
    public ChatContractPresenter getPresenter() {
        return this.presenter;
    }

    /**
     * The adapter is ignored, because comments are added as child views.
     */
    public void setAdapter(ChatRecyclerAdapter adapter) {
    }

    @Override
    public void setPresenter(ChatContractPresenter presenter) {
        // Comments start cycling only after a presenter has been set.
        this.presenter = presenter;
        // Shows the next queued comment after 1 s and then every 3 s.
        this.subscription = Observable.interval(1000L, 3000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Long>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    // observeOn runs this on the main thread, which showNextComment needs because
                    // it adds, removes and animates views.
                    @Override
                    public void onNext(Long aLong) {
                        ChatInlineView.this.showNextComment();
                    }
                });
    }
}

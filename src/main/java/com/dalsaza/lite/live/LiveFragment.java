/*
 * Builds the live screen as a FrameLayout of overlays, each view paired with a presenter. The
 * inline chat is always added. If the owner is the current account, BroadcastView follows. Anyone
 * else gets the donation column, the gifts sheet, a gifts button and, once loadOwner fetches the
 * owner, a bar of add buttons or an error view with retry. Lifecycle calls go to whichever set was
 * built, and a null broadcast is how later callbacks tell the two apart.
 */
package com.dalsaza.lite.live;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.dalsaza.lite.api.video.VideoGetById;
import com.dalsaza.lite.auth.VKAccountManager;
import com.dalsaza.lite.live.views.addbutton.AddButtonContract;
import com.dalsaza.lite.live.views.addbutton.AddButtonPresenter;
import com.dalsaza.lite.live.views.addbutton.AddButtonView;
import com.dalsaza.lite.live.views.addbutton.AddDonationButtonView;
import com.dalsaza.lite.live.views.addbutton.AddImgButtonView;
import com.dalsaza.lite.live.views.broadcast.BroadcastPresenter;
import com.dalsaza.lite.live.views.broadcast.BroadcastView;
import com.dalsaza.lite.live.views.chat.ChatInlineView;
import com.dalsaza.lite.live.views.chat.ChatPresenter;
import com.dalsaza.lite.live.views.donation.DonationPresenterImpl;
import com.dalsaza.lite.live.views.donation.DonationView;
import com.dalsaza.lite.live.views.error.ErrorView;
import com.dalsaza.lite.live.views.gifts.GiftsPresenter;
import com.dalsaza.lite.live.views.gifts.GiftsView;
import com.vk.core.fragments.BaseFragment;
import com.vk.core.util.Screen;

import io.reactivex.disposables.Disposable;

/**
 * A live broadcast ("owner_id", "video_id") with its overlays. The viewer's own broadcast streams (its overlay
 * shows the viewers, or the error with retry and close); anyone else's shows the owner's add buttons, the gifts
 * sheet and the donation amounts. Both have the inline chat. A failed load of the video shows the error view.
 */
public class LiveFragment extends BaseFragment {
    private FrameLayout root;
    private ChatInlineView chat;
    private BroadcastView broadcast;
    private DonationView donations;
    private GiftsView gifts;
    private ErrorView error;
    /**
     * Starts empty and is filled only when the owner loads, so the loop in onDestroyView runs
     * safely after a failed or pending load.
     */
    private AddButtonContract.View[] addButtons = {};
    /**
     * The owner-load subscription, set only on the viewer branch, where onDestroyView disposes it.
     */
    private Disposable owner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        int ownerId = getArguments().getInt("owner_id");
        int videoId = getArguments().getInt("video_id");
        root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        chat = new ChatInlineView(context);
        new ChatPresenter(chat, ownerId, videoId);
        root.addView(chat);
        // A match with the current account's uid means the viewer is the broadcaster. That branch
        // returns early, without the viewer overlays or the owner load.
        if (ownerId == VKAccountManager.getCurrent().getUid()) {
            broadcast = new BroadcastView(context);
            // The presenter is not held here: its constructor passes itself to view.setPresenter,
            // so the view keeps it.
            new BroadcastPresenter(broadcast, ownerId, videoId);
            root.addView(broadcast);
            return root;
        }
        donations = new DonationView(context);
        new DonationPresenterImpl(donations, ownerId, videoId);
        // Donations take a 160dp column on the start edge, at full height (-1 is MATCH_PARENT).
        root.addView(donations, new FrameLayout.LayoutParams(Screen.dp(160), -1, Gravity.START));
        gifts = new GiftsView(context);
        new GiftsPresenter(gifts, ownerId, videoId);
        // The gifts sheet spans the width along the bottom edge.
        root.addView(gifts, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        TextView giftsButton = new TextView(context);
        giftsButton.setId(R.id.live_gifts_button);
        giftsButton.setText(R.string.live_gifts_title);
        giftsButton.setTextColor(Color.WHITE);
        giftsButton.setPadding(Screen.dp(16), Screen.dp(16), Screen.dp(16), Screen.dp(16));
        // A tap opens the gifts sheet through the view's onShow.
        giftsButton.setOnClickListener(v -> gifts.onShow());
        root.addView(giftsButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        // Runs after the fixed overlays are added, so the bar or error view it adds draws above
        // them in the FrameLayout.
        loadOwner(ownerId, videoId);
        return root;
    }

    /** Loads the video's owner for the add buttons; a failure shows the error, whose retry loads again. */
    private void loadOwner(int ownerId, int videoId) {
        // The context is read once and captured by both lambdas and by any retry.
        Context context = root.getContext();
        owner = new VideoGetById.Companion.VideoOwnerRequest(ownerId, videoId).toUiObservable().subscribe(videoOwner -> {
            LinearLayout bar = new LinearLayout(context);
            // A new array is made on each success, so onDestroyView stops exactly the buttons on
            // screen.
            addButtons = new AddButtonContract.View[]{new AddButtonView(context), new AddImgButtonView(context), new AddDonationButtonView(context)};
            for (AddButtonContract.View button : addButtons) {
                // The presenter registers itself on the button through setPresenter, which is how
                // getPresenter() reaches it here and in onDestroyView.
                new AddButtonPresenter(button, videoOwner);
                bar.addView((View) button);
                // start does the first render: label, icon and visibility.
                button.getPresenter().start();
            }
            // The bar sits in the top end corner.
            root.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }, e -> {
            // Each failure makes a new ErrorView and replaces the field, which onDestroyView
            // destroys.
            error = new ErrorView(context);
            error.setError(getString(R.string.error), getString(R.string.live_retry), () -> {
                // The retry removes this error view first, so a second failure shows only one
                // error view.
                root.removeView(error);
                loadOwner(ownerId, videoId);
            });
            root.addView(error);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The chat is always resumed; then only the branch that was built.
        chat.onResume();
        if (broadcast != null) {
            broadcast.onResume();
        } else {
            donations.onResume();
            gifts.onResume();
        }
    }

    @Override
    public void onPause() {
        // Overlays pause before super, the reverse of the order in onResume.
        chat.onPause();
        if (broadcast != null) {
            broadcast.onPause();
        } else {
            donations.onPause();
            gifts.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        chat.onDestroy();
        if (broadcast != null) {
            broadcast.onDestroy();
        } else {
            // Disposing the load keeps a late response from adding the bar to a destroyed view.
            owner.dispose();
            donations.onDestroy();
            gifts.onDestroy();
            // Each add button's presenter disposes any join or friend request still in flight.
            for (AddButtonContract.View button : addButtons) {
                button.getPresenter().stop();
            }
            if (error != null) {
                error.onDestroy();
            }
        }
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        // Only the gifts sheet can take back. It is null on the broadcaster's screen, so there
        // back is never consumed here.
        return gifts != null && gifts.onBackPressed();
    }
}

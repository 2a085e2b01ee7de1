/*
 * Every community test opens its screen through open, which stubs groups.getById with whatever
 * group JSON it is given, so callers can edit sample() first and reopen to see the change.
 */
package com.vk.profile;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalsaza.lite.Await;
import com.dalsaza.lite.MainActivity;
import com.vk.api.base.ApiStandIn;
import com.vk.profile.ui.BaseProfileFragment;
import com.vk.profile.ui.community.CommunityFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Test helper: the sample community of stubs/data, its screen opened through the profile builder, and its rows.
 */
final class Community {
    static JSONObject sample() throws Exception {
        String json = new String(Files.readAllBytes(Paths.get("stubs/data/groups.getById.json")), "UTF-8");
        // The group is the first item of the response array.
        return new JSONObject(json).getJSONArray("response").getJSONObject(0);
    }

    static CommunityFragment open(ApiStandIn api, JSONObject group) throws Exception {
        api.answer("groups.getById", new JSONObject().put("response", new JSONArray().put(group)).toString());
        Intent intent = new BaseProfileFragment.ProfileBuilder(-5).getIntent(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        CommunityFragment fragment = (CommunityFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Returns once the presenter holds the loaded profile, so the header and adapter are
        // filled for the caller.
        Await.until(() -> fragment.getPresenter().getProfile() != null);
        return fragment;
    }

    static RecyclerView list(CommunityFragment fragment) {
        return (RecyclerView) fragment.getPresenter().getParallax().getContentView();
    }

    /** The view of the list's row, scrolled into sight. */
    static View row(CommunityFragment fragment, int position) {
        RecyclerView list = list(fragment);
        // RecyclerView makes holders only for laid-out rows, so a row off screen has none until it
        // is scrolled to and laid out.
        list.scrollToPosition(position);
        Await.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}

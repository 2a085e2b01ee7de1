/*
 * Collects picker options through chained setters and turns them into an Intent for
 * ImagePickerActivity, started for a result from a Fragment or an ActivityLauncher. The four
 * boolean options are always put as extras. Type, limit and custom buttons are added only when
 * set, so the picker finds them absent otherwise.
 */
package com.dalsaza.lite;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.vk.navigation.ActivityLauncher;

import java.util.ArrayList;

public class ImagePickerBuilder {
    private boolean allowAlbum;
    private boolean crop;
    private ArrayList<String> custom = new ArrayList();
    private boolean forceThumb;
    private int limit = 0;
    private boolean noThumbs;
    /**
     * -1 means no type; buildIntent leaves the extra out for any negative value.
     */
    private int type = -1;

    public ImagePickerBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public ImagePickerBuilder setAllowAlbum(boolean allow) {
        this.allowAlbum = allow;
        return this;
    }

    public ImagePickerBuilder setNoThumbs(boolean noThumbs) {
        this.noThumbs = noThumbs;
        return this;
    }

    public ImagePickerBuilder setForceThumb(boolean forceThumb) {
        this.forceThumb = forceThumb;
        return this;
    }

    /**
     * Buttons keep call order and duplicates are kept; passing add false skips the button, so a
     * caller can pass a condition inline without an if.
     */
    public ImagePickerBuilder addCustom(String button, boolean add) {
        if (add) {
            this.custom.add(button);
        }
        return this;
    }

    public ImagePickerBuilder setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    private Intent buildIntent(Context context) {
        Intent intent = new Intent(context, ImagePickerActivity.class);
        intent.putExtra("crop", this.crop);
        intent.putExtra("allow_album", this.allowAlbum);
        intent.putExtra("no_thumbs", this.noThumbs);
        intent.putExtra("force_thumb", this.forceThumb);
        // With the default -1, or any negative value, the picker gets no "type" extra at all.
        if (this.type >= 0) {
            intent.putExtra("type", this.type);
        }
        // Zero or a negative limit leaves the extra out, so setLimit(0) and setLimit(-3) produce
        // the same Intent as never calling setLimit.
        if (this.limit > 0) {
            intent.putExtra("limit", this.limit);
        }
        if (!this.custom.isEmpty()) {
            intent.putExtra("custom", this.custom);
        }
        return intent;
    }

    public void startForResult(Fragment fragment, int requestCode) {
        // The context for the Intent comes from the fragment, so the fragment must be attached
        // when this is called.
        fragment.startActivityForResult(buildIntent(fragment.getContext()), requestCode);
    }

    public void startForResult(ActivityLauncher activityLauncher, int requestCode) {
        activityLauncher.startActivityForResult(buildIntent(activityLauncher.getContext()), requestCode);
    }
}

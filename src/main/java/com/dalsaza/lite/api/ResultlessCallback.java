/*
 * Adapts SimpleCallback to requests whose parsed result is a Boolean that the caller ignores;
 * errors still go to SimpleCallback's toast.
 */
package com.dalsaza.lite.api;

import android.support.v4.app.Fragment;

/**
 * A {@link SimpleCallback} for requests whose answer carries nothing: {@link #success()} runs once it succeeds.
 */
public abstract class ResultlessCallback extends SimpleCallback<Boolean> {
    public ResultlessCallback(Fragment fragment) {
        super(fragment);
    }

    public abstract void success();

    @Override
    public void onSuccess(Boolean result) {
        success();
    }
}

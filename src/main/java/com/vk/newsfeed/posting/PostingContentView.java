/*
 * View contract for posting content bound to presenter type P, which can attach a View and be
 * reset.
 */
package com.vk.newsfeed.posting;

import android.view.View;

import com.vk.mvp.BaseContract;

public interface PostingContentView<P extends BaseContract.Presenter> extends BaseContract.View<P>
{
    void attachView(final View view);
    
    void reset();
}

package com.vk.newsfeed.posting;

import com.vk.mvp.BaseContract;

/**
 * The presenter of the posting form.
 */
public interface PostingFormPresenter extends BaseContract.Presenter {
}

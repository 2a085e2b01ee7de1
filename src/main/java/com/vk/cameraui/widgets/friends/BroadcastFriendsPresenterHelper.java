/*
 * Static forwarders that pass each lifecycle, activity-result and back-press call for a
 * BroadcastFriendsPresenterApi to the matching BasePresenter.DefaultImpls method. The presenter
 * and all arguments go through unchanged, so behaviour is whatever those default implementations
 * do.
 */
package com.vk.cameraui.widgets.friends;

import android.content.Intent;

import com.vk.mvp.BasePresenter;

public final class BroadcastFriendsPresenterHelper
{
	public static void onCreate(BroadcastFriendsPresenterApi presenter)
	{
		BasePresenter.DefaultImpls.onCreate(presenter);
	}

	/**
	 * Request code, result code and intent are handed on as received, with no filtering by code.
	 */
	public static void onActivityResult(BroadcastFriendsPresenterApi presenter, int requestCode, int resultCode, Intent data)
	{
		BasePresenter.DefaultImpls.onActivityResult(presenter, requestCode, resultCode, data);
	}

	public static void onStart(BroadcastFriendsPresenterApi presenter)
	{
		BasePresenter.DefaultImpls.onStart(presenter);
	}

	public static void onResume(BroadcastFriendsPresenterApi presenter)
	{
		BasePresenter.DefaultImpls.onResume(presenter);
	}

	public static void onPause(BroadcastFriendsPresenterApi presenter)
	{
		BasePresenter.DefaultImpls.onPause(presenter);
	}

	public static void onDestroy(BroadcastFriendsPresenterApi presenter)
	{
		BasePresenter.DefaultImpls.onDestroy(presenter);
	}

	/**
	 * The boolean comes straight from the default implementation and is not altered here.
	 */
	public static boolean onBackPressed(BroadcastFriendsPresenterApi presenter)
	{
		return BasePresenter.DefaultImpls.onBackPressed(presenter);
	}
}

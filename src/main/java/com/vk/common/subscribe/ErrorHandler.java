package com.vk.common.subscribe;

import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.core.util.ToastUtils;

import io.reactivex.functions.Consumer;

final class ErrorHandler<T>
implements Consumer<Throwable>
{
	/**
	 * Holds no state, so one raw-typed instance serves every caller.
	 */
	public static final ErrorHandler INSTANCE = new ErrorHandler();

	@Override
	public final void accept(Throwable e)
	{
		int messageId;
		// API error code 15 gets its own message, everything else a generic one
		if (((e instanceof VKApiExecutionException)) && (((VKApiExecutionException)e).getCode() == 15)) {
			messageId = 2131822647;
		} else {
			messageId = 2131821192;
		}
		// Every throwable ends in exactly one toast, and nothing is rethrown.
		ToastUtils.showToast(messageId);
	}
}

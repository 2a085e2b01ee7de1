/*
 * Abstract base owning one RxJava CompositeDisposable where subclasses register subscriptions, all
 * released through dispose.
 */
package com.vk.catalog.core;

import com.vk.catalog.core.model.Block;
import com.vk.catalog.core.model.Section;

import io.reactivex.disposables.CompositeDisposable;

public abstract class Catalog<T extends Section<? extends Block>>
{
	private final CompositeDisposable subscriptions = new CompositeDisposable();

	protected final CompositeDisposable getSubscriptions()
	{
		return subscriptions;
	}

	public final void dispose()
	{
		// Clear disposes current members first; dispose then makes later additions get disposed
		// immediately.
		subscriptions.clear();
		subscriptions.dispose();
	}
}

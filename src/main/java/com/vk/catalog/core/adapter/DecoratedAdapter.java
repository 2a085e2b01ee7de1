/*
 * Per-position queries that let item decorations classify adapter rows and get their offset
 * rectangles.
 */
package com.vk.catalog.core.adapter;

import android.graphics.Rect;

public interface DecoratedAdapter
{
	boolean isHeader(int position);

	boolean isFooter(int position);

	boolean isSticky(int position);

	boolean isFullWidth(int position);

	Rect getDecorationRect(int position);
}

/*
 * Builds its list in code: a cancel button, then one row per image in the media store, each
 * showing its content URI. The rows come from a single query, newest first, read once when the
 * view is made. A tap hands the row's entry to a GalleryEntrySelector bound to this fragment.
 */
package com.vk.avatarpicker

import android.content.ContentUris
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.vk.core.fragments.FragmentImpl
import com.vk.mediastore.system.MediaStoreEntry

/**
 * The device's photos to pick an avatar from, newest first; the pick or the cancel button goes to [selectionListener].
 */
class PhotoGalleryFragment : FragmentImpl() {
    var selectionListener: SelectionListener? = null

    /** Hands the gallery's picks to the fragment's listener of the moment. */
    class GalleryCallback(val fragment: PhotoGalleryFragment)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val select = GalleryEntrySelector(GalleryCallback(this))
        val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        rows.addView(Button(context).apply {
            setText(android.R.string.cancel)
            setOnClickListener(ClickListener(this@PhotoGalleryFragment))
        })
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        /**
         * Only the ID column is requested. A null cursor leaves just the cancel button.
         */
        context.contentResolver.query(images, arrayOf(MediaStore.Images.Media._ID), null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")?.use { cursor ->
            while (cursor.moveToNext()) {
                // The row's URI is the images collection URI with the ID appended, e.g. ending in
                // /17 for ID 17.
                val entry = MediaStoreEntry(cursor.getLong(0), ContentUris.withAppendedId(images, cursor.getLong(0)))
                rows.addView(TextView(context).apply {
                    text = entry.uri.toString()
                    setOnClickListener { select(entry) }
                })
            }
        }
        return ScrollView(context).apply { addView(rows) }
    }
}

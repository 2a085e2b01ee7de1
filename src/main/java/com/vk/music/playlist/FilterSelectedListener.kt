/*
 * Forwards spinner picks to the playlists model as filter changes, looking up the picked
 * position's filter id in the spinner's adapter.
 */
package com.vk.music.playlist

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner

class FilterSelectedListener(val spinner: Spinner,
                             val container: PlaylistsContainer) : AdapterView.OnItemSelectedListener {

  override fun onNothingSelected(parent: AdapterView<*>?) {

  }

  /**
   * Starts true so the first selection callback, which a spinner can fire when it is set up, is
   * dropped without changing the filter.
   */
  private var ignoreNextSelection: Boolean = true

  override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    if (ignoreNextSelection) {
      ignoreNextSelection = false
      return
    }
    val adapter = spinner.adapter as PlaylistsFiltersAdapter
    val adapterItem = adapter.getFilter(position)

    adapterItem?.let { item ->
      val filterMode = item.id
      container.model.setFilter(filterMode)
    }
  }
}

/*
 * Forwards the view's creation and destruction to an optional presenter; until setPresenter is
 * called, both calls are skipped.
 */
package com.vk.core.fragments

import android.os.Bundle
import android.view.View

/** A presenter that follows its fragment's view. */
interface BasePresenter {
    fun onViewCreated() {}

    fun onDestroyView() {}
}

/**
 * A fragment that hands its view's life to its presenter.
 */
abstract class BaseMvpFragment<P : BasePresenter> : FragmentImpl() {
    private var presenter: P? = null

    fun setPresenter(presenter: P) {
        this.presenter = presenter
    }

    fun getPresenter() = presenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After super, so the view exists when the presenter is told.
        presenter?.onViewCreated()
    }

    override fun onDestroyView() {
        // Before super, so the presenter can still reach the view.
        presenter?.onDestroyView()
        super.onDestroyView()
    }
}

package com.vk.cameraui

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dalsaza.lite.auth.VKAccountManager
import com.dalsaza.lite.stubs.CameraDevice

/**
 * The story camera screen; "ref" and "source" tell where it was opened from.
 */
class CameraFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        CameraUIView(inflater.context, VKAccountManager.getCurrent().uid).also { it.presenter = CameraUIPresenter(CameraDevice()) }
}

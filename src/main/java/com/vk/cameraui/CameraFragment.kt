/*
 * Reads the launch arguments and builds the camera view and its presenter, both sharing one
 * CameraDevice.
 */
package com.vk.cameraui

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dalsaza.lite.auth.VKAccountManager
import com.dalsaza.lite.stubs.CameraDevice
import com.vk.dto.masks.Mask
import com.vk.stories.StoriesStatsHelper

/**
 * The story camera screen; "ref" and "source" tell where it was opened from, "owner_id" whose story it makes (a
 * community's when negative; the user's own by default), "mask_id" and "mask_owner_id" the mask it opens with.
 */
class CameraFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): CameraUIView {
        // With no arguments every key falls back to its default, so the screen opens for the
        // current user with no mask.
        val args = arguments ?: Bundle()
        val owner = args.getInt("owner_id", VKAccountManager.getCurrent().uid)
        val camera = CameraDevice()
        return CameraUIView(inflater.context, owner, camera).also {
            it.presenter = CameraUIPresenter(camera, it, owner, args.getString("ref"),
                StoriesStatsHelper.instance.getStatsSource(args.getString("source"), null))
            // A mask opens only when mask_id is present; a missing mask_owner_id then reads as 0.
            if (args.containsKey("mask_id")) it.masksWrap?.show(Mask(args.getInt("mask_id"), args.getInt("mask_owner_id")))
        }
    }
}

/*
 * Opens the URL of an ActionOpenUrl through LinkProcessor in the given context, whatever kind of
 * link it is.
 */
package com.dalsaza.lite.utils;

import android.content.Context;

import com.vk.common.links.LinkProcessor;
import com.vk.dto.common.actions.ActionOpenUrl;

/**
 * Opens the links of actions.
 */
public class LinkUtils {
    public static void handleImage(Context context, ActionOpenUrl action) {
        LinkProcessor.openLink(context, action.getUrl());
    }
}

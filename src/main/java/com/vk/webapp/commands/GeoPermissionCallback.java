/*
 * Handles the user's answer to a geodata permission prompt for a VkUiGetGeoCommand. Allow requests
 * the geodata, records GEO as granted and logs "allow". Deny and cancel both send the
 * VKWebAppGeodataFailed event with a USER_DENIED error tied to the command's request id, then log
 * "deny". Each step that needs the command's handler, presenter or analytics is skipped when that
 * object is null.
 */
package com.vk.webapp.commands;

import com.vk.common.view.tips.ConfirmationCallback;
import com.vk.webapp.AndroidBridge;
import com.vk.webapp.VkUiFragment;
import com.vk.webapp.helpers.VkAppsAnalytics;
import com.vk.webapp.helpers.VkAppsErrors;

public final class GeoPermissionCallback implements ConfirmationCallback {
    final VkUiGetGeoCommand command;

    GeoPermissionCallback(VkUiGetGeoCommand vkUiGetGeoCommand) {
        this.command = vkUiGetGeoCommand;
    }

    public void onAllowed() {
        // Geodata is requested first and whether or not a permissions handler exists, so a null
        // handler skips only the recording of the grant.
        VkUiGetGeoCommand.requestGeodata(this.command);
        VkUiPermissionsHandler handler = this.command.getPermissionsHandler();
        if (handler != null) {
            handler.grantPermission(VkUiPermissionsHandler.Permissions.GEO);
        }
        VkAppsAnalytics analytics = this.command.getAnalytics();
        if (analytics != null) {
            analytics.logEvent("get_geodata", "allow");
        }
    }

    public void onDenied() {
        VkUiFragment.Presenter presenter = this.command.getPresenter();
        if (presenter != null) {
            AndroidBridge.sendEvent(presenter, "VKWebAppGeodataFailed", VkAppsErrors.Client.USER_DENIED.createError(this.command.getRequestId()));
        }
        VkAppsAnalytics analytics = this.command.getAnalytics();
        if (analytics != null) {
            analytics.logEvent("get_geodata", "deny");
        }
    }

    /**
     * A cancelled prompt is reported exactly like a denial, with the same event, error and log
     * value, so the web app cannot tell the two apart.
     */
    public void onCancelled() {
        VkUiFragment.Presenter presenter = this.command.getPresenter();
        if (presenter != null) {
            AndroidBridge.sendEvent(presenter, "VKWebAppGeodataFailed", VkAppsErrors.Client.USER_DENIED.createError(this.command.getRequestId()));
        }
        VkAppsAnalytics analytics = this.command.getAnalytics();
        if (analytics != null) {
            analytics.logEvent("get_geodata", "deny");
        }
    }
}

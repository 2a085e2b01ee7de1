/*
 * Builds an apps.denyNotifications call for one app id; its result is always true.
 */
package com.dalsaza.lite.api.apps;

import com.dalsaza.lite.api.ResultlessAPIRequest;

public final class AppsDenyNotifications
  extends ResultlessAPIRequest
{
  public AppsDenyNotifications(int appId)
  {
    super("apps.denyNotifications");
    param("app_id", appId);
  }
}

/*
 * Fetches one application by id and builds an ApiApplication from the first element of
 * response.items. An empty or missing items array throws from parse.
 */
package com.dalsaza.lite.api.apps;

import com.vk.api.base.ApiRequest;
import com.dalsaza.lite.data.ApiApplication;

import org.json.JSONObject;

public class AppsGet
  extends ApiRequest<ApiApplication>
{
  public AppsGet(int appId)
  {
    super("apps.get");
    param("app_id", appId);
  }
  
  @Override
  public ApiApplication parse(JSONObject json)
    throws Exception
  {
    return new ApiApplication((JSONObject)json.getJSONObject("response").getJSONArray("items").get(0));
  }
}

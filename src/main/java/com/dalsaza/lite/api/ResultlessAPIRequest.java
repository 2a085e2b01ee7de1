/*
 * Base for API calls whose response body is ignored: parse always yields true, so subclasses only
 * set the method and parameters.
 */
package com.dalsaza.lite.api;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public class ResultlessAPIRequest
  extends ApiRequest<Boolean>
{
  public ResultlessAPIRequest(String method)
  {
    super(method);
  }
  
  @Override
  public Boolean parse(JSONObject json)
  {
    return Boolean.valueOf(true);
  }
}

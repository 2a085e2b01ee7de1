/*
 * Turns an account banned-list response into an AccountGetBanned.Result. It reads
 * response.profiles and returns the shared EMPTY result when that array is absent. Otherwise it
 * parses each element with UserProfile.PARSER, keeping the rest when one fails. A missing response
 * object throws JSONException to the caller.
 */
package com.dalsaza.lite.api.account;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.data.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AccountGetBannedParser
  extends JsonParser<AccountGetBanned.Result>
{
  @Override
  public AccountGetBanned.Result parse(JSONObject json)
    throws JSONException
  {
    JSONArray profiles = json.getJSONObject("response").optJSONArray("profiles");
    if (profiles == null) {
      return AccountGetBanned.Result.EMPTY;
    }
    int count = profiles.length();
    ArrayList list = new ArrayList(count);
    for (int i = 0; i < count; i++)
    {
      // entries that fail to parse are skipped
      try
      {
        JSONObject profile = profiles.getJSONObject(i);
        list.add((UserProfile)UserProfile.PARSER.parse(profile));
      }
      catch (Exception e) {}
    }
    return new AccountGetBanned.Result(list);
  }
}

/*
 * Builds an auth.validatePhone call for a session id and phone. The voice parameter is sent as 1
 * only when voice is true; otherwise it is omitted.
 */
package com.dalsaza.lite.api.a;

import com.dalsaza.lite.api.ResultlessAPIRequest;

public class AuthValidatePhone
  extends ResultlessAPIRequest
{
  public AuthValidatePhone(String sid, String phone, boolean voice)
  {
    super("auth.validatePhone");
    param("sid", sid);
    param("phone", phone);
    if (voice) {
      param("voice", 1);
    }
  }
}

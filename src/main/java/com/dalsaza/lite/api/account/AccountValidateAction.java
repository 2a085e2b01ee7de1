/*
 * Builds an account.validateAction call. confirm is sent as the string "1" or "0", along with the
 * given hash.
 */
package com.dalsaza.lite.api.account;

import com.dalsaza.lite.api.ResultlessAPIRequest;

public class AccountValidateAction
  extends ResultlessAPIRequest
{
  public AccountValidateAction(String hash, boolean confirm)
  {
    super("account.validateAction");
    String confirmValue;
    if (confirm) {
      confirmValue = "1";
    } else {
      confirmValue = "0";
    }
    param("confirm", confirmValue);
    param("hash", hash);
  }
}

package com.dalsaza.lite.api.account;

/**
 * Constant names are lowercase, and name() and valueOf() use them exactly as written.
 */
public enum AccountSaveProfileInfo$Status
{
  none,
  processing,
  declined,
  was_accepted,
  was_declined;
}

/*
 * Only a namespace for the Status enum; the class itself has no state or behaviour.
 */
package com.dalsaza.lite.api.account;

/**
 * The account's profile info as it is saved.
 */
public final class AccountSaveProfileInfo {
    /**
     * Constant names are lowercase, and name() and valueOf() use them exactly as written.
     */
    public enum Status
    {
      none,
      processing,
      declined,
      was_accepted,
      was_declined;
    }
}

/*
 * Declares three constants, ACCEPT, UNSURE and DECLINE, with no fields.
 */
package com.dalsaza.lite.data;

public enum JoinType {
    ACCEPT,
    UNSURE,
    DECLINE
}

package com.dalsaza.lite;

/**
 * A comment under a post, as the reply bar sets and edits it.
 */
public interface NewsComment {
}

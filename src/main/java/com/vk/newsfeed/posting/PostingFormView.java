/*
 * View contract for the posting form, driven by PostingFormPresenter. It reads and sets post
 * options such as comments, signature, suggestions, friends-only and date, and it handles
 * progress, the keyboard, draft clearing, closing and submitting.
 */
package com.vk.newsfeed.posting;

import java.util.Date;

public interface PostingFormView extends PostingContentView<PostingFormPresenter>
{
    void clearDraft();
    
    void close();
    
    void hideKeyboard();
    
    void hideProgress();
    
    boolean isCommentsEnabled();
    
    boolean isSigned();
    
    boolean isSuggestionsEnabled();
    
    void setCanComment(final boolean canComment);
    
    void setCommentsEnabled(final boolean commentsEnabled);
    
    void setDate(final Date date);
    
    void setFriendsOnly(final boolean friendsOnly);
    
    void setSigned(final boolean signed);
    
    void setSuggestionsEnabled(final boolean suggestionsEnabled);
    
    void showProgress();
    
    void submit();
}

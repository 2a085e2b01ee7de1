/*
 * Entries-list presenter contract that can reload a profile and expose it as an Observable of the
 * profile subtype T.
 */
package com.vk.newsfeed.contracts;

import com.dalsaza.lite.api.ExtendedUserProfile;

import io.reactivex.Observable;

public interface ProfileView<T extends ExtendedUserProfile> extends EntriesListContract.Presenter
{
    void refreshProfile();
    
    Observable<T> observeProfile();
}

package com.dalsaza.lite.data;

import com.dalsaza.lite.UserProfile;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.List;

final class Friends$2 implements SingleOnSubscribe<List<UserProfile>> {
    public void subscribe(SingleEmitter<List<UserProfile>> e) {
        // Each subscription gets a new list, so subscribers never share one.
        ArrayList arrayList = new ArrayList();
        Friends.getFriends(arrayList);
        e.onSuccess(arrayList);
    }
}

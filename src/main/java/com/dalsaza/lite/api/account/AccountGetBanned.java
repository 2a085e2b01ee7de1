/*
 * Asks account.getBanned for one page of blocked users at the given offset and count, and hands
 * the whole answer to AccountGetBannedParser, which builds the Result.
 */
package com.dalsaza.lite.api.account;

import com.dalsaza.lite.UserProfile;
import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The users the account has blocked.
 */
public class AccountGetBanned extends ApiRequest<AccountGetBanned.Result> {
    public AccountGetBanned(int offset, int count) {
        super("account.getBanned");
        param("offset", offset);
        param("count", count);
    }

    @Override
    public Result parse(JSONObject json) throws Exception {
        return new AccountGetBannedParser().parse(json);
    }

    public static class Result {
        /**
         * Its list is unmodifiable, so this one instance can serve every caller that has no data.
         */
        public static final Result EMPTY = new Result(new ArrayList<>());
        public final List<UserProfile> profiles;

        public Result(ArrayList<UserProfile> profiles) {
            // The caller's list is wrapped, not copied, so later changes to it still show through
            // profiles.
            this.profiles = Collections.unmodifiableList(profiles);
        }
    }
}

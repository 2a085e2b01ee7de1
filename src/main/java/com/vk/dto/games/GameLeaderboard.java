/*
 * Carries one leaderboard row between Android components as a Parcelable of two ints.
 */
package com.vk.dto.games;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One place of a game's leaderboard: the user and the points.
 */
public class GameLeaderboard implements Parcelable {
    public static final Parcelable.Creator<GameLeaderboard> CREATOR = new Parcelable.Creator<GameLeaderboard>() {
        @Override
        public GameLeaderboard createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first int read is userId and the
            // second is points. That is the order writeToParcel writes them, and swapping either
            // side swaps the values.
            return new GameLeaderboard(in.readInt(), in.readInt());
        }

        @Override
        public GameLeaderboard[] newArray(int size) {
            return new GameLeaderboard[size];
        }
    };
    public final int userId;
    public final int points;

    public GameLeaderboard(int userId, int points) {
        this.userId = userId;
        this.points = points;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeInt(points);
    }
}

/*
 * Groups an application, its leaderboards, a rank, a total and a has-more flag, and implements
 * Parcelable so it can travel through Android parcels. CREATOR rebuilds it through the Parcel
 * constructor, which must read values in the same order writeToParcel writes them.
 */
package com.dalsaza.lite.api.apps;

import android.os.Parcel;
import android.os.Parcelable;

import com.vk.dto.games.GameLeaderboard;
import com.dalsaza.lite.data.ApiApplication;

import java.util.ArrayList;

public class LeaderboardData
  implements Parcelable
{
  public static final Parcelable.Creator<LeaderboardData> CREATOR = new Parcelable.Creator()
  {
    public LeaderboardData createFromParcel(Parcel parcel)
    {
      return new LeaderboardData(parcel);
    }
    
    public LeaderboardData[] newArray(int size)
    {
      return new LeaderboardData[size];
    }
  };
  public ApiApplication app;
  public boolean hasMore;
  public ArrayList<GameLeaderboard> leaderboards;
  public int rank;
  public int total;
  
  /**
   * rank is not set here and stays 0.
   */
  public LeaderboardData(ApiApplication app, ArrayList<GameLeaderboard> leaderboards, int total, boolean hasMore)
  {
    this.app = app;
    this.leaderboards = leaderboards;
    this.total = total;
    this.hasMore = hasMore;
  }
  
  /**
   * Reads app, leaderboards, rank and hasMore in the order writeToParcel writes them. A mismatch
   * in order corrupts every later value.
   */
  public LeaderboardData(Parcel parcel)
  {
    app = ((ApiApplication)parcel.readParcelable(ApiApplication.class.getClassLoader()));
    leaderboards = parcel.createTypedArrayList(GameLeaderboard.CREATOR);
    rank = parcel.readInt();
    // hasMore travels as an int: 1 means true, and any other value means false.
    hasMore = parcel.readInt() == 1;
  }
  
  public int describeContents()
  {
    return 0;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeParcelable(app, 0);
    parcel.writeTypedList(leaderboards);
    parcel.writeInt(rank);
    parcel.writeInt(hasMore ? 1 : 0);
  }
}

/*
 * Holds the extended data of one user's profile page as public fields filled in by callers, plus a
 * few queries over them. Section queries look names up in the counters map, except "stories",
 * which is answered from the first entry of storiesContainers. The banner is shown only when
 * setBannerVisible(true) was called and the profile has no deactivated record. Contact writes and
 * reads itself through the Serializer stream format. ProfileButton is built from a JSON object,
 * with fallbacks for a bad icon or text color so that one bad field does not fail the whole
 * button.
 */
package com.dalsaza.lite.api;

import android.graphics.Color;
import android.graphics.RectF;

import com.vk.core.serialize.Serializer;
import com.vk.core.serialize.Serializer.StreamParcelableAdapter;
import com.vk.core.util.CollectionUtils;
import com.vk.core.util.Screen;
import com.vk.dto.articles.Article;
import com.vk.dto.common.Action;
import com.vk.dto.common.Good;
import com.vk.dto.common.Image;
import com.vk.dto.common.VideoFile;
import com.vk.dto.money.MoneyReceiverInfo;
import com.vk.dto.music.MusicTrack;
import com.vk.dto.music.Playlist;
import com.vk.dto.newsfeed.entries.ProfilesRecommendations;
import com.vk.dto.newsfeed.entries.widget.Widget;
import com.vk.dto.photo.Photo;
import com.vk.dto.photo.PhotoAlbum;
import com.vk.dto.stories.model.StoriesContainer;
import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.models.GiftItem;
import com.dalsaza.lite.api.models.Group;
import com.dalsaza.lite.data.VKList;
import com.dalsaza.lite.data.Wiki;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ExtendedUserProfile
{
  public UserProfile[] friends;
  public UserProfile[] followers;
  public UserProfile[] subscriptions;
  public UserProfile[] mutualFriends;
  public UserProfile[] onlineFriends;
  public ArrayList<Link> links;
  public ArrayList<Contact> contacts;
  public ArrayList<UserProfile> profiles;
  public ArrayList<Item> items;
  public ProfilesRecommendations recommendations;
  public int friendsCount;
  public int mutualCount;
  public String screenName;
  public double latitude;
  public double longitude;
  public int followersCount;
  public int followingCount;
  public int friendRequests;
  public int pendingCount;
  public int badgeCount;
  public String maidenName;
  public int friendScore;
  public boolean canPost;
  public boolean canComment;
  public boolean canSeeWall;
  public boolean canMessage;
  public UserProfile user;
  public String interests;
  public String music;
  public String movies;
  public String birthday;
  public String bdate;
  public String city;
  public String country;
  public String domain;
  public String email;
  public int likes;
  public int comments;
  public int reposts;
  public int views;
  public int userPosts;
  /**
   * Maps a section name to its item count. hasSection and getSectionCount read it for every name
   * except "stories", so it must be set before either is called with another name.
   */
  public HashMap<String, Integer> counters;
  public int onlineStatus;
  public boolean isFriend;
  public boolean isBookmarked;
  public MusicTrack currentTrack;
  public boolean isOnline;
  public boolean canInvite;
  public boolean isClosed;
  public Stats stats;
  public Wiki wiki;
  public int lastSeen;
  public List<Photo> photos;
  public boolean isPrivate;
  public boolean isBanned;
  public boolean isDeleted;
  public boolean isVerified;
  public boolean canCall;
  public boolean hasHiddenContent;
  public boolean isSender;
  public String fullName;
  public String nickname;
  public String hobbies;
  public String quotes;
  public String homeTown;
  public String bigPhotoUrl;
  public String maxPhotoUrl;
  public String coverUrl;
  public String coverTitle;
  public String peopleMain;
  public long lastActivity;
  public String lifeMain;
  public String smoking;
  public String alcohol;
  public ArrayList<School> schools;
  public ArrayList<Section> sections;
  public String religion;
  public String relationStatus;
  public String inspiredBy;
  public String about;
  /**
   * Private so it changes only through setBannerVisible. shouldShowBanner also checks deactivated
   * before using it.
   */
  private boolean bannerVisible = false;
  public VKList<Good> goods;
  public ArrayList<MusicTrack> tracks;
  public ArrayList<Playlist> playlists;
  public ArrayList<VideoFile> videos;
  public ArrayList<Document> documents;
  public ArrayList<UserProfile> relatives;
  public ArrayList<BoardTopic> topics;
  public ArrayList<String> tags;
  public ArrayList<Group> groups;
  /**
   * Only the first container counts, both for hasStories and for the "stories" section count.
   */
  public ArrayList<StoriesContainer> storiesContainers;
  public ArrayList<Article> articles;
  public PhotoAlbum album;
  public Widget widget;
  public int articlesCount;
  public int giftCount;
  public boolean isFollowing;
  public int photoCount;
  public ProfileButton[] buttons;
  public boolean showCover;
  public VKList<GiftItem> gifts;
  public UserProfile partner;
  public MoneyReceiverInfo moneyReceiverInfo;
  public boolean isPromoted;
  public boolean canFollow;
  public boolean isBlacklisted;
  public boolean isHidden;
  public String activities;
  public String skype;
  public String facebook;
  public String twitter;
  public String instagram;
  public String website;
  public String phone;
  public String status;
  public Photo bigAvatar;
  public RectF cropRect;
  public String walpostComment;
  public int videoCount;
  public int audioCount;
  public boolean canSeeAudio;
  public boolean canSeeGifts;
  public ArrayList<University> universities;
  /**
   * A non-null value marks the profile deactivated. isDeactivated reports this, and it also hides
   * the banner.
   */
  public Deactivated deactivated;
  public int docCount;
  public int groupCount;
  public int stickersCount;
  public int storiesCount;
  public int countryId;
  public String placeholder;
  public Photo avatar;
  public String privacy;

  /**
   * lastSeen starts at -1 and canFollow at true. The other assignments match the defaults Java
   * already gives these fields.
   */
  public ExtendedUserProfile()
  {
    friends = null;
    followers = null;
    subscriptions = null;
    mutualFriends = null;
    onlineFriends = null;
    isFriend = false;
    isBookmarked = false;
    lastSeen = -1;
    isPromoted = false;
    canFollow = true;
    isBlacklisted = false;
    isHidden = false;
  }
  
  /**
   * "stories" is answered by hasStories, not by counters. Any other name counts as present when
   * counters holds the key, even if its value is 0.
   */
  public boolean hasSection(String section)
  {
    if ("stories".equals(section)) {
      return hasStories();
    }
    return counters.containsKey(section);
  }
  
  /**
   * Returns 0 for an unknown name, or for "stories" when there are none. For stories it counts the
   * entries of the first container only: with containers holding 3 and 5 entries, the result is 3.
   */
  public int getSectionCount(String section)
  {
    if ("stories".equals(section))
    {
      if (hasStories()) {
        return storiesContainers.get(0).entries.size();
      }
      return 0;
    }
    if (!counters.containsKey(section)) {
      return 0;
    }
    // The containsKey check above keeps a missing name from reaching this unboxing of a null
    // value.
    return counters.get(section).intValue();
  }
  
  public void setBannerVisible(boolean bannerVisible)
  {
    this.bannerVisible = bannerVisible;
  }
  
  public boolean hasWidget()
  {
    return widget != null;
  }
  
  public boolean hasStories()
  {
    // Needs both a non-empty list and entries in its first container. A list whose first container
    // is empty reports false even if later containers have entries.
    return CollectionUtils.isNotEmpty(storiesContainers) && storiesContainers.get(0).hasEntries();
  }
  
  public boolean isDeactivated()
  {
    return deactivated != null;
  }
  
  public boolean shouldShowBanner()
  {
    // A deactivated profile never shows the banner, whatever value setBannerVisible was given.
    return bannerVisible && !isDeactivated();
  }
  
  /**
   * Contact details of one person, optionally tied to a UserProfile, stored through the Serializer
   * stream format.
   */
  public static class Contact
    extends StreamParcelableAdapter
  {
    /**
     * Used by Serializer to rebuild Contact objects, and arrays of them, from a stream.
     */
    public static final Serializer.Creator<Contact> CREATOR = new Serializer.Creator()
    {
      public ExtendedUserProfile.Contact createFromSerializer(Serializer serializer)
      {
        return new ExtendedUserProfile.Contact(serializer);
      }
      
      public ExtendedUserProfile.Contact[] newArray(int size)
      {
        return new ExtendedUserProfile.Contact[size];
      }
    };
    public UserProfile profile;
    public String email;
    public String name;
    public String phone;
    
    public Contact() {}
    
    /**
     * Reads the fields in the exact order serializeTo writes them: profile, name, phone, email.
     * Changing one order without the other mixes up the strings.
     */
    protected Contact(Serializer serializer)
    {
      profile = ((UserProfile)serializer.readStreamParcelable(UserProfile.class.getClassLoader()));
      name = serializer.readString();
      phone = serializer.readString();
      email = serializer.readString();
    }
    
    @Override
    public void serializeTo(Serializer serializer)
    {
      serializer.writeStreamParcelable(profile);
      serializer.writeString(name);
      serializer.writeString(phone);
      serializer.writeString(email);
    }
  }
  
  public static class ProfileBadge
  {
    public String title;
    public int count;
    public int total;
  }
  
  public static class ProfileButton
  {
    public Action action;
    public Image icon;
    public int textColor;
    public String title;
    public String url;
    
    /**
     * A missing "title" or "url" gives the empty string that optString returns. The icon and text
     * color each fall back on failure instead of failing the whole parse.
     */
    public static ProfileButton fromJson(JSONObject json)
    {
      ProfileButton button = new ProfileButton();
      button.title = json.optString("title");
      try
      {
        // If building the Image throws, the exception is swallowed and icon stays null, so
        // getIconUrl returns null.
        button.icon = new Image(json.optJSONArray("icons"));
      }
      catch (Exception e) {}
      button.action = Action.Companion.fromJson(json.optJSONObject("action"));
      button.url = json.optString("url");
      try
      {
        // text_color is stored without the leading hash, so one is added before parsing. An absent
        // key yields "#" alone, which Color.parseColor rejects, sending control to the fallback
        // below.
        button.textColor = Color.parseColor("#" + json.optString("text_color"));
        return button;
      }
      catch (Exception e)
      {
        // opaque black when the color is missing or malformed
        button.textColor = -16777216;
      }
      return button;
    }
    
    public String getIconUrl()
    {
      if (icon != null) {
        // Chooses the icon variant for a 48 dp width, converted to pixels by Screen.dp.
        return icon.getImageByWidth(Screen.dp(48), true).getUrl();
      }
      return null;
    }
  }

  /**
   * A link on a profile page.
   */
  public static class Link {
  }

  /**
   * An item of a profile's info list.
   */
  public static class Item {
  }

  /**
   * A profile's statistics.
   */
  public static class Stats {
  }

  /**
   * A school in a profile's education.
   */
  public static class School {
  }

  /**
   * A section of a profile page.
   */
  public static class Section {
  }

  /**
   * A university in a profile's education.
   */
  public static class University {
  }

  /**
   * Why a profile is deactivated.
   */
  public static class Deactivated {
  }
}

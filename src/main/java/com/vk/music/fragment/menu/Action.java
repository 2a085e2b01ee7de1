/*
 * Immutable menu entry that can travel in a Parcel. The public constructors fill either the text
 * title or the title resource, leaving the other null or 0, and all end in the private full
 * constructor. writeToParcel and CREATOR keep one field order: id, icon, title, titleRes, color,
 * then enabled as 1 or 0.
 */
package com.vk.music.fragment.menu;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of an actions menu: its id, icon and icon colour (0 for none), its title as text or as a string
 * resource, and whether it can be picked.
 */
public class Action implements Parcelable {
    public final int id;
    public final int icon;
    public final String title;
    public final int titleRes;
    public final int color;
    public final boolean enabled;

    public Action(int id, String title) {
        // Text-only entry: no icon, no resource, colour 0, enabled.
        this(id, 0, title, 0, 0, true);
    }

    public Action(int id, int icon, String title, int color, boolean enabled) {
        this(id, icon, title, 0, color, enabled);
    }

    public Action(int id, int icon, int titleRes, int color) {
        // Resource-titled entries are always enabled.
        this(id, icon, null, titleRes, color, true);
    }

    private Action(int id, int icon, String title, int titleRes, int color, boolean enabled) {
        this.id = id;
        this.icon = icon;
        this.title = title;
        this.titleRes = titleRes;
        this.color = color;
        this.enabled = enabled;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(icon);
        dest.writeString(title);
        dest.writeInt(titleRes);
        dest.writeInt(color);
        dest.writeInt(enabled ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Action> CREATOR = new Creator<Action>() {
        @Override
        public Action createFromParcel(Parcel in) {
            // Reads in write order, which matches the private constructor's parameters; any int
            // but 1 reads as disabled.
            return new Action(in.readInt(), in.readInt(), in.readString(), in.readInt(), in.readInt(), in.readInt() == 1);
        }

        @Override
        public Action[] newArray(int size) {
            return new Action[size];
        }
    };
}

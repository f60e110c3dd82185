package com.zenmemex.sdk.onefeed.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Text and styling for a section title, filled from JSON and moved through a Parcel; it has no
 * getters.
 */
public final class BlockTitle implements Parcelable {

    @Expose
    @SerializedName(value = "text")
    private String text;

    @Expose
    @SerializedName(value = "background")
    private String background;

    @Expose
    @SerializedName(value = "background_doodle_url")
    private String backgroundDoodleUrl;

    @Expose
    @SerializedName(value = "color")
    private String color;

    /**
     * Reads the four strings in the order writeToParcel writes them: text, background,
     * backgroundDoodleUrl, color. Any of them may be null, since writeValue records null and
     * readValue returns it.
     */
    protected BlockTitle(Parcel in) {
        text = (String) in.readValue(String.class.getClassLoader());
        background = (String) in.readValue(String.class.getClassLoader());
        backgroundDoodleUrl = (String) in.readValue(String.class.getClassLoader());
        color = (String) in.readValue(String.class.getClassLoader());
    }

    public BlockTitle() {

    }

    /**
     * This order is the contract with the Parcel constructor. Since all four fields are Strings,
     * reordering only one side swaps their values without any cast error.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(text);
        dest.writeValue(background);
        dest.writeValue(backgroundDoodleUrl);
        dest.writeValue(color);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BlockTitle> CREATOR = new Creator<BlockTitle>() {
        @Override
        public BlockTitle createFromParcel(Parcel in) {
            return new BlockTitle(in);
        }

        @Override
        public BlockTitle[] newArray(int size) {
            return new BlockTitle[size];
        }
    };
}

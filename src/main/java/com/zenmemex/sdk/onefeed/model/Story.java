package com.zenmemex.sdk.onefeed.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Story implements Parcelable {

    /**
     * The JSON key "id" fills storyId, and a missing key leaves 0.
     */
    @Expose
    @SerializedName(value = "id")
    private int storyId;

    @Expose
    @SerializedName(value = "story_title")
    private String storyTitle;

    @Expose
    @SerializedName(value = "story_url")
    private String storyUrl;

    @Expose
    @SerializedName(value = "cover_image")
    private String coverImage;

    /**
     * userUrl, publisherUrl, squareCoverImage, propertyId, badgeUrl and cardType have no getter,
     * yet they are still filled from JSON and kept through a Parcel round trip.
     */
    @Expose
    @SerializedName(value = "user_url")
    private String userUrl;

    /**
     * Defaults to "", so when the JSON key is missing and Gson builds Story through the no-arg
     * constructor, the field is an empty string rather than null.
     */
    @Expose
    @SerializedName(value = "user_f_name")
    private String userFirstName = "";

    /**
     * Has the same "" default as userFirstName.
     */
    @Expose
    @SerializedName(value = "publisher_name")
    private String publisherName = "";

    @Expose
    @SerializedName(value = "publisher_url")
    private String publisherUrl;

    @Expose
    @SerializedName(value = "publisher_icon_url")
    private String publisherIconUrl;

    @Expose
    @SerializedName(value = "doa")
    private String doa;

    @Expose
    @SerializedName(value = "square_cover_image")
    private String squareCoverImage;

    @Expose
    @SerializedName(value = "property_id")
    private String propertyId;

    /**
     * Matches the JSON key "sheild_text" exactly, though the field name is spelled differently;
     * shieldBg does the same with "sheild_bg".
     */
    @Expose
    @SerializedName(value = "sheild_text")
    private String shieldText;

    @Expose
    @SerializedName(value = "sheild_bg")
    private String shieldBg;

    @Expose
    @SerializedName(value = "badge_text")
    private String badgeText;

    @Expose
    @SerializedName(value = "badge_url")
    private String badgeUrl;

    @Expose
    @SerializedName(value = "card_type")
    private String cardType;

    /**
     * Reads all seventeen values in the exact order writeToParcel writes them, so a new field must
     * go at the same position in both. storyId is cast from a boxed Integer and unboxed, which
     * cannot meet null here because writeToParcel always writes the int.
     */
    protected Story(Parcel in) {
        storyId = (Integer) in.readValue(int.class.getClassLoader());
        storyTitle = (String) in.readValue(String.class.getClassLoader());
        storyUrl = (String) in.readValue(String.class.getClassLoader());
        coverImage = (String) in.readValue(String.class.getClassLoader());
        userUrl = (String) in.readValue(String.class.getClassLoader());
        userFirstName = (String) in.readValue(String.class.getClassLoader());
        publisherName = (String) in.readValue(String.class.getClassLoader());
        publisherUrl = (String) in.readValue(String.class.getClassLoader());
        publisherIconUrl = (String) in.readValue(String.class.getClassLoader());
        doa = (String) in.readValue(String.class.getClassLoader());
        squareCoverImage = (String) in.readValue(String.class.getClassLoader());
        propertyId = (String) in.readValue(String.class.getClassLoader());
        shieldText = (String) in.readValue(String.class.getClassLoader());
        shieldBg = (String) in.readValue(String.class.getClassLoader());
        badgeText = (String) in.readValue(String.class.getClassLoader());
        badgeUrl = (String) in.readValue(String.class.getClassLoader());
        cardType = (String) in.readValue(String.class.getClassLoader());
    }

    public Story() {

    }

    public int getStoryId() {
        return storyId;
    }

    public String getStoryTitle() {
        return storyTitle;
    }


    public String getStoryUrl() {
        return storyUrl;
    }


    public String getCoverImage() {
        return coverImage;
    }


    public String getUserFirstName() {
        return userFirstName;
    }


    public String getPublisherName() {
        return publisherName;
    }


    public String getPublisherIconUrl() {
        return publisherIconUrl;
    }


    public String getDoa() {
        return doa;
    }


    public String getShieldText() {
        return shieldText;
    }


    public String getShieldBg() {
        return shieldBg;
    }


    public String getBadgeText() {
        return badgeText;
    }


    /**
     * The only mutator. It changes this instance, so any list holding this Story sees the new
     * badge text.
     */
    public void setBadgeText(String badgeText) {
        this.badgeText = badgeText;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so Strings round-trip including null, and
        // storyId is boxed to Integer.
        dest.writeValue(storyId);
        dest.writeValue(storyTitle);
        dest.writeValue(storyUrl);
        dest.writeValue(coverImage);
        dest.writeValue(userUrl);
        dest.writeValue(userFirstName);
        dest.writeValue(publisherName);
        dest.writeValue(publisherUrl);
        dest.writeValue(publisherIconUrl);
        dest.writeValue(doa);
        dest.writeValue(squareCoverImage);
        dest.writeValue(propertyId);
        dest.writeValue(shieldText);
        dest.writeValue(shieldBg);
        dest.writeValue(badgeText);
        dest.writeValue(badgeUrl);
        dest.writeValue(cardType);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<Story> CREATOR = new Creator<Story>() {
        @Override
        public Story createFromParcel(Parcel in) {
            return new Story(in);
        }

        @Override
        public Story[] newArray(int size) {
            return new Story[size];
        }
    };
}

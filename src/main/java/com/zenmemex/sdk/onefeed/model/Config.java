package com.zenmemex.sdk.onefeed.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Settings for the whole feed, from the "config" JSON object; getUserId is its only getter, and
 * FeedCache.getMainType reads it.
 */
public final class Config implements Parcelable {

    @Expose
    @SerializedName(value = "app_id")
    private String appId;

    /**
     * The JSON key is "data_expire_data" exactly as written; a response keyed any other way leaves
     * this field null.
     */
    @Expose
    @SerializedName(value = "data_expire_data")
    private String dataExpireDate;

    @Expose
    @SerializedName(value = "user_id")
    private String userId;

    /**
     * Reads appId, dataExpireDate and userId in the order writeToParcel writes them; any of the
     * three may be null.
     */
    protected Config(Parcel in) {
        appId = (String) in.readValue(String.class.getClassLoader());
        dataExpireDate = (String) in.readValue(String.class.getClassLoader());
        userId = (String) in.readValue(String.class.getClassLoader());
    }

    public Config() {

    }

    public String getUserId() {
        return userId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(appId);
        dest.writeValue(dataExpireDate);
        dest.writeValue(userId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Config> CREATOR = new Creator<Config>() {
        @Override
        public Config createFromParcel(Parcel in) {
            return new Config(in);
        }

        @Override
        public Config[] newArray(int size) {
            return new Config[size];
        }
    };
}

package com.zenmemex.sdk.onefeed.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level feed: one Config and an ordered list of Blocks, parsed by Gson and passed through a
 * Parcel.
 */
public final class Feed implements Parcelable {

    @Expose
    @SerializedName(value = "config")
    private Config config;

    /**
     * Starts as an empty list, so JSON without "blocks" still yields a usable list, and the Parcel
     * constructor can readList into it.
     */
    @Expose
    @SerializedName(value = "blocks")
    private List<Block> blocks = new ArrayList<>();

    protected Feed(Parcel in) {
        config = (Config) in.readValue(Config.class.getClassLoader());
        in.readList(blocks, Block.class.getClassLoader());
    }

    public Feed() {

    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }


    /**
     * Returns the live list; FeedCache clears and appends to it directly, so every holder of this
     * Feed sees those changes.
     */
    public List<Block> getBlocks() {
        return blocks;
    }

    /**
     * Stores the given list reference rather than a copy, so later changes to that list show here.
     */
    public void setBlocks(List<Block> blocks) {
        this.blocks = blocks;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(config);
        dest.writeList(blocks);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Feed> CREATOR = new Creator<Feed>() {
        @Override
        public Feed createFromParcel(Parcel in) {
            return new Feed(in);
        }

        @Override
        public Feed[] newArray(int size) {
            return new Feed[size];
        }
    };
}

package com.zenmemex.sdk.onefeed.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of a feed, with a BlockMeta header and its Story cards, mapped from JSON by Gson and
 * passed through a Parcel.
 */
public final class Block implements Parcelable {

    @Expose
    @SerializedName(value = "meta")
    private BlockMeta meta;

    @Expose
    @SerializedName(value = "cards")
    private List<Story> cards = new ArrayList<>();


    /**
     * Values must be read in the order writeToParcel writes them: meta, then cards. readList
     * appends into the list made by the field initializer.
     */
    protected Block(Parcel in) {
        meta = (BlockMeta) in.readValue(BlockMeta.class.getClassLoader());
        in.readList(cards, Story.class.getClassLoader());
    }

    public Block() {

    }

    public BlockMeta getMeta() {
        return meta;
    }

    public List<Story> getCards() {
        return cards;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue also records meta's class, so readValue can rebuild a BlockMeta, or null if
        // none was set.
        dest.writeValue(meta);
        dest.writeList(cards);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Block> CREATOR = new Creator<Block>() {
        @Override
        public Block createFromParcel(Parcel in) {
            return new Block(in);
        }

        @Override
        public Block[] newArray(int size) {
            return new Block[size];
        }
    };
}

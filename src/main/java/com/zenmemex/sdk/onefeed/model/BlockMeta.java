package com.zenmemex.sdk.onefeed.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Header of a Block, filled from the "meta" JSON object; getType is its only getter.
 */
public final class BlockMeta implements Parcelable {

    /**
     * The JSON key "id" fills sectionId, and a missing key leaves 0.
     */
    @Expose
    @SerializedName(value = "id")
    private int sectionId;

    @Expose
    @SerializedName(value = "type")
    private String type;

    @Expose
    @SerializedName(value = "cards_length")
    private int cardsLength;

    @Expose
    @SerializedName(value = "section_order")
    private int sectionOrder;

    @Expose
    @SerializedName(value = "background")
    private String background;

    @Expose
    @SerializedName(value = "background_doodle_url")
    private String backgroundDoodleUrl;

    @Expose
    @SerializedName(value = "title")
    private BlockTitle title;

    /**
     * Reads the seven values in the same order writeToParcel writes them, so reordering one method
     * means reordering the other. The int fields come back as boxed Integer and are cast, then
     * unboxed. This works because writeToParcel always writes an int value for them, never null.
     */
    protected BlockMeta(Parcel in) {
        sectionId = (Integer) in.readValue(int.class.getClassLoader());
        type = (String) in.readValue(String.class.getClassLoader());
        cardsLength = (Integer) in.readValue(int.class.getClassLoader());
        sectionOrder = (Integer) in.readValue(int.class.getClassLoader());
        background = (String) in.readValue(String.class.getClassLoader());
        backgroundDoodleUrl = (String) in.readValue(String.class.getClassLoader());
        title = (BlockTitle) in.readValue(BlockTitle.class.getClassLoader());
    }

    public BlockMeta() {

    }


    public String getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue boxes each int and tags every value with its type, so readValue returns the
        // matching object; title is written as a nested Parcelable.
        dest.writeValue(sectionId);
        dest.writeValue(type);
        dest.writeValue(cardsLength);
        dest.writeValue(sectionOrder);
        dest.writeValue(background);
        dest.writeValue(backgroundDoodleUrl);
        dest.writeValue(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BlockMeta> CREATOR = new Creator<BlockMeta>() {
        @Override
        public BlockMeta createFromParcel(Parcel in) {
            return new BlockMeta(in);
        }

        @Override
        public BlockMeta[] newArray(int size) {
            return new BlockMeta[size];
        }
    };
}

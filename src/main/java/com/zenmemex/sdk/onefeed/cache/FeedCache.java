/*
 * Holds a session's feed state in several Feed slots plus a counter and a label, and does no I/O
 * itself. The main slot is edited in place: clearMainLayout and appendMainLayout change the list
 * inside the Feed passed to setMainLayout, and they do nothing until that Feed is set. The copied
 * slot gets its own list instead.
 */
package com.zenmemex.sdk.onefeed.cache;

import com.zenmemex.sdk.onefeed.model.Block;
import com.zenmemex.sdk.onefeed.model.Feed;
import com.zenmemex.sdk.onefeed.model.Story;

import java.util.ArrayList;
import java.util.List;

public final class FeedCache {

    private Feed pendingLayout, mainLayout, copiedLayout, cachedLayout, extraLayout;

    private ArrayList<Story> cards = new ArrayList<>();
    private String label;
    private int counter = 0;
    boolean loaded = false;

    public void clearMainLayout() {
        if (mainLayout != null) {
            mainLayout.getBlocks().clear();
        }
    }

    /**
     * Appends the Block objects themselves, not copies; data must be non-null once a main Feed is
     * set.
     */
    public void appendMainLayout(Feed data) {
        if (mainLayout != null) {
            mainLayout.getBlocks().addAll(data.getBlocks());
        }
    }

    /**
     * With no main Feed set, the null access is caught and a new empty list is returned, so blocks
     * added to it are not kept here.
     */
    public List<Block> getMainCards() {
        try {
            return mainLayout.getBlocks();

        } catch (Exception ex) {
            List<Block> cards = new ArrayList<>();
            new Feed().setBlocks(cards);
            return cards;
        }
    }

    public void setMainLayout(Feed mainLayout) {
        this.mainLayout = mainLayout;
    }

    public void incrementCounter() {
        counter++;
    }

    public void resetCounter() {
        counter = 0;
    }

    public int getCounter() {
        return counter;
    }

    /**
     * Reads the user id from the main Feed's Config, so it throws if either one is null.
     */
    public String getMainType() {
        return mainLayout.getConfig().getUserId();
    }

    public void clearCopiedLayout() {
        if (copiedLayout != null) {
            copiedLayout.getBlocks().clear();
        }
    }

    /**
     * Throws if setCopiedLayout was never called.
     */
    public List<Block> getCopiedCards() {
        return copiedLayout.getBlocks();
    }

    /**
     * Copies only the list: clearing the copy leaves data's list intact, but the Block objects and
     * the Config are shared.
     */
    public void setCopiedLayout(Feed data) {
        Feed copy = new Feed();
        copy.setConfig(data.getConfig());
        copy.setBlocks(new ArrayList<>());
        copy.getBlocks().addAll(data.getBlocks());
        copiedLayout = copy;
    }

    /**
     * Sets "" rather than null, while the label starts out as null.
     */
    public void clearLabel() {
        label = "";
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Feed getExtraLayout() {
        return extraLayout;
    }

    public void setExtraLayout(Feed layout) {
        extraLayout = layout;
    }

    public void setPendingLayout(Feed pendingLayout) {
        this.pendingLayout = pendingLayout;
    }

    /**
     * Unlike getMainCards, this returns null when no cached Feed is set.
     */
    public List<Block> getCachedCards() {
        if (cachedLayout != null) return cachedLayout.getBlocks();
        return null;
    }

    public void setCachedLayout(Feed cachedLayout) {
        this.cachedLayout = cachedLayout;
    }
}

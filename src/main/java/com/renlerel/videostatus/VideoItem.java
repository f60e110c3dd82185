package com.renlerel.videostatus;

/**
 * One video of a list, or one entry of the settings response's YouTube list.
 */
public class VideoItem {
    private String id, url, title, image, subtitle, languageName, categoryName, youtube;
    private int downloads, categoryId, language;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public void setId(int id) { this.id = String.valueOf(id); }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public String getLanguageName() { return languageName; }
    public void setLanguageName(String languageName) { this.languageName = languageName; }
    public String getCategoryName() { return categoryName; }
    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
    public void setYoutube(String youtube) { this.youtube = youtube; }
    public int getDownloads() { return downloads; }
    public void setDownloads(int downloads) { this.downloads = downloads; }
    public void setCategoryId(int categoryId) { this.categoryId = categoryId; }
    public void setLanguage(int language) { this.language = language; }
}

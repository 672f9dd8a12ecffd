/*
 * Plain record for one video entry: two int ids that default to 0, ten strings that default to
 * null, a Tags object and a Links list. The full constructor and the setters store the given
 * references directly, so later changes to a passed Tags or Links object show through this Video.
 * In ListOfVideo every getter feeds the logged text dump.
 */
package com.dorneno.sazgitarvideo;

public class Video {
    /**
     * Both ids stay 0 unless they are set. The log dump prints them as numbers.
     */
    int ID = 0, CatID = 0;
    String TITLE = null,
            CatName = null,
            Description = null,
            Thumbnail = null,
            VastURL = null,
            VideoLink = null,
            FullURL = null,
            ShareURL = null,
            Duration = null,
            Resolution = null;
    /**
     * A shared reference, not a copy. It stays null unless the full constructor or setTags
     * supplies one.
     */
    Tags tags = null;
    /**
     * Like tags, this is held by reference and is null until it is given.
     */
    Links links = null;

    /**
     * Leaves every field at its default, so values can be filled in one at a time through the
     * setters.
     */
    public Video() {
    }

    /**
     * Arguments follow the declaration order, except that CatID comes after CatName rather than
     * next to the id. Each one is assigned unchanged.
     */
    public Video(int _ID, String TITLE, String CatName, int CatID,
                 String Description, String Thumbnail, String VastURL,
                 String VideoLink, String FullURL, String ShareURL,
                 String Duration, String Resolution, Tags tags, Links links) {
        this.ID = _ID;
        this.TITLE = TITLE;
        this.CatName = CatName;
        this.CatID = CatID;
        this.Description = Description;
        this.Thumbnail = Thumbnail;
        this.VastURL = VastURL;
        this.VideoLink = VideoLink;
        this.FullURL = FullURL;
        this.ShareURL = ShareURL;
        this.Duration = Duration;
        this.Resolution = Resolution;
        this.tags = tags;
        this.links = links;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getID() {
        return ID;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setCatName(String CatName) {
        this.CatName = CatName;
    }

    public String getCatName() {
        return CatName;
    }

    public void setCatID(int CatID) {
        this.CatID = CatID;
    }

    public int getCatID() {
        return CatID;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getDescription() {
        return Description;
    }

    public void setThumbnail(String Thumbnail) {
        this.Thumbnail = Thumbnail;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public void setVastURL(String VastURL) {
        this.VastURL = VastURL;
    }

    public String getVastURL() {
        return VastURL;
    }

    public void setVideoLink(String VideoLink) {
        this.VideoLink = VideoLink;
    }

    public String getVideoLink() {
        return VideoLink;
    }

    public void setFullURL(String FullURL) {
        this.FullURL = FullURL;
    }

    public String getFullURL() {
        return FullURL;
    }

    public void setShareURL(String ShareURL) {
        this.ShareURL = ShareURL;
    }

    public String getShareURL() {
        return ShareURL;
    }

    public void setDuration(String Duration) {
        this.Duration = Duration;
    }

    public String getDuration() {
        return Duration;
    }

    public void setResolution(String Resolution) {
        this.Resolution = Resolution;
    }

    public String getResolution() {
        return Resolution;
    }

    public void setTags(Tags tags) {
        this.tags = tags;
    }

    public Tags getTags() {
        return tags;
    }

    public void setLinks(Links links) {
        this.links = links;
    }

    public Links getLinks() {
        return links;
    }
}

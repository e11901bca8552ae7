/*
 * Holds one row of the guide_photo table as plain fields with getters and setters, which
 * GuidePhotoDao reads and writes. Every field is a boxed type, so a NULL column stays null instead
 * of becoming zero or false. The full constructor takes the fields in column order, and
 * GuidePhotoDao's readEntity relies on that order.
 */
package com.sydato.android.appguidedatabase;

/**
 * Entity mapped to table "guide_photo".
 */
public class GuidePhoto {

    /**
     * Null until inserted; GuidePhotoDao then sets it to the SQLite row id.
     */
    private Long id;
    private Long albumId;
    private Integer rowPosition;
    private String url;
    private String caption;
    private String small;
    private String medium;
    private String large;
    private Integer likeCount;
    /**
     * Stored as an integer column, 1 for true and 0 for false; any non-zero stored value reads
     * back as true.
     */
    private Boolean isLiked;
    /**
     * Kept in a 64-bit integer column; nothing here converts or interprets the number.
     */
    private Long uploaded;
    private String username;
    private String userAvatar;
    private String userGender;

    public GuidePhoto() {
    }

    /**
     * Fourteen arguments in the order of GuidePhotoDao.Properties, from id at 0 to userGender at
     * 13; swapping two of the same type would still compile but put values in the wrong fields.
     */
    public GuidePhoto(Long id, Long albumId, Integer rowPosition, String url, String caption, String small, String medium, String large, Integer likeCount, Boolean isLiked, Long uploaded, String username, String userAvatar, String userGender) {
        this.id = id;
        this.albumId = albumId;
        this.rowPosition = rowPosition;
        this.url = url;
        this.caption = caption;
        this.small = small;
        this.medium = medium;
        this.large = large;
        this.likeCount = likeCount;
        this.isLiked = isLiked;
        this.uploaded = uploaded;
        this.username = username;
        this.userAvatar = userAvatar;
        this.userGender = userGender;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(Long albumId) {
        this.albumId = albumId;
    }

    public Integer getRowPosition() {
        return rowPosition;
    }

    public void setRowPosition(Integer rowPosition) {
        this.rowPosition = rowPosition;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getSmall() {
        return small;
    }

    public void setSmall(String small) {
        this.small = small;
    }

    public String getMedium() {
        return medium;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public String getLarge() {
        return large;
    }

    public void setLarge(String large) {
        this.large = large;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * Returns the boxed value, so a caller that unboxes it to boolean must first handle null.
     */
    public Boolean getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(Boolean isLiked) {
        this.isLiked = isLiked;
    }

    public Long getUploaded() {
        return uploaded;
    }

    public void setUploaded(Long uploaded) {
        this.uploaded = uploaded;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }
}

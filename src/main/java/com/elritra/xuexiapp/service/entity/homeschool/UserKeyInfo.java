/*
 * One user's submitted key: an id, avatar, user name, and text, image, voice and video references,
 * plus like counters and a list of comments fetched separately. The like fields and the
 * comment-loaded flag have setters, so code holding the object can change them in place.
 */
package com.elritra.xuexiapp.service.entity.homeschool;

import java.util.ArrayList;
import java.util.List;

public class UserKeyInfo {
    private int id;
    private String avatars;
    private String userName;
    private String keyText;
    private String keyImage;
    private String keyVoice;
    private String keyVideo;
    private int voiceSize;
    /**
     * Changed in place through setLikeSize, for example from 4 to 5 after a like, without
     * refetching the item.
     */
    private int likeSize;
    private int likeStatus;
    /**
     * Public and set to an empty list when built by the default constructor, so a fresh object has
     * somewhere to add fetched comments; being public, other code can also replace it.
     */
    public List<CommonInfo> commonInfoList = new ArrayList<>();
    /**
     * Transient, so Gson neither reads nor writes it; it starts false and marks whether this
     * item's comments have been loaded.
     */
    private transient boolean haveLoadComment;

    public int getId() {
        return id;
    }

    public String getAvatars() {
        return avatars;
    }

    public String getUserName() {
        return userName;
    }

    public String getKeyText() {
        return keyText;
    }

    public String getKeyImage() {
        return keyImage;
    }

    public String getKeyVoice() {
        return keyVoice;
    }

    public String getKeyVideo() {
        return keyVideo;
    }

    public int getVoiceSize() {
        return voiceSize;
    }

    public int getLikeSize() {
        return likeSize;
    }

    public void setLikeSize(int likeSize) {
        this.likeSize = likeSize;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }

    public List<CommonInfo> getCommonInfoList() {
        return commonInfoList;
    }

    public boolean isHaveLoadComment() {
        return haveLoadComment;
    }

    public void setHaveLoadComment(boolean haveLoadComment) {
        this.haveLoadComment = haveLoadComment;
    }
}

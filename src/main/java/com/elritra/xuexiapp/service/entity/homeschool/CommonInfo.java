/*
 * One comment: commenter name, text, a voice reference string and an int voiceSize, all read-only
 * once Gson fills them.
 */
package com.elritra.xuexiapp.service.entity.homeschool;

public class CommonInfo {
    private String commentUserName;
    private String commentText;
    private String commentVoice;
    private int voiceSize;

    public String getCommentUserName() {
        return commentUserName;
    }

    public String getCommentText() {
        return commentText;
    }

    public String getCommentVoice() {
        return commentVoice;
    }

    public int getVoiceSize() {
        return voiceSize;
    }
}

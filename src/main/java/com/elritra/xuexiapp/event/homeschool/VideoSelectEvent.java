/*
 * Carries one output file path as a String, set by the constructor or setter and returned
 * unchanged by the getter.
 */
package com.elritra.xuexiapp.event.homeschool;

public class VideoSelectEvent {
    private String outFilePath;

    public VideoSelectEvent(String outFilePath) {
        this.outFilePath = outFilePath;
    }

    public String getOutFilePath() {
        return outFilePath;
    }

    public void setOutFilePath(String outFilePath) {
        this.outFilePath = outFilePath;
    }

    @Override
    public String toString() {
        // String concatenation turns a null path into the text null, so the result reads
        // VideoSelectEvent{outFilePath='null'} rather than failing.
        return "VideoSelectEvent{" +
                "outFilePath='" + outFilePath + '\'' +
                '}';
    }
}

/*
 * A question with a title, a cover and an audio reference, an answer string and a list of
 * AnswerItem choices; the answer is kept as a string, not as an AnswerItem id or index.
 */
package com.elritra.xuexiapp.service.entity.measure;

import java.util.List;

public class MeasureAnswer {
    private String title;
    private String cover;
    private String audio;
    private String answer;
    private List<AnswerItem> answerList;

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getAudio() {
        return audio;
    }

    public String getAnswer() {
        return answer;
    }

    public List<AnswerItem> getAnswerList() {
        return answerList;
    }
}

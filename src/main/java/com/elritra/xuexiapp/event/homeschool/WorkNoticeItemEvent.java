/*
 * Exposes one ExerciseInfo through a public field, so receivers read or overwrite it directly
 * without accessors.
 */
package com.elritra.xuexiapp.event.homeschool;

import com.elritra.xuexiapp.service.entity.homeschool.ExerciseInfo;

public class WorkNoticeItemEvent {//点击了某条通知

    public ExerciseInfo exerciseInfo;

    public WorkNoticeItemEvent(ExerciseInfo exerciseInfo) {
        this.exerciseInfo = exerciseInfo;
    }
}

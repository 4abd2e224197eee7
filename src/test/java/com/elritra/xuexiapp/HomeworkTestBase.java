package com.elritra.xuexiapp;

import android.app.Application;
import android.content.Intent;

import com.elritra.xuexiapp.service.entity.homeschool.ExerciseInfo;
import com.elritra.xuexiapp.ui.activity.homeschool.HomeWorkActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Opens an exercise's homework screen, or its answer form, as the class tab does; the screens opened are destroyed after each test. */
public abstract class HomeworkTestBase extends AppTestBase {
    protected final List<ActivityController<?>> controllers = new ArrayList<>();
    protected final Application app = RuntimeEnvironment.getApplication();

    @After
    public void destroy() {
        for (ActivityController<?> controller : controllers) controller.destroy();
    }

    protected HomeWorkActivity open(int exerciseId) {
        ExerciseInfo exercise = new Gson().fromJson("{id:" + exerciseId + ",title:'作业'}", ExerciseInfo.class);
        ActivityController<HomeWorkActivity> controller = Robolectric.buildActivity(HomeWorkActivity.class,
                new Intent(app, HomeWorkActivity.class).putExtra("EXTRA_EXECRISE", exercise)).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Opens exercise 2 and its answer form from the toolbar. */
    protected HomeWorkActivity openForm() {
        HomeWorkActivity hw = open(2);
        hw.findViewById(R.id.tv_do_homework).performClick();
        idle(100);
        return hw;
    }
}

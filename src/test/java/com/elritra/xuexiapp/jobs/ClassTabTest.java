/*
 * Walks one user through MainActivity's class tab. It joins a class from the empty state, checks
 * the two exercise pages and the class saved on the server, and opens an exercise. It then
 * switches class from the learn page through a class picker that loads more rows as it scrolls.
 * Dialogs are confirmed through ShadowDialog, and waits go through waitFor because class lists and
 * exercises load asynchronously.
 */
package com.elritra.xuexiapp.jobs;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elritra.xuexiapp.AppTestBase;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.service.entity.homeschool.ExerciseInfo;
import com.elritra.xuexiapp.ui.activity.homeschool.HomeWorkActivity;
import com.elritra.xuexiapp.ui.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The class tab without a class offers one to join; once joined it lists both exercise lists, and an exercise opens its homework; switching class keeps the two lists. */
public class ClassTabTest extends AppTestBase {

    @Test
    public void joinClassAndOpenExercise() {
        String phone = newUser("123456");
        int id = loginAs(phone, "123456");
        // The answer to exercise 2 reaches the server before any screen loads. Later the first
        // page must hold exercise 1's title and not exercise 2's, and the second page must hold
        // exercise 2's title.
        call("exercise-key-info/api/submitExerciseKey", "exerciseId", 2, "userId", id, "keyText", "已抄写");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.navigation_classroom).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_havenoclass).getVisibility());

        main.findViewById(R.id.id_joinclass).performClick();
        waitFor(() -> text(main.findViewById(R.id.main), "一年级二班") != null);
        // Picking a class raises an AlertDialog, and the next line presses its positive button.
        text(main.findViewById(R.id.main), "一年级一班").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ViewPager pager = main.findViewById(R.id.viewpager);
        waitFor(() -> pager.getChildCount() == 2 && text(pager.getChildAt(0), "朗读《静夜思》并录音") != null
                && text(pager.getChildAt(1), "抄写本课生字并拍照上传") != null);
        assertEquals("一年级一班", ((TextView) ((View) pager.getParent()).findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.id_havenoclass).getVisibility());
        assertNull(text(pager.getChildAt(0), "抄写本课生字并拍照上传"));
        // Asks the server itself, so this checks that the join was stored and not just shown.
        assertEquals(1, call("user-info/api/get", "id", id).getAsJsonObject("data").getAsJsonObject("clazz").get("id").getAsInt());

        text(pager.getChildAt(0), "朗读《静夜思》并录音").performClick();
        // Robolectric only records the started intent; the test checks it, builds HomeWorkActivity
        // from it by hand, then destroys it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeWorkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, ((ExerciseInfo) next.getSerializableExtra("EXTRA_EXECRISE")).getId());
        ActivityController<HomeWorkActivity> homework = Robolectric.buildActivity(HomeWorkActivity.class, next).setup();
        assertEquals("朗读《静夜思》并录音", ((TextView) homework.get().findViewById(R.id.title)).getText().toString());
        homework.destroy();

        // switching class from the learn page: the picker pages on to the last class, and the tab keeps its two pages
        main.findViewById(R.id.navigation_learn).performClick();
        main.findViewById(R.id.tv_joinclass).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(main.findViewById(R.id.main), "一年级二班") != null);
        RecyclerView classes = (RecyclerView) text(main.findViewById(R.id.main), "一年级二班").getParent();
        waitFor(() -> {
            // Each round scrolls to the last loaded row, so the picker loads on until the last
            // class and the end-of-list text are both shown.
            classes.scrollToPosition(classes.getAdapter().getItemCount() - 1);
            return text(classes, "六年级二班") != null && text(classes, "没有更多了") != null;
        });
        text(classes, "六年级二班").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "六年级二班".equals(((TextView) ((View) pager.getParent()).findViewById(R.id.title)).getText().toString()));
        // After the class change the pager must still have exactly two pages.
        assertEquals(2, pager.getAdapter().getCount());
        controller.destroy();
    }

    /**
     * Returns the first view under root, in traversal order, whose text contains the given text
     * ignoring case, or null. Because this is a substring match, a null result means no view holds
     * the text anywhere.
     */
    private static View text(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }
}

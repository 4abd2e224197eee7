/*
 * Starts MeasureActivity on measure 21 before each test and answers by tapping options found
 * through their shown text. Each test answers both questions, then reads the right and wrong
 * counts off the result dialog and confirms it to close it.
 */
package com.elritra.xuexiapp.rules;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elritra.xuexiapp.AppTestBase;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.service.entity.measure.MeasureApi;
import com.elritra.xuexiapp.ui.activity.measure.MeasureActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The quiz's scoring (MeasureFragment, MeasureResultDialog) on measure 21: "cat" (猫 right) then a picture (green right). */
public class MeasureScoringTest extends AppTestBase {
    private View quiz;

    @Before
    public void startQuiz() {
        // Every media source reports a length of 1000 ms and no preparation delay, so the quiz's
        // audio can be prepared without a real file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MeasureApi measure = new Gson().fromJson("{\"id\":21,\"title\":\"动物单词\"}", MeasureApi.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeasureActivity.class).putExtra(MeasureActivity.KEY_MEASUREENTITY, measure);
        quiz = Robolectric.buildActivity(MeasureActivity.class, intent).setup().get().getWindow().getDecorView();
    }

    @Test
    public void rightAnswersCountAndMoveOnByThemselves() {
        answer("猫").performClick();
        assertEquals(R.drawable.success, icon("猫"));
        assertEquals(View.INVISIBLE, quiz.findViewById(R.id.id_operate).getVisibility());
        answer("green").performClick();
        assertResult("正确：2题", "错误：0题");
    }

    @Test
    public void wrongAnswerCountsShowsTheRightOneAndWaitsForNext() {
        answer("狗").performClick();
        assertEquals(R.drawable.error, icon("狗"));
        assertEquals(R.drawable.success, icon("猫"));
        assertFalse(answer("猫").isClickable());
        // Lets 1000 ms pass before the next button is expected to be visible.
        idle(1000);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.id_operate).getVisibility());
        quiz.findViewById(R.id.id_operate_next).performClick();
        answer("red").performClick();
        // Wrong again on the picture question (red instead of green). Next then ends the quiz with
        // 0 right and 2 wrong.
        quiz.findViewById(R.id.id_operate_next).performClick();
        assertResult("正确：0题", "错误：2题");
        // After the result dialog is confirmed, one more tap on next brings the dialog up again
        // with both counts reset to zero.
        quiz.findViewById(R.id.id_operate_next).performClick();
        assertResult("正确：0题", "错误：0题");
    }

    private void assertResult(String right, String wrong) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View result = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(right, ((TextView) result.findViewById(R.id.tv_right)).getText().toString());
        assertEquals(wrong, ((TextView) result.findViewById(R.id.tv_error)).getText().toString());
        result.findViewById(R.id.btn_confirm).performClick();
    }

    /**
     * Returns the drawable resource id of the option's icon. It is read from the Robolectric
     * shadow, which records the resource a drawable was created from.
     */
    private int icon(String option) {
        return shadowOf(((ImageView) answer(option).findViewById(R.id.id_item_icon)).getDrawable()).getCreatedFromResId();
    }

    /** Waits for the answer option showing this text. */
    private View answer(String text) {
        ViewGroup options = quiz.findViewById(R.id.id_answer_contents);
        // A one-slot array, so the lambda can hand back the row it found; a lambda can only
        // capture effectively final locals.
        View[] found = new View[1];
        // Rescans the options on each poll, since the question's rows may not be bound yet. If two
        // rows match, the last one wins.
        waitFor(() -> {
            for (int i = 0; i < options.getChildCount(); i++) {
                if (((TextView) options.getChildAt(i).findViewById(R.id.id_name)).getText().toString().equals(text)) {
                    found[0] = options.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}

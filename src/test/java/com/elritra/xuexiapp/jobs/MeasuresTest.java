/*
 * Opens the word-measure category from the learn page. One measure must bring up the purchase
 * dialog at price 10, and another must start MeasureActivity, where one right and one wrong answer
 * are given before the last question. The result dialog must then count 1 of each. A second test
 * starts MeasureActivity directly from a parsed MeasureApi, recreates it, and waits for an answer
 * option to show again.
 */
package com.elritra.xuexiapp.jobs;

import android.content.Intent;
import android.view.View;

import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.service.entity.measure.MeasureApi;
import com.elritra.xuexiapp.ui.activity.measure.MeasureActivity;
import com.elritra.xuexiapp.ui.fragment.measure.MeasureListFragment;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** The measures list behind the purchase check; MeasureActivity asks the questions; the result dialog counts right and wrong. */
public class MeasuresTest extends MainScreenBase {

    @Test
    public void quizEndsWithItsCounts() {
        // Every media source reports a 1000 ms duration with no preparation delay, so question
        // audio can prepare under the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        startMain("13800000001");
        MeasureListFragment list = openCategory("单词评测", MeasureListFragment.class);
        row(list.getView(), "水果单词").performClick();
        assertPayDialog("水果单词", 10);
        row(list.getView(), "动物单词").performClick();
        View quiz = nextActivity(MeasureActivity.class).getWindow().getDecorView();
        assertEquals("动物单词", text(quiz, R.id.id_title));
        // One option is chosen for each of the two questions; the counts checked below need
        // exactly one of them to be right.
        answer(quiz, "猫").performClick();
        answer(quiz, "red").performClick();
        quiz.findViewById(R.id.id_operate_next).performClick();
        // Tapping next after the last question must give the end-of-questions toast and open the
        // result dialog.
        assertEquals("没有测试题目了", ShadowToast.getTextOfLatestToast());
        View result = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("正确：1题", text(result, R.id.tv_right));
        assertEquals("错误：1题", text(result, R.id.tv_error));
    }

    @Test
    public void quizAskedAgainWhenRecreated() {
        // Gson reads this lenient JSON, with its unquoted keys and single quotes; only id and
        // title are set on the measure.
        MeasureApi measure = new Gson().fromJson("{id:21,title:'动物单词'}", MeasureApi.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeasureActivity.class).putExtra(MeasureActivity.KEY_MEASUREENTITY, measure);
        // recreate() destroys and rebuilds the activity, and answer waits until an option with
        // that text is shown again.
        answer(Robolectric.buildActivity(MeasureActivity.class, intent).setup().recreate().get().getWindow().getDecorView(), "猫");
    }

    /** Waits for the answer option showing this text. */
    private static View answer(View quiz, String text) {
        // The one-element array lets the lambda keep the view it found on the pass that met the
        // condition.
        View[] found = new View[1];
        waitFor(() -> (found[0] = withText(quiz, text)) != null);
        View v = found[0];
        // Climbs from the matching text to its enclosing answer item so the click lands on the
        // item; fails with an exception if no ancestor has that id.
        while (v.getId() != R.id.id_answer_item) {
            v = (View) v.getParent();
        }
        return v;
    }
}

/*
 * Shows one exercise, passed as a serializable intent extra, as a list of answers, and lays the
 * answer form over it when the toolbar action is tapped. The EventBus handlers below react to
 * events from the form: a photo request opens the gallery through LQRPhotoSelectUtils, whose
 * finished pick is posted back as DoHomeWorkSelectPhotoCompleteEvent; a preview opens
 * VideoViewActivity; a successful submit closes the form and rebuilds the list. A video recording
 * started with REQ_CODE_VOICE_VIDEO is tracked by the two activity-result overrides, which work as
 * a pair through mVideoPath.
 */
package com.elritra.xuexiapp.ui.activity.homeschool;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.event.homeschool.CommonSubmitSuccessEvent;
import com.elritra.xuexiapp.event.homeschool.DoHomeWorkSelectPhotoCompleteEvent;
import com.elritra.xuexiapp.event.homeschool.DoHomeWorkSelectPhotoEvent;
import com.elritra.xuexiapp.event.homeschool.VideoPreviewEvent;
import com.elritra.xuexiapp.event.homeschool.VideoSelectEvent;
import com.elritra.xuexiapp.service.entity.homeschool.ExerciseInfo;
import com.elritra.xuexiapp.ui.activity.VideoViewActivity;
import com.elritra.xuexiapp.ui.activity.base.BaseActivity;
import com.elritra.xuexiapp.ui.fragment.homeschool.DoHomeWorkFragment;
import com.elritra.xuexiapp.ui.fragment.homeschool.HomeWorkListFragment;
import com.elritra.xuexiapp.utils.LQRPhotoSelectUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One exercise: the class's answers, and the user's answer form opened from the toolbar. Picks
 * the photo and receives the recorded video for the form.
 */
public class HomeWorkActivity extends BaseActivity implements View.OnClickListener {

    private ExerciseInfo exerciseInfo;
    private HomeWorkListFragment mListFragment;
    private LQRPhotoSelectUtils mLqrPhotoSelectUtils;
    /**
     * The file the camera is asked to record to.
     */
    private String mVideoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work);
        // Required: the title is read from this extra on the next line.
        exerciseInfo = (ExerciseInfo) getIntent().getSerializableExtra("EXTRA_EXECRISE");
        ((TextView) findViewById(R.id.title)).setText(exerciseInfo.getTitle());
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.tv_do_homework).setOnClickListener(this);
        // A finished photo is posted on the EventBus rather than handed to a fragment, so
        // whichever form is listening receives it.
        mLqrPhotoSelectUtils = new LQRPhotoSelectUtils(this, new LQRPhotoSelectUtils.PhotoSelectListener() {
            @Override
            public void onFinish(File outputFile, Uri outputUri) {
                EventBus.getDefault().post(new DoHomeWorkSelectPhotoCompleteEvent(outputFile, outputUri));
            }
        }, false);
        showList();
    }

    /**
     * A new list fragment each time, so the answers are fetched afresh.
     */
    private void showList() {
        mListFragment = new HomeWorkListFragment();
        // Set before the commit, so the fragment already holds the exercise when it is attached;
        // mListFragment always points at the newest list, which onClick hides.
        mListFragment.setExerciseInfo(exerciseInfo);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_homework, mListFragment).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // Goes through onBackPressed rather than finish, so an open form, being a
                // back-stack entry, is popped before the activity closes.
                onBackPressed();
                break;
            case R.id.tv_do_homework:
                FragmentManager manager = getSupportFragmentManager();
                // The form is the only back-stack entry, so it is not opened twice.
                if (manager.getBackStackEntryCount() == 0) {
                    DoHomeWorkFragment doHomeWorkFragment = new DoHomeWorkFragment();
                    doHomeWorkFragment.setExerciseInfo(exerciseInfo);
                    // The list is hidden, not replaced, so it keeps its state and reappears when
                    // the form is popped.
                    manager.beginTransaction().hide(mListFragment)
                            .add(R.id.fl_homework, doHomeWorkFragment)
                            .addToBackStack(null)
                            .commit();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoHomeWorkSelectPhotoEvent(DoHomeWorkSelectPhotoEvent event) {
        // The picked image returns through onActivityResult below, which forwards it to
        // mLqrPhotoSelectUtils.
        mLqrPhotoSelectUtils.selectPhoto();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonSubmitSuccessEvent(CommonSubmitSuccessEvent event) {
        // Closes the form first; both this pop and the replace in showList are queued and run in
        // that order.
        getSupportFragmentManager().popBackStack();
        showList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPreviewEvent(VideoPreviewEvent event) {
        // The event's url goes to the player under the playUrl key.
        Intent intent = new Intent(this, VideoViewActivity.class);
        intent.putExtra("playUrl", event.getUrl());
        startActivity(intent);
    }

    /**
     * Overridden so the output path of a video request is recorded; every request still goes on to
     * super.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The path is kept before the platform may swap the file:// output for a content:// Uri.
        if (requestCode == DoHomeWorkFragment.REQ_CODE_VOICE_VIDEO) {
            mVideoPath = ((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        }
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the video request is handled here; every other code is forwarded, and
        // LQRPhotoSelectUtils ignores codes other than its own two and any result that is not
        // RESULT_OK.
        if (requestCode == DoHomeWorkFragment.REQ_CODE_VOICE_VIDEO) {
            // The camera has written the file given as EXTRA_OUTPUT, whatever Uri it answers with.
            if (resultCode == RESULT_OK && mVideoPath != null) {
                EventBus.getDefault().post(new VideoSelectEvent(mVideoPath));
            }
        } else {
            mLqrPhotoSelectUtils.attachToActivityForResult(requestCode, resultCode, data);
        }
    }
}

/*
 * Collects a comment on one answer and submits it through DataManager.addComment, then reports the
 * outcome in a toast. The answer id is read from the intent on creation and sent with the stored
 * login id and the typed text. The submit button stays disabled while the request runs. On a
 * success code the activity posts CommentCompleteEvent with that id on the EventBus and closes;
 * otherwise it stays open with the server's message.
 */
package com.elritra.xuexiapp.ui.activity.homeschool;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.consts.Constans;
import com.elritra.xuexiapp.event.homeschool.CommentCompleteEvent;
import com.elritra.xuexiapp.service.manager.DataManager;
import com.elritra.xuexiapp.service.vo.base.BaseVo;
import com.elritra.xuexiapp.ui.activity.base.BaseActivity;
import com.elritra.xuexiapp.utils.SharedPreferedUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

/**
 * Takes a text comment on the answer whose id is the "ARG_KEY_KEY" extra.
 */
public class CommentActivity extends BaseActivity implements View.OnClickListener {

    private int keyId;
    private EditText mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // Without the extra, keyId is 0 and the comment is still sent with that id.
        keyId = getIntent().getIntExtra("ARG_KEY_KEY", 0);
        ((TextView) findViewById(R.id.title)).setText("评论");
        mEditText = (EditText) findViewById(R.id.edt_comment);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.bt_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.bt_submit:
                String text = mEditText.getText().toString();
                // Empty input stops here before any request; whitespace-only text passes, since
                // isEmpty only checks for null or zero length.
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Disabled so repeated taps cannot send the same comment twice while the request
                // is pending.
                v.setEnabled(false);
                Map<String, Object> params = new HashMap<>();
                params.put("keyId", keyId);
                params.put("userId", SharedPreferedUtils.getLoginId(this));
                params.put("commentText", text);
                DataManager.getInstance().addComment(params, new Observer<BaseVo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Re-enabled on failure so the user can retry with the same text.
                        v.setEnabled(true);
                        Toast.makeText(CommentActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseVo baseVo) {
                        // Re-enabled on any answer, before the code is checked, so a rejected
                        // comment can be resent.
                        v.setEnabled(true);
                        if (TextUtils.equals(baseVo.getCode(), Constans.CODE_SUCCESS)) {
                            Toast.makeText(CommentActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                            // Subscribers learn which answer got the comment through keyId, posted
                            // before this screen closes.
                            EventBus.getDefault().post(new CommentCompleteEvent(keyId));
                            finish();
                        } else {
                            // A non-success code shows the server's msg and keeps the typed text
                            // for another try.
                            Toast.makeText(CommentActivity.this, baseVo.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
        }
    }
}

/*
 * Shows one measurement screen. onCreate reads the MeasureApi passed in the launching intent under
 * KEY_MEASUREENTITY and puts its title into the layout's own title view. It then hands the same
 * object to a MeasureFragment placed in the content container. The toolbar's back arrow just
 * finishes the activity.
 */
package com.elritra.xuexiapp.ui.activity.measure;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.service.entity.measure.MeasureApi;
import com.elritra.xuexiapp.ui.activity.base.BaseActivity;
import com.elritra.xuexiapp.ui.fragment.measure.MeasureFragment;

public class MeasureActivity extends BaseActivity {

    private static final String TAG = MeasureActivity.class.getSimpleName();

    /**
     * Intent extra key. Callers must put a Serializable MeasureApi under it, because onCreate
     * casts the extra and reads its title without a null check.
     */
    public static final String KEY_MEASUREENTITY = "KEY_MEASUREENTITY";

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure);
        MeasureApi measureApi = (MeasureApi) getIntent().getSerializableExtra(KEY_MEASUREENTITY);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

//显示左上角的符号

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The built-in toolbar title is hidden because the title is shown in the layout's id_title
        // view instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView titleView = (TextView) findViewById(R.id.id_title);

        titleView.setText(measureApi.getTitle());
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        MeasureFragment measureFragment = new MeasureFragment();
        // The fragment gets the entity through its field, which is set before the transaction
        // commits.
        measureFragment.measureApi = measureApi;
        fragmentTransaction.replace(R.id.content, measureFragment);
        fragmentTransaction.commit();
    }
}

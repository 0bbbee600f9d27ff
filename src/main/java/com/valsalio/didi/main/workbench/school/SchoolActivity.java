/*
 * Hosts two school tabs in a ViewPager backed by SchoolContainerPagerAdapter, with a
 * SmartTabLayout strip. A hidden title-bar button empties a courseware folder under Downloads.
 * initView must look up rightButton before calling init, because init attaches the click listener
 * to it. The click handler deletes the entries directly inside Downloads/IM_COURSEWARE and reports
 * the result with a toast.
 */
package com.valsalio.didi.main.workbench.school;

import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.valsalio.didi.R;
import com.valsalio.didi.base.BaseActivity;
import com.valsalio.didi.main.workbench.school.view.XViewPager;
import com.valsalio.didi.main.workbench.school.view.smartlayout.SmartTabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;


public class SchoolActivity extends BaseActivity implements View.OnClickListener {
    XViewPager viewPager;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_school;
    }

    @Override
    public void initView() {
        initToolbar(false, getResources().getString(R.string.school), backIconRes());
        viewPager = findViewById(R.id.viewPager);
        // This id comes from a different R class than the layout, and onClick compares against the
        // same id.
        rightButton = findViewById(com.vonechain.zhiyun.R.id.tv_title_right);
        rightButton.setText("清空课件");
        // The button starts hidden, so the clear handler can only fire once it is made visible.
        rightButton.setVisibility(View.GONE);

        init();
    }

    public void parseJson(int id, JSONObject response, String typeUrl, int flag, Object extra) throws JSONException {

    }

    void init() {
        rightButton.setOnClickListener(this);
        List<BaseEntity> categoryList = new ArrayList<>();
        String[] questionCategoryList = getResources().getStringArray(R.array.school_category_list);
        // Only the first two array entries are used, each passed as both BaseEntity fields. The
        // array must hold at least two items or this throws.
        categoryList.add(new BaseEntity(questionCategoryList[0], questionCategoryList[0]));
        categoryList.add(new BaseEntity(questionCategoryList[1], questionCategoryList[1]));

        // A limit equal to the page count (2) keeps both tab fragments alive when switching tabs.
        viewPager.setOffscreenPageLimit(categoryList.size());
        viewPager.setAdapter(new SchoolContainerPagerAdapter(getSupportFragmentManager(), categoryList));


        ViewGroup customTabView = findViewById(R.id.tab);
        customTabView.addView(LayoutInflater.from(this).inflate(R.layout.school_tab_layout, customTabView, false));
        SmartTabLayout smartTabLayout = findViewById(R.id.viewpagertab);
        smartTabLayout.setViewPager(viewPager);
        smartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    TextView rightButton;

    @Override
    public void onClick(View v) {
        if (v.getId() == com.vonechain.zhiyun.R.id.tv_title_right) {

            String localPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "IM_COURSEWARE";
            File dir = new File(localPath);
            boolean deleted = true;
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                // listFiles returns null on an I/O error, and that is reported as failure.
                if (files == null) {
                    deleted = false;
                } else {
                    for (int i = 0; i < files.length; i++) {
                        // &= keeps trying every entry after a failure. Deletion is not recursive,
                        // so a non-empty subdirectory fails and turns the result false.
                        deleted &= files[i].delete();
                    }
                }
            }
            // A missing or empty folder leaves deleted true, so the success toast is shown.
            if (deleted) {
                Toast.makeText(this, "清除课件成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "清除课件失败", Toast.LENGTH_SHORT).show();
            }
        }
    }


}

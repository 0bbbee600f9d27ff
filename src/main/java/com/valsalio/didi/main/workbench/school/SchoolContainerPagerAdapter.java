/*
 * Maps the category list to fragment pages: position 0 is the course page, position 1 the exam
 * page, and any other position a blank Fragment. Page count and titles come from the list, so a
 * list longer than two yields blank pages.
 */
package com.valsalio.didi.main.workbench.school;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valsalio.didi.main.workbench.school.course.MyCourseFragment;
import com.valsalio.didi.main.workbench.school.examination.MyExaminationFragment;

import java.util.List;

public class SchoolContainerPagerAdapter extends FragmentPagerAdapter {
    private List<BaseEntity> mCategoryList = null;

    public SchoolContainerPagerAdapter(FragmentManager fm, List<BaseEntity> category) {
        super(fm);
        this.mCategoryList = category;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 1) {
            return new MyExaminationFragment();
        } else if (position == 0) {
            return new MyCourseFragment();
        }
        return new Fragment();
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return mCategoryList != null ? mCategoryList.size() : 0;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Each tab title is the entity's name, and a null list yields null.
        return mCategoryList != null ? mCategoryList.get(position).getName() : null;
    }
}

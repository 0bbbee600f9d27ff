package com.valsalio.didi.main.organizational;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.MainPartEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Browsing the organisation: the company's top departments with what lies directly under them, kept for the next visit. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void state() {
        SpUtil.setIsNeedYSXY(true);
        SpUtil.setUserId("50001");
        SpUtil.setOrganList(new ArrayList<>());
        MainPartEndpoints.ORGANS.clear();
        MainPartEndpoints.addOrgan(1, 1, "星桥科技", 0, "c1", "");
        MainPartEndpoints.addOrgan(2, 1, "研发部", 1, "c1", "");
        MainPartEndpoints.addOrgan(3, 2, "张三", 1, "c1", "总经理");
        MainPartEndpoints.addOrgan(4, 2, "李四", 2, "c1", "工程师");
        // the people's pictures come from the colleagues the first-data sync keeps on the phone
        AppDriver.signIn("50001");
        AppDriver.launchSynced();
    }

    /** The organisation is the stand-in's shared state: its people would be every later user's colleagues. */
    @After
    public void noOrganisation() {
        MainPartEndpoints.ORGANS.clear();
    }

    private static List<String> shown(Activity a) {
        ExpandableListView lv = a.findViewById(R.id.expandableListView);
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 1600);
        return AppDriver.texts(lv);
    }

    @Test
    public void loneCompanyOpensWithItsDepartmentsAndPeople() {
        // as a user reaches it: the contacts tab's 组织架构 row (shown while the company displays its organisation)
        AppDriver.signIn("50001");
        Activity main = AppDriver.launch();
        assertTrue(AppDriver.tap(main, "通讯录"));
        View row = main.findViewById(R.id.ll_organizational_list);
        for (int i = 0; i < 30 && row.getVisibility() != View.VISIBLE; i++) {
            AppDriver.settle(100);
        }
        assertEquals(View.VISIBLE, row.getVisibility());
        AppDriver.tap(row);
        Activity a = AppDriver.start(AppDriver.started(OrganizationalListActivity.class));
        AppDriver.settle(1500);
        List<String> texts = shown(a);
        assertTrue(texts.toString(), texts.contains("星桥科技"));
        assertTrue(texts.toString(), texts.contains("研发部"));
        assertTrue(texts.toString(), texts.contains("张三"));
        assertTrue(texts.toString(), texts.contains("总经理"));
        // two levels only: the engineer inside 研发部 is not listed here
        assertFalse(texts.toString(), texts.contains("李四"));
        // the tree is kept for the next visit
        assertEquals(4, SpUtil.getOrganList().size());
    }

    @Test
    public void departmentOpensWithItsHeadCount() {
        Activity list = AppDriver.start(new Intent(AppDriver.app(), OrganizationalListActivity.class));
        AppDriver.settle(1500);
        assertTrue(shown(list).toString(), AppDriver.tap(list, "研发部"));
        Activity detail = AppDriver.start(AppDriver.started(OrganDetilActivity.class));
        AppDriver.settle(1000);
        // 研发部 holds one person, 李四
        List<String> texts = AppDriver.texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("李四"));
        assertTrue(texts.toString(), texts.contains("共1人"));
    }

    @Test
    public void laterVisitShowsAndKeepsTheNewTree() {
        Activity first = AppDriver.start(new Intent(AppDriver.app(), OrganizationalListActivity.class));
        AppDriver.settle(1500);
        first.finish();
        MainPartEndpoints.ORGANS.clear();
        MainPartEndpoints.addOrgan(9, 1, "另一公司", 0, "c2", "");
        MainPartEndpoints.addOrgan(10, 1, "第二公司", 0, "c3", "");
        Activity second = AppDriver.start(new Intent(AppDriver.app(), OrganizationalListActivity.class));
        AppDriver.settle(1500);
        // two companies: neither is opened by itself, and the old tree is gone
        List<String> texts = shown(second);
        assertTrue(texts.toString(), texts.contains("另一公司"));
        assertTrue(texts.toString(), texts.contains("第二公司"));
        assertFalse(texts.toString(), texts.contains("星桥科技"));
        assertFalse(texts.toString(), texts.contains("张三"));
        assertEquals(2, SpUtil.getOrganList().size());
    }
}

package com.valsalio.didi.main.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.List;
import java.util.UUID;

import stubserver.SmallEndpoints;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The wealth adviser's successful customers: the list, the detailed rows and a customer's orders still running. */
@RunWith(RobolectricTestRunner.class)
public class CustomersTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void state() {
        Store.User me = StubServer.STORE.usersByMobile.get("13900000721");
        if (me == null) {
            me = StubServer.STORE.addUser("13900000721", "secret123");
        }
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, me);
        SpUtil.setIsNeedYSXY(true);
        SpUtil.setAccessToken(token);
        SpUtil.setUserId(me.userId);
        SmallEndpoints.CUSTOMERS.clear();
        SmallEndpoints.ORDERS.clear();
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 1600);
    }

    @Test
    public void listsCustomersAndOpensTheRunningOrdersOfOne() {
        LocalDate today = LocalDate.now();
        String li = SmallEndpoints.addCustomer("demo10001", "李四", "13811112222", 1, today.minusYears(30).plusDays(5));
        SmallEndpoints.ORDERS.put(li, new java.util.concurrent.CopyOnWriteArrayList<>(java.util.Arrays.asList(
                new SmallEndpoints.Order("稳健一号", 5000, today.minusDays(100), today.plusDays(20)),
                new SmallEndpoints.Order("灵活宝", 3000, today.minusDays(400), today.minusDays(10)))));
        SmallEndpoints.addCustomer("demo10001", "王五", "13933334444", 0, today.minusYears(40).plusDays(100));
        SmallEndpoints.addCustomer("other", "赵六", "13955556666", 0, today.minusYears(40));

        Activity a = AppDriver.start(new Intent(AppDriver.app(), CustomersActivity.class));
        AppDriver.settle(2000);
        assertEquals("共2位成功客户", ((TextView) a.findViewById(R.id.tv_peopleNumber)).getText().toString());
        RecyclerView list = a.findViewById(R.id.organ_list);
        layout(a.getWindow().getDecorView());
        assertEquals(2, list.getAdapter().getItemCount());
        List<String> texts = AppDriver.texts(list);
        // the simple rows: birthday and order end badges by the days left
        assertTrue(texts.toString(), texts.contains("李四"));
        assertTrue(texts.toString(), texts.contains("5天后生日"));
        assertTrue(texts.toString(), texts.contains("20天后订单到期"));

        // the detailed rows show the amount still invested; tapping it opens the running orders
        a.findViewById(R.id.tv_ms).performClick();
        layout(a.getWindow().getDecorView());
        View row = list.getChildAt(0);
        assertEquals("5000", ((TextView) row.findViewById(R.id.fz_ztje)).getText().toString());
        row.findViewById(R.id.tv_ztje).performClick();
        AppDriver.settle(2000);
        RecyclerView orders = row.findViewById(R.id.order_list1);
        assertEquals(View.VISIBLE, orders.getVisibility());
        layout(a.getWindow().getDecorView());
        List<String> orderTexts = AppDriver.texts(orders);
        assertTrue(orderTexts.toString(), orderTexts.contains("稳健一号"));
        assertTrue(orderTexts.toString(), !orderTexts.contains("灵活宝"));
    }
}

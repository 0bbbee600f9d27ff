/*
 * Builds a fixed list of UserTest entries, sorts it with Collections.sort, and shows it in a
 * ListView through SortAdapter. It also wires the SideBar so that picking a letter scrolls the
 * list to the first entry with that first letter. onCreate runs initView before initData, so the
 * side bar callback is registered before list exists. The callback only reads list when the user
 * touches the bar, and by then initData has assigned it.
 */
package com.valsalio.didi.main.contact;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.valsalio.didi.R;
import com.valsalio.didi.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;

/**
 * IOS联系人A~Z排序侧边划词栏
 *
 */
public class SortActivity extends AppCompatActivity {

    /**
     * Bound in initView and given its adapter at the end of initData.
     */
    private ListView listView;
    private SideBar sideBar;
    /**
     * The same instance is handed to SortAdapter, so the side bar search and the rows both see the
     * sorted order.
     */
    private ArrayList<UserTest> list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because its findViewById calls look up views in
        // this layout.
        setContentView(R.layout.activity_sort);
        initView();
        initData();
    }

    private void initView() {
        listView = findViewById(R.id.listView);
        sideBar = (SideBar) findViewById(R.id.side_bar);

        sideBar.setOnStrSelectCallBack(new SideBar.ISideBarSelectCallBack() {
            @Override
            public void onSelectStr(int index, String selectStr) {
                // This is a linear scan from the top, and only the first match counts. For
                // example, if indices 3 and 4 both report "b" and selectStr is "B",
                // equalsIgnoreCase matches at 3 and returns. If nothing matches, the list does not
                // move.
                for (int i = 0; i < list.size(); i++) {
                    if (selectStr.equalsIgnoreCase(list.get(i).getFirstLetter())) {
                        listView.setSelection(i);                           // 选择到首字母出现的位置
                        return;
                    }
                }
            }
        });
    }

    private void initData() {
        list = new ArrayList<>();
        list.add(new UserTest("亳州"));
        list.add(new UserTest("大娃"));
        list.add(new UserTest("二娃"));
        list.add(new UserTest("三娃"));
        list.add(new UserTest("四娃"));
        list.add(new UserTest("五娃"));
        list.add(new UserTest("六娃"));
        list.add(new UserTest("七娃"));
        list.add(new UserTest("喜羊羊"));
        list.add(new UserTest("美羊羊"));
        list.add(new UserTest("懒羊羊"));
        list.add(new UserTest("沸羊羊"));
        list.add(new UserTest("暖羊羊"));
        list.add(new UserTest("慢羊羊"));
        list.add(new UserTest("灰太狼"));
        list.add(new UserTest("红太狼"));
        list.add(new UserTest("孙悟空"));
        list.add(new UserTest("黑猫警长"));
        list.add(new UserTest("舒克"));
        list.add(new UserTest("贝塔"));
        list.add(new UserTest("海尔"));
        list.add(new UserTest("阿凡提"));
        list.add(new UserTest("邋遢大王"));
        list.add(new UserTest("哪咤"));
        list.add(new UserTest("没头脑"));
        list.add(new UserTest("不高兴"));
        list.add(new UserTest("蓝皮鼠"));
        list.add(new UserTest("大脸猫"));
        list.add(new UserTest("大头儿子"));
        list.add(new UserTest("小头爸爸"));
        list.add(new UserTest("蓝猫"));
        list.add(new UserTest("淘气"));
        list.add(new UserTest("叶峰"));
        list.add(new UserTest("楚天歌"));
        list.add(new UserTest("江流儿"));
        list.add(new UserTest("Tom"));
        list.add(new UserTest("Jerry"));
        // Digit, symbol and Latin names sit alongside the Chinese ones, so they go through the
        // same first-letter and sort path.
        list.add(new UserTest("12345"));
        list.add(new UserTest("54321"));
        list.add(new UserTest("_(:з」∠)_"));
        list.add(new UserTest("……%￥#￥%#"));

        // The sort must happen before the adapter is built, because the adapter decides each
        // header by comparing a row with the row before it.
        Collections.sort(list);
        SortAdapter adapter = new SortAdapter(SortActivity.this, list);
        listView.setAdapter(adapter);
    }


}

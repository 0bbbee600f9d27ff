package com.valsalio.didi.main.clouddisk.view;

import android.app.Dialog;
import android.content.Context;

import com.valsalio.didi.main.clouddisk.bean.SpaceEdBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A member's permission on a space or folder: the levels to choose from (the current one marked) and 移除 to take
 * the member off. setOnItemClick reports the chosen level's place in the list, setOnRemoveClick the member's id.
 */
public class ChangeQxListDialog {

    public interface OnItemClick {
        void setOnItemClick(int position);

        void setOnRemoveClick(String id);
    }

    private final Dialog dialog;

    public ChangeQxListDialog(Context context, ArrayList<SpaceEdBean> levels, String permissionCode, String id, OnItemClick onItemClick) {
        this(context, levels, permissionCode, id, null, onItemClick);
    }

    public ChangeQxListDialog(Context context, ArrayList<SpaceEdBean> levels, String permissionCode, String id, String type, OnItemClick onItemClick) {
        List<String> labels = new ArrayList<>();
        List<Integer> keys = new ArrayList<>();
        for (int i = 0; i < levels.size(); i++) {
            SpaceEdBean level = levels.get(i);
            String label = level.getName() + (level.getImg() == null ? "" : "（" + level.getImg() + "）");
            labels.add(level.getPermissionCode() != null && level.getPermissionCode().equals(permissionCode) ? label + " ✓" : label);
            keys.add(i);
        }
        labels.add("移除");
        keys.add(-1);
        dialog = DiskSheet.build(context, "权限设置", labels, keys, key -> {
            if (key < 0) {
                onItemClick.setOnRemoveClick(id);
            } else {
                onItemClick.setOnItemClick(key);
            }
        });
    }

    public void show() {
        dialog.show();
    }
}

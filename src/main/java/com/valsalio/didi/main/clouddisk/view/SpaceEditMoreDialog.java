/*
 * Offers only the sheet rows that the node's permission code allows, each under a private key, and
 * dispatches the pick. Rename and delete ask first through a dialog; move and permissions start
 * activities. Rename and delete run their requests off the main thread and, on success, update the
 * local bean, post the refresh event, then call the callbacks, in that order. The node, position
 * and callback are fixed at construction and shared by every action, and move finds the top of the
 * node's space from cached node lists.
 */
package com.valsalio.didi.main.clouddisk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.valsalio.didi.api.CloudDiskService;
import com.valsalio.didi.http.BaseObserver;
import com.valsalio.didi.http.RetrofitClient;
import com.valsalio.didi.main.clouddisk.MoveSpaceActivity;
import com.valsalio.didi.main.clouddisk.PermissionActivity;
import com.valsalio.didi.main.clouddisk.bean.DiskInfo;
import com.valsalio.didi.main.clouddisk.bean.SpaceFileInfo;
import com.valsalio.didi.model.EventBusBean;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.utils.ToastUtil;
import com.valsalio.didi.view.ConfirmDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The "more" sheet of a file or folder: rename, move, delete and (folders, for managers) permissions, as far as the
 * member's permission code allows ("10"/"20" manage, "30" edit, "40" upload and download, "50" download only). Each
 * change is made on the server first; then the cached trees are refreshed (event 826 shared, 827 personal) and the
 * caller told: setOnItemNameClick / setOnItemDeteleClick with the row's position, and onItemClick with the action
 * (1 renamed, 2 deleted).
 */
public class SpaceEditMoreDialog {

    /**
     * Every method has an empty default, so callers implement only what they use.
     */
    public interface OnItemClick {
        default void setOnItemClick(int position) {
        }

        default void setOnItemNameClick(int position, String name) {
        }

        default void setOnItemDeteleClick(int position) {
        }

        /** After any change the dialog made: 1 renamed, 2 deleted. */
        default void onItemClick(int type) {
        }
    }

    /**
     * RENAME and DELETE double as the type passed to onItemClick; MOVE and PERMISSION never reach
     * it.
     */
    private static final int RENAME = 1;
    private static final int DELETE = 2;
    private static final int MOVE = 3;
    private static final int PERMISSION = 4;

    private final Context context;
    private final int position;
    private final SpaceFileInfo info;
    private final OnItemClick onItemClick;
    private final Dialog dialog;

    /** spaceType 2: the item lies in the personal space (as its isPrivate flag also says). */
    public SpaceEditMoreDialog(Context context, int position, SpaceFileInfo info, int spaceType, OnItemClick onItemClick) {
        // spaceType is not read; the private flag on info decides the space instead.
        this(context, position, info, onItemClick);
    }

    public SpaceEditMoreDialog(Context context, int position, SpaceFileInfo info, OnItemClick onItemClick) {
        this.context = context;
        this.position = position;
        this.info = info;
        this.onItemClick = onItemClick;
        List<String> labels = new ArrayList<>();
        List<Integer> keys = new ArrayList<>();
        // Worked cases: "50" gives no rows, "40" gives rename only, "30" adds move and delete, and
        // "10" or "20" on a shared folder adds permissions. A null info counts as "50" with an
        // empty title. A null code on a non-null info counts as editable, since only "40" and "50"
        // are excluded.
        String code = info == null ? "50" : info.getPermissionCode();
        boolean canEdit = !"40".equals(code) && !"50".equals(code);
        if (info != null && !"50".equals(code)) {
            labels.add("重命名");
            keys.add(RENAME);
        }
        if (info != null && canEdit) {
            labels.add("移动");
            keys.add(MOVE);
            labels.add("删除");
            keys.add(DELETE);
        }
        // Permissions appear only for folders (nodeType 1) in the shared space (private flag 0),
        // and only for codes "10" and "20".
        if (info != null && info.getNodeType() == 1 && info.getIsPrivate() == 0 && ("10".equals(code) || "20".equals(code))) {
            labels.add("权限设置");
            keys.add(PERMISSION);
        }
        dialog = DiskSheet.build(context, info == null ? "" : info.getName(), labels, keys, this::onPick);
    }

    public void show() {
        dialog.show();
    }

    private void onPick(int key) {
        // Called on every pick, before any confirmation, so it cannot tell whether a change
        // followed.
        onItemClick.setOnItemClick(position);
        switch (key) {
            case RENAME:
                // Prefilled with the current name; cancel leaves everything as it was.
                ConInputDialog.showConfirmDialog(context, "重命名", info.getName(), true, "确定", (ok, name) -> {
                    if (ok) {
                        rename(name);
                    }
                });
                break;
            case DELETE:
                ConfirmDialog.showConfirmDialog(context, "", "确定删除“" + info.getName() + "”吗？", true, confirm -> {
                    if (confirm) {
                        delete();
                    }
                });
                break;
            case MOVE:
                move();
                break;
            case PERMISSION:
                // The whole bean goes as a Serializable extra under spaceDate.
                Intent intent = new Intent(context, PermissionActivity.class);
                intent.putExtra("spaceDate", info);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Creates a fresh service proxy on each call; nothing is cached in this class.
     */
    private CloudDiskService service() {
        return RetrofitClient.get().getRetrofit().create(CloudDiskService.class);
    }

    private void refreshTrees() {
        // Any flag other than 0 posts 827, e.g. 1 posts 827 and 0 posts 826.
        EventBus.getDefault().post(new EventBusBean(info.getIsPrivate() == 0 ? 826 : 827));
    }

    private void rename(String name) {
        Map<String, Object> map = new HashMap<>();
        // The id goes as its decimal string; the name is the trimmed, non-empty text from
        // ConInputDialog.
        map.put("id", "" + info.getId());
        map.put("name", name);
        service().updateSpaceNode(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        // The local bean is renamed only after the server accepts, so a failed
                        // request leaves it unchanged.
                        info.setName(name);
                        ToastUtil.showToast("修改成功");
                        // The refresh is posted before the callbacks, so event listeners and the
                        // caller both see the new name.
                        refreshTrees();
                        onItemClick.setOnItemNameClick(position, name);
                        onItemClick.onItemClick(RENAME);
                    }
                });
    }

    private void delete() {
        service().deleteSpaceNode("" + info.getId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        ToastUtil.showToast("删除成功");
                        refreshTrees();
                        // The caller removes the row only on success; the bean itself is left as
                        // it was.
                        onItemClick.setOnItemDeteleClick(position);
                        onItemClick.onItemClick(DELETE);
                    }
                });
    }

    /** Opens the folder picker at the top of the space that holds the item, to move it there or below. */
    private void move() {
        List<SpaceFileInfo> nodes = new ArrayList<>();
        int fromType;
        // Flag 1 searches the personal list. Any other value searches the shared disks, keeping
        // those whose companyId matches, or all of them when the node has no companyId.
        if (info.getIsPrivate() == 1) {
            nodes.addAll(SpUtil.getMySpaceList());
            fromType = 2;
        } else {
            for (DiskInfo disk : SpUtil.getDiskList()) {
                if (disk.getNodes() != null && (info.getCompanyId() == null || info.getCompanyId().equals(disk.getCompanyId()))) {
                    nodes.addAll(disk.getNodes());
                }
            }
            fromType = 1;
        }
        SpaceFileInfo root = info;
        // Climbs parent links, stopping at parentId 0 or at a parent that is not cached; the guard
        // ends it after 100 steps, so a cycle in cached data cannot loop forever. E.g. node 7 with
        // parent 5, and 5 with parent 0, ends with root 5.
        for (int guard = 0; root.getParentId() != 0 && guard < 100; guard++) {
            SpaceFileInfo parent = null;
            for (SpaceFileInfo n : nodes) {
                if (n.getId() == root.getParentId()) {
                    parent = n;
                    break;
                }
            }
            if (parent == null) {
                break;
            }
            root = parent;
        }
        // isTop holds when no parent was found, and the picker then opens at 全部 with id 0 and the
        // node's own code; otherwise it opens at the root's name, id and code.
        boolean isTop = root.getId() == info.getId();
        Intent intent = new Intent(context, MoveSpaceActivity.class);
        intent.putExtra("title", isTop ? "全部" : root.getName());
        intent.putExtra("id", isTop ? 0 : root.getId());
        intent.putExtra("moveId", info.getId());
        intent.putExtra("fromType", fromType);
        intent.putExtra("type", 0);
        // Uses the node's companyId, falling back to the root's when the node has none.
        intent.putExtra("companyId", parseInt(info.getCompanyId() != null ? info.getCompanyId() : root.getCompanyId()));
        intent.putExtra("code", isTop ? info.getPermissionCode() : root.getPermissionCode());
        intent.putExtra("parentTitle", "移动到");
        context.startActivity(intent);
    }

    /**
     * Null or non-numeric text gives 0 instead of throwing, e.g. "12a" gives 0.
     */
    private static int parseInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

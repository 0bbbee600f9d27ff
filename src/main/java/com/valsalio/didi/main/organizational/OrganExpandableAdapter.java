/*
 * Binds a two-level organisation list to an expandable list: each DataEntity is a group row
 * showing its name and logo, and each OrganInfo in its children list is a child row. Group and
 * child views are reused through holder objects stored in each view's tag, so every bind call must
 * set each field it shows. Child rows switch between a department layout and a person layout by
 * type, and person avatars come from the chat friend cache. Tapping a child opens
 * OrganDetilActivity with both the child's and its parent group's details. reFreshData swaps in a
 * new group list and redraws.
 */
package com.valsalio.didi.main.organizational;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.model.FriendsLsitBean;
import com.valsalio.didi.utils.GlideUtils;

import java.util.List;

/**
 * 类说明：组织机构适配器
 */
public class OrganExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Group list, replaced as a whole by reFreshData; a null list is shown as zero groups.
     */
    private List<DataEntity> dataEntity;

    public OrganExpandableAdapter(Context context, List<DataEntity> dataEntity) {
        this.context = context;
        this.dataEntity = dataEntity;
    }

    @Override
    public int getGroupCount() {
        return dataEntity == null ? 0 : dataEntity.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Only called for groups that exist, so the null case in getGroupCount already keeps this
        // from running on a null list.
        return dataEntity.get(groupPosition).getChildrenDataList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dataEntity.get(groupPosition).getName();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dataEntity.get(groupPosition).getChildrenDataList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentHolder holder = null;
        // A fresh view is inflated and its subviews are looked up once; later binds reuse them
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.organ_parent_item, null);
            holder = new ParentHolder();
            holder.tvParent = (TextView) convertView.findViewById(R.id.tv_parent);
            holder.img_right = (ImageView) convertView.findViewById(R.id.img_right);
            holder.img_head = (ImageView) convertView.findViewById(R.id.iv_organizational_img);
            convertView.setTag(holder);
        } else {
            holder = (ParentHolder) convertView.getTag();
        }
        holder.tvParent.setText(dataEntity.get(groupPosition).getName());
        GlideUtils.loadOrgan(holder.img_head, dataEntity.get(groupPosition).getLogo());
        // Rotation is set in both branches because a reused view keeps the angle from its last
        // group. An expanded group turns the arrow 90 degrees, and a collapsed one turns it back
        // to 0.
        if (isExpanded) {
            holder.img_right.setRotation(90f);
        } else {
            holder.img_right.setRotation(0f);
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildrenHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.organ_childrens_item, null);
            holder = new ChildrenHolder();
            holder.tvChild = (TextView) convertView.findViewById(R.id.tv_child);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.ll_depate = (LinearLayout) convertView.findViewById(R.id.ll_depate);
            holder.rl_renyuan = (RelativeLayout) convertView.findViewById(R.id.rl_renyuan);
            holder.iv_person_img = (ImageView) convertView.findViewById(R.id.iv_person_img);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_zhiwei = (TextView) convertView.findViewById(R.id.tv_zhiwei);
            convertView.setTag(holder);
        } else {
            holder = (ChildrenHolder) convertView.getTag();
        }
        // Child data for this bind; the department and person branches below both read from it.
        OrganInfo organInfo = dataEntity.get(groupPosition).getChildrenDataList().get(childPosition);

        // The listener is replaced on every bind so that it captures this bind's group and child
        // positions, not those of the row the view last showed. It reads the data again when
        // tapped, so it uses the list as it stands at that moment.
        convertView.setOnClickListener(v -> {
            Intent intent = new Intent(context, OrganDetilActivity.class);
            intent.putExtra("title", dataEntity.get(groupPosition).getChildrenDataList().get(childPosition).getName());
            intent.putExtra("id", dataEntity.get(groupPosition).getChildrenDataList().get(childPosition).getId());
            intent.putExtra("pople", dataEntity.get(groupPosition).getChildrenDataList().get(childPosition).getPeopleNumber());
            // Parent group id and name go along with the child so the detail screen knows which
            // group it was opened from.
            intent.putExtra("parentId", dataEntity.get(groupPosition).getId());
            intent.putExtra("parentTitle", dataEntity.get(groupPosition).getName());
            context.startActivity(intent);
        });
        // Type 1 shows the department layout with only the name. Any other type shows the person
        // layout. Exactly one of the two layouts is made visible each time, so a reused view never
        // shows both.
        if (organInfo.getType() == 1) {//1:部门2,人员
            holder.ll_depate.setVisibility(View.VISIBLE);
            holder.rl_renyuan.setVisibility(View.GONE);
            holder.tvChild.setText(dataEntity.get(groupPosition).getChildrenDataList().get(childPosition).getName());
        } else {
            holder.ll_depate.setVisibility(View.GONE);
            holder.rl_renyuan.setVisibility(View.VISIBLE);
            holder.tv_name.setText(organInfo.getName());
            holder.tv_zhiwei.setText(organInfo.getOperatingPost());
            // Avatar is looked up from the chat friend cache by the member's id, not taken from
            // OrganInfo.
            FriendsLsitBean.RowsBean friendData = ChatManager.Instance().getFriendCache(organInfo.getId());
            GlideUtils.loadOrgan(holder.iv_person_img, friendData.getFriendHeadImg());
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ParentHolder {
        TextView tvParent;
        ImageView img_right;
        ImageView img_head;
    }

    class ChildrenHolder {
        TextView tvChild;
        CheckBox checkBox;
        LinearLayout ll_depate;
        RelativeLayout rl_renyuan;
        ImageView iv_person_img;
        TextView tv_name;
        TextView tv_zhiwei;
    }

    public void reFreshData(List<DataEntity> organInfos) {
        // The list reference itself is kept, and notifyDataSetChanged makes the list view call the
        // count and view methods again for it.
        this.dataEntity = organInfos;
        notifyDataSetChanged();
    }

}

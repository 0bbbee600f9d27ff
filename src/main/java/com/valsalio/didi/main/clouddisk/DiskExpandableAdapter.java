/*
 * Feeds an ExpandableListView with cloud-disk spaces. Each DataEntity1 in the list becomes a group
 * row showing its name, and each SpaceFileInfo in that entity's children list becomes a child row.
 * Rows are inflated once and reused through holders stored in the view tag. Every bind resets
 * text, icons, visibility and click handlers for the current position. The dialog's delete and
 * rename callbacks change the held list in place and then redraw.
 */
package com.valsalio.didi.main.clouddisk;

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
import com.valsalio.didi.main.clouddisk.bean.DataEntity1;
import com.valsalio.didi.main.clouddisk.bean.SpaceFileInfo;
import com.valsalio.didi.main.clouddisk.view.SpaceEditMoreDialog;
import com.valsalio.didi.utils.ToastUtil;

import java.io.Serializable;
import java.util.List;

public class DiskExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Held by reference and replaced only in reFreshData; the dialog callbacks remove and rename
     * inside its children lists directly, so the caller's list sees those changes.
     */
    private List<DataEntity1> dataEntity;

    public DiskExpandableAdapter(Context context,List<DataEntity1> dataEntity) {
        this.context = context;
        this.dataEntity = dataEntity;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as empty, so the view shows no groups before data arrives.
        return dataEntity == null ? 0 : dataEntity.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Requires a non-null list and a non-null children list for this entity.
        return dataEntity.get(groupPosition).getChildrenDataList().size();

    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the group's display name, not the DataEntity1 itself.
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
        return childPosition ;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentHolder parentHolder;
        // Inflate and look up views only for a new row; a recycled row gets its holder back from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.disk_parent_item, null);
            parentHolder = new ParentHolder();
            parentHolder.tvParent = convertView.findViewById(R.id.tv_parent);
            parentHolder.img_right = convertView.findViewById(R.id.img_right);
            parentHolder.img_head = convertView.findViewById(R.id.iv_organizational_img);
            convertView.setTag(parentHolder);
        } else {
            parentHolder = (ParentHolder) convertView.getTag();
        }
        parentHolder.tvParent.setText(dataEntity.get(groupPosition).getName());
        // Both branches are needed because a recycled row keeps its old rotation; a row last bound
        // to an expanded group would otherwise still show the arrow at 90 degrees.
        if (isExpanded){
            parentHolder.img_right.setRotation(90f);
        }else {
            parentHolder.img_right.setRotation(0f);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildrenHolder childrenHolder;
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.disk_childrens_item, null);
            childrenHolder = new ChildrenHolder();
            childrenHolder.tvChild =  convertView.findViewById(R.id.tv_child);
            childrenHolder.checkBox =  convertView.findViewById(R.id.checkbox);
            childrenHolder.ll_depate =  convertView.findViewById(R.id.ll_depate);
            childrenHolder.rl_renyuan =  convertView.findViewById(R.id.rl_renyuan);
            childrenHolder.iv_person_img =  convertView.findViewById(R.id.iv_person_img);
            childrenHolder.tv_name =  convertView.findViewById( R.id.tv_name);
            childrenHolder.tv_zhiwei =  convertView.findViewById( R.id.tv_zhiwei);
            childrenHolder.img_right =  convertView.findViewById( R.id.img_right);
            childrenHolder.iv_disk_img =  convertView.findViewById( R.id.iv_disk_img);
            convertView.setTag(childrenHolder);
        } else {
            childrenHolder = (ChildrenHolder) convertView.getTag();
        }

        // Read once for the layout decisions below; the click handlers instead look the child up
        // again at click time.
        SpaceFileInfo spaceFileInfo = dataEntity.get(groupPosition).getChildrenDataList().get(childPosition);
        // Handlers are reattached on every bind because a recycled row may now stand for another
        // position; each captures this call's groupPosition and childPosition.
        convertView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Node type -1 marks an entry that creates a space rather than a real space. The
                // group's getCompanyAdmin decides whether it opens the creation screen; otherwise
                // a toast says the enterprise admin has stopped members from creating spaces.
                if (dataEntity.get(groupPosition).getChildrenDataList().get(childPosition).getNodeType()==-1){
                    if (dataEntity.get(groupPosition).getCompanyAdmin()){
                        Intent intent = new Intent(context, CreateShareSpaceActivity.class);
                        // The sub-company id is held as a string and must be a decimal integer,
                        // since Integer.parseInt throws NumberFormatException otherwise.
                        intent.putExtra("companyId",Integer.parseInt(dataEntity.get(groupPosition).getSubCompanyId()));
                        context.startActivity(intent);
                    }  else {
                        ToastUtil.showToast("企业管理员已限制成员自行创建空间。如需创建，请联系企业管理员。");
                    }
                } else {
                    // Any other node type opens the detail screen with the space's name, id and
                    // permission code, the group's id, a fixed parent title meaning shared, and
                    // the parsed company id.
                    Intent intent = new Intent(context, SpaceDetailActivity.class);
                    intent.putExtra("title", dataEntity.get(groupPosition).getChildrenDataList().get(childPosition).getName());
                    intent.putExtra("id", dataEntity.get(groupPosition).getChildrenDataList().get(childPosition).getId());
                    intent.putExtra("parentId", dataEntity.get(groupPosition).getId());
                    intent.putExtra("parentTitle", "共享");
                    intent.putExtra("companyId",Integer.parseInt(dataEntity.get(groupPosition).getSubCompanyId()));
                    intent.putExtra("code",dataEntity.get(groupPosition).getChildrenDataList().get(childPosition).getPermissionCode());
                    context.startActivity(intent);
                }

            }
        });
        /**
         * 三个点
         */
        childrenHolder.img_right.setOnClickListener(v -> {
            // Node type 1 gets an in-place dialog built with this child's position. Other types
            // open the edit screen with the whole SpaceFileInfo cast to Serializable, so that
            // class must implement it.
            if (dataEntity.get(groupPosition).getChildrenDataList().get(childPosition).getNodeType()==1){
                SpaceEditMoreDialog spaceEditMoreDialog = new SpaceEditMoreDialog(context, childPosition, dataEntity.get(groupPosition).getChildrenDataList().get(childPosition), new SpaceEditMoreDialog.OnItemClick() {
                    @Override
                    public void setOnItemDeteleClick(int position) {
                        // Removes the entry at the position the dialog reports, which it was given
                        // as childPosition, then redraws so the row disappears.
                        dataEntity.get(groupPosition).getChildrenDataList().remove(position);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void setOnItemClick(int position) {
                    }

                    @Override
                    public void setOnItemNameClick(int position, String name) {
                        // Renames in place; notifyDataSetChanged rebinds visible rows so the new
                        // name shows.
                        dataEntity.get(groupPosition).getChildrenDataList().get(position).setName(name);
                        notifyDataSetChanged();
                    }
                });
                spaceEditMoreDialog.show();
            }else {
                // 共享空间编辑
                Intent intent = new Intent(context, EditShareSpaceActivity.class);
                intent.putExtra("spaceDate", (Serializable) dataEntity.get(groupPosition).getChildrenDataList().get(childPosition));
                context.startActivity(intent);
            }

        });


        // Type -1 rows show the rl_renyuan layout and hide ll_depate. Every other type shows
        // ll_depate with the name and an icon pair chosen by type.
        if (spaceFileInfo.getNodeType() == -1) {
            childrenHolder.ll_depate.setVisibility(View.GONE);
            childrenHolder.rl_renyuan.setVisibility(View.VISIBLE);
        } else {
            childrenHolder.ll_depate.setVisibility(View.VISIBLE);
            childrenHolder.rl_renyuan.setVisibility(View.GONE);
            childrenHolder.tvChild.setText(dataEntity.get(groupPosition).getChildrenDataList().get(childPosition).getName());

            // Type 0 gets one icon pair; any other type, such as 1, gets the other pair, which
            // also changes the three-dot button's image.
            if (spaceFileInfo.getNodeType() == 0) {
                childrenHolder.iv_disk_img.setImageResource(R.mipmap.xxhdpi_icon_kj);
                childrenHolder.img_right.setImageResource(R.mipmap.xxhdpi_sz);
            } else {
                childrenHolder.iv_disk_img.setImageResource(R.mipmap.xxhdpi_disk_wj);
                childrenHolder.img_right.setImageResource(R.mipmap.xxhdpi_space_gd);
            }
        }


        // Permission codes 40 and 50 always hide the three-dot button, and code 30 hides it only
        // for type 0; for example, type 1 with code 30 keeps it visible. This check also runs for
        // type -1 rows. Every branch sets visibility, so a recycled row never keeps the previous
        // row's state.
        if ("40".equals(dataEntity.get(groupPosition).getChildrenDataList().get(childPosition).getPermissionCode())
        ||"50".equals(dataEntity.get(groupPosition).getChildrenDataList().get(childPosition).getPermissionCode()) ){
            childrenHolder.img_right.setVisibility(View.GONE);
        }else {
            if (spaceFileInfo.getNodeType() == 0 && "30".equals(dataEntity.get(groupPosition).getChildrenDataList().get(childPosition).getPermissionCode())) {
                childrenHolder.img_right.setVisibility(View.GONE);
            } else {
                childrenHolder.img_right.setVisibility(View.VISIBLE);
            }
        }


        return convertView;
    }

    /**
     * 刷新数据
     */
    public void reFreshData(List<DataEntity1> dataEntity){
        // Swaps in the new list reference and redraws every visible row; passing null shows zero
        // groups.
        this.dataEntity = dataEntity;
        notifyDataSetChanged();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the child row's views so a recycled row skips findViewById.
     */
    class ChildrenHolder {
        RelativeLayout rl_renyuan;
        ImageView iv_person_img,img_right,iv_disk_img;
        TextView tv_name, tv_zhiwei,tvChild;
        LinearLayout ll_depate;
        CheckBox checkBox;
    }


    class ParentHolder {

        ImageView img_head,img_right;
        TextView tvParent;
    }

}

/*
 * Maps layout resource ids and view tags to binding objects for a fixed set of 43 layouts. A
 * caller passes an R.layout id and an inflated root view to getDataBinder. The id is first turned
 * into a compact internal number from 1 to 43 through INTERNAL_LAYOUT_ID_LOOKUP, a switch on that
 * number picks the binding class, and the view's tag must equal that layout's "layout/<name>_0"
 * string before the binding is built. getLayoutId works the other way, from a tag string back to
 * the R.layout id, through a separate map held in InnerLayoutIdLookup. All tables are static,
 * filled once by static initializers and only read afterwards, so a new layout needs a constant, a
 * lookup entry, a switch case and a tag entry kept in step.
 */
package com.valsalio.didi;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valsalio.didi.databinding.ActivityCollectMainLayoutBindingImpl;
import com.valsalio.didi.databinding.ActivityEditWorkItemLayoutBindingImpl;
import com.valsalio.didi.databinding.ActivityFindRecordFileLayoutBindingImpl;
import com.valsalio.didi.databinding.ActivityFindRecordGlobalLayoutBindingImpl;
import com.valsalio.didi.databinding.ActivityFindRecordMainLayoutBindingImpl;
import com.valsalio.didi.databinding.ActivityFindRecordMebLayoutBindingImpl;
import com.valsalio.didi.databinding.ActivityFindRecordMediaLayoutBindingImpl;
import com.valsalio.didi.databinding.ActivityMoreBenchLayoutBindingImpl;
import com.valsalio.didi.databinding.ActivityNewSearchContactLayoutBindingImpl;
import com.valsalio.didi.databinding.ActivityNewSearchFriendsBindingImpl;
import com.valsalio.didi.databinding.ActivityNoticeDetailLayoutBindingImpl;
import com.valsalio.didi.databinding.ActivityNoticeListActivityBindingImpl;
import com.valsalio.didi.databinding.ActivityResetPwdLayoutBindingImpl;
import com.valsalio.didi.databinding.ActivitySearchDiskBindingImpl;
import com.valsalio.didi.databinding.ActivityWorkBenchAppAddBindingImpl;
import com.valsalio.didi.databinding.ActivityWorkBenchAppSearchBindingImpl;
import com.valsalio.didi.databinding.ActivityWorkBenchAppSettingBindingImpl;
import com.valsalio.didi.databinding.DialogBottomListLayoutBindingImpl;
import com.valsalio.didi.databinding.FragMultiselectBindingImpl;
import com.valsalio.didi.databinding.FragmentCloudDiskBindingImpl;
import com.valsalio.didi.databinding.FragmentMineLayoutBindingImpl;
import com.valsalio.didi.databinding.FragmentNewContactListLayoutBindingImpl;
import com.valsalio.didi.databinding.FragmentNoticeListLayoutBindingImpl;
import com.valsalio.didi.databinding.FragmentOpinionBindingImpl;
import com.valsalio.didi.databinding.FragmentSchudleMainBindingImpl;
import com.valsalio.didi.databinding.FragmentWorkBenchAddTabLayoutBindingImpl;
import com.valsalio.didi.databinding.FragmentWorkBenchChannelLayoutBindingImpl;
import com.valsalio.didi.databinding.FragmentWorkBenchDrawerTypeSelectBindingImpl;
import com.valsalio.didi.databinding.FragmentWorkBenchLayoutBindingImpl;
import com.valsalio.didi.databinding.FragmentWorkBenchTabLayoutBindingImpl;
import com.valsalio.didi.databinding.ItemAppItemLayoutBindingImpl;
import com.valsalio.didi.databinding.ItemAppItemviewLayoutBindingImpl;
import com.valsalio.didi.databinding.ItemAudioChatLayoutBindingImpl;
import com.valsalio.didi.databinding.ItemSingleAudioLayoutBindingImpl;
import com.valsalio.didi.databinding.LayoutApplyFriendsBindingImpl;
import com.valsalio.didi.databinding.LayoutApproveFriendsBindingImpl;
import com.valsalio.didi.databinding.LayoutSendApplyFriendsBindingImpl;
import com.valsalio.didi.databinding.WidgetBottomListLayoutBindingImpl;
import com.valsalio.didi.databinding.WidgetContactTopLayoutBindingImpl;
import com.valsalio.didi.databinding.WidgetConversationAddLayoutBindingImpl;
import com.valsalio.didi.databinding.WidgetDrawerLayoutBindingImpl;
import com.valsalio.didi.databinding.WidgetOpinionTopLayoutBindingImpl;
import com.valsalio.didi.databinding.WidgetTabBarLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the AndroidX DataBinderMapper and overrides its two getDataBinder overloads,
 * getLayoutId, convertBrIdToString and collectDependencies. The class keeps no instance state, so
 * every instance gives the same answers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbers start at 1, not 0, because SparseIntArray.get returns 0 for a missing key.
   * getDataBinder reads a result of 0 as "layout not handled here", so no layout may be given 0.
   */
  private static final int LAYOUT_ACTIVITYCOLLECTMAINLAYOUT = 1;

  private static final int LAYOUT_ACTIVITYEDITWORKITEMLAYOUT = 2;

  private static final int LAYOUT_ACTIVITYFINDRECORDFILELAYOUT = 3;

  private static final int LAYOUT_ACTIVITYFINDRECORDGLOBALLAYOUT = 4;

  private static final int LAYOUT_ACTIVITYFINDRECORDMAINLAYOUT = 5;

  private static final int LAYOUT_ACTIVITYFINDRECORDMEBLAYOUT = 6;

  private static final int LAYOUT_ACTIVITYFINDRECORDMEDIALAYOUT = 7;

  private static final int LAYOUT_ACTIVITYMOREBENCHLAYOUT = 8;

  private static final int LAYOUT_ACTIVITYNEWSEARCHCONTACTLAYOUT = 9;

  private static final int LAYOUT_ACTIVITYNEWSEARCHFRIENDS = 10;

  private static final int LAYOUT_ACTIVITYNOTICEDETAILLAYOUT = 11;

  private static final int LAYOUT_ACTIVITYNOTICELISTACTIVITY = 12;

  private static final int LAYOUT_ACTIVITYRESETPWDLAYOUT = 13;

  private static final int LAYOUT_ACTIVITYSEARCHDISK = 14;

  private static final int LAYOUT_ACTIVITYWORKBENCHAPPADD = 15;

  private static final int LAYOUT_ACTIVITYWORKBENCHAPPSEARCH = 16;

  private static final int LAYOUT_ACTIVITYWORKBENCHAPPSETTING = 17;

  private static final int LAYOUT_DIALOGBOTTOMLISTLAYOUT = 18;

  /**
   * Values follow the alphabetical order of the layout names: frag_multiselect sorts before
   * fragment_cloud_disk because '_' precedes 'e'. The order does not affect lookups; only the
   * 1-based start and the lack of repeats matter.
   */
  private static final int LAYOUT_FRAGMULTISELECT = 19;

  private static final int LAYOUT_FRAGMENTCLOUDDISK = 20;

  private static final int LAYOUT_FRAGMENTMINELAYOUT = 21;

  private static final int LAYOUT_FRAGMENTNEWCONTACTLISTLAYOUT = 22;

  private static final int LAYOUT_FRAGMENTNOTICELISTLAYOUT = 23;

  private static final int LAYOUT_FRAGMENTOPINION = 24;

  private static final int LAYOUT_FRAGMENTSCHUDLEMAIN = 25;

  private static final int LAYOUT_FRAGMENTWORKBENCHADDTABLAYOUT = 26;

  private static final int LAYOUT_FRAGMENTWORKBENCHCHANNELLAYOUT = 27;

  private static final int LAYOUT_FRAGMENTWORKBENCHDRAWERTYPESELECT = 28;

  private static final int LAYOUT_FRAGMENTWORKBENCHLAYOUT = 29;

  private static final int LAYOUT_FRAGMENTWORKBENCHTABLAYOUT = 30;

  private static final int LAYOUT_ITEMAPPITEMLAYOUT = 31;

  private static final int LAYOUT_ITEMAPPITEMVIEWLAYOUT = 32;

  private static final int LAYOUT_ITEMAUDIOCHATLAYOUT = 33;

  private static final int LAYOUT_ITEMSINGLEAUDIOLAYOUT = 34;

  private static final int LAYOUT_LAYOUTAPPLYFRIENDS = 35;

  private static final int LAYOUT_LAYOUTAPPROVEFRIENDS = 36;

  private static final int LAYOUT_LAYOUTSENDAPPLYFRIENDS = 37;

  private static final int LAYOUT_WIDGETBOTTOMLISTLAYOUT = 38;

  private static final int LAYOUT_WIDGETCONTACTTOPLAYOUT = 39;

  private static final int LAYOUT_WIDGETCONVERSATIONADDLAYOUT = 40;

  private static final int LAYOUT_WIDGETDRAWERLAYOUT = 41;

  private static final int LAYOUT_WIDGETOPINIONTOPLAYOUT = 42;

  /**
   * Last of the 43 numbers, which run from 1 to 43 with no gaps or repeats. Each number also needs
   * its own case in getDataBinder, because a number with no case falls through the switch and the
   * method returns null.
   */
  private static final int LAYOUT_WIDGETTABBARLAYOUT = 43;

  /**
   * Translates R.layout ids, which are arbitrary resource integers, into the compact numbers
   * above. The initial capacity of 43 matches the number of entries put in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(43);

  static {
    // Each put pairs one layout resource with its internal number. A layout missing here is
    // unknown to getDataBinder even if the switch has a case for it, because the lookup yields 0
    // for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_collect_main_layout, LAYOUT_ACTIVITYCOLLECTMAINLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_work_item_layout, LAYOUT_ACTIVITYEDITWORKITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_find_record_file_layout, LAYOUT_ACTIVITYFINDRECORDFILELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_find_record_global_layout, LAYOUT_ACTIVITYFINDRECORDGLOBALLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_find_record_main_layout, LAYOUT_ACTIVITYFINDRECORDMAINLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_find_record_meb_layout, LAYOUT_ACTIVITYFINDRECORDMEBLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_find_record_media_layout, LAYOUT_ACTIVITYFINDRECORDMEDIALAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_more_bench_layout, LAYOUT_ACTIVITYMOREBENCHLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_search_contact_layout, LAYOUT_ACTIVITYNEWSEARCHCONTACTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_search_friends, LAYOUT_ACTIVITYNEWSEARCHFRIENDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_notice_detail_layout, LAYOUT_ACTIVITYNOTICEDETAILLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_notice_list_activity, LAYOUT_ACTIVITYNOTICELISTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_reset_pwd_layout, LAYOUT_ACTIVITYRESETPWDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search_disk, LAYOUT_ACTIVITYSEARCHDISK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_work_bench_app_add, LAYOUT_ACTIVITYWORKBENCHAPPADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_work_bench_app_search, LAYOUT_ACTIVITYWORKBENCHAPPSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_work_bench_app_setting, LAYOUT_ACTIVITYWORKBENCHAPPSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_bottom_list_layout, LAYOUT_DIALOGBOTTOMLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_multiselect, LAYOUT_FRAGMULTISELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cloud_disk, LAYOUT_FRAGMENTCLOUDDISK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mine_layout, LAYOUT_FRAGMENTMINELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_new_contact_list_layout, LAYOUT_FRAGMENTNEWCONTACTLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_notice_list_layout, LAYOUT_FRAGMENTNOTICELISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_opinion, LAYOUT_FRAGMENTOPINION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_schudle_main, LAYOUT_FRAGMENTSCHUDLEMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_work_bench_add_tab_layout, LAYOUT_FRAGMENTWORKBENCHADDTABLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_work_bench_channel_layout, LAYOUT_FRAGMENTWORKBENCHCHANNELLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_work_bench_drawer_type_select, LAYOUT_FRAGMENTWORKBENCHDRAWERTYPESELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_work_bench_layout, LAYOUT_FRAGMENTWORKBENCHLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_work_bench_tab_layout, LAYOUT_FRAGMENTWORKBENCHTABLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_app_item_layout, LAYOUT_ITEMAPPITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_app_itemview_layout, LAYOUT_ITEMAPPITEMVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_audio_chat_layout, LAYOUT_ITEMAUDIOCHATLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_single_audio_layout, LAYOUT_ITEMSINGLEAUDIOLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_apply_friends, LAYOUT_LAYOUTAPPLYFRIENDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_approve_friends, LAYOUT_LAYOUTAPPROVEFRIENDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_send_apply_friends, LAYOUT_LAYOUTSENDAPPLYFRIENDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_bottom_list_layout, LAYOUT_WIDGETBOTTOMLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_contact_top_layout, LAYOUT_WIDGETCONTACTTOPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_conversation_add_layout, LAYOUT_WIDGETCONVERSATIONADDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_drawer_layout, LAYOUT_WIDGETDRAWERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_opinion_top_layout, LAYOUT_WIDGETOPINIONTOPLAYOUT);
    // If two entries shared an internal number, both layouts would reach the same case and one of
    // them would always fail that case's tag check. For that reason each number appears in exactly
    // one put.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_tab_bar_layout, LAYOUT_WIDGETTABBARLAYOUT);
  }

  /**
   * Builds the binding for a single-root layout. The id is turned into an internal number, the
   * root view's tag is checked for null, the switch picks the layout's case, and the tag must
   * match a string exactly before the binding is built from component and view. It returns null
   * only when layoutId is not in the table; for a known layout it either returns a new binding or
   * throws. Example: R.layout.fragment_opinion maps to 24, and a view tagged
   * "layout/fragment_opinion_0" yields a new FragmentOpinionBindingImpl.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId gives 0 here rather than an exception. That is why the test below
    // compares against 0 and why the internal numbers begin at 1.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The tag is read only for known layouts, so an unknown layout returns null even when view is
    // untagged or null. For a known layout, view must not be null, since getTag is called on it
    // directly.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A missing tag fails with a plain RuntimeException. This is separate from the
      // IllegalArgumentException thrown in each case for a tag that is present but wrong.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has a case for each of the 43 numbers the lookup can return, so once control
      // gets here one case always runs and either returns or throws. From this point control never
      // reaches the final return null.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCOLLECTMAINLAYOUT: {
          // Calling equals on the string constant, not on tag, lets a tag of any type be compared
          // without a cast. A tag that is not exactly this String, such as another layout's tag,
          // fails the test.
          if ("layout/activity_collect_main_layout_0".equals(tag)) {
            return new ActivityCollectMainLayoutBindingImpl(component, view);
          }
          // The message includes the received tag, so a view inflated from a different layout than
          // layoutId names can be spotted. Every case below follows this same check-then-throw
          // shape with its own layout's tag.
          throw new IllegalArgumentException("The tag for activity_collect_main_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEDITWORKITEMLAYOUT: {
          if ("layout/activity_edit_work_item_layout_0".equals(tag)) {
            return new ActivityEditWorkItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_edit_work_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFINDRECORDFILELAYOUT: {
          if ("layout/activity_find_record_file_layout_0".equals(tag)) {
            return new ActivityFindRecordFileLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_find_record_file_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFINDRECORDGLOBALLAYOUT: {
          if ("layout/activity_find_record_global_layout_0".equals(tag)) {
            return new ActivityFindRecordGlobalLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_find_record_global_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFINDRECORDMAINLAYOUT: {
          if ("layout/activity_find_record_main_layout_0".equals(tag)) {
            return new ActivityFindRecordMainLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_find_record_main_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFINDRECORDMEBLAYOUT: {
          if ("layout/activity_find_record_meb_layout_0".equals(tag)) {
            return new ActivityFindRecordMebLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_find_record_meb_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFINDRECORDMEDIALAYOUT: {
          if ("layout/activity_find_record_media_layout_0".equals(tag)) {
            return new ActivityFindRecordMediaLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_find_record_media_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMOREBENCHLAYOUT: {
          if ("layout/activity_more_bench_layout_0".equals(tag)) {
            return new ActivityMoreBenchLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_more_bench_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWSEARCHCONTACTLAYOUT: {
          if ("layout/activity_new_search_contact_layout_0".equals(tag)) {
            return new ActivityNewSearchContactLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_search_contact_layout is invalid. Received: " + tag);
        }
        // This tag has no _layout suffix, unlike many here. The expected string is always the
        // layout name as spelled, wrapped in "layout/" and "_0".
        case  LAYOUT_ACTIVITYNEWSEARCHFRIENDS: {
          if ("layout/activity_new_search_friends_0".equals(tag)) {
            return new ActivityNewSearchFriendsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_search_friends is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNOTICEDETAILLAYOUT: {
          if ("layout/activity_notice_detail_layout_0".equals(tag)) {
            return new ActivityNoticeDetailLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_notice_detail_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNOTICELISTACTIVITY: {
          if ("layout/activity_notice_list_activity_0".equals(tag)) {
            return new ActivityNoticeListActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_notice_list_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRESETPWDLAYOUT: {
          if ("layout/activity_reset_pwd_layout_0".equals(tag)) {
            return new ActivityResetPwdLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_reset_pwd_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCHDISK: {
          if ("layout/activity_search_disk_0".equals(tag)) {
            return new ActivitySearchDiskBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search_disk is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWORKBENCHAPPADD: {
          if ("layout/activity_work_bench_app_add_0".equals(tag)) {
            return new ActivityWorkBenchAppAddBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_work_bench_app_add is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWORKBENCHAPPSEARCH: {
          if ("layout/activity_work_bench_app_search_0".equals(tag)) {
            return new ActivityWorkBenchAppSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_work_bench_app_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWORKBENCHAPPSETTING: {
          if ("layout/activity_work_bench_app_setting_0".equals(tag)) {
            return new ActivityWorkBenchAppSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_work_bench_app_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGBOTTOMLISTLAYOUT: {
          if ("layout/dialog_bottom_list_layout_0".equals(tag)) {
            return new DialogBottomListLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_bottom_list_layout is invalid. Received: " + tag);
        }
        // This string and the matching key in InnerLayoutIdLookup must stay equal. Otherwise
        // getLayoutId would return an id whose view this check then rejects.
        case  LAYOUT_FRAGMULTISELECT: {
          if ("layout/frag_multiselect_0".equals(tag)) {
            return new FragMultiselectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_multiselect is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCLOUDDISK: {
          if ("layout/fragment_cloud_disk_0".equals(tag)) {
            return new FragmentCloudDiskBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cloud_disk is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINELAYOUT: {
          if ("layout/fragment_mine_layout_0".equals(tag)) {
            return new FragmentMineLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNEWCONTACTLISTLAYOUT: {
          if ("layout/fragment_new_contact_list_layout_0".equals(tag)) {
            return new FragmentNewContactListLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_new_contact_list_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNOTICELISTLAYOUT: {
          if ("layout/fragment_notice_list_layout_0".equals(tag)) {
            return new FragmentNoticeListLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notice_list_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOPINION: {
          if ("layout/fragment_opinion_0".equals(tag)) {
            return new FragmentOpinionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_opinion is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSCHUDLEMAIN: {
          if ("layout/fragment_schudle_main_0".equals(tag)) {
            return new FragmentSchudleMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_schudle_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWORKBENCHADDTABLAYOUT: {
          if ("layout/fragment_work_bench_add_tab_layout_0".equals(tag)) {
            return new FragmentWorkBenchAddTabLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_work_bench_add_tab_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWORKBENCHCHANNELLAYOUT: {
          if ("layout/fragment_work_bench_channel_layout_0".equals(tag)) {
            return new FragmentWorkBenchChannelLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_work_bench_channel_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWORKBENCHDRAWERTYPESELECT: {
          if ("layout/fragment_work_bench_drawer_type_select_0".equals(tag)) {
            return new FragmentWorkBenchDrawerTypeSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_work_bench_drawer_type_select is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWORKBENCHLAYOUT: {
          if ("layout/fragment_work_bench_layout_0".equals(tag)) {
            return new FragmentWorkBenchLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_work_bench_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWORKBENCHTABLAYOUT: {
          if ("layout/fragment_work_bench_tab_layout_0".equals(tag)) {
            return new FragmentWorkBenchTabLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_work_bench_tab_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAPPITEMLAYOUT: {
          if ("layout/item_app_item_layout_0".equals(tag)) {
            return new ItemAppItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_app_item_layout is invalid. Received: " + tag);
        }
        // The two similarly named item layouts, numbers 31 and 32, each check their own tag. A
        // view of one passed with the other's layoutId is rejected with an
        // IllegalArgumentException instead of being bound to the wrong class.
        case  LAYOUT_ITEMAPPITEMVIEWLAYOUT: {
          if ("layout/item_app_itemview_layout_0".equals(tag)) {
            return new ItemAppItemviewLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_app_itemview_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAUDIOCHATLAYOUT: {
          if ("layout/item_audio_chat_layout_0".equals(tag)) {
            return new ItemAudioChatLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_audio_chat_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSINGLEAUDIOLAYOUT: {
          if ("layout/item_single_audio_layout_0".equals(tag)) {
            return new ItemSingleAudioLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_single_audio_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTAPPLYFRIENDS: {
          if ("layout/layout_apply_friends_0".equals(tag)) {
            return new LayoutApplyFriendsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_apply_friends is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTAPPROVEFRIENDS: {
          if ("layout/layout_approve_friends_0".equals(tag)) {
            return new LayoutApproveFriendsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_approve_friends is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSENDAPPLYFRIENDS: {
          if ("layout/layout_send_apply_friends_0".equals(tag)) {
            return new LayoutSendApplyFriendsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_send_apply_friends is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETBOTTOMLISTLAYOUT: {
          if ("layout/widget_bottom_list_layout_0".equals(tag)) {
            return new WidgetBottomListLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_bottom_list_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETCONTACTTOPLAYOUT: {
          if ("layout/widget_contact_top_layout_0".equals(tag)) {
            return new WidgetContactTopLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_contact_top_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETCONVERSATIONADDLAYOUT: {
          if ("layout/widget_conversation_add_layout_0".equals(tag)) {
            return new WidgetConversationAddLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_conversation_add_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETDRAWERLAYOUT: {
          if ("layout/widget_drawer_layout_0".equals(tag)) {
            return new WidgetDrawerLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_drawer_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETOPINIONTOPLAYOUT: {
          if ("layout/widget_opinion_top_layout_0".equals(tag)) {
            return new WidgetOpinionTopLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_opinion_top_layout is invalid. Received: " + tag);
        }
        // Last case, for internal number 43. A new layout needs its own case like this one, with
        // its constant, tag string and binding class.
        case  LAYOUT_WIDGETTABBARLAYOUT: {
          if ("layout/widget_tab_bar_layout_0".equals(tag)) {
            return new WidgetTabBarLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_tab_bar_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup returned 0, meaning layoutId is not one of the 43 layouts.
    // Because the method returns null here rather than throwing, the caller must handle layouts
    // this class does not know.
    return null;
  }

  /**
   * Multi-root form of getDataBinder, taking the root views of one layout as an array. Only
   * views[0] is read, and only for its tag. The switch below lists no cases, so for every input
   * that does not throw the method returns null, whether the layout is known or not.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup. This also keeps views[0] below from
    // indexing past the end of an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as in the single-view overload, with 0 meaning the layout is not in the
    // table.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; later elements are never looked at. A null views[0]
      // would throw NullPointerException at this call.
      final Object tag = views[0].getTag();
      // The tag check still runs for known layouts, so an untagged first view throws even though
      // no binding is returned afterwards.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverses the tag check in getDataBinder, mapping a tag such as "layout/fragment_opinion_0" to
   * R.layout.fragment_opinion through InnerLayoutIdLookup. Null and unknown tags both give 0, the
   * same "not found" value the internal lookup uses. Callers therefore never receive null or an
   * exception from this method.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning early here means InnerLayoutIdLookup is not touched, so a null tag never triggers
    // building that map.
    if (tag == null) {
      return 0;
    }
    // The first read of InnerLayoutIdLookup.sKeys initializes that nested class, which runs its
    // static block and fills the 43-entry map. Later calls reuse the same map.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is unboxed only when it is non-null, so a missing key yields 0 instead of a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding variable id into its name through InnerBrLookup. Only id 0 has an entry, named
   * "_all". SparseArray.get returns null for any other key, so the result is null for every
   * localId except 0.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the other mappers that answer for ids outside this class. Here that is a single AndroidX
   * base adapters mapper, and each call creates a new list and a new instance.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single element added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the table of binding-variable names. As a nested class it is initialized, and its array
   * filled, only when convertBrIdToString first reads sKeys.
   */
  private static class InnerBrLookup {
    /**
     * Keyed by variable id, sized for its single entry; id 0 maps to "_all".
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holds the tag-to-resource map used by getLayoutId. It is built the first time sKeys is read,
   * independently of the outer class's static block.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are the exact tag strings the switch cases in getDataBinder compare against, and values
     * are the matching R.layout ids. As a result, for each layout, the id getLayoutId returns for
     * a tag is one getDataBinder accepts for a view with that tag.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(43);

    static {
      // Example: the tag "layout/activity_collect_main_layout_0" resolves to
      // R.layout.activity_collect_main_layout. INTERNAL_LAYOUT_ID_LOOKUP turns that id into 1, and
      // case 1 expects this same tag.
      sKeys.put("layout/activity_collect_main_layout_0", com.valsalio.didi.R.layout.activity_collect_main_layout);
      sKeys.put("layout/activity_edit_work_item_layout_0", com.valsalio.didi.R.layout.activity_edit_work_item_layout);
      sKeys.put("layout/activity_find_record_file_layout_0", com.valsalio.didi.R.layout.activity_find_record_file_layout);
      sKeys.put("layout/activity_find_record_global_layout_0", com.valsalio.didi.R.layout.activity_find_record_global_layout);
      sKeys.put("layout/activity_find_record_main_layout_0", com.valsalio.didi.R.layout.activity_find_record_main_layout);
      sKeys.put("layout/activity_find_record_meb_layout_0", com.valsalio.didi.R.layout.activity_find_record_meb_layout);
      sKeys.put("layout/activity_find_record_media_layout_0", com.valsalio.didi.R.layout.activity_find_record_media_layout);
      sKeys.put("layout/activity_more_bench_layout_0", com.valsalio.didi.R.layout.activity_more_bench_layout);
      sKeys.put("layout/activity_new_search_contact_layout_0", com.valsalio.didi.R.layout.activity_new_search_contact_layout);
      sKeys.put("layout/activity_new_search_friends_0", com.valsalio.didi.R.layout.activity_new_search_friends);
      sKeys.put("layout/activity_notice_detail_layout_0", com.valsalio.didi.R.layout.activity_notice_detail_layout);
      sKeys.put("layout/activity_notice_list_activity_0", com.valsalio.didi.R.layout.activity_notice_list_activity);
      sKeys.put("layout/activity_reset_pwd_layout_0", com.valsalio.didi.R.layout.activity_reset_pwd_layout);
      sKeys.put("layout/activity_search_disk_0", com.valsalio.didi.R.layout.activity_search_disk);
      sKeys.put("layout/activity_work_bench_app_add_0", com.valsalio.didi.R.layout.activity_work_bench_app_add);
      sKeys.put("layout/activity_work_bench_app_search_0", com.valsalio.didi.R.layout.activity_work_bench_app_search);
      sKeys.put("layout/activity_work_bench_app_setting_0", com.valsalio.didi.R.layout.activity_work_bench_app_setting);
      sKeys.put("layout/dialog_bottom_list_layout_0", com.valsalio.didi.R.layout.dialog_bottom_list_layout);
      sKeys.put("layout/frag_multiselect_0", com.valsalio.didi.R.layout.frag_multiselect);
      sKeys.put("layout/fragment_cloud_disk_0", com.valsalio.didi.R.layout.fragment_cloud_disk);
      sKeys.put("layout/fragment_mine_layout_0", com.valsalio.didi.R.layout.fragment_mine_layout);
      sKeys.put("layout/fragment_new_contact_list_layout_0", com.valsalio.didi.R.layout.fragment_new_contact_list_layout);
      sKeys.put("layout/fragment_notice_list_layout_0", com.valsalio.didi.R.layout.fragment_notice_list_layout);
      sKeys.put("layout/fragment_opinion_0", com.valsalio.didi.R.layout.fragment_opinion);
      sKeys.put("layout/fragment_schudle_main_0", com.valsalio.didi.R.layout.fragment_schudle_main);
      sKeys.put("layout/fragment_work_bench_add_tab_layout_0", com.valsalio.didi.R.layout.fragment_work_bench_add_tab_layout);
      sKeys.put("layout/fragment_work_bench_channel_layout_0", com.valsalio.didi.R.layout.fragment_work_bench_channel_layout);
      sKeys.put("layout/fragment_work_bench_drawer_type_select_0", com.valsalio.didi.R.layout.fragment_work_bench_drawer_type_select);
      sKeys.put("layout/fragment_work_bench_layout_0", com.valsalio.didi.R.layout.fragment_work_bench_layout);
      sKeys.put("layout/fragment_work_bench_tab_layout_0", com.valsalio.didi.R.layout.fragment_work_bench_tab_layout);
      sKeys.put("layout/item_app_item_layout_0", com.valsalio.didi.R.layout.item_app_item_layout);
      sKeys.put("layout/item_app_itemview_layout_0", com.valsalio.didi.R.layout.item_app_itemview_layout);
      sKeys.put("layout/item_audio_chat_layout_0", com.valsalio.didi.R.layout.item_audio_chat_layout);
      sKeys.put("layout/item_single_audio_layout_0", com.valsalio.didi.R.layout.item_single_audio_layout);
      sKeys.put("layout/layout_apply_friends_0", com.valsalio.didi.R.layout.layout_apply_friends);
      sKeys.put("layout/layout_approve_friends_0", com.valsalio.didi.R.layout.layout_approve_friends);
      sKeys.put("layout/layout_send_apply_friends_0", com.valsalio.didi.R.layout.layout_send_apply_friends);
      sKeys.put("layout/widget_bottom_list_layout_0", com.valsalio.didi.R.layout.widget_bottom_list_layout);
      sKeys.put("layout/widget_contact_top_layout_0", com.valsalio.didi.R.layout.widget_contact_top_layout);
      sKeys.put("layout/widget_conversation_add_layout_0", com.valsalio.didi.R.layout.widget_conversation_add_layout);
      sKeys.put("layout/widget_drawer_layout_0", com.valsalio.didi.R.layout.widget_drawer_layout);
      sKeys.put("layout/widget_opinion_top_layout_0", com.valsalio.didi.R.layout.widget_opinion_top_layout);
      // Last of 43 entries, one for each layout constant. A layout present in the switch but
      // missing here could still be bound by getDataBinder, yet getLayoutId would return 0 for its
      // tag.
      sKeys.put("layout/widget_tab_bar_layout_0", com.valsalio.didi.R.layout.widget_tab_bar_layout);
    }
  }
}

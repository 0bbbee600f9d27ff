/*
 * Lets the user search local contact and group records, pick targets, and then forward chat
 * messages or share a card, post, image, video or profile record with them. initView reads the
 * intent to learn what is being sent and where the message list comes from. It also wires the
 * search box to selectFromDbByName and maps each list click back to one of five result lists,
 * toggling an entry in mAddList. In single-select mode a click opens a confirmation dialog at
 * once, and confirming it runs sendMessages, which builds the outgoing batch and hands it to a
 * MessageViewModel send, forward or mergeSend path. A merged forward whose JSON exceeds 50000
 * characters is written to a file, uploaded, and sent as a four-entry preview that points at the
 * uploaded file.
 */
package com.valsalio.didi.main.contact

import android.net.Uri
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.GroupChatDB
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.help.OnCommonSuccess
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.jpush.Logger
import com.valsalio.didi.main.im.message.BusinessCardMessageContent
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.im.message.ImageMessageContent
import com.valsalio.didi.main.im.message.MergeSendContent
import com.valsalio.didi.main.im.message.MessageDirection
import com.valsalio.didi.main.im.message.MessageStatus
import com.valsalio.didi.main.im.message.MessageViewModel
import com.valsalio.didi.main.im.message.mergeSend2
import com.valsalio.didi.main.im.message.sendMessages
import com.valsalio.didi.main.im.message.forward
import com.valsalio.didi.main.im.message.MineMessageContent
import com.valsalio.didi.main.im.message.QuoteMessageContent
import com.valsalio.didi.main.im.message.RichTextMessageContent
import com.valsalio.didi.main.im.message.TextMessageContent
import com.valsalio.didi.main.im.message.UploadImageView
import com.valsalio.didi.model.AddFriendGroupBean
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.FriendsLsitBean
import com.valsalio.didi.model.GroupChatListBean
import com.valsalio.didi.model.GroupChatListBean.ChatListBean
import com.valsalio.didi.model.MediaMsgBean
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.MessageContent
import com.valsalio.didi.model.MessageResponse
import com.valsalio.didi.model.SquareList
import com.valsalio.didi.utils.ActivityUtil
import com.valsalio.didi.utils.BuilderMessageHelper
import com.valsalio.didi.main.me.attendance.utils.BitmapAndStringUtils
import com.valsalio.didi.utils.DbListUtil
import com.valsalio.didi.utils.Global
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.MyToast
import com.valsalio.didi.utils.NetUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ToForwardDialogUtils
import com.valsalio.didi.utils.ToShareDialogUtils
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.utils.UploadFileListener
import com.valsalio.didi.utils.UploadHelper
import com.valsalio.didi.utils.file.AndroidQFileUtils
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.litepal.LitePal

/**
 * Implements UploadImageView, so loadSuccess can send a prepared image, and UploadFileListener, so
 * file uploads end in uploadFileSuccess or uploadFileFailure. Both routes end by sending to the
 * targets held in mAddList.
 */
class RelaySearchChatActivity : BaseActivity(), UploadImageView, UploadFileListener {
  /**
   * Assigned at the end of initView. Every send path calls it with ?. so nothing is sent if it is
   * still null.
   */
  var messageViewModel: MessageViewModel? = null
  /**
   * Built at the end of initView, after the listeners are attached. The text watcher and click
   * handler reach it through ?. so events before construction do not touch the list.
   */
  private var mAdapter: RelaySearchChatAdapter? = null
  /**
   * Filled only by getFriendsList. mGroupList and mGroupDiscussList below are filled only by
   * getAllGroupList; the search screen itself reads only the search* lists.
   */
  private val mFriendsList = ArrayList<FriendsLsitBean.RowsBean>()
  private val mFriendsList1 = ArrayList<FriendsLsitBean.RowsBean>()
  private val mGroupList = ArrayList<GroupChatListBean.ChatListBean>()
  private val mGroupDiscussList = ArrayList<GroupChatListBean.ChatListBean>()
  /**
   * The click handler assumes list rows are ordered as searchFriendsLists, searchFriendsLists1,
   * searchFriendsLists2, searchGroupLists, then searchGroupDicussLists, and splits a position by
   * the cumulative sizes in that order. Any change to the adapter order must be mirrored in the
   * click and cancel mappings.
   */
  private var searchFriendsLists = ArrayList<FriendsLsitBean.RowsBean>()
  private var searchFriendsLists1 = ArrayList<FriendsLsitBean.RowsBean>()
  private var searchFriendsLists2 = ArrayList<FriendsLsitBean.RowsBean>()
  private var searchGroupLists = ArrayList<GroupChatListBean.ChatListBean>()
  private var searchGroupDicussLists = ArrayList<GroupChatListBean.ChatListBean>()
  /**
   * Current selection. Each entry carries either a userId, which later becomes a Single
   * conversation, or a groupId, which becomes a Group conversation. The click handler caps it at
   * nine entries. It is returned on back and read by every send path.
   */
  private var mAddList = ArrayList<AddFriendGroupBean>()
  /**
   * The one message to send when noTransmitType is not 1 and no message list was supplied.
   * showDialog copies it into messageList before sending.
   */
  private var _message: Message? = null
  /**
   * Source messages to forward. It may come from the Global singleton or from the intent, and
   * showDialog may append _message and a note text message to it.
   */
  private var messageList = ArrayList<Message>()
  /**
   * When content is built, the share flags are tested in this order: isShareMine, isShareImg,
   * isShareBlog, isShareCard. The first true flag decides the content, and with none set the
   * source message's own content is used.
   */
  private var isShareCard = false
  private var isShareGroupCard = false
  private var isShareBlog = false
  private var isShareImg = false
  private var isShareMine = false
  private var blogBean: SquareList.RowsBean? = null
  /**
   * 1 means single choice: the finish button is hidden and a click opens the confirmation dialog
   * straight away. Any other value lets the user collect targets and press finish.
   */
  private var selectMode: Int? = 1//1单选
  /**
   * Adapter position of the last click. A cancelled dialog uses it to find the row again and clear
   * its isSelect.
   */
  private var clickIndex = 0
  /**
   * Passed to ToShareDialogUtils: 2 for an external image share and 3 for an external video share.
   * It is set just before the dialog opens.
   */
  private var toAppType = 0
  private var toAppShareImg = false
  private var toAppShareText = false
  var toAppShareVideo = false
  /**
   * Extra text handed to the share dialog. It keeps its empty default here.
   */
  private var toAppExtra = ""
  /**
   * Image Uri to share. For an external video share it is overwritten with outsideVideoUrl before
   * the share dialog opens, so the later copy step receives the video Uri.
   */
  private var imgUrl: Uri? = null
  var outsideVideoUrl: Uri? = null
  var isShareVideo = false
  /**
   * Notes confirmed in the share dialog, one per confirm, empty notes skipped. When messageList is
   * empty, sendMessages turns each note into a separate text message for every target.
   */
  private var stringList = ArrayList<String>()
  /**
   * 1 means merged forward: messages come from Global and go out through mergeSend. noTransmitType
   * 1 means one-by-one forward of Global messages carrying their response bodies. onebyoneType 1
   * only changes where messageList is read from.
   */
  private var transmitType = 0
  private var noTransmitType = 0
  private var onebyoneType = 0
  private var mergeSendTitle = "" //合并转发标题
  /**
   * Reused for every search query, rather than creating a DAO per keystroke.
   */
  private val messageDBDao: MessageDBDao = MessageDBDao()
  override fun getLayoutResId(): Int {
    return R.layout.activity_group_chat_choose_groups
  }

  override fun onBackPressed() {
    // The result has to be set before super.onBackPressed finishes the activity. The caller
    // receives the current selection under "select_data" whether or not anything was sent.
    intent.putParcelableArrayListExtra("select_data", mAddList)
    setResult(RESULT_OK, intent)
    super.onBackPressed()
  }

  override fun initView() {
    // These three flags are read first because they decide below where messageList is loaded from.
    transmitType = intent.getIntExtra("transmitType", 0)
    noTransmitType = intent.getIntExtra("noTransmitType", 0)
    onebyoneType = intent.getIntExtra("onebyoneType", 0)
    if (intent.getStringExtra("mergeSendTitle") != null) {
      mergeSendTitle = intent.getStringExtra("mergeSendTitle") ?: ""
    }
    // Source of messageList: the Global singleton when transmitType or onebyoneType is 1,
    // otherwise the serializable "messageList" extra if present. The noTransmitType check that
    // follows can replace it again with the Global list.
    if (transmitType == 1) {
      if (Global.getInstance().messageList != null) {
        messageList = Global.getInstance().messageList as ArrayList<Message>
      }
    } else {
      if (onebyoneType == 1) {
        if (Global.getInstance().messageList != null) {
          messageList = Global.getInstance().messageList as ArrayList<Message>
        }
      } else {
        if (intent.hasExtra("messageList")) {
          messageList = intent.getSerializableExtra("messageList") as ArrayList<Message>
        }
      }
    }
    // With noTransmitType 1 the Global list is used regardless of the choice above. Otherwise a
    // single parcelable "message" is read into _message instead.
    if (noTransmitType == 1) {
      //获取到要转发的信息
      if (Global.getInstance().messageList != null) {
        messageList = Global.getInstance().messageList as ArrayList<Message>
      }
    } else {
      if (intent.hasExtra("message")) {
        _message = intent.getParcelableExtra("message")
      }
    }
    // share_group_card picks the group card form ("2") over the personal card form ("1") when the
    // card content is built in sendMessages.
    if (intent.hasExtra("share_card")) {
      isShareCard = intent.getBooleanExtra("share_card", false)
      //用来区分是群名片还是个人名片
      isShareGroupCard = intent.getBooleanExtra("share_group_card", false)
    }
    if (intent.hasExtra("share_blog")) {
      isShareBlog = intent.getBooleanExtra("share_blog", false)
      blogBean = intent.getParcelableExtra<SquareList.RowsBean>("extra_blog_detail")
    }
    if (intent.hasExtra("share_img")) {
      isShareImg = intent.getBooleanExtra("share_img", false)
      imgUrl = intent.getParcelableExtra<Uri>("post_file")
    }
    // A selection passed in by the caller is restored, so returning through onBackPressed keeps
    // earlier picks and the search re-marks them.
    if (intent.hasExtra("select_data")) {
      mAddList = intent.getParcelableArrayListExtra("select_data") ?: ArrayList()
    }
    if (intent.hasExtra("share_mine")) {
      isShareMine = intent.getBooleanExtra("share_mine", false)
    }
    if (intent.hasExtra("extra_select_mode")) {
      selectMode = intent.getIntExtra("extra_select_mode", 1)
    }
    // An external image share arrives as a string Uri. toAppShareImg makes a click open the share
    // dialog instead of the forward dialog.
    if (intent.hasExtra("imgUrl")) {
      isShareImg = intent.getBooleanExtra("toAppShareImg", false)
      imgUrl = Uri.parse(intent.getStringExtra("imgUrl"))
      toAppShareImg = isShareImg
    }
    // External video share. toAppShareVideo likewise routes clicks to the share dialog, and
    // outsideVideoUrl later replaces imgUrl.
    if (intent.hasExtra("outsideVideoUrl")) {
      isShareVideo = intent.getBooleanExtra("isShareVideo", false)
      outsideVideoUrl = Uri.parse(intent.getStringExtra("outsideVideoUrl"))
      toAppShareVideo = isShareVideo
    }

    initToolbar(
        false, R.string.select_string, backIconRes()
    )
    findViewById<TextView>(R.id.tv_title_right).setText(R.string.finish)
    // In single-select mode the dialog opens on the click itself, so the finish button is hidden.
    if (selectMode == 1)
      findViewById<TextView>(R.id.tv_title_right).visibility = View.GONE
    findViewById<TextView>(R.id.tv_title_right).setTextColor(
        ContextCompat.getColor(this, R.color.btn_login_blue)
    )
    findViewById<TextView>(R.id.tv_title_right).setOnClickListener {
      // Finishing needs at least one selected conversation; otherwise only a toast is shown.
      if (mAddList.isEmpty()) {
        ToastUtil.showToast(mContext.resources.getString(R.string.place_select_one_conversion))
        return@setOnClickListener
      }
      // The second check skips a Uri whose string form is the literal "null". With an image, the
      // file is copied through SearchChatImageCallback. Without one, the selection is returned to
      // the caller through onBackPressed.
      if (imgUrl != null && imgUrl.toString() != "null") {
        showLoadingDialog()
        AndroidQFileUtils.copyImage(imgUrl, SearchChatImageCallback(this))
      } else {
        onBackPressed()
      }
    }
    findViewById<ImageView>(R.id.delete_img).setOnClickListener {
      findViewById<EditText>(R.id.et_search).setText("")
    }
    findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable) {
        // The clear button shows only while the box has any text, including text of spaces only.
        findViewById<ImageView>(R.id.delete_img).visibility =
          if (s.toString().length > 0) View.VISIBLE else View.GONE
        // The trimmed text decides the branch, so a query of spaces only clears the results as if
        // the box were empty.
        val search: String = s.toString()
            .trim()
        // A non-blank query runs the five local searches directly in afterTextChanged. It then
        // switches the no-result image, re-marks rows already in mAddList, and pushes all five
        // lists to the adapter. setSearchText is called before the data setters, so the adapter
        // holds the new text when the rows arrive.
        if (search.isNotEmpty()) {
          searchGroupLists.clear()
          searchFriendsLists.clear()
          searchFriendsLists1.clear()
          searchFriendsLists2.clear()
          mAdapter?.setSearchText(search)
          searchGroupDicussLists.clear()
          selectFromDbByName(search)
          // The no-result image is shown only when all five result lists are empty.
          if (searchFriendsLists.size == 0 && searchGroupLists.size == 0 &&
              searchGroupDicussLists.size == 0 && searchFriendsLists1.size == 0 && searchFriendsLists2.size == 0
          ) {
            findViewById<ImageView>(R.id.tv_no_search_result).visibility = View.VISIBLE
          } else {
            findViewById<ImageView>(R.id.tv_no_search_result).visibility = View.GONE
          }

          // These passes only set isSelect to true for ids found in mAddList; they never clear it.
          // They run before the adapter setters so selected rows show as selected at once.
          parseCheck2(searchFriendsLists)
          parseCheck2(searchFriendsLists1)
          parseCheck2(searchFriendsLists2)
          parseCheck(searchGroupDicussLists)
          parseCheck(searchGroupLists)
          mAdapter?.setFriendData(searchFriendsLists)
          mAdapter?.setGroupDiscussData(searchGroupDicussLists)
          mAdapter?.setGroupData(searchGroupLists)
          mAdapter?.setFriendData1(searchFriendsLists1)
          mAdapter?.setFriendData2(searchFriendsLists2)

        } else {
          // An empty query clears all five lists and hands the empty lists to the adapter, so the
          // list view shows nothing.
          searchGroupLists.clear()
          searchFriendsLists.clear()
          searchFriendsLists1.clear()
          searchFriendsLists2.clear()
          searchGroupDicussLists.clear()
          mAdapter?.setFriendData(searchFriendsLists)
          mAdapter?.setFriendData1(searchFriendsLists1)
          mAdapter?.setFriendData2(searchFriendsLists2)
          mAdapter?.setGroupData(searchGroupLists)
          mAdapter?.setGroupDiscussData(searchGroupDicussLists)
        }
      }

      override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
      ) {
      }

      override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
      ) {
      }
    })
    // Opens the keyboard on the search box as soon as the screen is built.
    MyAppUtil.showSoftInputFromWindow(this, findViewById<EditText>(R.id.et_search))

    // Focus is dropped and the keyboard hidden first, so the dialog that may follow is not
    // covered.
    findViewById<ListView>(R.id.listview).setOnItemClickListener { _, _, position, _ ->
      findViewById<EditText>(R.id.et_search).clearFocus()
      hideInputMethod()
      // Positions at or past the total of the three people lists are group or discussion rows, and
      // there the adapter's getItem supplies the bean. Example: with people list sizes 2, 1 and 1,
      // position 4 is the first group row.
      if (position >= searchFriendsLists.size + searchFriendsLists1.size + searchFriendsLists2.size) {
        val item = mAdapter?.getItem(position)
        if (item != null) {
          if (item.isSelect) {
            item.isSelect = false
            // Deselecting first tries remove with a fresh AddFriendGroupBean, then scans for any
            // entry with the same groupId. The i < mAddList.size guard keeps the index in range
            // once removeAt has shrunk the list, because the loop range is fixed when the loop
            // starts.
            mAddList.remove(AddFriendGroupBean("", item.id, item.groupAvatar,
                item.groupName, "", ""))

            for (i in 0 until mAddList.size) {
              if (i < mAddList.size) {
                if (mAddList[i].groupId == item.id) {
                  mAddList.removeAt(i)
                }
              }
            }
          } else {
            // Adding is refused once nine entries are held. A tenth pick only shows a toast and
            // leaves the row unselected.
            if (mAddList.size == 9) {
              MyToast.showToast(getResourcesString(R.string.select_max_num_9))
            } else {
              // Group entries also record groupType through setGroupType; the people entries added
              // below do not.
              item.isSelect = true
              mAddList.add(
                  AddFriendGroupBean("", item.id, item.groupAvatar,
                      item.groupName, "", "").setGroupType(item.groupType)
              )
            }

          }

        }
      } else {
        // Rows of searchFriendsLists2 run from the sum of the first two list sizes up to the sum
        // of all three. Example: sizes 2, 1 and 1 give position 3, which maps to index 3 - 2 - 1 =
        // 0.
        if (position < searchFriendsLists1.size + searchFriendsLists.size + searchFriendsLists2.size &&
            position >= searchFriendsLists.size + searchFriendsLists1.size
        ) {
          //friendlist
          val rowsBean: FriendsLsitBean.RowsBean =
            searchFriendsLists2[position - searchFriendsLists.size - searchFriendsLists1.size]
          // Toggling a person removes every mAddList entry whose userId equals friendId, or adds
          // one with friendId as userId and an empty groupId. That empty groupId makes the later
          // send build a Single conversation.
          if (rowsBean.isSelect) {
            rowsBean.isSelect = false
            for (i in 0 until mAddList.size) {
              if (i < mAddList.size) {
                if (mAddList[i].userId == rowsBean.friendId) {
                  mAddList.removeAt(i)
                }
              }
            }
          } else {
            if (mAddList.size == 9) {
              MyToast.showToast(getResourcesString(R.string.select_max_num_9))
            } else {
              rowsBean.isSelect = true
              mAddList.add(
                  AddFriendGroupBean(rowsBean.friendId, "", rowsBean.friendHeadImg,
                      rowsBean.friendNickName, "", "")
              )
            }

          }

        } else if (position < searchFriendsLists1.size + searchFriendsLists.size &&
            position >= searchFriendsLists.size
        ) {
          // Rows of searchFriendsLists1 follow the first list. Example: with a first list of size
          // 2, position 2 maps to index 0 here.
          val rowsBean: FriendsLsitBean.RowsBean =
            searchFriendsLists1[position - searchFriendsLists.size]
          if (rowsBean.isSelect) {
            rowsBean.isSelect = false
            for (i in 0 until mAddList.size) {
              if (i < mAddList.size) {
                if (mAddList[i].userId == rowsBean.friendId) {
                  mAddList.removeAt(i)
                }
              }
            }
          } else {
            if (mAddList.size == 9) {
              MyToast.showToast(getResourcesString(R.string.select_max_num_9))
            } else {
              rowsBean.isSelect = true
              mAddList.add(
                  AddFriendGroupBean(rowsBean.friendId, "", rowsBean.friendHeadImg,
                      rowsBean.friendNickName, "", "")
              )
            }

          }

        } else {
          // Positions below the first list's size index searchFriendsLists directly.
          val rowsBean: FriendsLsitBean.RowsBean = searchFriendsLists[position]
          if (rowsBean.isSelect) {
            rowsBean.isSelect = false
            for (i in 0 until mAddList.size) {
              if (i < mAddList.size) {
                if (mAddList[i].userId == rowsBean.friendId) {
                  mAddList.removeAt(i)
                }
              }
            }
          } else {
            if (mAddList.size == 9) {
              MyToast.showToast(getResourcesString(R.string.select_max_num_9))
            } else {
              rowsBean.isSelect = true
              mAddList.add(
                  AddFriendGroupBean(rowsBean.friendId, "", rowsBean.friendHeadImg,
                      rowsBean.friendNickName, "", "")
              )
            }

          }

        }
      }
      // Recorded after the toggle and before any dialog opens, so a cancel can undo exactly this
      // row.
      clickIndex = position
      // Refresh so the check state changed above is drawn before the dialog appears.
      mAdapter?.notifyDataSetChanged()
      // Single-select only. Forwards and internal shares use showDialog. An external image or
      // video share uses ToShareDialogUtils, with toAppType 2 or 3 and, for video, imgUrl swapped
      // to the video Uri.
      if (selectMode == 1) {
        if (!toAppShareImg && !toAppShareVideo) {
          showDialog()
        } else {
          if (toAppShareText) {
            toAppType = 1
          } else if (toAppShareImg) {
            toAppType = 2
          } else if (toAppShareVideo) {
            toAppType = 3
            imgUrl = outsideVideoUrl
          }
          ToShareDialogUtils.showShareDialog(
              mContext,
              toAppExtra, toAppType, imgUrl, mAddList
          ) { msg, isSend ->
            if (isSend) {
              // An empty note adds nothing, so stringList stays empty and the plain share message
              // goes out alone.
              if (msg.isNotEmpty()) {
                stringList.add(msg)
              }
              // After confirmation the image branch copies the Uri through
              // SearchChatImageCallback2. The video branch copies the file through
              // SearchChatVideoCallback together with the note. The loading dialog is opened
              // before the copy starts.
              if (imgUrl != null) {
                showLoadingDialog()
                if (toAppShareImg) {
                  AndroidQFileUtils.copyImage(imgUrl, SearchChatImageCallback2(this))
                } else if (isShareVideo) {
                  AndroidQFileUtils.copyFile(
                      imgUrl,
                      SearchChatVideoCallback(msg, this)
                  )
                }
              }
            } else {
              // Cancel: clear isSelect on the clicked row, walking the same order as the click
              // mapping, then empty mAddList. Example: people lists 2, 1 and 1 plus three groups
              // give friendRows 4; clickIndex 6 hits searchGroupLists[2] and clickIndex 8 hits
              // searchGroupDicussLists[8 - 4 - 3 = 1].
              if (selectMode == 1) {
                val friendRows = searchFriendsLists.size + searchFriendsLists1.size + searchFriendsLists2.size
                if (clickIndex >= friendRows + searchGroupLists.size) {
                  searchGroupDicussLists[clickIndex - friendRows - searchGroupLists.size].isSelect =
                    false
                } else {
                  if (clickIndex >= friendRows) {
                    searchGroupLists[clickIndex - friendRows].isSelect = false
                  } else if (clickIndex >= searchFriendsLists.size + searchFriendsLists1.size) {
                    searchFriendsLists2[clickIndex - searchFriendsLists.size - searchFriendsLists1.size].isSelect = false
                  } else if (clickIndex >= searchFriendsLists.size) {
                    searchFriendsLists1[clickIndex - searchFriendsLists.size].isSelect = false
                  } else {
                    searchFriendsLists[clickIndex].isSelect = false
                  }
                }
                mAddList.clear()
              }
            }
          }

        }
      }
    }
    // The adapter receives the group, discussion and first people lists when it is built. The
    // other two people lists reach it only through setFriendData1 and setFriendData2 in the text
    // watcher. selectMode starts at 1 and is only set from getIntExtra, so the let always runs.
    mAdapter = selectMode?.let {
      RelaySearchChatAdapter(mContext, searchGroupLists, searchGroupDicussLists, searchFriendsLists, it)
    }
    findViewById<ListView>(R.id.listview)?.adapter = mAdapter

    // Scoped to this activity through ViewModelProvider, so repeated lookups return the same
    // instance.
    messageViewModel = ViewModelProvider(this).get(MessageViewModel::class.java)

  }

  /**
   * Marks a group row selected when its id matches some groupId in mAddList. The cost is rows ×
   * selection, at most nine per row.
   */
  private fun parseCheck(searchFriendsLists: ArrayList<GroupChatListBean.ChatListBean>) {
    for (data in searchFriendsLists) {
      for (addBean in mAddList) {
        if (data.id == addBean.groupId) {
          data.isSelect = true
        }
      }
    }

  }

  /**
   * People counterpart of parseCheck: the match is friendId against userId.
   */
  private fun parseCheck2(searchFriendsLists: ArrayList<FriendsLsitBean.RowsBean>) {
    for (data in searchFriendsLists) {
      for (addBean in mAddList) {
        if (data.friendId == addBean.userId) {
          data.isSelect = true
        }
      }
    }

  }


  /**
   * Fills the sort key with the first non-empty value among friendNotes, friendNickName and
   * friendId, copied as is. Example: empty notes and nickname "Ann" give pinYin "Ann".
   */
  private fun setPinYin(list: ArrayList<FriendsLsitBean.RowsBean>) {
    for (data in list) {
      if (!TextUtils.isEmpty(data.friendNotes)) {
        data.pinYin = data.friendNotes
        continue
      }
      if (!TextUtils.isEmpty(data.friendNickName)) {
        data.pinYin = data.friendNickName
        continue
      }
      data.pinYin = data.friendId
    }
  }

  /**
   * Group version of setPinYin: groupName first, then nickName, then id.
   */
  private fun setGroupPinYin(list: ArrayList<GroupChatListBean.ChatListBean>) {
    for (data in list) {
      if (!TextUtils.isEmpty(data.groupName)) {
        data.pinYin = data.groupName
        continue
      }
      if (!TextUtils.isEmpty(data.nickName)) {
        data.pinYin = data.nickName
        continue
      }
      data.pinYin = data.id
    }
  }

  /**
   * 显示转发聊天弹窗
   */
  private fun showDialog() {
    // A non-empty messageList is forwarded as is. Otherwise _message alone is shown in the dialog.
    var list = ArrayList<Message>()
    if (messageList.size > 0) {
      list = messageList
    } else {
      // _message is also appended to messageList because sendMessages reads messageList. The
      // single message then takes the per-message path there.
      if (_message != null) {
        list.add(_message!!)
      }
      if (_message != null) {
        messageList.add(_message!!)
      }
    }
    // The forward dialog shows the chosen targets and messages. Its callback reports the typed
    // note and whether the user confirmed.
    ToForwardDialogUtils.showForwardDialog(
        transmitType,
        mergeSendTitle, mContext, mAddList, list
    ) { msg, b ->
      if (b) {
        // A confirmed note becomes a plain text message appended after the forwarded ones, so it
        // is sent after them.
        if (msg.isNotEmpty()) {
          val textMessage = Message()
          textMessage.content = TextMessageContent(msg)
          messageList.add(textMessage)
        }
        sendMessages()
      } else {
        // Cancel undoes the clicked row as in the share dialog's cancel, then empties mAddList.
        if (selectMode == 1) {
          if (clickIndex >= searchFriendsLists.size + searchGroupLists.size +
              searchFriendsLists1.size + searchFriendsLists2.size
          ) {
            // Only the discussion index is range-checked before use.
            if (searchGroupDicussLists.size > clickIndex - searchFriendsLists.size -
                searchGroupLists.size - searchFriendsLists1.size - searchFriendsLists2.size
            ) {
              searchGroupDicussLists[clickIndex - searchFriendsLists.size - searchGroupLists.size -
                  searchFriendsLists1.size - searchFriendsLists2.size].isSelect = false
            }
          } else {
            if (clickIndex >= searchFriendsLists.size + searchFriendsLists1.size + searchFriendsLists2.size) {
              searchGroupLists[clickIndex - searchFriendsLists.size - searchFriendsLists1.size -
                  searchFriendsLists2.size].isSelect = false
            } else {
              if (clickIndex >= searchFriendsLists.size + searchFriendsLists1.size) {
                searchFriendsLists2[clickIndex - searchFriendsLists.size -
                    searchFriendsLists1.size].isSelect = false
              } else {
                if (clickIndex >= searchFriendsLists.size) {
                  searchFriendsLists1[clickIndex - searchFriendsLists.size].isSelect = false
                } else {
                  searchFriendsLists[clickIndex].isSelect = false
                }
              }
            }

          }
          mAddList.clear()
        }
      }
    }
  }

  //发送 转发 消息
  private fun sendMessages(imageMessageContent: ImageMessageContent? = null) {
    // Being offline blocks only the two forward modes: mAddList is emptied, a toast is shown, and
    // nothing is built. Card, post, image and profile shares still go ahead.
    if (!NetUtil.isConnected() && (transmitType == 1 || noTransmitType == 1)) {
      mAddList.clear()
      ToastUtil.showMToastNew(
          mContext, mContext.resources.getString(
          R.string.no_net
      )
      )
      return
    }
    showLoading()
    // Messages built below are collected here and dispatched after all building is done.
    val sendList: MutableList<Message> = ArrayList()
    // Merged forward: one entry per source message. The target is taken only from mAddList[0], but
    // the dispatch loop below later sets every entry's conversation to each target in turn.
    if (transmitType == 1) {
      if (messageList.size > 0) {
        for (messages in messageList) {//messageList 是消息列表
          if (mAddList.size > 0) {//mAddList 被选中的 user or group
            val aTypeMsg = Message()
            // An empty userId falls back to groupId. Both are parsed with toLong, so a non-numeric
            // id throws here.
            val uId = mAddList[0].userId
            val gId = mAddList[0].groupId
            if (!TextUtils.isEmpty(uId)) {
              aTypeMsg.conversation =
                Conversation(Conversation.ConversationType.Single, "", uId.toLong(), null)
            } else {
              if (!TextUtils.isEmpty(gId)) {
                aTypeMsg.conversation = Conversation(
                    Conversation.ConversationType.Group, "", gId.toLong(),
                    null
                )
              }
            }
            // Share branches read the same intent extras on every pass, so each entry gets equal
            // content.
            if (isShareMine) {
              val id =
                intent.getStringExtra("share_card_id")
              val nickName =
                intent.getStringExtra("share_card_nick_name")
              val groupId = intent.getStringExtra("group_id")
              aTypeMsg.content = MineMessageContent(
                  id, nickName,
                  SpUtil.readUserBean().nickName, groupId
              )
            } else if (isShareImg) {
              aTypeMsg.content = imageMessageContent
            } else if (isShareBlog) {
              if (blogBean != null) {
                // Preview image for a post: the first picture if any, else articleImg when
                // invitationType is 1, else an empty string.
                val url: String = if (!blogBean!!.picShortObjs.isNullOrEmpty()) {
                  blogBean!!.picShortObjs[0].url
                } else {
                  if (blogBean!!.invitationType == 1) {
                    blogBean!!.articleImg
                  } else {
                    ""
                  }
                }
                aTypeMsg.content = RichTextMessageContent(
                    blogBean!!.title,
                    "1",
                    url,
                    blogBean!!.id,
                    blogBean!!.invitationSource
                )
              }
            } else if (isShareCard) {
              val id =
                intent.getStringExtra("share_card_id")
              val nickName =
                intent.getStringExtra("share_card_nick_name")
              val inviteCode =
                intent.getStringExtra("share_card_invite_code")
              val HeadImg = intent.getStringExtra("share_card_url")
              // The third argument is "2" for a group card and "1" for a personal card. Only the
              // personal card also carries VIP type, code type and rank.
              if (isShareGroupCard) {//群名片
                aTypeMsg.content = BusinessCardMessageContent(
                    id, nickName,
                    if (isShareGroupCard) "2" else "1", inviteCode, HeadImg
                )
              } else {//个人名片
                val typeV =
                  intent.getStringExtra("share_card_viptype")
                val typeC =
                  intent.getStringExtra("share_card_codetype")
                val rank =
                  intent.getStringExtra("share_card_user_rank")
                aTypeMsg.content = BusinessCardMessageContent(
                    id,
                    nickName,
                    if (isShareGroupCard) "2" else "1",
                    inviteCode,
                    HeadImg,
                    typeV,
                    typeC,
                    rank
                )
              }
            } else {
              // Content by type. Type 25 (quote) becomes a plain text message of the quoted text,
              // and type 1 is copied into a new text content. Type 2 (image) has mediaId replaced
              // by mediaCondenseId and written back into the source's ImageMessageContent, and
              // that same object is then reused. Any other type reuses the source content object.
              when (messages.content.type) {
                25 -> {
                  val quoteMessageContent = messages.content
                  val text =
                    (quoteMessageContent as QuoteMessageContent).content
                  aTypeMsg.content = TextMessageContent(text)
                }
                1 -> {
                  val textMessageContent = messages.content
                  val text = (textMessageContent as TextMessageContent).content
                  aTypeMsg.content = TextMessageContent(text)
                }
                2 -> {
                  val messageContent = messages.content
                  val imgMessageContent = messageContent as ImageMessageContent
                  val mediaMsgBean =
                    Gson().fromJson(imgMessageContent.msgBody, MediaMsgBean::class.java)
                  mediaMsgBean.mediaId = mediaMsgBean.mediaCondenseId
                  imgMessageContent.msgBody = Gson().toJson(mediaMsgBean)
                  aTypeMsg.content = imgMessageContent
                }
                else -> {
                  val messageContent = messages.content
                  aTypeMsg.content = messageContent
                }
              }
            }
            // For merged records the original sender, sender id, response and server time are
            // copied so mergeSend can describe who sent what and when.
            if (transmitType == 1 && messages.conversation != null) {
              aTypeMsg.sender = messages.sender
              aTypeMsg.senderId = messages.senderId
              aTypeMsg.response = messages.response
              // A received single-chat message takes its icon from senderIcon, or from the
              // conversation's targetIcon when that is empty. A senderId of "1" gets a fixed icon
              // and skips the friend cache lookup.
              if (Conversation.ConversationType.Single == messages.conversation.type &&
                  messages.direction == MessageDirection.Receive
              ) {
                if (StringUtil.isNotEmptyOrNull(messages.senderIcon)) { //好友
                  aTypeMsg.senderIcon =
                    messages.senderIcon //绑定的用户图片
                } else {
                  aTypeMsg.senderIcon =
                    messages.conversation.targetIcon
                }
                if (messages.senderId.toString().equals("1").not()) {
                  val friendcache = ChatManager.Instance().getFriendCache(messages.senderId)
                  if (friendcache != null) {
                    aTypeMsg.response.inviteCode = friendcache.inviteCode
                    aTypeMsg.response.inviteCodeType = friendcache.inviteCodeType
                    aTypeMsg.response.userRank = friendcache.userRank
                    aTypeMsg.response.vipType = friendcache.vipType
                  }
                } else {
                  aTypeMsg.senderIcon = "http://assets.example/logo.png"//客服头像
                }
              } else { //自己
                // Otherwise, the current user's own messages take head image and profile fields
                // from SpUtil. Other senders keep their icon, and profile fields come from a
                // group-member lookup keyed by the new message's conversation target and the
                // sender id.
                if (SpUtil.getUserId().equals(messages.senderId.toString())) {
                  aTypeMsg.senderIcon = SpUtil.readUserBean().headImg
                  val cacheUtils = SpUtil.readUserBean()
                  if (cacheUtils != null) {
                    aTypeMsg.response.inviteCode =
                      cacheUtils.inviteCode
                    aTypeMsg.response.inviteCodeType =
                      cacheUtils.inviteCodeType.toString()
                    aTypeMsg.response.userRank =
                      cacheUtils.userRank.toString()
                    aTypeMsg.response.vipType =
                      cacheUtils.vipType.toString()
                  }
                } else {
                  //默认展示被转IM发用户的头像
                  aTypeMsg.senderIcon = messages.senderIcon
                  val db = MessageDBDao().loadGroupMemberByUserId(
                      aTypeMsg.conversation.targetId.toString(), aTypeMsg.senderId.toString()
                  )
                  if (db != null) {
                    aTypeMsg.response.inviteCode = db.inviteCode
                    aTypeMsg.response.inviteCodeType = db.inviteCodeType
                    aTypeMsg.response.userRank = db.userRank
                    aTypeMsg.response.vipType = db.vipType
                  }

                }
              }
              aTypeMsg.serverTime = messages.serverTime
            }
            // One-by-one forward only: the response body, when present, is serialized into the
            // content's msgBody, replacing the body built above.
            if (noTransmitType == 1 && messages.response != null) {
              if (messages.response.msgBody != null) {
                aTypeMsg.content.msgBody = Gson().toJson(messages.response.msgBody)
              }
            }
            sendList.add(aTypeMsg)
          }
        }
      }
    } else {
      // Non-merged path with messages: every message is built once per target. Example: three
      // messages and two targets give six entries, grouped message by message.
      if (messageList.size > 0) { //只有多条信息
        for (messages in messageList) {
          for (mAddData in mAddList) {
            val aTypeMsg = Message()
            val uId = mAddData.userId
            val gId = mAddData.groupId
            if (!TextUtils.isEmpty(uId)) {
              aTypeMsg.conversation =
                Conversation(Conversation.ConversationType.Single, "", uId.toLong(), null)
            } else {
              if (!TextUtils.isEmpty(gId)) {
                aTypeMsg.conversation = Conversation(
                    Conversation.ConversationType.Group, "", gId.toLong(),
                    null
                )
              }
            }
            if (isShareMine) {
              val id =
                intent.getStringExtra("share_card_id")
              val nickName =
                intent.getStringExtra("share_card_nick_name")
              val groupId = intent.getStringExtra("group_id")
              aTypeMsg.content = MineMessageContent(
                  id, nickName,
                  SpUtil.readUserBean().nickName, groupId
              )
            } else if (isShareImg) {
              aTypeMsg.content = imageMessageContent
            } else if (isShareBlog) {
              if (blogBean != null) {
                val url: String = if (!blogBean!!.picShortObjs.isNullOrEmpty()) {
                  blogBean!!.picShortObjs[0].url
                } else {
                  if (blogBean!!.invitationType == 1) {
                    blogBean!!.articleImg
                  } else {
                    ""
                  }
                }

                aTypeMsg.content = RichTextMessageContent(
                    blogBean!!.title,
                    "1",
                    url,
                    blogBean!!.id,
                    blogBean!!.invitationSource
                )
              }
            } else if (isShareCard) {
              val id =
                intent.getStringExtra("share_card_id")
              val nickName =
                intent.getStringExtra("share_card_nick_name")
              val inviteCode =
                intent.getStringExtra("share_card_invite_code")
              val HeadImg = intent.getStringExtra("share_card_url")
              if (isShareGroupCard) {//群名片
                aTypeMsg.content = BusinessCardMessageContent(
                    id, nickName,
                    if (isShareGroupCard) "2" else "1", inviteCode, HeadImg
                )
              } else {//个人名片
                val typeV =
                  intent.getStringExtra("share_card_viptype")
                val typeC =
                  intent.getStringExtra("share_card_codetype")
                val rank =
                  intent.getStringExtra("share_card_user_rank")
                aTypeMsg.content = BusinessCardMessageContent(
                    id,
                    nickName,
                    if (isShareGroupCard) "2" else "1",
                    inviteCode,
                    HeadImg,
                    typeV,
                    typeC,
                    rank
                )
              }
            } else {
              when (messages.content.type) {
                25 -> {
                  val quoteMessageContent = messages.content
                  val text =
                    (quoteMessageContent as QuoteMessageContent).content
                  aTypeMsg.content = TextMessageContent(text)
                }
                1 -> {
                  val textMessageContent = messages.content
                  val text = (textMessageContent as TextMessageContent).content
                  aTypeMsg.content = TextMessageContent(text)
                }
                // Type 2 here round-trips the body through MediaMsgBean and keeps both ids as they
                // were.
                2 -> {
                  val messageContent = messages.content
                  val imgMessageContent = messageContent as ImageMessageContent
                  val mediaMsgBean =
                    Gson().fromJson(imgMessageContent.msgBody, MediaMsgBean::class.java)
                  mediaMsgBean.mediaId = mediaMsgBean.mediaId
                  mediaMsgBean.mediaCondenseId = mediaMsgBean.mediaCondenseId
                  imgMessageContent.msgBody = Gson().toJson(mediaMsgBean)
                  aTypeMsg.content = imgMessageContent
                }
                else -> {
                  val messageContent = messages.content
                  aTypeMsg.content = messageContent
                }
              }
            }
            if (transmitType == 1 && messages.conversation != null) {
              aTypeMsg.sender = messages.sender
              aTypeMsg.senderId = messages.senderId
              aTypeMsg.response = messages.response
              if (Conversation.ConversationType.Single == messages.conversation.type &&
                  messages.direction == MessageDirection.Receive
              ) {
                if (StringUtil.isNotEmptyOrNull(messages.senderIcon)) { //好友
                  aTypeMsg.senderIcon =
                    messages.senderIcon //绑定的用户图片
                } else {
                  aTypeMsg.senderIcon =
                    messages.conversation.targetIcon
                }
                if (messages.senderId.toString().equals("1").not()) {
                  val friendcache = ChatManager.Instance().getFriendCache(messages.senderId)
                  if (friendcache != null) {
                    aTypeMsg.response.inviteCode = friendcache.inviteCode
                    aTypeMsg.response.inviteCodeType = friendcache.inviteCodeType
                    aTypeMsg.response.userRank = friendcache.userRank
                    aTypeMsg.response.vipType = friendcache.vipType
                  }
                } else {
                  aTypeMsg.senderIcon = "http://assets.example/logo.png"//客服头像
                }
              } else { //自己
                if (SpUtil.getUserId().equals(messages.senderId.toString())) {
                  aTypeMsg.senderIcon = SpUtil.readUserBean().headImg
                  val cacheUtils = SpUtil.readUserBean()
                  if (cacheUtils != null) {
                    aTypeMsg.response.inviteCode =
                      cacheUtils.inviteCode
                    aTypeMsg.response.inviteCodeType =
                      cacheUtils.inviteCodeType.toString()
                    aTypeMsg.response.userRank =
                      cacheUtils.userRank.toString()
                    aTypeMsg.response.vipType =
                      cacheUtils.vipType.toString()
                  }
                } else {
                  //默认展示被转IM发用户的头像
                  aTypeMsg.senderIcon = messages.senderIcon
                  val db = MessageDBDao().loadGroupMemberByUserId(
                      aTypeMsg.conversation.targetId.toString(), aTypeMsg.senderId.toString()
                  )
                  if (db != null) {
                    aTypeMsg.response.inviteCode = db.inviteCode
                    aTypeMsg.response.inviteCodeType = db.inviteCodeType
                    aTypeMsg.response.userRank = db.userRank
                    aTypeMsg.response.vipType = db.vipType
                  }

                }
              }
              aTypeMsg.serverTime = messages.serverTime
            }
            // Unlike the merged branch, this overwrite from the response body does not depend on
            // noTransmitType.
            if (messages.response != null) {
              if (messages.response.msgBody != null) {
                aTypeMsg.content.msgBody = Gson().toJson(messages.response.msgBody)
              }

            }
            sendList.add(aTypeMsg)
          }

        }
      } else {
        // No message list, so this is a pure share: one message per target, with the share content
        // or, failing all flags, the content of _message, which may be null.
        for (mAddData in mAddList) {
          val sendMessage = Message()
          val uId = mAddData.userId
          val gId = mAddData.groupId
          if (!TextUtils.isEmpty(uId)) {
            sendMessage.conversation =
              Conversation(Conversation.ConversationType.Single, "", uId.toLong(), null)
          } else {
            if (!TextUtils.isEmpty(gId)) {
              sendMessage.conversation =
                Conversation(Conversation.ConversationType.Group, "", gId.toLong(), null)
            }
          }
          if (isShareMine) {
            val id =
              intent.getStringExtra("share_card_id")
            val nickName =
              intent.getStringExtra("share_card_nick_name")
            val groupId = intent.getStringExtra("group_id")
            sendMessage.content = MineMessageContent(
                id, nickName,
                SpUtil.readUserBean().nickName, groupId
            )
          } else if (isShareImg) {
            sendMessage.content = imageMessageContent
          } else if (isShareBlog) {
            if (blogBean != null) {
              val url: String = if (!blogBean!!.picShortObjs.isNullOrEmpty()) {
                blogBean!!.picShortObjs[0].url
              } else {
                if (blogBean!!.invitationType == 1) {
                  blogBean!!.articleImg
                } else {
                  ""
                }
              }

              sendMessage.content = RichTextMessageContent(
                  blogBean!!.title,
                  "1",
                  url,
                  blogBean!!.id,
                  blogBean!!.invitationSource
              )
            }
          } else if (isShareCard) {
            val id =
              intent.getStringExtra("share_card_id")
            val nickName =
              intent.getStringExtra("share_card_nick_name")
            val inviteCode =
              intent.getStringExtra("share_card_invite_code")
            val HeadImg = intent.getStringExtra("share_card_url")
            if (isShareGroupCard) {//群名片
              sendMessage.content = BusinessCardMessageContent(
                  id, nickName,
                  if (isShareGroupCard) "2" else "1", inviteCode, HeadImg
              )
            } else {//个人名片
              val typeV =
                intent.getStringExtra("share_card_viptype")
              val typeC =
                intent.getStringExtra("share_card_codetype")
              val rank =
                intent.getStringExtra("share_card_user_rank")
              sendMessage.content = BusinessCardMessageContent(
                  id,
                  nickName,
                  if (isShareGroupCard) "2" else "1",
                  inviteCode,
                  HeadImg,
                  typeV,
                  typeC,
                  rank
              )
            }
          } else {
            sendMessage.content = _message?.content
          }
          // When notes exist, one text message per note is added per target, and in an image share
          // the image message goes in before each note. Example: one target, isShareImg and notes
          // ["hi"] give [image, "hi"].
          if (stringList.isNotEmpty()) {
            for (index in 0 until stringList.size) {
              val aTypeMsg = Message()
              if (!TextUtils.isEmpty(uId)) {
                aTypeMsg.conversation =
                  Conversation(Conversation.ConversationType.Single, "", uId.toLong(), null)
              } else {
                if (!TextUtils.isEmpty(gId)) {
                  aTypeMsg.conversation =
                    Conversation(Conversation.ConversationType.Group, "", gId.toLong(), null)
                }
              }
              if (isShareImg) {
                sendList.add(sendMessage)
              }
              val string = stringList[index]
              aTypeMsg.content = TextMessageContent(string)
              sendList.add(aTypeMsg)
            }
          } else {
            sendList.add(sendMessage)
          }

        }
      }

    }


    // Dispatch. A merged forward runs once per target, while the other modes send the whole list
    // in one call.
    if (transmitType == 1) {
      if (mAddList.size > 0) {
        for (data in mAddList) {
          val message = Message()
          val uId = data.userId
          val gId = data.groupId
          if (!TextUtils.isEmpty(uId)) {
            message.conversation =
              Conversation(Conversation.ConversationType.Single, "", uId.toLong(), null)
          } else {
            if (!TextUtils.isEmpty(gId)) {
              message.conversation =
                Conversation(Conversation.ConversationType.Group, "", gId.toLong(), null)
            }
          }
          // Entries carrying a response are sent inside the merged record. Entries without one are
          // forwarded separately. Every entry's conversation is first set to the current target.
          val list = ArrayList<Message>()
          val list3 = ArrayList<Message>()
          for (seendData in sendList) {
            if (seendData.response != null) {
              seendData.conversation = message.conversation
              list.add(seendData)
            } else {
              seendData.conversation = message.conversation
              list3.add(seendData)
            }
          }

          // Without an entry that carries a response, list3 is forwarded on its own.
          if (list.size > 0) {
            // mergeSend itself finishes the screen after sending.
            mergeSend(list, mergeSendTitle, list3, message.conversation)
          } else if (list3.size > 0) {
            messageViewModel?.forward(list3)
            dismissLoading()
            // After sending, RelayRecentlyChatActivity is closed with code 200 and this screen
            // finishes.
            ActivityUtil.getInstance().finishActivity(RelayRecentlyChatActivity::class.java, 200)
            finish()
          }
        }
      }
    } else if (noTransmitType == 1) {
      // One-by-one forward sends the whole list in a single forward call.
      messageViewModel?.forward(sendList)
      dismissLoading()
      ActivityUtil.getInstance().finishActivity(RelayRecentlyChatActivity::class.java, 200)
      finish()
    } else {
      // Plain forwards go through forward. Card, post, image and profile shares go through the
      // view model's sendMessages.
      if (!isShareCard && !isShareBlog && !isShareImg && !isShareMine) {
        messageViewModel?.forward(sendList)
      } else {
        messageViewModel?.sendMessages(sendList)
      }
      dismissLoading()
      ActivityUtil.getInstance().finishActivity(RelayRecentlyChatActivity::class.java, 200)
      finish()
    }
  }

  //合并发送
  fun mergeSend(
    messages: List<Message>, mergeSendTitle: String, myMessages: List<Message>,
    conversation: Conversation
  ) {
    // Each message becomes one MsgBodyBean. The beans are wrapped with the title and fromType
    // "999" into the JSON body of a MergeSendContent.
    val messageContent = MergeSendContent()
    val list = ArrayList<MessageResponse.MsgBodyBean>()
    for (message in messages) {
      val msg = MessageResponse.MsgBodyBean()
      msg.fromName = message.sender
      msg.fromId = message.senderId.toString()
      msg.fromIcon = message.senderIcon
      msg.timestamp = message.serverTime
      msg.msgType = message.content.type
      msg.fromType = "999"
      // The content's own JSON body is parsed back into a bean so it nests as an object rather
      // than as a string.
      msg.msgBody = Gson().fromJson(
          message.content.msgBody,
          MessageResponse.MsgBodyBean::class.java
      )
      // Only non-empty response fields are copied, so empty values leave the bean's defaults in
      // place.
      if (!TextUtils.isEmpty(message.response.inviteCodeType)) {
        msg.inviteCodeType = message.response.inviteCodeType
      }
      if (!TextUtils.isEmpty(message.response.inviteCode)) {
        msg.inviteCode = message.response.inviteCode
      }
      if (!TextUtils.isEmpty(message.response.vipType)) {
        msg.vipType = message.response.vipType
      }
      if (!TextUtils.isEmpty(message.response.userRank)) {
        msg.userRank = message.response.userRank
      }
      if (!TextUtils.isEmpty(message.response.reqId)) {
        msg.reqId = message.response.reqId
      }
      msg.msgId = message.messageId.toString()
      msg.targetId = message.conversation.targetId.toString()
      // For a response of msgType 40 the response's msgBody replaces the body parsed from the
      // content.
      if (message.response.msgType == 40) {
        msg.msgBody = message.response.msgBody
      }
      list.add(msg)
    }
   val msgBody = MessageResponse.MsgBodyBean()
    msgBody.title = mergeSendTitle
    msgBody.msgs = list
    msgBody.fromType = "999"
    messageContent.msgBody = Gson().toJson(msgBody)

    val message = Message()
    // A fresh UUID is set for the outgoing merged message.
    message.msgUuid = message.getUUID()

    message.conversation = conversation
    message.content = messageContent
    message.direction = MessageDirection.Send
    message.status = MessageStatus.Sending
    message.serverTime = System.currentTimeMillis()
    // Without a stored user id the method returns here and the built message is not sent.
    if (TextUtils.isEmpty(SpUtil.getUserId())) {
      return
    }
    message.senderId = SpUtil.getUserId().toLong()
    Log.d("选择的消息长度：", "message.length" + Gson().toJson(message).length)
    // The size test counts characters of the whole serialized message. Example: JSON of 60000
    // characters is over 50000 and takes the upload path, while 40000 is sent inline.
    val length = Gson().toJson(message).toCharArray()
    if (length.size > 50000) {
      showLoadingDialog()
      //生成文件到本地
      val transFile = BitmapAndStringUtils.jsonToFile(message.content.msgBody)
      val transFilePath = transFile.path
      UploadHelper.uploadMergeFile(transFilePath, this, object : OnCommonSuccess {
        override fun onSuccess(pictureUrl: String) {
          runOnUiThread { dismissLoadingDialog() }
          // An empty URL ends the callback: nothing is sent and the screen stays open.
          if (StringUtil.isEmptyOrNull(pictureUrl)) {
            return
          }

          // The preview entries keep sender, time, type, reqId and ids, but not the invite code,
          // VIP or rank fields copied on the inline path.
          val msgs = ArrayList<MessageResponse.MsgBodyBean>()
          // 只保留前 4 条作为预览，完整记录在上传的文件里
          val finalList = if (messages.size > 4) {
            messages.subList(0, 4)
          } else {
            messages
          }
          for (message in finalList) {
            val msg = MessageResponse.MsgBodyBean()
            msg.fromName = message.sender
            msg.fromId = message.senderId.toString()
            msg.fromIcon = message.senderIcon
            msg.timestamp = message.serverTime
            msg.msgType = message.content.type
            msg.fromType = "999"
            msg.msgBody = Gson().fromJson(
                message.content.msgBody,
                MessageResponse.MsgBodyBean::class.java
            )
            if (!TextUtils.isEmpty(message.response.reqId)) {
              msg.reqId = message.response.reqId
            }
            msg.msgId = message.messageId.toString()
            msg.targetId = message.conversation.targetId.toString()
            // In the preview, a type-40 entry is replaced by a text content of "[聊天记录]" and takes
            // that content's type.
            if (message.response.msgType == 40) {
              val content = TextMessageContent("[聊天记录]")
              msg.msgBody = Gson().fromJson(
                  content.msgBody,
                  MessageResponse.MsgBodyBean::class.java
              )
              msg.msgType = content.type
            }

            msgs.add(msg)
          }
          val msgBody = MessageResponse.MsgBodyBean()
          msgBody.title = mergeSendTitle
          msgBody.msgs = msgs
          // jsonURL points receivers at the uploaded file with the full record list.
          msgBody.jsonURL = pictureUrl
          msgBody.fromType = "999"
          messageContent.msgBody = Gson().toJson(msgBody)
          message.content = messageContent
          // The merged message goes first, then entries without a response are forwarded
          // separately. This path sets result 200 and finishes, but does not close
          // RelayRecentlyChatActivity the way the inline path does.
          messageViewModel?.mergeSend2(message)
          if (myMessages.size > 0) {
            messageViewModel?.forward(myMessages)
          }
          ToastUtil.show(mContext, getString(R.string.send_complete))
          setResult(200)
          finish()
        }
      })
    } else {
      // Inline path: the body built above is sent as is.
      messageViewModel?.mergeSend2(message)
      if (myMessages.size > 0) {
        messageViewModel?.forward(myMessages)
      }
      dismissLoading()
      ActivityUtil.getInstance().finishActivity(RelayRecentlyChatActivity::class.java, 200)
      finish()
    }

  }

  /**
   * Fetches the friend list on the IO scheduler and handles it on the main thread. Only the page 1
   * response is processed.
   */
  private fun getFriendsList() {
    val apiService = RetrofitClient.get()
        .retrofit
        .create(ApiService::class.java)
    apiService.getFriendsList(SpUtil.getUserId())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(object : BaseObserver<FriendsLsitBean>() {
          override fun onSuccess(bean: FriendsLsitBean?) {
            if (bean != null) {
              if (bean.pageNo == 1) {
                mFriendsList.clear()
                var rows = bean.rows
                if (rows != null) {
                  for (rowsBean in rows) {
                    // Rows whose friendId equals the super admin id are removed, and rows already
                    // present in mAddList by userId are marked selected.
                    if (rowsBean.friendId == ChatManager.Instance().getSuperAdmin().toString()) {
                      rows.remove(rowsBean)
                    }
                    for (data in mAddList) {
                      val uId = data.userId
                      val gId = data.groupId
                      if (!TextUtils.isEmpty(uId) && uId == rowsBean.friendId) {
                        rowsBean.isSelect = true
                      }
                    }
                  }
                }
                // bean.rows is added even when it was null above.
                mFriendsList.addAll(bean.rows)
              }
            }
          }
        })
  }

  /**
   * Marked deprecated, with groups now searched locally. It loads owned, managed and joined
   * groups, tags them 1, 2 and 3, marks the selected ones, and splits out discussion groups.
   */
  @Deprecated("废弃，从本地查询")
  private fun getAllGroupList() {
    val apiService = RetrofitClient.get()
        .retrofit
        .create(ApiService::class.java)
    apiService.getGroupList()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(object : BaseObserver<GroupChatListBean>() {
          override fun onSuccess(bean: GroupChatListBean?) {
            if (bean != null) {
              mGroupList.clear()
              var list1 = ArrayList<ChatListBean>()
              var list2 = ArrayList<ChatListBean>()
              var list3 = ArrayList<ChatListBean>()
              // Each list is tagged only when non-null and non-empty. Order in mGroupList is
              // owned, managed, then joined.
              if ((bean.ownerList != null)&&(bean.ownerList.size>0)) {
                val list:List<ChatListBean> = bean.ownerList
                list1 = getList(list,1)
              }
              if ((bean.manageList != null)&&(bean.manageList.size>0)) {
                val list:List<ChatListBean> = bean.manageList
                list2 = getList(list,2)
              }
              if ((bean.joinList != null)&&(bean.joinList.size>0)) {
                val list:List<ChatListBean> = bean.joinList
                list3 = getList(list,3)
              }
              mGroupList.addAll(list1)
              mGroupList.addAll(list2)
              mGroupList.addAll(list3)
              // Any group whose id equals a groupId in mAddList is marked selected.
              if (!mAddList.isEmpty()) {
                for (mAddData in mAddList) {
                  for (data in mGroupList) {
                    if (mAddData.groupId == data.id) {
                      data.isSelect = true
                    }
                    for (mAddData in mAddList) {
                      val uId = mAddData.userId
                      val gId = mAddData.groupId
                      if (!TextUtils.isEmpty(gId) && gId == data.id) {
                        data.isSelect = true
                      }
                    }

                  }

                }
              }
              val s = ArrayList<ChatListBean>()
              if (!mGroupList.isEmpty()) {
                // groupType 0 goes to mGroupDiscussList. Every other type stays as a regular
                // group.
                for (chatListBean in mGroupList) { //groupType 群类型:0 讨论组 1 单群
                  if (chatListBean.groupType == 0) mGroupDiscussList.add(chatListBean) else s.add(
                      chatListBean
                  )
                }
              }
              // mGroupList ends up holding only the non-discussion groups, in their original
              // order.
              mGroupList.clear()
              mGroupList.addAll(s)
            }
          }
        })

  }

  /**
   * The prepared image content goes through sendMessages, where it becomes the content of each
   * message when isShareImg is set.
   */
  override fun loadSuccess(imageMessageContent: ImageMessageContent) {
    sendMessages(imageMessageContent)
  }

  /**
   * Loading callbacks from UploadImageView are mapped onto the base activity's loading dialog.
   */
  override fun showLoading() {
    showLoadingDialog()
  }

  override fun dismissLoading() {
    dismissLoadingDialog()
  }

  /**
   * Each group is saved or updated using groupCode as the key, so two entries with the same
   * groupCode end in one row holding the later values.
   */
  private fun saveDbChatGroups(list: java.util.ArrayList<ChatListBean>) {
    for (i in 0 until list.size) {
      val chatGroupDB = GroupChatDB()
      chatGroupDB.ids = list[i].id
      chatGroupDB.groupName = list[i].groupName
      chatGroupDB.groupStatus = list[i].groupStatus
      chatGroupDB.groupAvatar = list[i].groupAvatar
      chatGroupDB.groupCode = list[i].groupCode
      chatGroupDB.people = list[i].people
      chatGroupDB.saveOrUpdate("groupCode=?", chatGroupDB.groupCode)
    }
    LitePal.findAll(GroupChatDB::class.java)

  }

  /**
   * Stamps tag on the same bean objects and copies the references into a new list. The input beans
   * themselves change.
   */
  private fun getList(list: List<ChatListBean>, tag: Int): ArrayList<ChatListBean> {
    val list1 = ArrayList<ChatListBean>()
    for (i in list.indices) {
      list[i].tag = tag
      list1.add(list[i])
    }
    return list1
  }

  /**
   * Runs five DAO searches with the same key: groups, discussion groups and three people searches,
   * parsed into the lists the adapter shows.
   */
  private fun selectFromDbByName(key: String) {
    val dbGroup = messageDBDao.selectGroupByName(key)
    val dbGroupDiscuss = messageDBDao.selectDiscussByName(key)
    // Int.MAX_VALUE is passed as the limit, so these calls do not cut the result count.
    val friends = messageDBDao.searchWork(key, Int.MAX_VALUE)
    val dbAddFriendDbs = messageDBDao.searchNewFriends(key, Int.MAX_VALUE)
    val dbFriendServiceDbs = messageDBDao.searchServiceUsers1(key, Int.MAX_VALUE)
    // The lists are cleared here as well as in the text watcher, so this method gives a clean
    // result even when called on its own.
    searchGroupLists.clear()
    searchFriendsLists.clear()
    searchFriendsLists2.clear()
    searchFriendsLists1.clear()
    searchGroupDicussLists.clear()
    if (!dbGroup.isNullOrEmpty()) {
      searchGroupLists.addAll(DbListUtil.parseGroupDb(dbGroup))
    }
    if (!dbGroupDiscuss.isNullOrEmpty()) {
      searchGroupDicussLists.addAll(DbListUtil.parseGroupDb(dbGroupDiscuss))
    }
    if (!friends.isNullOrEmpty()) {
      searchFriendsLists.addAll(DbListUtil.parseFriendDb(friends))
    }
    if (!dbAddFriendDbs.isNullOrEmpty()) {
      searchFriendsLists1.addAll(DbListUtil.parseFriendDb(dbAddFriendDbs))
    }
    if (!dbFriendServiceDbs.isNullOrEmpty()) {
      searchFriendsLists2.addAll(DbListUtil.parseFriendDb(dbFriendServiceDbs))
    }
  }

  /**
   * 上传文件成功回调
   *
   * @param messageContent 文件转换content后的message消息体
   */
  override fun uploadFileSuccess(
    messageContent: MessageContent,
    noteText: String
  ) {
    // The loading dialog is dismissed, then BuilderMessageHelper builds and sends the uploaded
    // content and noteText for the targets in mAddList.
    Logger.d("UpLoadFileHelper", "上传文件成功!")
    dismissLoadingDialog()
    //发送消息
    BuilderMessageHelper.builderSendMessage(
        mAddList, messageContent,
        noteText, messageViewModel, this
    )
  }

  /**
   * 上传文件失败回调
   *
   * @param error 错误信息
   */
  override fun uploadFileFailure(error: String?) {
    // On failure the loading dialog is closed and the error text is shown. Nothing is sent and the
    // selection stays.
    dismissLoadingDialog()
    ToastUtil.showToast(error)
    Logger.d("UpLoadFileHelper", "上传文件失败!")
  }

}

package com.valsalio.didi;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.db.BotDetailDB;
import com.valsalio.didi.db.ChatHistoryTable;
import com.valsalio.didi.db.ContactFriendsDB;
import com.valsalio.didi.db.DbInfoHelper;
import com.valsalio.didi.db.GroupChatDB;
import com.valsalio.didi.db.GroupMemberDB;
import com.valsalio.didi.db.LastMessageTable;
import com.valsalio.didi.db.MessageDBDao;
import com.valsalio.didi.main.contact.DiscussiongGroupListActivity;
import com.valsalio.didi.main.im.ConversationActivity;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.main.im.service.JWebSocketClientService;
import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.utils.helper.GlobalSearchHelper;

import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import stubserver.ChatEndpoints;
import stubserver.GroupEndpointsAccess;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a user would under Robolectric: starts screens, lets its routing run, reads and taps the screen. */
public final class AppDriver {

    private AppDriver() {
    }

    public static void startServer() {
        try {
            StubServer.start();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Makes binding to the app's own services hand back their binders, as Android does (Robolectric's bindService
     * answers with no binder unless told).
     */
    @SuppressWarnings("unchecked")
    public static void bindOwnServices() {
        try {
            PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_SERVICES);
            for (ServiceInfo si : info.services) {
                if (!si.name.startsWith("com.valsalio.")) {
                    continue;
                }
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(si.name);
                Intent intent = new Intent(app(), cls);
                Service service = Robolectric.buildService(cls, intent).create().get();
                shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app(), cls), service.onBind(intent));
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches the app from its launcher entry, as Android does, and follows it to where it settles. */
    public static Activity launch() {
        bindOwnServices();
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return follow(start(intent));
    }

    /**
     * Stores what LoginPresenter stores for a user past the first start: token "token-ID", this phone as "device-ID",
     * the user named "Member ID".
     */
    public static void signIn(String userId) {
        SpUtil.setIsNeedYSXY(true);
        SpUtil.setFirstStart(false);
        SpUtil.setFirstTimeLogin(false);
        SpUtil.setUserId(userId);
        SpUtil.setAccessToken("token-" + userId);
        SpUtil.setDeviceId("device-" + userId);
        UserBean user = new UserBean();
        user.setUserId(userId);
        user.setUserName(userId);
        user.setNickName("Member " + userId);
        SpUtil.writeUserBean(user);
    }

    /**
     * Signs in the stand-in server's user of this mobile (made on first use, password "secret123") as LoginPresenter
     * stores it: a fresh token the server knows the user by, and the user's id.
     */
    public static Store.User signInAs(String mobile) {
        Store.User user = StubServer.STORE.usersByMobile.get(mobile);
        if (user == null) {
            user = StubServer.STORE.addUser(mobile, "secret123");
        }
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, user);
        SpUtil.setAccessToken(token);
        SpUtil.setUserId(user.userId);
        return user;
    }

    /**
     * Posts body to the stand-in as another device of user does (a fresh token the server knows the user by); returns
     * the HTTP status of the answer.
     */
    public static int postAs(Store.User user, String url, String contentType, String body) throws java.io.IOException {
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, user);
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", contentType);
        c.setRequestProperty("authorization", token);
        try (java.io.OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        return c.getResponseCode();
    }

    /**
     * Launches the app and binds its chat socket, as ChatManager's process-foreground observer does on ON_START
     * (ProcessLifecycleOwner is not attached here: the manifest has no androidx.startup provider); waits until the
     * stand-in has the logged-in user online.
     */
    public static Activity launchOnline() {
        JWebSocketClientService socket = ChatManager.Instance().getSocketService();
        long me = Long.parseLong(SpUtil.getUserId());
        Activity main = launch();
        if (socket != null) { // the chat service outlives a test: it signs in again as this user (its heartbeat reconnects)
            socket.closeConnect();
            // the stand-in lets the old socket go first, so that only the new one counts below
            for (int i = 0; i < 100 && ChatEndpoints.onlineUsers().contains(me); i++) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            socket.startHeartBeat();
        }
        ChatManager.Instance().checkRemoteService();
        for (int i = 0; i < 80 && !ChatEndpoints.onlineUsers().contains(me); i++) {
            settle(250);
        }
        assertTrue("socket subscribed", ChatEndpoints.onlineUsers().contains(me));
        return main;
    }

    /**
     * Launches the app online as signIn's user and waits until its first-data sync has answered and the phone holds the
     * friends, groups, members and bots the stand-in sent.
     */
    public static Activity launchSynced() {
        DbInfoHelper.Companion.destory(false); // no loading left over from an earlier test (nor its dialog's listener)
        DbInfoHelper.Companion.setOnProgressCallBack(null);
        String me = SpUtil.getUserId();
        List<Object> before = new ArrayList<>();
        for (String event : SYNCED) {
            before.add(GroupEndpointsAccess.sent(me, event));
        }
        JWebSocketClientService socket = ChatManager.Instance().getSocketService();
        if (socket == null) {
            bindOwnServices(); // the first start: the chat service is bound and connects as this user
        }
        Activity main = follow(start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())));
        if (socket != null) { // the chat service outlives a test: it signs in again as this user (its heartbeat reconnects)
            socket.closeConnect();
            socket.startHeartBeat();
        }
        ChatManager.Instance().checkRemoteService();
        for (int i = 0; i < 80 && !synced(me, before); i++) {
            settle(250);
        }
        assertTrue("first data loaded", synced(me, before));
        return main;
    }

    private static final String[] SYNCED = {"c.c.d.user", "c.c.d.group", "c.c.d.g.user", "c.c.u.bot"};

    /** Whether the stand-in has answered each sync request again since before, and the phone holds every row it sent. */
    private static boolean synced(String me, List<Object> before) {
        for (int i = 0; i < SYNCED.length; i++) {
            java.util.Set<String> sent = GroupEndpointsAccess.sent(me, SYNCED[i]);
            if (sent == null || sent == before.get(i)) {
                return false;
            }
            for (String key : sent) {
                String[] k = key.split("/");
                Object row = i == 0 ? LitePal.where("friendId = ?", key).findFirst(ContactFriendsDB.class)
                        : i == 1 ? LitePal.where("ids = ?", key).findFirst(GroupChatDB.class)
                        : i == 2 ? LitePal.where("userId = ? and groupId = ? and ids = ?", me, k[0], k[1]).findFirst(GroupMemberDB.class)
                        : LitePal.where("botId = ? and groupId = ?", k[0], k[1]).findFirst(BotDetailDB.class);
                if (row == null) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Launches the app synced and opens a group's chat as a user does: the contacts tab's 群聊 page, the group's row. */
    public static Activity groupChat(String name) {
        Activity main = launchSynced();
        assertTrue(tap(main, "通讯录"));
        tap(main.findViewById(R.id.llGroup));
        Activity groups = start(started(DiscussiongGroupListActivity.class));
        settle(1000);
        assertTrue(texts(groups.getWindow().getDecorView()).toString(), tap(groups, name + "(\\(\\d+\\))?"));
        Activity chat = start(started(ConversationActivity.class));
        settle(1000);
        return chat;
    }

    /** Launches the app online and opens the one-to-one chat with another member, named "Member ID". */
    public static Activity chatWith(long other) {
        Activity main = launchOnline();
        Activity chat = start(ConversationActivity.buildConversationIntent(main, Conversation.ConversationType.Single,
                "Member " + other, other, ""));
        settle(500);
        return chat;
    }

    /**
     * Opens a chat as a person does: taps its row in the conversation list (the main screen's first tab) once the row
     * shows this text; returns the chat screen.
     */
    public static Activity openChat(Activity main, String rowText) {
        RecyclerView rows = main.findViewById(R.id.recyclerView);
        View row = null;
        for (int i = 0; i < 40 && (row = findText(rows, rowText)) == null; i++) {
            settle(250);
        }
        assertTrue("no conversation row shows " + rowText + ": " + texts(rows), row != null);
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        shadowOf(app()).clearNextStartedActivities();
        tap(row);
        Intent open = started(ConversationActivity.class);
        assertTrue("the row opened no chat", open != null);
        Activity chat = start(open);
        settle(500);
        return chat;
    }

    /** Opens the one-to-one chat with another member, named "other", and waits until its list holds count messages. */
    public static RecyclerView chatList(long other, int count) {
        Activity chat = start(ConversationActivity.buildConversationIntent(app(), Conversation.ConversationType.Single,
                "other", other, ""));
        RecyclerView list = null;
        for (int i = 0; i < 40 && (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() < count); i++) {
            settle(250);
            list = chat.findViewById(R.id.msgRecyclerView);
        }
        return list;
    }

    /** Forgets the phone's one-to-one chat with another member: its last message, stored history and search index. */
    public static void forgetChat(long other) {
        LastMessageTable.getInstance(MainApp.getContext()).deleteLastMessage(other);
        ChatHistoryTable.getInstance(MainApp.getContext()).deleteAllMessages(String.valueOf(other));
        if (GlobalSearchHelper.INSTANCE.isVirtualTable()) {
            GlobalSearchHelper.INSTANCE.deleteVirtualMsgALL(other);
        }
    }

    /** Types a text into the chat's input panel and sends it; waits until the server has it and the chat shows it. */
    public static void say(Activity chat, String text) {
        int before = ChatEndpoints.MESSAGES.size();
        ((EditText) chat.findViewById(R.id.editText)).setText(text);
        chat.findViewById(R.id.sendButton).performClick();
        for (int i = 0; i < 40 && (ChatEndpoints.MESSAGES.size() == before
                || findText(chat.findViewById(R.id.msgRecyclerView), text) == null); i++) {
            settle(250);
        }
        settle(500); // the acknowledgement marks it sent
    }

    /** Waits until the server has a text message with this text for this member; says whether it came. */
    public static boolean textReaches(String targetId, String text) {
        return messageReaches(targetId, m -> m.getAsJsonObject("msgBody").has("text")
                && m.getAsJsonObject("msgBody").get("text").getAsString().equals(text));
    }

    /** Waits until the server has a message for this member that matches; says whether it came. */
    public static boolean messageReaches(String targetId, java.util.function.Predicate<JsonObject> matches) {
        for (int i = 0; i < 40; i++) {
            settle(250);
            if (ChatEndpoints.MESSAGES.stream().anyMatch(m -> m.get("targetId").getAsString().equals(targetId) && matches.test(m))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A text favourite made on another device: the stand-in adds it to the user's collection and pushes it over the
     * socket; waits until the phone's store has it. Returns its number.
     */
    public static long collectedElsewhere(long userId, String fromName, String text) {
        JsonArray beans = new JsonArray();
        JsonObject bean = new JsonObject();
        bean.addProperty("msgType", 1);
        bean.addProperty("name", fromName);
        JsonObject body = new JsonObject();
        body.addProperty("text", text);
        bean.add("msgBody", body);
        beans.add(bean);
        long num = ChatEndpoints.collectionAdd(userId, beans).get(0).getAsJsonObject().get("num").getAsLong();
        for (int i = 0; i < 40 && !new MessageDBDao().getCollectsNum().contains(num); i++) {
            settle(250);
        }
        return num;
    }

    /** Creates, starts and resumes the activity that an intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main looper, its timers and the background requests run for a while. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Lets time pass as settle does while drawing the activity's window every step, as a device draws its frames:
     * views that move on as they are drawn (a pager scrolling to its page, a drawer sliding open) get there, which
     * Robolectric, drawing nothing by itself, never lets them.
     */
    public static void settleDrawn(Activity activity, long millis) {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        long end = System.currentTimeMillis() + millis;
        do {
            root.draw(canvas);
            settle(20);
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Follows the activities that each screen starts until none starts another; returns the last one. A screen of
     * another app (system settings) that was started for a result is left at once, as a user pressing back would.
     */
    public static Activity follow(Activity current) {
        for (int i = 0; i < 10; i++) {
            settle(1500);
            Intent next = shadowOf(app()).getNextStartedActivity();
            boolean returned = false;
            while (next != null && !isOwn(next)) {
                try {
                    shadowOf(current).receiveResult(next, Activity.RESULT_CANCELED, null);
                    returned = true;
                } catch (RuntimeException notForResult) {
                    // started without asking for a result: nothing comes back
                }
                next = shadowOf(app()).getNextStartedActivity();
            }
            if (next == null) {
                if (returned) {
                    continue;
                }
                return current;
            }
            current = start(next);
        }
        return current;
    }

    /** The next activity started for the screen, passing over those started for others; null if none was. */
    public static Intent started(Class<?> screen) {
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                return i;
            }
        }
        return null;
    }

    private static boolean isOwn(Intent intent) {
        ComponentName c = intent.getComponent();
        return c != null && c.getPackageName().equals(app().getPackageName());
    }

    /** The texts that a person sees in the view tree. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            } else if (hint != null && hint.length() > 0) {
                out.add("[" + hint + "]");
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The first view in the tree, shown or not, whose text is exactly this one; null if none. */
    public static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The dialog on top, if one is showing. */
    public static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs(); // the last shown that still shows is on top
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The first visible view whose text matches, searching the dialog on top first; null if none. */
    public static View shown(Activity activity, String regex) {
        Dialog d = dialog();
        View v = d != null ? find(d.getWindow().getDecorView(), regex) : null;
        return v != null ? v : find(activity.getWindow().getDecorView(), regex);
    }

    /** Taps the first visible view whose text matches, searching the dialog on top first. */
    public static boolean tap(Activity activity, String regex) {
        View v = shown(activity, regex);
        if (v == null) {
            return false;
        }
        tap(v);
        settle(300);
        return true;
    }

    /**
     * Taps a view as a person can: it must be shown and have a size inside its window, once its scrolling parents have
     * scrolled it into view as a person scrolls; a view that takes no taps passes it to its clickable parent or its
     * list, as a touch does. Fails the test otherwise.
     */
    public static void tap(View v) {
        reach(v);
        // The touch goes to the innermost clickable view under the finger: a plain view hands it to its parents, and
        // a plain row to its list.
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (!v.isClickable() && v.getParent() instanceof AdapterView) {
            clickItem(v);
            return;
        }
        v.performClick();
    }

    /**
     * Taps a row of a list (a ListView's or GridView's child on screen) as a person can (see tap): the list hands
     * the tap to its item listener.
     */
    public static void tapItem(View row) {
        reach(row);
        clickItem(row);
    }

    private static void clickItem(View row) {
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Long-presses a view as a person can (see tap). */
    public static void longTap(View v) {
        reach(v);
        // a plain row of a list is long-pressed itself: it hands the press to its list's item listener
        while (!v.isLongClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        v.performLongClick();
    }

    private static void reach(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the pending layout pass
        View window = v.getRootView(); // the display draws the frame: a scroll in flight (a pager's) moves on
        window.draw(new Canvas(Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue("not shown: " + v, v.isShown());
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        Rect r = new Rect();
        View root = v.getRootView();
        assertTrue("no size inside the window: " + v, v.getGlobalVisibleRect(r)
                && r.intersect(0, 0, root.getWidth(), root.getHeight()) && !r.isEmpty());
    }

    private static View find(View v, String regex) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().matches(regex)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), regex);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Draws the activity's window (and a dialog over it) into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        Dialog d = dialog();
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            canvas.translate((w - dv.getWidth()) / 2f, (h - dv.getHeight()) / 2f);
            dv.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

/*
 * Checks the bot detail screen as its maker and as another group member see it, together with the
 * screens reached from it. Before each test the endpoints are reset, two users are created or
 * reused, the first is logged in with a fresh token, and a group holding both is made. Each test
 * adds a bot to GroupEndpoints, sets its fields directly, opens WebHookDetailActivity through
 * open, and asserts on view visibility and on the bot's server-side fields after confirming
 * dialogs.
 */
package com.valsalio.didi.main.im.groupchat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.im.webhook.BootUseListActivity;
import com.valsalio.didi.main.im.webhook.BotSettingActivity;
import com.valsalio.didi.main.im.webhook.WebHookDetailActivity;
import com.valsalio.didi.main.im.webhook.WebHookListActivity;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import stubserver.ContactEndpointsAccess;
import stubserver.GroupEndpoints;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 38: a bot's detail; its maker publishes and unpublishes it; others see what they may do. */
@RunWith(RobolectricTestRunner.class)
public class BotDetailTest {

    private Store.User me;
    private Store.User other;
    private String groupId;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /**
     * The token registered for me in the store and saved in SpUtil; a test that signs in again
     * puts this token back.
     */
    private String token;

    @Before
    public void logIn() {
        ContactEndpointsAccess.reset();
        GroupEndpoints.reset();
        me = user("13900000381", "机器人作者");
        other = user("13900000382", "同事");
        // A random token keeps each test's login separate from the others in the shared static
        // store.
        token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, me);
        SpUtil.setAccessToken(token);
        SpUtil.setUserId(me.userId);
        // The group holds both users, and its id goes into every detail intent.
        groupId = ContactEndpointsAccess.group("研发群", 1, me, other);
    }

    /**
     * Reuses a user the static store already holds under this mobile, because the store outlives a
     * single test, and sets the nickname each time.
     */
    private static Store.User user(String mobile, String name) {
        Store.User u = StubServer.STORE.usersByMobile.get(mobile);
        if (u == null) {
            u = StubServer.STORE.addUser(mobile, "secret123");
        }
        u.nickName = name;
        return u;
    }

    private Activity open(GroupEndpoints.Bot bot) {
        // authStatus is 1 on every open; only who made the bot and its publish state differ
        // between tests.
        Activity a = AppDriver.start(new Intent(AppDriver.app(), WebHookDetailActivity.class)
                .putExtra("botId", bot.id).putExtra("groupId", groupId)
                .putExtra("groupType", 1).putExtra("authStatus", 1));
        // Gives the screen 1.5 s to load the bot before anything is asserted.
        AppDriver.settle(1500);
        return a;
    }

    /**
     * Waits for the dialog to show, taps its sure button, then waits 1.5 s for the request it
     * triggers.
     */
    private void confirm() {
        AppDriver.settle(300);
        AppDriver.tap(AppDriver.dialog().findViewById(R.id.tv_sure));
        AppDriver.settle(1500);
    }

    @Test
    public void theMakerPublishesAndUnpublishesTheBot() {
        GroupEndpoints.Bot bot = GroupEndpoints.addBot(me.userId, "日报机器人");
        bot.botIntro = "每天发日报";
        bot.groupIds.add(groupId);
        Activity a = open(bot);
        // Besides the name, intro and maker line, a "1" must show; the bot has been added to
        // exactly one group.
        assertTrue(AppDriver.texts(a.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("日报机器人", "每天发日报", "由机器人作者制作", "1")));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_jxz).getVisibility());
        assertEquals("发布到公司", ((TextView) a.findViewById(R.id.btn_jxz)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.ll_bot_push).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_web_hook).getVisibility());

        AppDriver.tap(a.findViewById(R.id.btn_jxz));
        confirm();
        // Confirming the publish leaves botPublish at 0; these tests read 0 as published and 1 as
        // unpublished.
        assertEquals(0, bot.botPublish);
        assertEquals(View.GONE, a.findViewById(R.id.btn_jxz).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_bot_push).getVisibility());

        AppDriver.tap(a.findViewById(R.id.unpush));
        confirm();
        assertEquals(1, bot.botPublish);
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_jxz).getVisibility());
    }

    @Test
    public void othersSeeNeitherTheAddressNorThePublishButtonsAndAddOnlyPublishedBots() {
        GroupEndpoints.Bot bot = GroupEndpoints.addBot(other.userId, "同事的机器人");
        Activity a = open(bot);
        assertEquals(View.GONE, a.findViewById(R.id.ll_web_hook).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btn_jxz).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btn_add_group).getVisibility());

        // Once botPublish is 0 the bot counts as published, so the other member must now get the
        // add-to-group button.
        bot.botPublish = 0;
        Activity published = open(bot);
        assertEquals(View.VISIBLE, published.findViewById(R.id.btn_add_group).getVisibility());
        assertEquals(View.GONE, published.findViewById(R.id.ll_bot_push).getVisibility());
    }

    @Test
    public void theMakerOpensTheGroupsThatUseTheBotFromTheGroup() {
        GroupEndpoints.Bot bot = GroupEndpoints.addBot(me.userId, "日报机器人");
        bot.groupIds.add(groupId);
        // Signs in again for the path through the main screen, then restores the token registered
        // in logIn.
        AppDriver.signIn(me.userId);
        SpUtil.setAccessToken(token);
        // Reuses GroupSettingsTest's path from the contacts tab to the group's settings screen.
        Activity settings = GroupSettingsTest.fromContacts("研发群");
        AppDriver.tap(settings.findViewById(R.id.ll_group_chat_weehook));
        Activity bots = AppDriver.start(AppDriver.started(WebHookListActivity.class));
        AppDriver.settle(1500);
        AppDriver.tap(AppDriver.findText(bots.findViewById(R.id.hook_list), "日报机器人"));
        Activity detail = AppDriver.start(AppDriver.started(WebHookDetailActivity.class));
        AppDriver.settle(1500);
        AppDriver.tap(detail.findViewById(R.id.hook_using));
        Activity using = AppDriver.start(AppDriver.started(BootUseListActivity.class));
        AppDriver.settle(1500);
        assertTrue(AppDriver.texts(using.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("日报机器人", "1个群组使用中", "移出")));
    }

    @Test
    public void theMakerLogsTheBotOutFromItsSettings() {
        GroupEndpoints.Bot bot = GroupEndpoints.addBot(me.userId, "旧机器人");
        bot.groupIds.add(groupId);
        Activity detail = open(bot);
        AppDriver.tap(detail.findViewById(R.id.bot_setting));
        Activity setting = AppDriver.start(AppDriver.started(BotSettingActivity.class));
        AppDriver.settle(1500);
        assertEquals(View.VISIBLE, setting.findViewById(R.id.btn_bot_logout).getVisibility());

        AppDriver.tap(setting.findViewById(R.id.btn_bot_logout));
        confirm();
        // Logging out removes the bot from the server's map and must finish both the settings and
        // the detail screen.
        assertFalse(GroupEndpoints.BOTS.containsKey(bot.id));
        assertTrue(setting.isFinishing());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aLoggedOutBotClosesTheScreen() {
        GroupEndpoints.Bot bot = GroupEndpoints.addBot(me.userId, "旧机器人");
        // The bot is removed before the screen opens, so loading it finds nothing and the screen
        // must finish itself.
        GroupEndpoints.BOTS.remove(bot.id);
        Activity a = open(bot);
        assertTrue(a.isFinishing());
    }
}

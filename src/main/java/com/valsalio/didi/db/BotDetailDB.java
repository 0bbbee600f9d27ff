/*
 * A LitePal model that is also Serializable, so a row can be handed on whole through Java
 * serialization. Each field maps to a column of the same name. A bot is tied to a group only by
 * the botId and groupId strings. Creator and inviter are each kept as a name plus an id, so a
 * renamed account leaves the stored name unchanged until this row is rewritten.
 */
package com.valsalio.didi.db;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * A bot added to a group, as synced from the server (one row per bot and group). state 0 is
 * active; botInviterTime orders the bots by when they were added.
 */
public class BotDetailDB extends LitePalSupport implements Serializable {
    private String botId;
    private String groupId;
    private String botName;
    private String botIcon;
    private String botCreator;
    private String botCreatorId;
    private String botInviter;
    private String botInviterId;
    private String botInviterTime;
    /**
     * A new instance holds 0, the active value, until it is set. On update LitePal does not write
     * a field set back to its default such as 0 unless setToDefault names the column.
     */
    private int state;

    public String getBotId() {
        return botId;
    }

    public void setBotId(String botId) {
        this.botId = botId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getBotName() {
        return botName;
    }

    public void setBotName(String botName) {
        this.botName = botName;
    }

    public String getBotIcon() {
        return botIcon;
    }

    public void setBotIcon(String botIcon) {
        this.botIcon = botIcon;
    }

    public String getBotCreator() {
        return botCreator;
    }

    public void setBotCreator(String botCreator) {
        this.botCreator = botCreator;
    }

    public String getBotCreatorId() {
        return botCreatorId;
    }

    public void setBotCreatorId(String botCreatorId) {
        this.botCreatorId = botCreatorId;
    }

    public String getBotInviter() {
        return botInviter;
    }

    public void setBotInviter(String botInviter) {
        this.botInviter = botInviter;
    }

    public String getBotInviterId() {
        return botInviterId;
    }

    public void setBotInviterId(String botInviterId) {
        this.botInviterId = botInviterId;
    }

    public String getBotInviterTime() {
        return botInviterTime;
    }

    public void setBotInviterTime(String botInviterTime) {
        this.botInviterTime = botInviterTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}

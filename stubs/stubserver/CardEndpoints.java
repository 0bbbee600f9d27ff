// Stand-in server's card callback endpoint (part of the backend stand-in): a notice card (msgType 18) that a member
// acts on (a button that carries a value, a date picker, a drop-down, or any button of a card with auth:false) posts
// its action to open.chatapp.example/card/callback/data. The card's state is the card body kept with its message in
// ChatEndpoints.MESSAGES: the action is recorded, the card body is changed to show it (a chosen option or date becomes
// the control's shown text; a pressed value button loses its value and the card gets a note naming who submitted what)
// and the new body is answered as a JSON string in data, as the app reads it.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;

public final class CardEndpoints {

    /** Every action taken on a card, in order: the request's cardId, userId and action as posted. */
    public static final List<JsonObject> ACTIONS = new CopyOnWriteArrayList<>();

    private CardEndpoints() {
    }

    public static void reset() {
        ACTIONS.clear();
    }

    static void register() {
        route("/card/callback/data", r -> {
            JsonObject req = r.json();
            String cardId = str(req, "cardId");
            JsonObject action = req.has("action") && req.get("action").isJsonObject() ? req.getAsJsonObject("action") : null;
            if (cardId == null || action == null || str(action, "tag") == null) {
                return fail("400", "cardId and action are required");
            }
            JsonObject message = find(cardId, str(req, "msgId"));
            if (message == null) {
                return fail("404", "no such card");
            }
            JsonObject body = message.getAsJsonObject("msgBody").deepCopy();
            if (!apply(body, action, str(req, "userId"))) {
                return fail("400", "the card has no " + str(action, "tag") + " to act on");
            }
            ACTIONS.add(req);
            message.add("msgBody", body);
            return ok(StubServer.GSON.toJson(body));
        });
    }

    /** The card message with this cardId (the one with msgId when it is given and known, else the latest). */
    static JsonObject find(String cardId, String msgId) {
        JsonObject found = null;
        for (JsonObject m : ChatEndpoints.MESSAGES) {
            JsonElement b = m.get("msgBody");
            if (b == null || !b.isJsonObject() || !b.getAsJsonObject().has("config")) {
                continue;
            }
            if (!cardId.equals(str(b.getAsJsonObject().getAsJsonObject("config"), "cardId"))) {
                continue;
            }
            if (msgId != null && msgId.equals(str(m, "msgId"))) {
                return m;
            }
            found = m;
        }
        return found;
    }

    /** Changes the card body to show the action; false when the card has no control of the action's tag. */
    static boolean apply(JsonObject body, JsonObject action, String userId) {
        String tag = str(action, "tag");
        String option = str(action, "option");
        JsonObject value = action.has("value") && action.get("value").isJsonObject() ? action.getAsJsonObject("value") : new JsonObject();
        JsonObject control = control(body, tag, value, !body.has("auth") || body.get("auth").getAsBoolean());
        if (control == null) {
            return false;
        }
        if ("button".equals(tag)) {
            control.remove("value");
            String text = control.has("text") ? str(control.getAsJsonObject("text"), "content") : tag;
            StringBuilder note = new StringBuilder(userId == null ? "" : userId).append(" submitted ").append(text);
            if (value.size() > 0) {
                note.append(' ').append(value);
            }
            JsonObject plain = new JsonObject();
            plain.addProperty("tag", "plain_text");
            plain.addProperty("content", note.toString());
            JsonArray noteElements = new JsonArray();
            noteElements.add(plain);
            JsonObject noteElement = new JsonObject();
            noteElement.addProperty("tag", "note");
            noteElement.add("elements", noteElements);
            body.getAsJsonArray("elements").add(noteElement);
            return true;
        }
        if (option == null) {
            return false;
        }
        String shown = option;
        if ("select_static".equals(tag) && control.has("options")) {
            for (JsonElement o : control.getAsJsonArray("options")) {
                if (option.equals(str(o.getAsJsonObject(), "value")) && o.getAsJsonObject().has("text")) {
                    shown = str(o.getAsJsonObject().getAsJsonObject("text"), "content");
                }
            }
        }
        JsonObject placeholder = control.has("placeholder") ? control.getAsJsonObject("placeholder") : new JsonObject();
        placeholder.addProperty("content", shown);
        control.add("placeholder", placeholder);
        control.addProperty("initial_option", option);
        return true;
    }

    /**
     * The control the action came from: among the card's action elements and div extras of this tag, a button whose
     * value is the posted value (any value button of a card with auth:false, whose clicks post no value), or the
     * first control of the tag for pickers and drop-downs.
     */
    private static JsonObject control(JsonObject body, String tag, JsonObject value, boolean auth) {
        if (!body.has("elements")) {
            return null;
        }
        for (JsonElement e : body.getAsJsonArray("elements")) {
            JsonObject element = e.getAsJsonObject();
            JsonArray candidates = new JsonArray();
            if (element.has("actions")) {
                candidates.addAll(element.getAsJsonArray("actions"));
            }
            if (element.has("extra") && element.get("extra").isJsonObject()) {
                candidates.add(element.get("extra"));
            }
            for (JsonElement c : candidates) {
                JsonObject control = c.getAsJsonObject();
                if (!tag.equals(str(control, "tag"))) {
                    continue;
                }
                if (!"button".equals(tag)) {
                    return control;
                }
                if (control.has("value") && (!auth || sameValue(control.get("value"), value))) {
                    return control;
                }
            }
        }
        return null;
    }

    private static String str(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    /** The recorded actions of one card. */
    public static List<JsonObject> actionsOf(String cardId) {
        List<JsonObject> list = new CopyOnWriteArrayList<>();
        for (JsonObject a : ACTIONS) {
            if (cardId.equals(str(a, "cardId"))) {
                list.add(a);
            }
        }
        return list;
    }

    /** The same keys with the same values as text (the app posts a button's values as strings). */
    private static boolean sameValue(JsonElement card, JsonObject posted) {
        if (!card.isJsonObject() || card.getAsJsonObject().size() != posted.size()) {
            return false;
        }
        for (Map.Entry<String, JsonElement> e : card.getAsJsonObject().entrySet()) {
            String text = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString();
            if (!posted.has(e.getKey()) || !text.equals(str(posted, e.getKey()))) {
                return false;
            }
        }
        return true;
    }
}

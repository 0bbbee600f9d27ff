// Stand-in server's endpoints for the app's start (part of the backend stand-in): banners and the version check.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

import static stubserver.StubServer.STORE;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;

public final class BaseEndpoints {

    /** The offered version's release notes (getVersion's content) and whether it must be taken (updateStatus 1). */
    public static volatile String releaseNotes = "";
    public static volatile boolean forceUpdate;

    private BaseEndpoints() {
    }

    static void register() {
        route("/api/base/banner/list", r -> ok(STORE.banners(Integer.parseInt(r.param("type") == null ? "0" : r.param("type")))));
        route("/cfmmanager/api/web/getVersion", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("version", STORE.appVersion);
            // the package of the asking app, at the offered version
            data.put("url", "https://www.chatapp.example/download/" + r.param("packageName") + "-" + STORE.appVersion + ".apk");
            data.put("content", releaseNotes);
            data.put("updateStatus", forceUpdate ? 1 : 0);
            return ok(data);
        });
    }
}

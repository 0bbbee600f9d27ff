// Stand-in server's endpoints for the app's start (part of the backend stand-in): banners and the version check.
package stubserver;

import java.util.Collections;

import static stubserver.StubServer.STORE;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;

final class BaseEndpoints {

    private BaseEndpoints() {
    }

    static void register() {
        route("/api/base/banner/list", r -> ok(STORE.banners(Integer.parseInt(r.param("type") == null ? "0" : r.param("type")))));
        route("/cfmmanager/api/web/getVersion", r -> ok(Collections.singletonMap("version", STORE.appVersion)));
    }
}

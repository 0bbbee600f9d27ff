// Stand-in server's state (part of the backend stand-in): what the app's requests create and read, kept in memory.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Store {
    /** The app version the server offers (getVersion). */
    public volatile String appVersion = "7.1.0";
    /** Banners and adverts by type (banner/list). */
    public final Map<Integer, List<Map<String, Object>>> banners = new ConcurrentHashMap<>();

    public List<Map<String, Object>> banners(int type) {
        return banners.computeIfAbsent(type, t -> new ArrayList<>());
    }
}

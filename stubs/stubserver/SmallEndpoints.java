// Stand-in server's endpoints for the smaller features of main/ (part of the backend stand-in): the plate register
// and the move-car notices (hac tPlateData), the company's customer-service accounts (customer/assistant) and the
// push gateway's device bindings, and the meeting recordings with their live transcription (a websocket that takes
// 16 kHz 16-bit mono PCM and answers from it: the live level of the audio heard, and a sentence for each stretch of
// speech between pauses, with its start time and length), all answered from the state kept here.
package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;
import static stubserver.StubServer.routeHost;

public final class SmallEndpoints {

    /** Registered plates: plate number -> the owner's user id and phone. */
    public static final Map<String, Map<String, Object>> PLATES = new ConcurrentHashMap<>();
    /** The move-car notices sent: userId, plateNumber and the sender's token. */
    public static final List<Map<String, Object>> NOTICES = new CopyOnWriteArrayList<>();
    /** The company's customer-service accounts (NCKFZS: the service chat's user id), null for none. */
    public static volatile String customerServiceId = "14";
    /** The push gateway's calls: method, alias, platform, registerId. */
    public static final List<Map<String, String>> PUSH_CALLS = new CopyOnWriteArrayList<>();

    /** A meeting's recording: audioState -1 not started, 0 recording, 1 paused, 2 ended; the sentences heard. */
    public static final class Recording {
        public final String meetingId;
        public final String title;
        public volatile int audioState = -1;
        /** Milliseconds of audio received over all sessions. */
        public volatile long durationMs;
        public final List<Map<String, Object>> translations = new CopyOnWriteArrayList<>();
        /** While a stretch of speech is going on: where it began (ms), and the silence after it so far (ms). */
        long speechStart = -1;
        long silence;
        /** Bytes of an incomplete 16-bit sample carried over to the next frame. */
        byte[] carry = new byte[0];
        /** The one device recording now. */
        volatile WebSocketRelay.Connection device;

        Recording(String meetingId, String title) {
            this.meetingId = meetingId;
            this.title = title;
        }
    }

    public static final Map<String, Recording> RECORDINGS = new ConcurrentHashMap<>();
    /** Amplitude (of 32767) above which a 20 ms window counts as speech, and the pause that ends a sentence. */
    static final int SPEECH_LEVEL = 1000;
    static final long PAUSE_MS = 600;

    public static Recording addMeeting(String meetingId, String title) {
        Recording r = new Recording(meetingId, title);
        RECORDINGS.put(meetingId, r);
        return r;
    }

    private SmallEndpoints() {
    }

    /** Registers a plate to an owner, as the back office would. */
    public static void addPlate(String plate, String userId, String phone) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("userId", userId);
        p.put("phone", phone);
        p.put("plateNumber", plate);
        PLATES.put(plate, p);
    }

    static void register() {
        // the hac host of the plate register: /api/biz/tPlateData/phone/{plate} and .../send/move/car/notice
        routeHost("hac.chatapp.example", r -> {
            String path = URLDecoder.decode(r.path, StandardCharsets.UTF_8);
            String lookup = "/api/biz/tPlateData/phone/";
            if (path.startsWith(lookup)) {
                Map<String, Object> owner = PLATES.get(path.substring(lookup.length()));
                return owner == null ? fail("500", "未找到车主") : ok(owner);
            }
            if (path.equals("/api/biz/tPlateData/assistant/send/move/car/notice")) {
                String userId = r.param("userId");
                String plate = r.param("plateNumber");
                Map<String, Object> owner = plate == null ? null : PLATES.get(plate);
                if (owner == null || !String.valueOf(owner.get("userId")).equals(userId)) {
                    return fail("500", "车牌与车主不符");
                }
                Map<String, Object> n = new LinkedHashMap<>();
                n.put("userId", userId);
                n.put("plateNumber", plate);
                n.put("from", r.header("authorization"));
                NOTICES.add(n);
                return ok(null);
            }
            return fail("404", "no such endpoint: " + path);
        });
        route("/api/user/customer/assistant", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("NCKFZS", customerServiceId);
            return ok(data);
        });
        route("/api/meeting/meeting/minutes/query", r -> {
            Recording rec = RECORDINGS.get(String.valueOf(r.param("meetingId")));
            if (rec == null) {
                return fail("500", "会议不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("meetingId", Integer.parseInt(rec.meetingId));
            data.put("title", rec.title);
            data.put("audioState", rec.audioState);
            data.put("duration", rec.durationMs);
            List<Map<String, Object>> tr = new java.util.ArrayList<>();
            for (Map<String, Object> t : rec.translations) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("c", t.get("msg"));
                m.put("s", t.get("SpeakerId"));
                m.put("t", t.get("time"));
                tr.add(m);
            }
            data.put("translations", tr);
            return ok(data);
        });
        WebSocketRelay.ENDPOINTS.put("/api/meeting/websocket/", new Transcriber());
        route("/api/push-center/gateway", r -> {
            Map<String, String> form = new LinkedHashMap<>();
            StubServer.Request.parseQuery(new String(r.body, StandardCharsets.UTF_8), form);
            if (form.get("method") == null || form.get("registerId") == null || form.get("registerId").isEmpty()) {
                return fail("400", "method and registerId are required");
            }
            PUSH_CALLS.add(form);
            return ok(null);
        });
    }

    /** The transcription socket: /api/meeting/websocket/{token}/{meetingId}/android. */
    static final class Transcriber implements WebSocketRelay.Endpoint {

        private static Recording recording(WebSocketRelay.Connection c) {
            String[] parts = c.request.path.split("/");
            return parts.length >= 6 ? RECORDINGS.get(parts[5]) : null;
        }

        private static void send(WebSocketRelay.Connection c, Map<String, Object> frame) {
            try {
                c.send(StubServer.GSON.toJson(frame));
            } catch (java.io.IOException gone) {
                // the device went away
            }
        }

        @Override
        public void onOpen(WebSocketRelay.Connection c) {
            Recording rec = recording(c);
            if (rec == null || rec.audioState == 2) {
                return;
            }
            synchronized (rec) {
                rec.device = c;
                rec.audioState = 0;
            }
            Map<String, Object> start = new LinkedHashMap<>();
            start.put("action", "start");
            start.put("duration", rec.durationMs);
            send(c, start);
        }

        @Override
        public void onText(WebSocketRelay.Connection c, String text) {
            Recording rec = recording(c);
            if (rec == null) {
                return;
            }
            String action = StubServer.GSON.fromJson(text, com.google.gson.JsonObject.class).get("action").getAsString();
            synchronized (rec) {
                finishSentence(c, rec);
                if ("stop".equals(action)) {
                    rec.audioState = 1;
                } else if ("end".equals(action)) {
                    rec.audioState = 2;
                }
            }
        }

        @Override
        public void onBinary(WebSocketRelay.Connection c, byte[] data) {
            Recording rec = recording(c);
            if (rec == null) {
                return;
            }
            synchronized (rec) {
                if (rec.audioState != 0) {
                    return;
                }
                byte[] pcm = new byte[rec.carry.length + data.length];
                System.arraycopy(rec.carry, 0, pcm, 0, rec.carry.length);
                System.arraycopy(data, 0, pcm, rec.carry.length, data.length);
                int window = 640; // 20 ms of 16 kHz 16-bit mono
                int used = 0;
                int peakOfFrame = 0;
                while (pcm.length - used >= window) {
                    int peak = 0;
                    for (int i = used; i < used + window; i += 2) {
                        peak = Math.max(peak, Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8))));
                    }
                    peakOfFrame = Math.max(peakOfFrame, peak);
                    if (peak >= SPEECH_LEVEL) {
                        if (rec.speechStart < 0) {
                            rec.speechStart = rec.durationMs;
                        }
                        rec.silence = 0;
                    } else if (rec.speechStart >= 0) {
                        rec.silence += 20;
                        if (rec.silence >= PAUSE_MS) {
                            finishSentence(c, rec);
                        }
                    }
                    rec.durationMs += 20;
                    used += window;
                }
                rec.carry = java.util.Arrays.copyOfRange(pcm, used, pcm.length);
                Map<String, Object> live = new LinkedHashMap<>();
                live.put("type", 1);
                live.put("msg", rec.speechStart >= 0 ? "正在说话（音量 " + (peakOfFrame * 100 / 32767) + "%）" : "...");
                send(c, live);
            }
        }

        /** Closes the stretch of speech going on, if any, with a sentence of its start and length. */
        private static void finishSentence(WebSocketRelay.Connection c, Recording rec) {
            if (rec.speechStart < 0) {
                return;
            }
            long end = rec.durationMs - rec.silence;
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("type", 2);
            t.put("msg", String.format(java.util.Locale.ROOT, "第%d段发言，%.1f 秒", rec.translations.size() + 1, (end - rec.speechStart) / 1000.0));
            t.put("SpeakerId", "Guest-1");
            t.put("time", (int) rec.speechStart);
            rec.translations.add(t);
            rec.speechStart = -1;
            rec.silence = 0;
            send(c, t);
        }

        @Override
        public void onClose(WebSocketRelay.Connection c) {
            Recording rec = recording(c);
            if (rec == null) {
                return;
            }
            synchronized (rec) {
                if (rec.device == c) {
                    finishSentence(c, rec);
                    rec.device = null;
                    if (rec.audioState == 0) {
                        rec.audioState = 1;
                    }
                }
            }
        }
    }
}

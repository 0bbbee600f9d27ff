// Stand-in server's endpoints for the chat's voice messages (part of the backend stand-in): the live speech-to-text
// socket of the voice recorder, /api/aliyun/websocket/speech/transcriber/{token}/android. It takes 16 kHz 16-bit mono
// PCM and answers from it in the Aliyun transcriber's frames: {"action":"start"} once open; while a stretch of speech
// goes on, TranscriptionResultChanged with the sentence so far; at each pause (or at the end) SentenceEnd with the
// sentence (the stand-in does not recognise words: a sentence names its place and length); {"action":"end"} from the
// device finishes the last sentence and closes the socket normally (1000). Finished sessions are kept here.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class VoiceEndpoints {

    /** One recording's transcription: whose token opened it, the audio heard (ms) and the sentences sent. */
    public static final class Transcript {
        public final String token;
        public long durationMs;
        public final List<String> sentences = new ArrayList<>();
        /** While a stretch of speech goes on: where it began (ms), and the silence after it so far (ms). */
        long speechStart = -1;
        long silence;
        byte[] carry = new byte[0];
        boolean ended;

        Transcript(String token) {
            this.token = token;
        }

        public synchronized String text() {
            return String.join("", sentences);
        }
    }

    /** The finished (closed) sessions, oldest first. */
    public static final List<Transcript> FINISHED = new CopyOnWriteArrayList<>();
    private static final Map<WebSocketRelay.Connection, Transcript> OPEN = new ConcurrentHashMap<>();

    /** Amplitude (of 32767) above which a 20 ms window counts as speech, and the pause that ends a sentence. */
    static final int SPEECH_LEVEL = 1000;
    static final long PAUSE_MS = 600;

    private VoiceEndpoints() {
    }

    public static void reset() {
        FINISHED.clear();
    }

    static void register() {
        WebSocketRelay.ENDPOINTS.put("/api/aliyun/websocket/speech/transcriber/", new Transcriber());
    }

    private static void send(WebSocketRelay.Connection c, Map<String, Object> frame) {
        try {
            c.send(StubServer.GSON.toJson(frame));
        } catch (IOException gone) {
            // the device went away
        }
    }

    private static void result(WebSocketRelay.Connection c, String name, String text) {
        Map<String, Object> header = new LinkedHashMap<>();
        header.put("name", name);
        header.put("status", 20000000);
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("result", text);
        Map<String, Object> frame = new LinkedHashMap<>();
        frame.put("header", header);
        frame.put("payload", payload);
        send(c, frame);
    }

    private static String sentence(Transcript t, long lengthMs) {
        return String.format(Locale.ROOT, "第%d句%.1f秒。", t.sentences.size() + 1, lengthMs / 1000.0);
    }

    /** Closes the stretch of speech going on, if any, with its SentenceEnd. */
    private static void finishSentence(WebSocketRelay.Connection c, Transcript t) {
        if (t.speechStart < 0) {
            return;
        }
        String s = sentence(t, t.durationMs - t.silence - t.speechStart);
        t.sentences.add(s);
        t.speechStart = -1;
        t.silence = 0;
        result(c, "SentenceEnd", s);
    }

    static final class Transcriber implements WebSocketRelay.Endpoint {

        @Override
        public void onOpen(WebSocketRelay.Connection c) {
            String[] parts = c.request.path.split("/");
            // /api/aliyun/websocket/speech/transcriber/{token}/android
            String token = parts.length > 6 ? parts[6] : "";
            if (token.isEmpty() || "null".equals(token)) {
                try {
                    c.close(1008);
                } catch (IOException ignored) {
                    // gone already
                }
                return;
            }
            OPEN.put(c, new Transcript(token));
            Map<String, Object> start = new LinkedHashMap<>();
            start.put("action", "start");
            send(c, start);
        }

        @Override
        public void onText(WebSocketRelay.Connection c, String text) {
            Transcript t = OPEN.get(c);
            if (t == null) {
                return;
            }
            com.google.gson.JsonObject o = StubServer.GSON.fromJson(text, com.google.gson.JsonObject.class);
            if (o == null || !o.has("action") || !"end".equals(o.get("action").getAsString())) {
                return;
            }
            synchronized (t) {
                if (t.ended) {
                    return;
                }
                t.ended = true;
                finishSentence(c, t);
            }
            try {
                // the close follows a moment after the last sentence, as it comes from a server across a network
                Thread.sleep(300);
                c.close(1000);
            } catch (IOException | InterruptedException ignored) {
                // gone already
            }
        }

        @Override
        public void onBinary(WebSocketRelay.Connection c, byte[] data) {
            Transcript t = OPEN.get(c);
            if (t == null) {
                return;
            }
            synchronized (t) {
                if (t.ended) {
                    return;
                }
                byte[] pcm = new byte[t.carry.length + data.length];
                System.arraycopy(t.carry, 0, pcm, 0, t.carry.length);
                System.arraycopy(data, 0, pcm, t.carry.length, data.length);
                int window = 640; // 20 ms of 16 kHz 16-bit mono
                int used = 0;
                while (pcm.length - used >= window) {
                    int peak = 0;
                    for (int i = used; i < used + window; i += 2) {
                        peak = Math.max(peak, Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8))));
                    }
                    t.durationMs += 20;
                    if (peak >= SPEECH_LEVEL) {
                        if (t.speechStart < 0) {
                            t.speechStart = t.durationMs - 20;
                        }
                        t.silence = 0;
                    } else if (t.speechStart >= 0) {
                        t.silence += 20;
                        if (t.silence >= PAUSE_MS) {
                            finishSentence(c, t);
                        }
                    }
                    used += window;
                }
                t.carry = java.util.Arrays.copyOfRange(pcm, used, pcm.length);
                if (t.speechStart >= 0) {
                    result(c, "TranscriptionResultChanged", sentence(t, t.durationMs - t.silence - t.speechStart));
                }
            }
        }

        @Override
        public void onClose(WebSocketRelay.Connection c) {
            Transcript t = OPEN.remove(c);
            if (t != null) {
                FINISHED.add(t);
            }
        }
    }
}

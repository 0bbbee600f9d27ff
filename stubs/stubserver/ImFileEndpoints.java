// Stand-in server's chat file endpoints (part of the backend stand-in): the chat's uploads (/api/imfile/file/*: a file,
// a photo with its thumbnail, a video with its cover, a voice message) are kept in memory and answered with the
// UploadMedia records the app sends on as file, image and video messages; each kept file is served back by id.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;

public final class ImFileEndpoints {

    /** One uploaded file. */
    public static final class Stored {
        public final long id;
        public final String name;
        public final String contentType;
        public final byte[] bytes;

        Stored(long id, String name, String contentType, byte[] bytes) {
            this.id = id;
            this.name = name;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** Every uploaded file by id. */
    public static final Map<Long, Stored> FILES = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_ID = new AtomicLong(5000);
    private static final String BASE = "https://www.appserver.example/api/imfile/file/download?id=";

    private ImFileEndpoints() {
    }

    public static void reset() {
        FILES.clear();
    }

    /** A file that another member's app has uploaded (as uploadFile keeps it): its record, with the URL it is served at. */
    public static JsonObject upload(String name, String contentType, byte[] bytes) {
        Stored f = new Stored(NEXT_ID.incrementAndGet(), name, contentType, bytes);
        FILES.put(f.id, f);
        return record(f, "1");
    }

    static void register() {
        route("/api/imfile/file/uploadFile", r -> one(r, "1"));
        route("/api/imfile/file/uploadFileForVoice", r -> one(r, "3"));
        route("/api/imfile/file/uploadFileForPhote", r -> withPreview(r, "1"));
        route("/api/imfile/file/uploadFileForVideo", r -> withPreview(r, "4"));
        route("/api/imfile/file/download", r -> {
            Stored f = FILES.get(r.query.containsKey("id") ? Long.parseLong(r.query.get("id")) : -1L);
            if (f == null) {
                return new StubServer.Response(404, new byte[0]);
            }
            return new StubServer.Response(200, f.bytes).header("Content-Type", f.contentType);
        });
    }

    /** A single file (file or voice message): its record. */
    private static Object one(StubServer.Request r, String fileType) {
        List<Stored> files = files(r);
        if (files.isEmpty()) {
            return fail("400", "no file");
        }
        return ok(record(files.get(0), fileType));
    }

    /**
     * A photo or a video: the record of the file (fileType "1" or "4") and the record of its preview (thumbnail or
     * cover, fileType "2"), kept as a copy of the upload (the stand-in does not scale images or cut frames).
     */
    private static Object withPreview(StubServer.Request r, String fileType) {
        List<Stored> files = files(r);
        if (files.isEmpty()) {
            return fail("400", "no file");
        }
        Stored file = files.get(0);
        long previewId = NEXT_ID.incrementAndGet();
        Stored preview = new Stored(previewId, "preview_" + file.name, file.contentType, file.bytes);
        FILES.put(previewId, preview);
        JsonArray out = new JsonArray();
        out.add(record(file, fileType));
        out.add(record(preview, "2"));
        return ok(out);
    }

    private static JsonObject record(Stored f, String fileType) {
        JsonObject o = new JsonObject();
        o.addProperty("fileUrl", BASE + f.id);
        o.addProperty("fileNo", String.valueOf(f.id));
        o.addProperty("fileName", f.name);
        o.addProperty("realFileName", f.name);
        o.addProperty("fileSize", f.bytes.length);
        o.addProperty("contentType", f.contentType);
        o.addProperty("fileType", fileType);
        o.addProperty("mediaId", BASE + f.id);
        return o;
    }

    /** The file parts of a multipart/form-data body, each kept under a new id. */
    private static List<Stored> files(StubServer.Request r) {
        List<Stored> out = new ArrayList<>();
        String type = r.header("content-type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return out;
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        Pattern nameOf = Pattern.compile("filename=\"([^\"]*)\"");
        Pattern typeOf = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)");
        for (String part : body.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            Matcher name = nameOf.matcher(headers);
            if (!name.find()) {
                continue;
            }
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            Matcher ct = typeOf.matcher(headers);
            long id = NEXT_ID.incrementAndGet();
            String fileName = new String(name.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            Stored f = new Stored(id, fileName, ct.find() ? ct.group(1).trim() : "application/octet-stream",
                    value.getBytes(StandardCharsets.ISO_8859_1));
            FILES.put(id, f);
            out.add(f);
        }
        return out;
    }
}

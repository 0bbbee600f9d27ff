// Stand-in server's endpoints for the upload SDK (com.wl.vod, part of the backend stand-in): the BackendServer calls
// (SDKSettings, OssSignature, cred, upload_query(_v2), upload_request, upload_update, upload_delete, file_info_update)
// and a plain object store that the served Aliyun OSS and AWS S3 clients write to and read from (PUT/GET/HEAD/DELETE,
// ranged GET and multipart upload), on the bucket hosts and the receive-proxy hosts that the settings name.
package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer.Request;
import stubserver.StubServer.Response;

import static stubserver.StubServer.route;
import static stubserver.StubServer.routeHost;

/**
 * Serves the upload backend's calls and an in-memory object store for the bucket and receive-proxy
 * hosts named in the settings. apply files one Media record per md5 and bucket in MEDIA, so a
 * repeated call returns the same MediaID with refreshed fields; update and delete change or drop
 * it. object() keeps bytes per bucket in OBJECTS; multipart parts wait in PARTS until completion
 * joins them in the order the request body lists. A GET with x-oss-process re-encodes images
 * through process and resize. IDS numbers media ids, access keys, upload ids and request ids
 * alike.
 */
public final class UploadEndpoints {

    /** Storage settings the SDK reads (SDKSettings); the bucket hosts below follow from them. */
    public static final String REGION = "cn-shanghai";
    public static final String BUCKET = "didi-vod";
    public static final String MINOR_BUCKET = "didi-media";
    public static final String PRIVATE_BUCKET = "didi-private";
    public static final String PROXY = "https://s3.proxy.example";
    public static final String MINOR_PROXY = "https://media-prd.storage.example";
    public static final String PRIVATE_PROXY = "https://prvmedia-prd.storage.example";

    /** One upload record of the backend: what upload_query_v2 created, keyed by MediaID. */
    public static final class Media {
        public String mediaId;
        public String md5;
        public String mediaType;
        public String fileName;
        public long fileSize;
        public int serverType;
        public String bucket;
        public String mediaInfo;
        /** 0 applied for, 1 uploaded, 2 failed; deleted records leave the map. */
        public int status;
    }

    /** The backend's upload records by MediaID. */
    public static final Map<String, Media> MEDIA = new ConcurrentHashMap<>();
    /** The object store: bucket -> key -> bytes. */
    public static final Map<String, Map<String, byte[]>> OBJECTS = new ConcurrentHashMap<>();
    /** Multipart uploads in progress: uploadId -> part number -> bytes. */
    private static final Map<String, TreeMap<Integer, byte[]>> PARTS = new ConcurrentHashMap<>();
    private static final AtomicLong IDS = new AtomicLong(1000);

    private UploadEndpoints() {
    }

    static void register() {
        // The served Aliyun OSS client checks the TLS peer through HttpsURLConnection's default HostnameVerifier,
        // against its endpoint host (oss-<region>.aliyuncs.com: a cert-only line in stubs/hosts). On Android that
        // default is OkHttp's verifier; the JVM's default refuses every name, so set the platform's one here.
        javax.net.ssl.HttpsURLConnection.setDefaultHostnameVerifier(okhttp3.internal.tls.OkHostnameVerifier.INSTANCE);
        route("/SDKSettings", r -> settings());
        route("/OssSignature", r -> credentials("AccessKeySecret", "SecurityToken"));
        route("/cred", r -> credentials("SecretAccessKey", "SessionToken"));
        route("/upload_query", r -> query(r.param("Md5"), r.param("bucketname")));
        route("/upload_query_v2", UploadEndpoints::apply);
        route("/upload_request", UploadEndpoints::apply);
        route("/upload_update", r -> update(r.param("MediaID"), r.param("FileStatus")));
        route("/upload_delete", r -> delete(r.param("MediaID")));
        route("/file_info_update", r -> update(r.param("MediaID"), null));
        for (String bucket : new String[]{BUCKET, MINOR_BUCKET, PRIVATE_BUCKET}) {
            routeHost(bucket + ".oss-" + REGION + ".aliyuncs.com", r -> object(bucket, r));
            routeHost(bucket + ".s3.amazonaws.com", r -> object(bucket, r));
            routeHost(bucket + ".s3." + REGION + ".amazonaws.com", r -> object(bucket, r));
        }
        routeHost(PROXY.substring(8), r -> object(BUCKET, r));
        routeHost(MINOR_PROXY.substring(8), r -> object(MINOR_BUCKET, r));
        routeHost(PRIVATE_PROXY.substring(8), r -> object(PRIVATE_BUCKET, r));
    }

    private static Map<String, Object> settings() {
        Map<String, Object> minor = new LinkedHashMap<>();
        minor.put("bucket", MINOR_BUCKET);
        minor.put("region", REGION);
        minor.put("receive_proxy", MINOR_PROXY);
        minor.put("private_bucket", PRIVATE_BUCKET);
        minor.put("private_region", REGION);
        minor.put("private_receive_proxy", PRIVATE_PROXY);
        Map<String, Object> vod = new LinkedHashMap<>();
        vod.put("bucket", BUCKET);
        vod.put("region", REGION);
        vod.put("receive_proxy", PROXY);
        vod.put("minor", minor);
        return java.util.Collections.singletonMap("Vod", vod);
    }

    /** Short-lived credentials: a fresh key pair an hour long (the stand-in store does not check signatures). */
    private static Map<String, Object> credentials(String secretName, String tokenName) {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("AccessKeyId", "STS.stub" + IDS.incrementAndGet());
        c.put(secretName, Long.toHexString(System.nanoTime()));
        c.put(tokenName, "token-" + IDS.incrementAndGet());
        c.put("Expiration", iso.format(new Date(System.currentTimeMillis() + 3600_000L)));
        return c;
    }

    /** An upload is deduplicated by content: the same md5 in the same bucket finds the record already made. */
    private static Media find(String md5, String bucket) {
        for (Media m : MEDIA.values()) {
            if (m.md5.equalsIgnoreCase(md5) && (bucket == null || bucket.equals(m.bucket))) {
                return m;
            }
        }
        return null;
    }

    private static Map<String, Object> result(Media m) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("Status", m.status == 1 ? 1 : 0);
        out.put("MediaID", m.mediaId);
        out.put("FileName", m.fileName);
        out.put("MediaType", m.mediaType);
        out.put("ServerType", m.serverType);
        if (m.mediaInfo != null) {
            out.put("MediaInfoStr", java.net.URLEncoder.encode(m.mediaInfo, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static Object query(String md5, String bucket) {
        if (md5 == null) {
            return Map.of("Status", -1);
        }
        Media m = find(md5, bucket);
        return m == null ? Map.of("Status", 0) : result(m);
    }

    /** upload_query_v2 / upload_request: the record for this content, made on first sight (Status 0: upload it). */
    private static Object apply(Request r) {
        String md5 = r.param("Md5");
        if (md5 == null || r.param("FileName") == null || r.param("MediaType") == null || r.param("FileSize") == null) {
            return Map.of("Status", -1);
        }
        String bucket = r.param("BucketName");
        Media m = find(md5, bucket);
        if (m == null) {
            m = new Media();
            m.mediaId = String.valueOf(IDS.incrementAndGet());
            m.md5 = md5;
            m.bucket = bucket;
            MEDIA.put(m.mediaId, m);
        }
        m.mediaType = r.param("MediaType");
        m.fileName = r.param("FileName");
        m.fileSize = Long.parseLong(r.param("FileSize"));
        m.serverType = r.param("ServerType") == null ? 0 : Integer.parseInt(r.param("ServerType"));
        if (r.param("MediaInfo") != null) {
            m.mediaInfo = r.param("MediaInfo");
        }
        return result(m);
    }

    private static Object update(String mediaId, String status) {
        Media m = mediaId == null ? null : MEDIA.get(mediaId);
        if (m == null) {
            return Map.of("Status", -1);
        }
        if (status != null) {
            m.status = Integer.parseInt(status);
        }
        return Map.of("Status", m.status);
    }

    private static Object delete(String mediaId) {
        Media m = mediaId == null ? null : MEDIA.remove(mediaId);
        return Map.of("Status", m == null ? -1 : m.status);
    }

    // ---- the object store ----

    private static Map<String, byte[]> bucket(String name) {
        return OBJECTS.computeIfAbsent(name, b -> new ConcurrentHashMap<>());
    }

    private static Object object(String bucketName, Request r) throws Exception {
        Map<String, byte[]> bucket = bucketName.isEmpty() ? null : bucket(bucketName);
        String key = URLDecoder.decode(r.path.startsWith("/") ? r.path.substring(1) : r.path, "UTF-8");
        String uploadId = r.query.get("uploadId");
        switch (r.method) {
            case "PUT":
                if (uploadId != null) {
                    TreeMap<Integer, byte[]> parts = PARTS.get(uploadId);
                    if (parts == null) {
                        return error(404, "NoSuchUpload");
                    }
                    parts.put(Integer.parseInt(r.query.get("partNumber")), r.body);
                    return new Response(200, null).header("ETag", etag(r.body));
                }
                bucket.put(key, r.body);
                return new Response(200, null).header("ETag", etag(r.body));
            case "POST":
                if (r.query.containsKey("uploads")) {
                    String id = "up" + IDS.incrementAndGet();
                    PARTS.put(id, new TreeMap<>());
                    return xml("<InitiateMultipartUploadResult><Bucket>" + bucketName + "</Bucket><Key>" + esc(key)
                            + "</Key><UploadId>" + id + "</UploadId></InitiateMultipartUploadResult>");
                }
                if (uploadId != null) {
                    TreeMap<Integer, byte[]> parts = PARTS.remove(uploadId);
                    if (parts == null) {
                        return error(404, "NoSuchUpload");
                    }
                    java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
                    // Only the part numbers listed are used: their ETags are not compared and part
                    // sizes are not checked, whereas S3 rejects a mismatched ETag and any part but
                    // the last under 5 MB.
                    Matcher m = Pattern.compile("<PartNumber>(\\d+)</PartNumber>").matcher(new String(r.body, StandardCharsets.UTF_8));
                    while (m.find()) {
                        byte[] part = parts.get(Integer.parseInt(m.group(1)));
                        if (part == null) {
                            return error(400, "InvalidPart");
                        }
                        all.write(part);
                    }
                    bucket.put(key, all.toByteArray());
                    // The completed object's ETag is the MD5 of the joined bytes, unlike S3, whose
                    // multipart ETag is built from the parts' MD5s and ends with the part count.
                    String tag = etag(all.toByteArray());
                    return xml("<CompleteMultipartUploadResult><Location>https://" + r.host + "/" + esc(key) + "</Location><Bucket>"
                            + bucketName + "</Bucket><Key>" + esc(key) + "</Key><ETag>" + tag + "</ETag></CompleteMultipartUploadResult>");
                }
                return error(400, "InvalidRequest");
            case "DELETE":
                if (uploadId != null) {
                    // Aborting an unknown uploadId answers 204 here, where S3 answers 404
                    // NoSuchUpload.
                    PARTS.remove(uploadId);
                } else {
                    bucket.remove(key);
                }
                return new Response(204, null);
            case "GET":
                if (uploadId != null) {
                    TreeMap<Integer, byte[]> parts = PARTS.get(uploadId);
                    if (parts == null) {
                        return error(404, "NoSuchUpload");
                    }
                    // Every part is listed with IsTruncated false, unlike S3, which pages the list
                    // at 1000 parts by default.
                    StringBuilder x = new StringBuilder("<ListPartsResult><Bucket>" + bucketName + "</Bucket><Key>" + esc(key)
                            + "</Key><UploadId>" + uploadId + "</UploadId><IsTruncated>false</IsTruncated>");
                    for (Map.Entry<Integer, byte[]> p : parts.entrySet()) {
                        // LastModified is the time of this listing, not when the part was stored.
                        x.append("<Part><PartNumber>").append(p.getKey()).append("</PartNumber><LastModified>")
                                .append(iso(new Date())).append("</LastModified><ETag>").append(etag(p.getValue()))
                                .append("</ETag><Size>").append(p.getValue().length).append("</Size></Part>");
                    }
                    return xml(x.append("</ListPartsResult>").toString());
                }
                // fall through: GET and HEAD read the object
            case "HEAD":
                byte[] data = bucket.get(key);
                if (data == null) {
                    return error(404, "NoSuchKey");
                }
                if (r.query.get("x-oss-process") != null) {
                    data = process(data, r.query.get("x-oss-process"));
                }
                Response out;
                String range = r.header("range");
                Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range);
                if ("GET".equals(r.method) && m != null && m.matches() && data.length > 0) {
                    long from = m.group(1).isEmpty() ? Math.max(0, data.length - Long.parseLong(m.group(2))) : Long.parseLong(m.group(1));
                    long to = m.group(1).isEmpty() || m.group(2).isEmpty() ? data.length - 1 : Math.min(data.length - 1, Long.parseLong(m.group(2)));
                    out = new Response(206, java.util.Arrays.copyOfRange(data, (int) from, (int) to + 1))
                            .header("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
                } else {
                    out = new Response(200, "HEAD".equals(r.method) ? null : data).header("Content-Length", String.valueOf(data.length));
                }
                // Content-Type is always application/octet-stream and Last-Modified is the time of
                // the request, since a PUT stores only the bytes; the real stores keep the
                // uploaded Content-Type and the upload time.
                return out.header("ETag", etag(data)).header("Content-Type", "application/octet-stream")
                        .header("Accept-Ranges", "bytes").header("Last-Modified", http(new Date()))
                        .header("x-oss-request-id", "req" + IDS.incrementAndGet());
            default:
                return error(405, "MethodNotAllowed");
        }
    }

    /**
     * The object store's image processing (x-oss-process=image/step/step...): resize (w_, h_, l_ the longer side, s_ the
     * shorter, p_ percent; m_ lfit (the default: within the box), mfit (covering it), fill (covering it, cut to it), pad
     * (within it, padded to it) or fixed; no enlarging unless limit_0), format (jpg, png) and quality (q_/Q_ for jpg);
     * other steps (interlace) change nothing here. What is not an image is served as stored.
     */
    static byte[] process(byte[] data, String process) throws java.io.IOException {
        javax.imageio.stream.ImageInputStream in = javax.imageio.ImageIO.createImageInputStream(new java.io.ByteArrayInputStream(data));
        java.util.Iterator<javax.imageio.ImageReader> readers = javax.imageio.ImageIO.getImageReaders(in);
        if (!process.startsWith("image/") || !readers.hasNext()) {
            return data;
        }
        javax.imageio.ImageReader reader = readers.next();
        reader.setInput(in);
        String format = reader.getFormatName().toLowerCase(Locale.ROOT).startsWith("jp") ? "jpg" : "png";
        java.awt.image.BufferedImage img = reader.read(0);
        float quality = 0.9f;
        for (String step : process.substring(6).split("/")) {
            String[] p = step.split(",");
            Map<String, String> v = new LinkedHashMap<>();
            for (int i = 1; i < p.length; i++) {
                int u = p[i].indexOf('_');
                v.put(u < 0 ? p[i] : p[i].substring(0, u), u < 0 ? "" : p[i].substring(u + 1));
            }
            // Steps other than resize, format and quality (such as crop, rotate or watermark) are
            // skipped here, while OSS applies them.
            if (p[0].equals("resize")) {
                img = resize(img, v);
            } else if (p[0].equals("format") && p.length > 1) {
                format = p[1].equals("jpeg") ? "jpg" : p[1];
            } else if (p[0].equals("quality")) {
                String q = v.containsKey("q") ? v.get("q") : v.get("Q");
                // q_ and Q_ both set the JPEG quality directly; in OSS, q_ is relative to the
                // source's quality and Q_ is absolute.
                quality = q == null ? quality : Integer.parseInt(q) / 100f;
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // Only JPEG and PNG are written: any other target format from a format step, such as webp,
        // comes out as PNG, unlike OSS.
        if (format.equals("jpg")) {
            java.awt.image.BufferedImage rgb = new java.awt.image.BufferedImage(img.getWidth(), img.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = rgb.createGraphics();
            g.setColor(java.awt.Color.WHITE);
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            g.drawImage(img, 0, 0, null);
            g.dispose();
            javax.imageio.ImageWriter writer = javax.imageio.ImageIO.getImageWritersByFormatName("jpg").next();
            javax.imageio.ImageWriteParam param = writer.getDefaultWriteParam();
            param.setCompressionMode(javax.imageio.ImageWriteParam.MODE_EXPLICIT);
            param.setCompressionQuality(quality);
            writer.setOutput(javax.imageio.ImageIO.createImageOutputStream(out));
            writer.write(null, new javax.imageio.IIOImage(rgb, null, null), param);
            writer.dispose();
        } else {
            javax.imageio.ImageIO.write(img, "png", out);
        }
        return out.toByteArray();
    }

    private static java.awt.image.BufferedImage resize(java.awt.image.BufferedImage img, Map<String, String> v) {
        int w0 = img.getWidth();
        int h0 = img.getHeight();
        double w = v.containsKey("w") ? Double.parseDouble(v.get("w")) : 0;
        double h = v.containsKey("h") ? Double.parseDouble(v.get("h")) : 0;
        if (v.containsKey("l")) {
            w = w0 >= h0 ? Double.parseDouble(v.get("l")) : 0;
            h = w0 >= h0 ? 0 : Double.parseDouble(v.get("l"));
        } else if (v.containsKey("s")) {
            w = w0 <= h0 ? Double.parseDouble(v.get("s")) : 0;
            h = w0 <= h0 ? 0 : Double.parseDouble(v.get("s"));
        } else if (v.containsKey("p")) {
            w = w0 * Double.parseDouble(v.get("p")) / 100;
        }
        if (w <= 0 && h <= 0) {
            return img;
        }
        String mode = v.getOrDefault("m", "lfit");
        double sw = w > 0 ? w / w0 : h / h0;
        double sh = h > 0 ? h / h0 : sw;
        sw = w > 0 ? sw : sh;
        double scale = mode.equals("lfit") || mode.equals("pad") ? Math.min(sw, sh) : Math.max(sw, sh);
        if (scale > 1 && !"0".equals(v.get("limit"))) {
            return img;
        }
        int tw = mode.equals("fixed") ? (int) Math.round(w > 0 ? w : w0 * scale) : (int) Math.max(1, Math.round(w0 * scale));
        int th = mode.equals("fixed") ? (int) Math.round(h > 0 ? h : h0 * scale) : (int) Math.max(1, Math.round(h0 * scale));
        int bw = mode.equals("fill") || mode.equals("pad") ? (int) Math.round(w > 0 ? w : tw) : tw;
        int bh = mode.equals("fill") || mode.equals("pad") ? (int) Math.round(h > 0 ? h : th) : th;
        java.awt.image.BufferedImage out = new java.awt.image.BufferedImage(bw, bh, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = out.createGraphics();
        g.setRenderingHint(java.awt.RenderingHints.KEY_INTERPOLATION, java.awt.RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        if (mode.equals("pad")) {
            g.setColor(java.awt.Color.WHITE);
            g.fillRect(0, 0, bw, bh);
        }
        g.drawImage(img, (bw - tw) / 2, (bh - th) / 2, tw, th, null);
        g.dispose();
        return out;
    }

    private static String etag(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder("\"");
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02X", b));
        }
        return hex.append('"').toString();
    }

    private static Response xml(String body) {
        return new Response(200, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + body).getBytes(StandardCharsets.UTF_8))
                .header("Content-Type", "application/xml").header("x-oss-request-id", "req" + IDS.incrementAndGet());
    }

    private static Response error(int status, String code) {
        return new Response(status, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + code
                + "</Message><RequestId>req" + IDS.incrementAndGet() + "</RequestId></Error>").getBytes(StandardCharsets.UTF_8))
                .header("Content-Type", "application/xml");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String iso(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(d);
    }

    private static String http(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(d);
    }
}

// Stand-in for the remote servers: the recognition service (token, text and object recognition) and the maker's HOST (data01.txt, server.html, private.html).
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StubServer {

    private static StubServer running;

    private static final String[] COLOR_NAMES = {"红色", "橙色", "黄色", "绿色", "青色", "蓝色", "紫色", "白色", "黑色", "灰色"};

    /** A token remembers the key set version, the service ("pic" = text, "ocr" = object) and its serial number. */
    private static class Token {
        int version;
        String service;
        int serial;
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, Token> tokens = new HashMap<>();
    private int version = 1;
    private int nextSerial;
    private int expiredBelow;
    private boolean exhausted;

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public static synchronized StubServer start(int port) {
        if (running == null) {
            try {
                running = new StubServer(port);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return running;
    }

    // ---- test controls ----

    /** Every token issued so far now answers 111. */
    public synchronized void expireTokens() {
        expiredBelow = nextSerial;
    }

    /** The current key set answers 17 until rotateKeys. */
    public synchronized void exhaustQuota() {
        exhausted = true;
    }

    /** A new key set; tokens of the old set answer 110. */
    public synchronized void rotateKeys() {
        version++;
        exhausted = false;
    }

    public synchronized int superVersion() {
        return version;
    }

    /** The current key set, as data01.txt serves it. */
    public synchronized Map<String, Object> keys() {
        return map("pic_ident_ak", "pic-ak-" + version, "pic_ident_sk", "pic-sk-" + version,
                "ocr_ident_ak", "ocr-ak-" + version, "ocr_ident_sk", "ocr-sk-" + version, "super_version", version);
    }

    // ---- routes ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            if (path.endsWith("/data01.txt")) {
                send(ex, 200, "text/plain", gson.toJson(keys()));
            } else if (path.endsWith("/server.html")) {
                send(ex, 200, "text/html", page("服务协议", "使用本应用即表示您同意本服务协议。本应用提供悬浮球及快捷功能，请合理使用。"));
            } else if (path.endsWith("/private.html")) {
                send(ex, 200, "text/html", page("隐私政策", "本应用仅在您使用识别功能时上传所选图片，用于返回识别结果，不做其他用途。"));
            } else if (path.equals("/oauth/2.0/token")) {
                token(ex, query);
            } else if (path.equals("/rest/2.0/ocr/v1/general_basic")) {
                recognize(ex, query, "pic");
            } else if (path.equals("/rest/2.0/image-classify/v2/advanced_general")) {
                recognize(ex, query, "ocr");
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /**
     * This stub never reads grant_type and issues a token for any matching client_id and
     * client_secret, whereas the real token endpoint also requires grant_type=client_credentials.
     */
    private void token(HttpExchange ex, Map<String, String> query) throws IOException {
        String ak = query.get("client_id");
        String sk = query.get("client_secret");
        String service = null;
        synchronized (this) {
            Map<String, Object> k = keys();
            if (k.get("pic_ident_ak").equals(ak) && k.get("pic_ident_sk").equals(sk)) {
                service = "pic";
            } else if (k.get("ocr_ident_ak").equals(ak) && k.get("ocr_ident_sk").equals(sk)) {
                service = "ocr";
            }
            if (service != null) {
                Token t = new Token();
                t.version = version;
                t.service = service;
                t.serial = nextSerial++;
                String value = "24." + UUID.randomUUID().toString().replace("-", "") + "." + version;
                tokens.put(value, t);
                send(ex, 200, "application/json", gson.toJson(map("access_token", value, "expires_in", 2592000)));
                return;
            }
        }
        send(ex, 401, "application/json", gson.toJson(map("error", "invalid_client", "error_description", "unknown client id")));
    }

    private void recognize(HttpExchange ex, Map<String, String> query, String service) throws IOException, InterruptedException {
        Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String tokenValue = query.get("access_token");
        synchronized (this) {
            Token t = tokenValue == null ? null : tokens.get(tokenValue);
            if (t == null || t.version != version) {
                sendError(ex, 110, "Access token invalid or no longer valid");
                return;
            }
            if (t.serial < expiredBelow) {
                sendError(ex, 111, "Access token expired");
                return;
            }
            if (!t.service.equals(service)) {
                sendError(ex, 6, "No permission to access data");
                return;
            }
            if (exhausted) {
                sendError(ex, 17, "Open api total request limit reached");
                return;
            }
        }
        String image = form.get("image");
        if (image == null || image.isEmpty()) {
            sendError(ex, 216100, "invalid param");
            return;
        }
        byte[] bytes = Base64.getMimeDecoder().decode(image);
        Map<String, Object> m = map("log_id", Math.abs(random.nextLong()));
        if (service.equals("pic")) {
            List<Map<String, Object>> words = new ArrayList<>();
            // The text comes from a local tesseract run rather than the remote recognizer. It
            // therefore needs a tesseract binary on the PATH with chi_sim and eng language data,
            // and its lines and line breaks can differ from those the real service returns.
            for (String line : tesseract(bytes)) {
                words.add(map("words", line));
            }
            m.put("words_result_num", words.size());
            m.put("words_result", words);
        } else {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
            if (img == null) {
                sendError(ex, 216201, "image format error");
                return;
            }
            List<Map<String, Object>> result = classify(img);
            m.put("result_num", result.size());
            m.put("result", result);
        }
        send(ex, 200, "application/json", gson.toJson(m));
    }

    /** Runs tesseract on the image as one block of text (--psm 6); one entry per non-blank line, spaces between CJK characters removed. */
    private static List<String> tesseract(byte[] bytes) throws IOException, InterruptedException {
        File file = File.createTempFile("stub-ocr", ".jpg");
        try {
            Files.write(file.toPath(), bytes);
            Process p = new ProcessBuilder("tesseract", file.getAbsolutePath(), "stdout", "-l", "chi_sim+eng", "--psm", "6")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            p.waitFor();
            List<String> lines = new ArrayList<>();
            for (String line : out.split("\\r?\\n")) {
                line = line.trim().replaceAll("(?<=[\\p{IsHan}\\u3000-\\u303f\\uff00-\\uffef])\\s+(?=[\\p{IsHan}\\u3000-\\u303f\\uff00-\\uffef])", "");
                if (!line.isEmpty()) {
                    lines.add(line);
                }
            }
            return lines;
        } finally {
            file.delete();
        }
    }

    /** Object recognition stand-in: dominant colour and (when not square) orientation of the image. */
    private static List<Map<String, Object>> classify(BufferedImage img) {
        int w = img.getWidth(), h = img.getHeight();
        int step = Math.max(1, Math.max(w, h) / 200);
        int[] counts = new int[COLOR_NAMES.length];
        long total = 0;
        float[] hsb = new float[3];
        for (int y = 0; y < h; y += step) {
            for (int x = 0; x < w; x += step) {
                int rgb = img.getRGB(x, y);
                int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
                java.awt.Color.RGBtoHSB(r, g, b, hsb);
                int bucket;
                if (hsb[2] < 0.2f) {
                    bucket = 8;
                } else if (hsb[1] < 0.2f) {
                    bucket = hsb[2] > 0.8f ? 7 : 9;
                } else {
                    float deg = hsb[0] * 360;
                    bucket = deg < 15 || deg >= 330 ? 0 : deg < 45 ? 1 : deg < 70 ? 2 : deg < 160 ? 3 : deg < 200 ? 4 : deg < 260 ? 5 : 6;
                }
                counts[bucket]++;
                total++;
            }
        }
        int best = 0;
        for (int i = 1; i < counts.length; i++) {
            if (counts[i] > counts[best]) {
                best = i;
            }
        }
        List<Map<String, Object>> result = new ArrayList<>();
        result.add(entry(COLOR_NAMES[best] + "物体", "颜色-" + COLOR_NAMES[best], (double) counts[best] / total));
        if (w > h * 1.2) {
            result.add(entry("横向画面", "画面-比例", Math.min(1.0, (double) h / w)));
        } else if (h > w * 1.2) {
            result.add(entry("竖向画面", "画面-比例", Math.min(1.0, (double) w / h)));
        }
        return result;
    }

    private static Map<String, Object> entry(String keyword, String root, double score) {
        return map("keyword", keyword, "root", root, "score", Math.round(score * 1000) / 1000.0);
    }

    /** An ordered JSON object from key, value pairs. */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    // ---- helpers ----

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>"
                + title + "</h2><p>" + body + "</p></body></html>";
    }

    private void sendError(HttpExchange ex, int code, String msg) throws IOException {
        send(ex, 200, "application/json", gson.toJson(map("error_code", code, "error_msg", msg)));
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Map<String, String> parseForm(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return m;
    }
}

// Stand-in for the shop backend the app calls at several host names (https://api.shop.example/v5/... and
// others): the JDK's HttpServer on 127.0.0.1 answering /v5/{module}/index.aspx?action=... (token: grant_type)
// from in-memory state seeded from stubs/server/seed.json, plus the few pages and files the app opens.
// Only the path and query matter; tests route every host here. Compiled with the tests only.
package shopserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ShopServer extends Api {
    private HttpServer http;

    private ShopServer(JsonObject seed) { super(seed); }

    /** Starts a server on 127.0.0.1 (port 0 = any free port), seeded from -Dshopserver.seed,
     *  else stubs/server/seed.json under the working directory, else /seed.json on the classpath. */
    public static ShopServer start(int port) throws IOException {
        ShopServer s = new ShopServer(loadSeed());
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    public static void main(String[] args) throws IOException {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("shop server stand-in at http://127.0.0.1:" + s.port());
    }

    static JsonObject loadSeed() throws IOException {
        Path p = Paths.get(System.getProperty("shopserver.seed", "stubs/server/seed.json"));
        if (Files.exists(p)) return JsonParser.parseString(Files.readString(p)).getAsJsonObject();
        try (InputStream in = ShopServer.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new FileNotFoundException(p.toString());
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private void handle(HttpExchange x) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Req r = new Req();
            r.h = x.getRequestHeaders();
            r.body = x.getRequestBody().readAllBytes();
            String query = x.getRequestURI().getRawQuery();
            if (query != null) for (String kv : query.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) r.q.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
            }
            String text = new String(r.body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) r.json = JsonParser.parseString(text).getAsJsonObject();
            String[] seg = x.getRequestURI().getPath().split("/");
            if (seg.length == 4 && "v5".equals(seg[1]) && "index.aspx".equalsIgnoreCase(seg[3])) {
                r.key = seg[2] + "/" + ("token".equals(seg[2]) ? r.q("grant_type") : r.q("action"));
                out = G.toJson(answer(r)).getBytes(StandardCharsets.UTF_8);
            } else {
                synchronized (this) { out = file(x.getRequestURI().getPath().substring(1), r); }
                String path = x.getRequestURI().getPath();
                type = path.endsWith(".pdf") ? "application/pdf" : path.startsWith("/upload/") ? "image/jpeg" : "text/html; charset=utf-8";
                if (out == null) { code = 404; out = "<h3>404</h3>".getBytes(StandardCharsets.UTF_8); type = "text/html; charset=utf-8"; }
            }
        } catch (RuntimeException e) {
            code = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, out.length);
        try (OutputStream o = x.getResponseBody()) { o.write(out); }
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    /** Pages and files the app opens: product info, delivery map, uploads, report PDFs, seed pages. */
    private byte[] file(String path, Req r) {
        String html = null;
        if (uploads.containsKey(path)) return uploads.get(path);
        if (path.equals("app/productinfo.aspx") && products.containsKey(r.q("PID"))) {
            Product p = products.get(r.q("PID"));
            html = "<h3>" + p.name + "</h3><p>规格：" + p.standard + "</p><p>产地：" + p.station + "</p><p>" + p.intro + "</p>";
        } else if (path.equals("app/expressmap.aspx") && orders.containsKey(r.q("orderid"))) {
            Order o = orders.get(r.q("orderid"));
            html = "<h3>订单" + o.id + "：" + STATUS.get(o.status) + "</h3><p>配送员：" + o.courier + " " + o.courierPhone + "</p><p>送至：" + o.address + "</p>";
        } else if (path.matches("report/\\w+\\.pdf") && products.containsKey(path.substring(7, path.length() - 4))) {
            return pdf("Test report " + path.substring(7, path.length() - 4) + ": passed");
        } else if (seed.getAsJsonObject("pages").has(path.substring(path.lastIndexOf('/') + 1))) {
            html = seed.getAsJsonObject("pages").get(path.substring(path.lastIndexOf('/') + 1)).getAsString();
        }
        return html == null ? null : ("<html><head><meta charset=\"utf-8\"></head><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** A one-page PDF showing one line of (ASCII) text. */
    static byte[] pdf(String line) {
        String[] obj = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                null, "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        String stream = "BT /F1 12 Tf 20 100 Td (" + line + ") Tj ET";
        obj[3] = "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream";
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < obj.length; i++) {
            xref.append(String.format("%010d 00000 n \n", b.length()));
            b.append(i + 1).append(" 0 obj\n").append(obj[i]).append("\nendobj\n");
        }
        int at = b.length();
        b.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(at).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}

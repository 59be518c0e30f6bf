// Stand-in for the servers this app talks to, which can't be had here: the content API with
// sign-in, a CloudFront-style signed-cookie CDN and an image-list API. Written from the app's
// callers (data/remote, data/model, data/repository), not from any real server; loopback only.
//
// Run from the repo root: java stubs/StandInServer.java [port] [dataDir]
// (port default 8080, 0 = ephemeral; dataDir default "stubs"); the tests start it so, on port 0.
// System property stub.cookieTtlSeconds (read per request) sets the signed cookie's lifetime.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StandInServer {
  private static final String API = "/api/v1/";
  private static final String KEY_PAIR_ID = "STANDIN-KEY";
  private static final String JSON = "application/json; charset=utf-8";
  private static final Pattern ACCOUNT = Pattern.compile("\\{[^}]*\\}");
  private static final Pattern RESOURCE = Pattern.compile("\"Resource\"\\s*:\\s*\"([^\"]*)\"");
  private static final Pattern EPOCH = Pattern.compile("\"AWS:EpochTime\"\\s*:\\s*(-?\\d+)");

  private final HttpServer server;
  private final Path dataDir;
  private final SecureRandom random = new SecureRandom();
  private final byte[] secret = new byte[32];
  // access-token -> {client, uid}
  private final Map<String, String[]> sessions = new ConcurrentHashMap<>();

  private StandInServer(HttpServer server, Path dataDir) {
    this.server = server;
    this.dataDir = dataDir;
    random.nextBytes(secret);
  }

  /** Binds 127.0.0.1:port (0 = ephemeral) and serves the files under dataDir. */
  public static StandInServer start(int port, Path dataDir) {
    try {
      HttpServer http = HttpServer.create(
          new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
      ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in-server");
        t.setDaemon(true);
        return t;
      });
      StandInServer s = new StandInServer(http, dataDir);
      http.createContext("/", s::handle);
      http.setExecutor(pool);
      http.start();
      return s;
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public int port() {
    return server.getAddress().getPort();
  }

  public String baseUrl() {
    return "http://127.0.0.1:" + port() + "/";
  }

  public static void main(String[] args) {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
    Path dir = args.length > 1 ? Path.of(args[1]) : Path.of("stubs");
    StandInServer s = start(port, dir);
    System.out.println("StandInServer listening on " + s.baseUrl());
  }

  // ---- routing ----

  private void handle(HttpExchange ex) {
    String method = ex.getRequestMethod();
    String path = ex.getRequestURI().getPath();
    int status;
    try {
      status = route(ex, method, path);
    } catch (Exception e) {
      e.printStackTrace();
      status = 500;
      try {
        send(ex, 500, JSON, "{\"errors\":[\"Internal error\"]}");
      } catch (IOException ignored) {
        // headers were already sent
      }
    } finally {
      ex.close();
    }
    // The full URI and whether a Cookie header came show how a CDN request was signed.
    System.err.println("StandInServer: " + method + " " + ex.getRequestURI() + " " + status
        + (ex.getRequestHeaders().containsKey("Cookie") ? " cookie" : ""));
  }

  private int route(HttpExchange ex, String method, String path) throws IOException {
    boolean get = method.equals("GET");
    if (method.equals("POST") && path.equals(API + "auth/sign_in")) {
      return signIn(ex);
    }
    if (get && path.equals(API + "check/is_signed_in")) {
      return hasSession(ex) ? send(ex, 200, null, "") : unauthorized(ex);
    }
    if (get && path.equals(API + "contents")) {
      if (!hasSession(ex)) {
        return unauthorized(ex);
      }
      String body = read("contents.json").replace("{{CDN}}", baseUrl() + "cdn/");
      return send(ex, 200, JSON, body);
    }
    if (get && path.equals(API + "contents/get_cookie")) {
      return hasSession(ex) ? signedCookie(ex) : unauthorized(ex);
    }
    if (get && path.startsWith("/cdn/")) {
      return cdn(ex, path);
    }
    if (get && path.equals("/v2/list")) {
      return imageList(ex);
    }
    return send(ex, 404, JSON, "{\"errors\":[\"Not found\"]}");
  }

  // ---- content API + sign-in ----

  private int signIn(HttpExchange ex) throws IOException {
    Map<String, String> form = parsePairs(
        new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "&");
    String email = form.get("email");
    String password = form.get("password");
    Matcher m = ACCOUNT.matcher(read("accounts.json"));
    while (email != null && password != null && m.find()) {
      String account = m.group();
      if (email.equals(field(account, "email")) && password.equals(field(account, "password"))) {
        String token = randomToken();
        String client = randomToken();
        sessions.put(token, new String[] {client, email});
        ex.getResponseHeaders().set("access-token", token);
        ex.getResponseHeaders().set("token-type", "Bearer");
        ex.getResponseHeaders().set("client", client);
        ex.getResponseHeaders().set("uid", email);
        ex.getResponseHeaders().set("expires-in", "3600");
        return send(ex, 200, null, "");
      }
    }
    return send(ex, 401, JSON, "{\"errors\":[\"Invalid login credentials\"]}");
  }

  private boolean hasSession(HttpExchange ex) {
    String token = ex.getRequestHeaders().getFirst("access-token");
    String[] session = token == null ? null : sessions.get(token);
    return session != null
        && session[0].equals(ex.getRequestHeaders().getFirst("client"))
        && session[1].equals(ex.getRequestHeaders().getFirst("uid"));
  }

  private int unauthorized(HttpExchange ex) throws IOException {
    return send(ex, 401, JSON, "{\"errors\":[\"You need to sign in before continuing.\"]}");
  }

  private int signedCookie(HttpExchange ex) throws IOException {
    long expires = Instant.now().getEpochSecond() + Long.getLong("stub.cookieTtlSeconds", 3600L);
    String policy = cfBase64(String.format(
        "{\"Statement\":[{\"Resource\":\"%scdn/*\",\"Condition\":{\"DateLessThan\":"
            + "{\"AWS:EpochTime\":%d}}}]}", baseUrl(), expires).getBytes(StandardCharsets.UTF_8));
    String body = String.format(
        "{\"domain\":\"127.0.0.1\",\"path\":\"/cdn/\",\"values\":{\"cloudfront_expires\":%d,"
            + "\"cloudfront_policy\":\"%s\",\"cloudfront_signature\":\"%s\","
            + "\"cloudfront_key_pair_id\":\"%s\"}}",
        expires, policy, sign(policy), KEY_PAIR_ID);
    return send(ex, 200, JSON, body);
  }

  // ---- CloudFront-style CDN ----

  private int cdn(HttpExchange ex, String path) throws IOException {
    String url = baseUrl() + path.substring(1);
    Map<String, String> cookies = parsePairs(
        String.join(";", ex.getRequestHeaders().getOrDefault("Cookie", List.of())), ";");
    Map<String, String> query = parsePairs(ex.getRequestURI().getRawQuery(), "&");
    boolean ok = validSignature(cookies.get("CloudFront-Policy"),
            cookies.get("CloudFront-Signature"), cookies.get("CloudFront-Key-Pair-Id"), url)
        || validSignature(
            query.get("Policy"), query.get("Signature"), query.get("Key-Pair-Id"), url);
    if (!ok) {
      return send(ex, 403, "text/plain", "Forbidden");
    }
    // Range is ignored: the whole file always comes back with 200.
    Path media = dataDir.resolve("media").toAbsolutePath().normalize();
    Path file = media.resolve(path.substring("/cdn/".length())).normalize();
    if (!file.startsWith(media) || !Files.isRegularFile(file)) {
      return send(ex, 404, "text/plain", "Not found");
    }
    String name = file.getFileName().toString();
    String type = name.endsWith(".png") ? "image/png"
        : name.endsWith(".pdf") ? "application/pdf"
        : name.endsWith(".mp4") ? "video/mp4"
        : "application/octet-stream";
    return send(ex, 200, type, Files.readAllBytes(file));
  }

  private boolean validSignature(String policy, String signature, String keyPairId, String url) {
    if (policy == null || signature == null || !KEY_PAIR_ID.equals(keyPairId)) {
      return false;
    }
    // CloudFront checks an RSA signature of the policy against the public key named by
    // Key-Pair-Id; here the signature is the HMAC from sign, keyed by a secret drawn when the
    // server starts, so only signatures from this running instance pass.
    byte[] expected = sign(policy).getBytes(StandardCharsets.UTF_8);
    if (!MessageDigest.isEqual(expected, signature.getBytes(StandardCharsets.UTF_8))) {
      return false;
    }
    String json;
    try {
      String std = policy.replace('-', '+').replace('_', '=').replace('~', '/');
      json = new String(Base64.getDecoder().decode(std), StandardCharsets.UTF_8);
    } catch (IllegalArgumentException e) {
      return false;
    }
    Matcher resource = RESOURCE.matcher(json);
    Matcher epoch = EPOCH.matcher(json);
    // Only the first Resource and the first AWS:EpochTime are read; other conditions CloudFront
    // honours, such as DateGreaterThan or IpAddress, are not checked.
    if (!resource.find() || !epoch.find()) {
      return false;
    }
    String pattern = resource.group(1);
    int star = pattern.indexOf('*');
    // Anything after the first * is ignored and ? is no wildcard, unlike CloudFront, which matches
    // * and ? anywhere in the Resource.
    boolean matches = star < 0 ? url.equals(pattern) : url.startsWith(pattern.substring(0, star));
    return matches && Long.parseLong(epoch.group(1)) > Instant.now().getEpochSecond();
  }

  /** HMAC-SHA256 of the policy, in CloudFront's URL-safe base64. */
  private String sign(String policy) {
    try {
      Mac mac = Mac.getInstance("HmacSHA256");
      mac.init(new SecretKeySpec(secret, "HmacSHA256"));
      return cfBase64(mac.doFinal(policy.getBytes(StandardCharsets.UTF_8)));
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
  }

  private static String cfBase64(byte[] data) {
    return Base64.getEncoder().encodeToString(data)
        .replace('+', '-').replace('=', '_').replace('/', '~');
  }

  // ---- image-list API ----

  private int imageList(HttpExchange ex) throws IOException {
    Map<String, String> query = parsePairs(ex.getRequestURI().getRawQuery(), "&");
    long page = Math.min(Integer.MAX_VALUE, Math.max(1, parseLong(query.get("page"), 1)));
    long limit = Math.min(Integer.MAX_VALUE, Math.max(1, parseLong(query.get("limit"), 30)));
    // images.json holds one object per line.
    List<String> items = new ArrayList<>();
    for (String line : read("images.json").split("\n")) {
      String item = line.trim();
      if (item.startsWith("{")) {
        items.add(item.endsWith(",") ? item.substring(0, item.length() - 1) : item);
      }
    }
    int from = (int) Math.min(items.size(), (page - 1) * limit);
    int to = (int) Math.min(items.size(), from + limit);
    String body = "[" + String.join(",\n", items.subList(from, to)) + "]";
    return send(ex, 200, JSON, body.replace("{{BASE}}", baseUrl()));
  }

  // ---- helpers ----

  private String read(String name) throws IOException {
    return Files.readString(dataDir.resolve(name), StandardCharsets.UTF_8);
  }

  private static String field(String object, String key) {
    Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]*)\"").matcher(object);
    return m.find() ? m.group(1) : null;
  }

  /** Splits "a=b&c=d" (or "a=b; c=d") into URL-decoded pairs; the first value of a name wins. */
  private static Map<String, String> parsePairs(String text, String separator) {
    Map<String, String> pairs = new HashMap<>();
    if (text == null || text.isEmpty()) {
      return pairs;
    }
    for (String part : text.split(separator)) {
      int eq = part.indexOf('=');
      try {
        if (eq > 0) {
          pairs.putIfAbsent(URLDecoder.decode(part.substring(0, eq).trim(), StandardCharsets.UTF_8),
              URLDecoder.decode(part.substring(eq + 1).trim(), StandardCharsets.UTF_8));
        }
      } catch (IllegalArgumentException e) {
        // a malformed %-escape: skip the pair
      }
    }
    return pairs;
  }

  private static long parseLong(String text, long fallback) {
    try {
      return text == null ? fallback : Long.parseLong(text.trim());
    } catch (NumberFormatException e) {
      return fallback;
    }
  }

  private String randomToken() {
    byte[] bytes = new byte[18];
    random.nextBytes(bytes);
    return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
  }

  private static int send(HttpExchange ex, int status, String type, String body)
      throws IOException {
    return send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
  }

  private static int send(HttpExchange ex, int status, String type, byte[] body)
      throws IOException {
    if (type != null) {
      ex.getResponseHeaders().set("Content-Type", type);
    }
    ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    if (body.length > 0) {
      ex.getResponseBody().write(body);
    }
    return status;
  }
}

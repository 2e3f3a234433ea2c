// Stand-in for the AI server that the SDK's networkutils client (ApiService) calls, served at the root of
// StandInServer: login with an API key signed by HMAC-SHA256 (the key it accepts is the setting standin.ai.apiKey)
// or with a user name and password (the setting standin.ai.users, "name:password,..."), the activity log, call
// records, secure data and face comparison; the last two through the SDK's encryption scheme (AiCrypto, FaceMatcher).
package standin.ai;

import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import standin.StandInServer;

public final class AiServer {
    public static final String API_KEY_SETTING = "standin.ai.apiKey";
    public static final String USERS_SETTING = "standin.ai.users";
    private static final long SIGNATURE_WINDOW_SECONDS = 300;
    private static AiServer instance;

    private final AiCrypto crypto;
    private final SecureRandom random = new SecureRandom();
    private final String keyId = token();
    private final Set<String> accessTokens = ConcurrentHashMap.newKeySet();
    /** What the activity log received, in order. */
    public final List<Map<String, Object>> activityLog = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Map<String, Object>> callRecords = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();

    private AiServer() throws GeneralSecurityException {
        crypto = new AiCrypto();
    }

    /** The one AI server of this JVM, registered into StandInServer on first use. */
    public static synchronized AiServer start() {
        if (instance == null) {
            try {
                instance = new AiServer();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            StandInServer server = StandInServer.start();
            server.handle("/authenticate", instance::authenticate);
            server.handle("/authenticate_uen", instance::authenticateUen);
            server.handle("/activitylog/", instance::activityLog);
            server.handle("/callrecords/", instance::callRecords);
            server.handle("/secure-endpoint", instance::secureEndpoint);
            server.handle("/faces/", instance::faces);
        }
        return instance;
    }

    private void authenticate(HttpExchange ex) throws IOException {
        if (!is(ex, "POST", "/authenticate")) return;
        Headers h = ex.getRequestHeaders();
        String key = System.getProperty(API_KEY_SETTING);
        String signature = h.getFirst("X-API-Signature");
        String timestamp = h.getFirst("X-API-Timestamp");
        String endpoint = h.getFirst("X-API-Endpoint");
        if (key == null || signature == null || timestamp == null || endpoint == null) {
            refuse(ex, 401, "API key signature required");
            return;
        }
        double seconds;
        try {
            seconds = Double.parseDouble(timestamp);
        } catch (NumberFormatException e) {
            refuse(ex, 401, "bad timestamp");
            return;
        }
        String host = String.valueOf(h.getFirst("Host")).replaceFirst(":\\d+$", "");
        if (Math.abs(Instant.now().getEpochSecond() - seconds) > SIGNATURE_WINDOW_SECONDS || !endpoint.equalsIgnoreCase(host)) {
            refuse(ex, 401, "signature expired or for another endpoint");
            return;
        }
        byte[] expected = hmac(key, endpoint + timestamp).getBytes(StandardCharsets.US_ASCII);
        if (!MessageDigest.isEqual(expected, signature.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.US_ASCII))) {
            refuse(ex, 401, "invalid signature");
            return;
        }
        StandInServer.json(ex, 200, tokens());
    }

    private void authenticateUen(HttpExchange ex) throws IOException {
        if (!is(ex, "POST", "/authenticate_uen")) return;
        Map<String, Object> credentials = body(ex);
        String given = credentials.get("username") + ":" + credentials.get("password");
        for (String user : System.getProperty(USERS_SETTING, "").split(",")) {
            if (!user.isEmpty() && MessageDigest.isEqual(user.getBytes(StandardCharsets.UTF_8), given.getBytes(StandardCharsets.UTF_8))) {
                StandInServer.json(ex, 200, tokens());
                return;
            }
        }
        refuse(ex, 401, "invalid credentials");
    }

    private void activityLog(HttpExchange ex) throws IOException {
        if (!is(ex, "POST", "/activitylog/") || !authorised(ex, false)) return;
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("id", ids.incrementAndGet());
        entry.putAll(body(ex));
        entry.put("created_at", Instant.now().toString());
        activityLog.add(entry);
        StandInServer.json(ex, 201, entry);
    }

    private void callRecords(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        if (path.equals("/callrecords/") && method.equals("POST")) {
            if (!authorised(ex, false)) return;
            Map<String, Object> record = new LinkedHashMap<>(body(ex));
            String id = String.valueOf(ids.incrementAndGet());
            String now = Instant.now().toString();
            record.put("id", id);
            record.put("created_at", now);
            record.put("updated_at", now);
            record.put("status", "created");
            callRecords.put(id, record);
            StandInServer.json(ex, 201, record);
        } else if (path.matches("/callrecords/[^/]+/") && method.equals("PATCH")) {
            if (!authorised(ex, false)) return;
            Map<String, Object> record = callRecords.get(path.split("/")[2]);
            if (record == null) {
                refuse(ex, 404, "no such call record");
                return;
            }
            synchronized (record) {
                record.putAll(body(ex));
                record.put("updated_at", Instant.now().toString());
                record.put("status", "updated");
                StandInServer.json(ex, 200, record);
            }
        } else {
            refuse(ex, 405, "not allowed");
        }
    }

    private void secureEndpoint(HttpExchange ex) throws IOException {
        if (!is(ex, "POST", "/secure-endpoint") || !authorised(ex, true)) return;
        AiCrypto.Opened request = open(ex);
        if (request == null) return;
        Map<String, Object> data = StandInServer.GSON.fromJson(request.plain, MAP);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("message", "Veri alındı: " + data.get("message"));
        answer.put("received_data", data.get("data"));
        sealed(ex, answer, request, true);
    }

    private void faces(HttpExchange ex) throws IOException {
        if (!is(ex, "POST", "/faces/") || !authorised(ex, true)) return;
        AiCrypto.Opened request = open(ex);
        if (request == null) return;
        Map<String, Object> parts = StandInServer.GSON.fromJson(request.plain, MAP);
        if (parts.get("selfie_face") == null) {
            refuse(ex, 400, "selfie_face is required");
            return;
        }
        Map<String, Object> result = new LinkedHashMap<>();
        try {
            double[] selfie = FaceMatcher.grey(AiCrypto.decode(parts.get("selfie_face")));
            result.put("id", ids.incrementAndGet());
            compare(result, selfie, parts.get("id_face"), "distance", "confidence");
            compare(result, selfie, parts.get("chip_face"), "chip_distance", "chip_confidence");
            compare(result, selfie, parts.get("eye_face"), "eye_distance", "eye_confidence");
            result.put("selfie_antispoofing", FaceMatcher.liveness(selfie));
        } catch (IOException e) {
            refuse(ex, 400, "unreadable image: " + e.getMessage());
            return;
        }
        StringBuilder hashed = new StringBuilder(String.valueOf(result.get("id")));
        for (String field : new String[]{"distance", "confidence", "chip_distance", "chip_confidence", "eye_distance", "eye_confidence", "selfie_antispoofing"}) {
            Object value = result.get(field);
            hashed.append(value instanceof Double ? String.format(Locale.ENGLISH, "%.4f", value) : value);
        }
        result.put("hash", sha256Hex("selfie_antispoofing_sv" + hashed));
        sealed(ex, result, request, false);
    }

    private static void compare(Map<String, Object> result, double[] selfie, Object other, String distanceKey, String confidenceKey) throws IOException {
        double distance = other == null ? 1.0 : FaceMatcher.distance(selfie, FaceMatcher.grey(AiCrypto.decode(other)));
        result.put(distanceKey, distance);
        result.put(confidenceKey, other == null ? 0 : (int) Math.round((1 - distance) * 100));
    }

    private Map<String, Object> tokens() {
        String access = token();
        accessTokens.add(access);
        Map<String, Object> tokens = new LinkedHashMap<>();
        tokens.put("access", access);
        tokens.put("refresh", token());
        tokens.put("public_key", crypto.publicKeyPem());
        tokens.put("key_id", keyId);
        return tokens;
    }

    private boolean authorised(HttpExchange ex, boolean encrypted) throws IOException {
        String authorization = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        if (!authorization.startsWith("Bearer ") || !accessTokens.contains(authorization.substring(7))) {
            refuse(ex, 401, "invalid token");
            return false;
        }
        if (encrypted && !keyId.equals(ex.getRequestHeaders().getFirst("X-Key-ID"))) {
            refuse(ex, 400, "unknown key id");
            return false;
        }
        return true;
    }

    private AiCrypto.Opened open(HttpExchange ex) throws IOException {
        try {
            return crypto.open(body(ex));
        } catch (GeneralSecurityException | RuntimeException e) {
            refuse(ex, 400, "cannot decrypt the request");
            return null;
        }
    }

    private void sealed(HttpExchange ex, Map<String, Object> answer, AiCrypto.Opened request, boolean gcm) throws IOException {
        try {
            StandInServer.json(ex, 200, crypto.seal(StandInServer.GSON.toJson(answer), request.aesKey, gcm));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static boolean is(HttpExchange ex, String method, String path) throws IOException {
        if (!ex.getRequestURI().getPath().equals(path)) {
            refuse(ex, 404, "not found");
            return false;
        }
        if (!ex.getRequestMethod().equals(method)) {
            refuse(ex, 405, "not allowed");
            return false;
        }
        return true;
    }

    private static final java.lang.reflect.Type MAP = new TypeToken<Map<String, Object>>() { }.getType();

    private static Map<String, Object> body(HttpExchange ex) throws IOException {
        Map<String, Object> map = StandInServer.GSON.fromJson(StandInServer.body(ex), MAP);
        return map == null ? new LinkedHashMap<>() : map;
    }

    private static void refuse(HttpExchange ex, int status, String detail) throws IOException {
        StandInServer.json(ex, status, Collections.singletonMap("detail", detail));
    }

    private String token() {
        return new BigInteger(128, random).toString(16);
    }

    private static String hmac(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return hex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sha256Hex(String text) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}

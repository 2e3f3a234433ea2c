// Stand-in for the back office's REST API (the paths of io.swagger.client.api.*Api and of
// DocumentBarcodeService), served under /api/ by StandInServer. It keeps its records in memory and
// does the work behind each call: signed token requests and bearer tokens, call sessions, settings,
// stored documents, chips, faces and videos, face distances, barcodes, appointments, document
// signing, call types and KYB businesses. Start it with BackOfficeStandIn.start().
package standin.backoffice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

import standin.StandInServer;

public final class BackOfficeStandIn {
    /**
     * The mobile settings every session gets (tests may change them); the engine's own defaults.
     * GetDG1Name, OCRFrontReader and ReadBarcodeIdentityNo are left to the host.
     */
    public static final JsonObject SETTINGS = new JsonObject();
    /** The message-signature secret the token requests are signed with (SecurityUtils.getApiSecret()). */
    public static volatile String apiSecret = "";

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final JsonArray CALL_TYPES = new JsonArray();
    private static final JsonArray DOCUMENT_CATEGORIES = categories("Pasaport", "Sürücü Belgesi", "Oturma İzni");
    private static final JsonArray KYB_CATEGORIES = categories("Vergi Levhası", "İmza Sirküleri", "Ticaret Sicil Gazetesi");

    private static final Map<String, Client> tokens = new HashMap<>();
    private static final Map<String, String> barcodes = new HashMap<>();
    private static final Set<String> eGovernmentSessions = new HashSet<>();
    private static final Map<UUID, Appointment> appointments = new LinkedHashMap<>();
    private static final Map<String, Business> businesses = new LinkedHashMap<>();
    private static boolean started;

    static {
        SETTINGS.addProperty("DistanceMin", 0.0);
        SETTINGS.addProperty("DistanceMax", 0.55);
        SETTINGS.addProperty("ChipDistanceMin", 0.0);
        SETTINGS.addProperty("ChipDistanceMax", 0.55);
        SETTINGS.addProperty("OCRMode", "Fast");
        SETTINGS.addProperty("LivenessCalibration", 3);
        SETTINGS.addProperty("SmileCalibration", 0.7);
        SETTINGS.addProperty("EyeCalibration", 0.3);
        SETTINGS.addProperty("EyeDetectionTimeout", 4);
        SETTINGS.addProperty("LivenessTimeOut", 10);
        SETTINGS.addProperty("HeadCalibration", 3);
        SETTINGS.addProperty("ScreenRecordBitrate", 1000);
        SETTINGS.addProperty("ScreenRecord", false);
        SETTINGS.addProperty("ScreenRecordUploadTimeout", 60);
        SETTINGS.addProperty("ScreenRecordUploadRetryCount", 2);
        SETTINGS.addProperty("MaxCallTime", 1800);
        SETTINGS.addProperty("SetCallWaitTimeout", 600);
        SETTINGS.addProperty("SetIceCheckingTimeout", 60);
        String[][] types = {{"Görüntülü Görüşme", "KYC"}, {"Self Servis", "KYC"}, {"Kurumsal Görüşme", "KYB"}};
        for (String[] type : types) {
            JsonObject callType = new JsonObject();
            callType.addProperty("UId", UUID.randomUUID().toString());
            callType.addProperty("Name", type[0]);
            callType.addProperty("Category", type[1]);
            CALL_TYPES.add(callType);
        }
    }

    private BackOfficeStandIn() {
    }

    public static synchronized void start() {
        if (!started) {
            StandInServer.start().handle("/api/", BackOfficeStandIn::serve);
            started = true;
        }
    }

    /** The video stored for a call session with this reference id, or null. */
    public static synchronized byte[] video(String referenceId) {
        byte[] video = null;
        for (Client client : tokens.values()) {
            if (client.session != null && referenceId.equals(client.session.referenceId)) video = client.session.video;
        }
        return video;
    }

    private static final class Client {
        String user;
        String aiPassword = token();
        Session session;
        final List<JsonObject> logs = new ArrayList<>();
    }

    private static final class Session {
        final UUID uid = UUID.randomUUID();
        String referenceId;
        String callType;
        boolean open = true;
        Boolean finished;
        Boolean handicapped;
        JsonObject idDocument, chip, face, genericDocument, info, integration;
        byte[] video;
        Double distance, chipDistance;
        String signMethod, signKey;
        boolean signed;
    }

    private static final class Appointment {
        String user, callType;
        OffsetDateTime slot;
    }

    private static final class Business {
        String uid = UUID.randomUUID().toString(), number, callTypeUId, licenseNumber;
        Boolean passportVerified;
        final Map<UUID, String[]> staff = new LinkedHashMap<>();
        final List<JsonObject> documents = new ArrayList<>();
    }

    /** A refused request: its status and message. */
    private static final class Refused extends RuntimeException {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String body = StandInServer.body(exchange);
        JsonObject reply;
        try {
            synchronized (BackOfficeStandIn.class) {
                try {
                    reply = answer(exchange, route, query, body);
                } catch (Refused refused) {
                    throw refused;
                } catch (RuntimeException malformed) {
                    throw new Refused(400, String.valueOf(malformed.getMessage()));
                }
            }
        } catch (Refused refused) {
            JsonObject result = new JsonObject();
            result.addProperty("Code", String.valueOf(refused.status));
            result.addProperty("Message", refused.getMessage());
            JsonObject failure = header(false);
            failure.add("Result", result);
            StandInServer.json(exchange, refused.status, failure);
            return;
        }
        StandInServer.json(exchange, 200, reply);
    }

    private static JsonObject answer(HttpExchange exchange, String route, Map<String, String> query, String text) {
        JsonObject body = text.isEmpty() || !text.startsWith("{") ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        switch (route) {
            case "GET /api/Status":
                return header(true);
            case "POST /api/Auth/Token":
            case "POST /api/Auth2/Token":
                return token(exchange, text, body);
            case "GET /api/eGovernment/Session":
                String id = token();
                eGovernmentSessions.add(id);
                exchange.getResponseHeaders().add("Set-Cookie", "EGOVSESSION=" + id + "; Path=/api/eGovernment");
                return header(true);
            case "POST /api/eGovernment/DocumentBarcode/Verify":
                String cookie = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));
                if (eGovernmentSessions.stream().noneMatch(s -> cookie.contains("EGOVSESSION=" + s))) {
                    throw new Refused(403, "no e-Government session");
                }
                Map<String, String> form = form(text);
                JsonObject valid = new JsonObject();
                valid.addProperty("Valid", !form.getOrDefault("identityNo", "").isEmpty()
                        && form.get("identityNo").equals(barcodes.get(form.get("barcode"))));
                return valid;
            default:
                return verify(exchange, route, query, body);
        }
    }

    private static JsonObject token(HttpExchange exchange, String text, JsonObject body) {
        String nonce = exchange.getRequestHeaders().getFirst("X-Nonce");
        String signature = exchange.getRequestHeaders().getFirst("X-Signature");
        if (nonce == null || signature == null || !signature.equalsIgnoreCase(messageSignature(text, nonce))) {
            throw new Refused(401, "request signature does not match");
        }
        Client client = new Client();
        client.user = required(body, "UserName");
        String token = token();
        tokens.put(token, client);
        JsonObject reply = header(true);
        reply.addProperty("Token", token);
        reply.addProperty("ExpiresIn", 3600);
        return reply;
    }

    /** RequestHelpers.getMessageSignature's digest: the body's bytes sorted, in hex, then the nonce and the secret. */
    private static String messageSignature(String body, String nonce) {
        byte[] bytes = body.replace("\\", "").getBytes(StandardCharsets.UTF_8);
        int[] sorted = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) sorted[i] = bytes[i] & 0xff;
        Arrays.sort(sorted);
        StringBuilder hex = new StringBuilder();
        for (int b : sorted) hex.append(String.format("%02X", b));
        return hash("SHA-256", (hex + nonce + apiSecret).replace("\\", ""));
    }

    private static JsonObject verify(HttpExchange exchange, String route, Map<String, String> query, JsonObject body) {
        String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        Client client = tokens.get(authorization.replaceFirst("(?i)^bearer ", ""));
        if (client == null) {
            throw new Refused(401, "no valid token");
        }
        JsonObject reply = header(true);
        JsonObject data = body.has("Data") && body.get("Data").isJsonObject() ? body.getAsJsonObject("Data") : null;
        Session session = client.session;
        switch (route) {
            case "POST /api/Verify/CallSession/Start":
                if (session != null) session.open = false;
                session = client.session = new Session();
                session.referenceId = required(body, "ReferenceId");
                session.callType = text(body, "CallType");
                reply.addProperty("SessionUId", session.uid.toString());
                return reply;
            case "GET /api/Verify/MobileParameter":
                for (Map.Entry<String, JsonElement> setting : SETTINGS.entrySet()) reply.add(setting.getKey(), setting.getValue());
                reply.addProperty("AIUsername", client.user);
                reply.addProperty("AIPassword", client.aiPassword);
                return reply;
            case "POST /api/Verify/CallLog":
                required(body, "Code");
                client.logs.add(body);
                return reply;
            case "POST /api/Verify/CallSession/Info":
                open(session).info = body;
                return reply;
            case "POST /api/Verify/CallSession/Update":
                open(session).handicapped = Boolean.valueOf(required(query, "isHandicapped"));
                return reply;
            case "POST /api/Verify/CallSession/Close":
                open(session).finished = Boolean.valueOf(required(query, "hasFinished"));
                session.open = false;
                return reply;
            case "GET /api/Verify/CallResult":
                return result(any(session));
            case "POST /api/Verify/IdDocument":
                required(data, "IdentityNo");
                open(session).idDocument = data;
                return reply;
            case "POST /api/Verify/IdChip":
                required(data, "IdentityNo");
                open(session).chip = data;
                return reply;
            case "POST /api/Verify/Face":
                return face(open(session), data, reply);
            case "POST /api/Verify/GenericIdDocument":
                String category = text(data, "DocumentCategoryId");
                if (category != null && find(DOCUMENT_CATEGORIES, "Id", category) == null) throw new Refused(400, "unknown document category");
                content(data, "FrontDocumentContent");
                open(session).genericDocument = data;
                return reply;
            case "POST /api/Verify/Video":
                required(body, "RequestId");
                any(session).video = content(body, "Content");
                return reply;
            case "POST /api/Verify/Integration":
                required(body, "Type");
                required(body, "RequestReference");
                open(session).integration = body;
                return reply;
            case "GET /api/Verify/DocumentSign":
                open(session).signMethod = RANDOM.nextBoolean() ? "Sha256Hash" : "Sha512Hash";
                session.signKey = token();
                session.signed = false;
                reply.addProperty("Method", session.signMethod);
                reply.addProperty("Key", session.signKey);
                return reply;
            case "POST /api/Verify/DocumentSign/Finish":
                return signingFinish(open(session), body, reply);
            case "GET /api/Verify/DocumentCategory":
                reply.add("Data", DOCUMENT_CATEGORIES);
                return reply;
            case "GET /api/Verify/DocumentCategory/KYB":
                reply.add("Data", KYB_CATEGORIES);
                return reply;
            case "GET /api/Verify/CallType":
                JsonArray callTypes = new JsonArray();
                for (JsonElement callType : CALL_TYPES) {
                    String wanted = query.get("category");
                    if (wanted == null || wanted.equalsIgnoreCase(text(callType.getAsJsonObject(), "Category"))) callTypes.add(callType);
                }
                reply.add("Data", callTypes);
                return reply;
            case "POST /api/Verify/DocumentBarcode/Read":
                String identityNo = required(body, "BarcodeData");
                String barcode = token().substring(0, 16).toUpperCase();
                barcodes.put(barcode, identityNo);
                JsonObject issued = new JsonObject();
                issued.addProperty("BarcodeType", required(body, "BarcodeType"));
                issued.addProperty("IdentityNo", identityNo);
                issued.addProperty("Barcode", barcode);
                reply.add("Data", issued);
                return reply;
            default:
                if (route.contains("/Appointment")) return appointment(client, route, query, data, reply);
                if (route.contains("/CallBusiness")) return business(route, query, body, reply);
                throw new Refused(404, "no such operation: " + route);
        }
    }

    private static JsonObject face(Session session, JsonObject data, JsonObject reply) {
        byte[] face = content(data, "FaceDocumentContent");
        byte[] documentFace = bytes(session.idDocument, "FaceDocumentContent");
        byte[] chipFace = bytes(session.chip, "FaceDocumentContent");
        if (documentFace == null && chipFace == null) {
            throw new Refused(409, "no document or chip face to compare with");
        }
        session.face = data;
        session.distance = documentFace == null ? null : distance(face, documentFace);
        session.chipDistance = chipFace == null ? null : distance(face, chipFace);
        if (session.distance != null) {
            reply.addProperty("Distance", session.distance);
            reply.addProperty("Confidence", Math.round(100 * (1 - session.distance)));
        }
        if (session.chipDistance != null) {
            reply.addProperty("ChipDistance", session.chipDistance);
            reply.addProperty("ChipConfidence", Math.round(100 * (1 - session.chipDistance)));
        }
        return reply;
    }

    /**
     * How far apart two face images are, 0 (same) to 1: the mean difference of their 16x16 grey
     * thumbnails when both decode as images, else the share of differing bytes.
     */
    private static double distance(byte[] a, byte[] b) {
        try {
            BufferedImage imageA = ImageIO.read(new ByteArrayInputStream(a));
            BufferedImage imageB = ImageIO.read(new ByteArrayInputStream(b));
            if (imageA != null && imageB != null) {
                double sum = 0;
                for (int y = 0; y < 16; y++) {
                    for (int x = 0; x < 16; x++) {
                        sum += Math.abs(grey(imageA, x, y) - grey(imageB, x, y));
                    }
                }
                return sum / (256 * 255);
            }
        } catch (IOException notAnImage) {
            // compared as bytes below
        }
        int length = Math.max(a.length, b.length), differ = 0;
        for (int i = 0; i < length; i++) {
            if (i >= a.length || i >= b.length || a[i] != b[i]) differ++;
        }
        return length == 0 ? 0 : (double) differ / length;
    }

    private static int grey(BufferedImage image, int x, int y) {
        int rgb = image.getRGB(x * image.getWidth() / 16, y * image.getHeight() / 16);
        return (((rgb >> 16) & 0xff) + ((rgb >> 8) & 0xff) + (rgb & 0xff)) / 3;
    }

    /** Approved when the document and the face are stored and a face distance is within the settings' limit. */
    private static JsonObject result(Session session) {
        JsonObject result = new JsonObject();
        result.addProperty("SessionUId", session.uid.toString());
        boolean near = session.distance != null && session.distance <= SETTINGS.get("DistanceMax").getAsDouble()
                || session.chipDistance != null && session.chipDistance <= SETTINGS.get("ChipDistanceMax").getAsDouble();
        String outcome = session.idDocument == null || session.face == null ? "Incomplete" : near ? "Approved" : "Rejected";
        result.addProperty("Result", outcome);
        result.addProperty("Description", "document " + (session.idDocument != null) + ", chip " + (session.chip != null)
                + ", face " + (session.face != null) + ", distance " + session.distance + ", chip distance " + session.chipDistance);
        return result;
    }

    private static JsonObject signingFinish(Session session, JsonObject body, JsonObject reply) {
        if (session.signKey == null) {
            throw new Refused(409, "no signing started");
        }
        String algorithm = session.signMethod.equals("Sha256Hash") ? "SHA-256" : "SHA-512";
        String expected = hash(algorithm, hash(algorithm, session.signKey) + hash(algorithm, required(body, "Data")));
        if (!expected.equalsIgnoreCase(required(body, "Signature"))) {
            throw new Refused(400, "signature does not match");
        }
        session.signed = true;
        session.signKey = null;
        return reply;
    }

    private static JsonObject appointment(Client client, String route, Map<String, String> query, JsonObject data, JsonObject reply) {
        switch (route) {
            case "GET /api/Verify/Appointment": {
                JsonArray list = new JsonArray();
                for (Map.Entry<UUID, Appointment> entry : appointments.entrySet()) {
                    if (entry.getValue().user.equals(client.user)) list.add(appointmentJson(entry.getKey(), entry.getValue()));
                }
                reply.add("Data", list);
                return reply;
            }
            case "GET /api/Verify/Appointment/Available": {
                String callType = callType(required(query, "callType"));
                OffsetDateTime start = OffsetDateTime.parse(required(query, "startDate"));
                OffsetDateTime end = OffsetDateTime.parse(required(query, "endDate"));
                JsonArray free = new JsonArray();
                LocalDate last = end.toLocalDate().isAfter(start.toLocalDate().plusDays(14)) ? start.toLocalDate().plusDays(14) : end.toLocalDate();
                for (LocalDate day = start.toLocalDate(); !day.isAfter(last); day = day.plusDays(1)) {
                    for (int hour = 9; hour < 17; hour++) {
                        OffsetDateTime slot = day.atTime(hour, 0).atOffset(start.getOffset());
                        if (!slot.isBefore(start) && !slot.isAfter(end) && booked(callType, slot) == null) {
                            Appointment open = new Appointment();
                            open.callType = callType;
                            open.slot = slot;
                            free.add(appointmentJson(null, open));
                        }
                    }
                }
                reply.add("Data", free);
                return reply;
            }
            case "POST /api/Verify/Appointment": {
                Appointment appointment = new Appointment();
                appointment.user = client.user;
                appointment.callType = callType(required(data, "CallType"));
                OffsetDateTime date = OffsetDateTime.parse(required(data, "Date"));
                String[] time = required(data, "StartTime").split(":");
                appointment.slot = date.withHour(Integer.parseInt(time[0])).withMinute(Integer.parseInt(time[1])).truncatedTo(ChronoUnit.MINUTES);
                if (appointment.slot.getMinute() != 0 || appointment.slot.getHour() < 9 || appointment.slot.getHour() > 16) {
                    throw new Refused(400, "no such slot");
                }
                if (booked(appointment.callType, appointment.slot) != null) throw new Refused(409, "slot taken");
                for (Appointment other : appointments.values()) {
                    if (other.user.equals(client.user) && other.callType.equals(appointment.callType)) {
                        throw new Refused(409, "an appointment of this call type is already booked");
                    }
                }
                UUID uid = UUID.randomUUID();
                appointments.put(uid, appointment);
                reply.add("Data", appointmentJson(uid, appointment));
                return reply;
            }
            case "POST /api/Verify/Appointment/Cancel": {
                String callType = callType(required(query, "callType"));
                if (!appointments.values().removeIf(a -> a.user.equals(client.user) && a.callType.equals(callType))) {
                    throw new Refused(404, "no appointment of this call type");
                }
                return reply;
            }
            default:
                throw new Refused(404, "no such operation: " + route);
        }
    }

    /** The call type's name, given its name or its UId. */
    private static String callType(String nameOrUId) {
        JsonObject callType = find(CALL_TYPES, "Name", nameOrUId);
        if (callType == null) callType = find(CALL_TYPES, "UId", nameOrUId);
        if (callType == null) throw new Refused(400, "unknown call type");
        return text(callType, "Name");
    }

    private static Appointment booked(String callType, OffsetDateTime slot) {
        for (Appointment appointment : appointments.values()) {
            if (appointment.callType.equals(callType) && appointment.slot.isEqual(slot)) return appointment;
        }
        return null;
    }

    private static JsonObject appointmentJson(UUID uid, Appointment appointment) {
        JsonObject json = new JsonObject();
        if (uid != null) json.addProperty("UId", uid.toString());
        json.addProperty("CallType", appointment.callType);
        json.addProperty("Date", appointment.slot.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
        json.addProperty("StartTime", String.format("%02d:%02d", appointment.slot.getHour(), appointment.slot.getMinute()));
        return json;
    }

    private static JsonObject business(String route, Map<String, String> query, JsonObject body, JsonObject reply) {
        switch (route) {
            case "POST /api/Verify/CallBusiness": {
                String number = required(body, "BusinessRegistrationNumber");
                JsonObject callType = find(CALL_TYPES, "UId", required(body, "CallTypeUId"));
                if (callType == null || !"KYB".equals(text(callType, "Category"))) throw new Refused(400, "not a KYB call type");
                if (byNumber(number) != null) throw new Refused(409, "business already registered");
                Business business = new Business();
                business.number = number;
                business.callTypeUId = text(callType, "UId");
                businesses.put(business.uid, business);
                reply.addProperty("CallBusinessUId", business.uid);
                return reply;
            }
            case "POST /api/Verify/CallBusiness/Update": {
                Business business = business(required(body, "CallBusinessUId"));
                if (text(body, "EntertainmentLicenseNumber") != null) business.licenseNumber = text(body, "EntertainmentLicenseNumber");
                if (text(body, "PassportVerified") != null) business.passportVerified = body.get("PassportVerified").getAsBoolean();
                return reply;
            }
            case "GET /api/Verify/CallBusiness/Check": {
                Business business = byNumber(required(query, "businessRegistrationNumber"));
                if (business == null) throw new Refused(404, "no such business");
                reply.addProperty("CallBusinessUId", business.uid);
                return reply;
            }
            case "POST /api/Verify/CallBusiness/Staff": {
                Business business = business(required(body, "CallBusinessUId"));
                UUID staffUId = UUID.randomUUID();
                business.staff.put(staffUId, new String[]{required(body, "StaffIdNumber"), required(body, "StaffName"),
                        text(body, "StaffRole"), text(body, "StaffEmail"), text(body, "StaffSecondaryMobile")});
                reply.addProperty("StaffUId", staffUId.toString());
                return reply;
            }
            case "POST /api/Verify/CallBusiness/Staff/Remove": {
                Business business = business(required(query, "callBusinessHash"));
                if (business.staff.remove(UUID.fromString(required(query, "staffHash"))) == null) throw new Refused(404, "no such staff member");
                return reply;
            }
            case "GET /api/Verify/CallBusiness/Staff/Check": {
                String idNumber = required(query, "staffIdNumber");
                UUID staffUId = UUID.fromString(required(query, "staffUId"));
                boolean onRecord = false;
                for (Business business : businesses.values()) {
                    String[] staff = business.staff.get(staffUId);
                    onRecord |= staff != null && staff[0].equals(idNumber);
                }
                reply.addProperty("CheckRecord", onRecord);
                return reply;
            }
            case "POST /api/Verify/CallBusiness/Document": {
                if (find(KYB_CATEGORIES, "Id", required(body, "DocumentCategoryId")) == null) throw new Refused(400, "unknown KYB document category");
                Business business = business(required(body, "CallBusinessUId"));
                JsonArray documents = body.has("Documents") && body.get("Documents").isJsonArray() ? body.getAsJsonArray("Documents") : new JsonArray();
                if (documents.isEmpty()) throw new Refused(400, "no documents");
                for (JsonElement document : documents) content(document.getAsJsonObject(), "Content");
                for (JsonElement document : documents) business.documents.add(document.getAsJsonObject());
                return reply;
            }
            default:
                throw new Refused(404, "no such operation: " + route);
        }
    }

    private static Business business(String uid) {
        Business business = businesses.get(uid);
        if (business == null) throw new Refused(404, "no such business");
        return business;
    }

    private static Business byNumber(String number) {
        for (Business business : businesses.values()) {
            if (business.number.equals(number)) return business;
        }
        return null;
    }

    private static Session open(Session session) {
        if (session == null || !session.open) throw new Refused(409, "no open call session");
        return session;
    }

    private static Session any(Session session) {
        if (session == null) throw new Refused(409, "no call session");
        return session;
    }

    private static JsonObject header(boolean successful) {
        JsonObject header = new JsonObject();
        header.addProperty("IsSuccessful", successful);
        header.addProperty("ReferenceId", UUID.randomUUID().toString());
        return header;
    }

    private static JsonArray categories(String... names) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < names.length; i++) {
            JsonObject category = new JsonObject();
            category.addProperty("Id", String.valueOf(i + 1));
            category.addProperty("Name", names[i]);
            list.add(category);
        }
        return list;
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement element : list) {
            if (value.equals(text(element.getAsJsonObject(), key))) return element.getAsJsonObject();
        }
        return null;
    }

    private static String text(JsonObject object, String key) {
        return object == null || !object.has(key) || object.get(key).isJsonNull() ? null : object.get(key).getAsString();
    }

    private static JsonObject required(JsonObject data) {
        if (data == null) throw new Refused(400, "Data is required");
        return data;
    }

    private static String required(JsonObject object, String key) {
        String value = text(required(object), key);
        if (value == null || value.isEmpty()) throw new Refused(400, key + " is required");
        return value;
    }

    private static String required(Map<String, String> query, String key) {
        String value = query.get(key);
        if (value == null || value.isEmpty()) throw new Refused(400, key + " is required");
        return value;
    }

    /** The Base64 content under key, decoded (line breaks allowed); refused when missing or not Base64. */
    private static byte[] content(JsonObject object, String key) {
        try {
            return Base64.getDecoder().decode(required(object, key).replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            throw new Refused(400, key + " is not Base64");
        }
    }

    private static byte[] bytes(JsonObject object, String key) {
        return text(object, key) == null ? null : content(object, key);
    }

    private static Map<String, String> form(String text) {
        Map<String, String> values = new HashMap<>();
        if (text == null || text.isEmpty()) return values;
        for (String pair : text.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                values.put(URLDecoder.decode(pair.substring(0, at), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "") + Long.toHexString(RANDOM.nextLong());
    }

    private static String hash(String algorithm, String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

package bankserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Data and state of the stand-in bank server: the users, accounts, operations, documents,
 * advisors, PFM categories and rules read from bank-data.json, plus what the app changes while
 * it runs (sessions, login attempts, PIN, rules, categories, appointments, settings, enrolments,
 * payments). Everything is kept in the parsed JSON tree, which the services read back.
 */
public final class BankState {
    static final DateTimeFormatter COMPACT_DATE = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final DateTimeFormatter COMPACT_DATE_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    static final DateTimeFormatter SLASH_DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static final DateTimeFormatter ISO_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter ISO_DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    /** An open session: who, on which device, and when it was last used. */
    static final class Session {
        final String id;
        final String userId;
        String deviceId;
        String pfmToken;
        long lastAccess;
        boolean strong;

        Session(String id, String userId) {
            this.id = id;
            this.userId = userId;
            this.lastAccess = System.currentTimeMillis();
        }
    }

    /** A one-time code sent to the user while enrolling a device. */
    static final class Otp {
        final String hiddenValue;
        final String code;
        final String deviceId;

        Otp(String hiddenValue, String code, String deviceId) {
            this.hiddenValue = hiddenValue;
            this.code = code;
            this.deviceId = deviceId;
        }
    }

    /** A card payment opened by the transfer service and closed by its verification. */
    static final class Payment {
        final String token;
        final String key;
        final String userId;
        final String webid;
        final double amount;
        final String currency;
        boolean authorised;
        boolean done;

        Payment(String token, String key, String userId, String webid, double amount, String currency) {
            this.token = token;
            this.key = key;
            this.userId = userId;
            this.webid = webid;
            this.amount = amount;
            this.currency = currency;
        }
    }

    final JsonObject root;
    /** Days added to every date of the data file so that referenceDate falls on today. */
    final long shiftDays;
    final Map<String, Session> sessions = new HashMap<>();
    public final Map<String, Integer> failedLogins = new HashMap<>();
    /** reCAPTCHA answers already used by a login (each is good once). */
    final java.util.Set<String> usedCaptchas = new java.util.HashSet<>();
    final Map<String, Otp> otps = new HashMap<>();
    final Map<String, Payment> payments = new HashMap<>();
    public final List<Map<String, String>> crashReports = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int sequence = 1;

    BankState(JsonObject root) {
        this.root = root;
        LocalDate reference = LocalDate.parse(str(root, "referenceDate", LocalDate.now().toString()));
        this.shiftDays = ChronoUnit.DAYS.between(reference, LocalDate.now());
    }

    /** Reads bank-data.json from the class path (bankserver/bank-data.json). */
    public static BankState load() throws IOException {
        InputStream in = BankState.class.getResourceAsStream("bank-data.json");
        if (in == null) {
            throw new IOException("bankserver/bank-data.json is not on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new BankState(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    /** Reads a data file of the same form from a path. */
    public static BankState load(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return new BankState(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    // ---- settings of the data file

    public JsonObject bank() {
        return root.getAsJsonObject("bank");
    }

    int sessionTimeoutMillis() {
        return num(root, "sessionTimeoutMinutes", 20).intValue() * 60_000;
    }

    int maxLoginAttempts() {
        return num(root, "maxLoginAttempts", 3).intValue();
    }

    // ---- users

    List<JsonObject> users() {
        return objects(root.getAsJsonArray("users"));
    }

    public JsonObject user(String id) {
        if (id == null) {
            return null;
        }
        for (JsonObject user : users()) {
            if (id.trim().equalsIgnoreCase(str(user, "id", null))) {
                return user;
            }
        }
        return null;
    }

    JsonObject demoUser() {
        for (JsonObject user : users()) {
            if (bool(user, "demo", false)) {
                return user;
            }
        }
        return null;
    }

    static String fullName(JsonObject user) {
        return (str(user, "civility", "") + " " + str(user, "firstName", "") + " " + str(user, "lastName", "")).trim();
    }

    // ---- accounts and operations

    static List<JsonObject> accounts(JsonObject user) {
        return objects(user.getAsJsonArray("accounts"));
    }

    static JsonObject account(JsonObject user, String webid) {
        if (webid == null) {
            return null;
        }
        for (JsonObject account : accounts(user)) {
            if (webid.equals(str(account, "webid", null))) {
                return account;
            }
        }
        return null;
    }

    static boolean isCredit(JsonObject account) {
        return account.has("credit");
    }

    static List<JsonObject> operations(JsonObject account) {
        if (!account.has("operations")) {
            account.add("operations", new JsonArray());
        }
        return objects(account.getAsJsonArray("operations"));
    }

    /** Operations of the account, newest first. */
    List<JsonObject> sortedOperations(JsonObject account) {
        List<JsonObject> list = new ArrayList<>(operations(account));
        list.sort((a, b) -> date(str(b, "date", null)).compareTo(date(str(a, "date", null))));
        return list;
    }

    static JsonObject operation(JsonObject user, String id) {
        for (JsonObject account : accounts(user)) {
            for (JsonObject operation : operations(account)) {
                if (id != null && id.equals(str(operation, "id", null))) {
                    return operation;
                }
            }
        }
        return null;
    }

    static JsonObject accountOf(JsonObject user, JsonObject operation) {
        for (JsonObject account : accounts(user)) {
            for (JsonObject other : operations(account)) {
                if (other == operation) {
                    return account;
                }
            }
        }
        return null;
    }

    static List<JsonObject> cards(JsonObject user) {
        return user.has("cards") ? objects(user.getAsJsonArray("cards")) : new ArrayList<>();
    }

    /** Adds an operation dated today and moves the account balance by its amount. */
    JsonObject addOperation(JsonObject account, String label, double amount, String category) {
        JsonObject operation = new JsonObject();
        operation.addProperty("id", nextId("OP"));
        operation.addProperty("date", unshift(LocalDate.now()).toString());
        operation.addProperty("label", label);
        operation.addProperty("amount", round(amount));
        operation.addProperty("category", category);
        operation.addProperty("checked", false);
        account.getAsJsonArray("operations").add(operation);
        account.addProperty("balance", round(num(account, "balance", 0).doubleValue() + amount));
        return operation;
    }

    // ---- PFM

    List<JsonObject> categories() {
        return objects(root.getAsJsonArray("pfmCategories"));
    }

    JsonObject category(String id) {
        for (JsonObject category : categories()) {
            if (category.get("id").getAsString().equals(id)) {
                return category;
            }
        }
        return null;
    }

    /** True if the category is the given one or lies below it. */
    boolean isUnder(String categoryId, String ancestorId) {
        String id = categoryId;
        while (id != null && !id.isEmpty()) {
            if (id.equals(ancestorId)) {
                return true;
            }
            JsonObject category = category(id);
            id = category == null ? null : str(category, "parentId", null);
        }
        return false;
    }

    static JsonObject pfm(JsonObject user) {
        if (!user.has("pfm")) {
            user.add("pfm", new JsonObject());
        }
        JsonObject pfm = user.getAsJsonObject("pfm");
        if (!pfm.has("rules")) {
            pfm.add("rules", new JsonArray());
        }
        if (!pfm.has("settings")) {
            pfm.add("settings", new JsonObject());
        }
        return pfm;
    }

    static List<JsonObject> rules(JsonObject user) {
        return objects(pfm(user).getAsJsonArray("rules"));
    }

    static boolean matches(JsonObject operation, String expression) {
        if (expression == null || expression.trim().isEmpty()) {
            return false;
        }
        String label = str(operation, "label", "").toUpperCase(Locale.FRENCH);
        for (String word : expression.toUpperCase(Locale.FRENCH).trim().split("\\s+")) {
            if (!label.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** Puts every operation whose label matches the rule into the rule's category; returns how many. */
    int applyRule(JsonObject user, JsonObject rule) {
        int count = 0;
        for (JsonObject account : accounts(user)) {
            for (JsonObject operation : operations(account)) {
                if (matches(operation, str(rule, "expression", null))) {
                    operation.addProperty("category", str(rule, "categoryId", null));
                    count++;
                }
            }
        }
        return count;
    }

    int linkedCount(JsonObject user, JsonObject rule) {
        int count = 0;
        for (JsonObject account : accounts(user)) {
            for (JsonObject operation : operations(account)) {
                if (matches(operation, str(rule, "expression", null))) {
                    count++;
                }
            }
        }
        return count;
    }

    // ---- sessions

    Session openSession(String userId, String deviceId, boolean strong) {
        Session session = new Session(randomHex(16), userId);
        session.deviceId = deviceId;
        session.strong = strong;
        sessions.put(session.id, session);
        return session;
    }

    /** The session of that id if it exists and has not timed out; a found session is refreshed. */
    Session session(String id) {
        if (id == null) {
            return null;
        }
        Session session = sessions.get(id);
        if (session == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        if (now - session.lastAccess > sessionTimeoutMillis()) {
            sessions.remove(id);
            return null;
        }
        session.lastAccess = now;
        return session;
    }

    Session sessionByPfmToken(String token) {
        for (Session session : new ArrayList<>(sessions.values())) {
            if (token != null && token.equals(session.pfmToken)) {
                return session(session.id);
            }
        }
        return null;
    }

    void expireSessions() {
        sessions.clear();
    }

    // ---- dates

    LocalDate date(String value) {
        return value == null ? LocalDate.MIN : parseDate(value).plusDays(shiftDays);
    }

    LocalDateTime dateTime(String value) {
        if (value == null) {
            return null;
        }
        if (value.length() >= 16 && value.charAt(10) == 'T') {
            String time = value.substring(11, Math.min(19, value.length()));
            return parseDate(value).atTime(LocalTime.parse(time)).plusDays(shiftDays);
        }
        return parseDate(value).plusDays(shiftDays).atStartOfDay();
    }

    /** The data-file date that becomes the given real date once shifted. */
    LocalDate unshift(LocalDate date) {
        return date.minusDays(shiftDays);
    }

    /** Reads the date forms the app sends: yyyyMMdd, yyyy-MM-dd, dd/MM/yyyy, with or without a time. */
    static LocalDate parseDate(String value) {
        String text = value.trim();
        if (text.matches("\\d{8}.*")) {
            return LocalDate.parse(text.substring(0, 8), COMPACT_DATE);
        }
        if (text.matches("\\d{2}/\\d{2}/\\d{4}.*")) {
            return LocalDate.parse(text.substring(0, 10), SLASH_DATE);
        }
        if (text.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            return LocalDate.parse(text.substring(0, 10));
        }
        throw new IllegalArgumentException("date " + value);
    }

    static LocalDate parseDateOrNull(String value) {
        try {
            return value == null || value.trim().isEmpty() ? null : parseDate(value);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static LocalTime time(String value) {
        return LocalTime.parse(value.length() == 4 ? "0" + value : value);
    }

    // ---- ids and randoms

    synchronized String nextId(String prefix) {
        return prefix + System.currentTimeMillis() % 100000 + String.format("%04d", sequence++);
    }

    String randomHex(int bytes) {
        byte[] buffer = new byte[bytes];
        random.nextBytes(buffer);
        StringBuilder text = new StringBuilder();
        for (byte b : buffer) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    byte[] randomBytes(int count) {
        byte[] buffer = new byte[count];
        random.nextBytes(buffer);
        return buffer;
    }

    String randomDigits(int count) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count; i++) {
            text.append(random.nextInt(10));
        }
        return text.toString();
    }

    // ---- JSON helpers

    static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement element : array) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }

    static List<String> strings(JsonObject object, String name) {
        List<String> list = new ArrayList<>();
        if (object != null && object.has(name) && object.get(name).isJsonArray()) {
            for (JsonElement element : object.getAsJsonArray(name)) {
                list.add(element.getAsString());
            }
        }
        return list;
    }

    static String str(JsonObject object, String name, String fallback) {
        if (object == null || !object.has(name) || object.get(name).isJsonNull()) {
            return fallback;
        }
        JsonElement element = object.get(name);
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    static Number num(JsonObject object, String name, Number fallback) {
        if (object == null || !object.has(name) || object.get(name).isJsonNull()) {
            return fallback;
        }
        return object.get(name).getAsNumber();
    }

    static boolean bool(JsonObject object, String name, boolean fallback) {
        if (object == null || !object.has(name) || object.get(name).isJsonNull()) {
            return fallback;
        }
        JsonElement element = object.get(name);
        if (element.getAsJsonPrimitive().isBoolean()) {
            return element.getAsBoolean();
        }
        String text = element.getAsString();
        return "1".equals(text) || "true".equalsIgnoreCase(text) || "O".equalsIgnoreCase(text);
    }

    static JsonObject child(JsonObject parent, String name) {
        if (!parent.has(name) || !parent.get(name).isJsonObject()) {
            parent.add(name, new JsonObject());
        }
        return parent.getAsJsonObject(name);
    }

    static JsonArray array(JsonObject parent, String name) {
        if (!parent.has(name) || !parent.get(name).isJsonArray()) {
            parent.add(name, new JsonArray());
        }
        return parent.getAsJsonArray(name);
    }

    static boolean remove(JsonArray array, JsonObject element) {
        for (Iterator<JsonElement> it = array.iterator(); it.hasNext(); ) {
            if (it.next() == element) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    static double round(double value) {
        return Math.round(value * 100.0) / 100.0;
    }
}

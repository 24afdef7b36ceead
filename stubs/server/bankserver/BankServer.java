/*
 * Serves the app's web service calls from one HTTP server on the loopback address. Each request
 * goes through exchange: read parses it into a Call (path without the language and demo prefixes,
 * query, form, JSON or multipart parameters, cookies). Then, under a lock on the shared BankState,
 * dispatch resolves the caller's user and routes the call to the PFM REST API, to a SOAP payment,
 * or to the service that register mapped to its lower-case path. Services read and change the JSON
 * data in BankState and return an Answer that exchange writes out; any exception becomes a 500
 * carrying its text. The test helpers take the same lock.
 */
package bankserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static bankserver.BankState.COMPACT_DATE;
import static bankserver.BankState.COMPACT_DATE_TIME;
import static bankserver.BankState.ISO_DATE_TIME;
import static bankserver.BankState.SLASH_DATE;
import static bankserver.BankState.accounts;
import static bankserver.BankState.array;
import static bankserver.BankState.bool;
import static bankserver.BankState.cards;
import static bankserver.BankState.child;
import static bankserver.BankState.isCredit;
import static bankserver.BankState.num;
import static bankserver.BankState.objects;
import static bankserver.BankState.operations;
import static bankserver.BankState.str;
import static bankserver.BankState.strings;

/**
 * Stand-in for the bank's web services, for running and testing the app on this machine: a small
 * HTTP server on the loopback interface that answers the services the app's requests call, at
 * their paths (under /wsmobile/fr/ or at the root, "demonstration/" for the demo mode, the PFM
 * REST API under pfm-api/) and in the formats the app's parsers read (XML in the
 * WEBSERVICEPROXY envelope with code_retour/msg_retour, JSON with code_retour/returnCode).
 * Answers are computed from bank-data.json and from the state the calls change (sessions,
 * PIN, PFM rules and categories, appointments, settings, enrolments, payments). It holds no
 * signing key: the certificate pins it gives carry no signature.
 */
public final class BankServer {
    /**
     * Used by main when no port argument is given; start(0) lets the system choose a free port
     * instead, which port() then reports.
     */
    static final int DEFAULT_PORT = 8089;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String SESSION_COOKIE = "IdSes";
    /**
     * Return codes put in code_retour and returnCode. 0 is success; CODE_SESSION is what
     * xmlSession and jsonSession answer when no user was resolved; the other values are the
     * refusals the services below choose.
     */
    static final int CODE_OK = 0;
    static final int CODE_SESSION = 1;
    static final int CODE_BAD_CREDENTIALS = 2;
    static final int CODE_BAD_PIN = 3;
    static final int CODE_BAD_OTP = 4;
    static final int CODE_BAD_REQUEST = 9;
    static final int CODE_NO_DOCUMENT = 1010;
    static final int CODE_BLOCKED = 1030;
    static final int CODE_ENROLMENT_DISABLED = 1234;
    static final int CODE_PAYMENT = 2000;
    static final int CODE_CAPTCHA = 3000;
    /**
     * Operations per page in operationList. For example, 23 operations give the pages starting at
     * 0, 10 and 20, and each page but the last hands out the next start (10, then 20) as
     * recoveryKey.
     */
    static final int PAGE_SIZE = 10;

    /** One service: answers a parsed call. */
    interface Service {
        /**
         * May throw: exchange turns any exception into a 500 answer whose body is the exception's
         * text, so a service needs no catch of its own for unexpected input.
         */
        Answer serve(Call call) throws Exception;
    }

    /** A received call: its service path, parameters (query, form, JSON or multipart body), cookies. */
    static final class Call {
        /**
         * Upper-cased with Locale.ROOT, so the services' comparisons such as
         * "GET".equals(call.method) hold whatever case the client used.
         */
        String method;
        /** Path of the service, without the "/wsmobile/xx/" and "demonstration/" prefixes. */
        String path;
        /**
         * Set by read when "demonstration/" follows the language prefix; resolveSession then gives
         * the demo user whatever cookie came with the call.
         */
        boolean demo;
        String base;
        String contentType;
        /**
         * Starts empty rather than null, so bodyText and jsonBody work for calls without a body.
         */
        byte[] body = new byte[0];
        Headers headers;
        /**
         * Keeps the order of arrival and every repeated value: read adds the query's parameters
         * first and the body's after them into the same lists, so p() prefers a query value over a
         * body value of the same name.
         */
        final Map<String, List<String>> params = new LinkedHashMap<>();
        /**
         * A cookie sent twice keeps its last value.
         */
        final Map<String, String> cookies = new HashMap<>();
        /**
         * Both are filled by resolveSession before any service runs; user stays null without a
         * valid session (outside demo mode), which is what the xmlSession and jsonSession wrappers
         * test.
         */
        BankState.Session session;
        JsonObject user;

        /**
         * The first value of the name, or null when the name is absent; a JSON null member also
         * gives null, since flatten stores it as a null entry.
         */
        String p(String name) {
            List<String> values = params.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        /**
         * The fallback also replaces an empty value, so "?webid=" behaves like a call without
         * webid.
         */
        String p(String name, String fallback) {
            String value = p(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /**
         * Only a body whose trimmed text starts with '{' is parsed; a form, an array or an empty
         * body gives an empty object, so callers' str(..., fallback) defaults apply. A body
         * starting with '{' that is not valid JSON throws and ends as a 500.
         */
        JsonObject jsonBody() {
            String text = bodyText().trim();
            return text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
        }
    }

    /** What is sent back. */
    static final class Answer {
        /**
         * Defaults to an empty 200 text/plain answer; with an empty body exchange sends no content
         * at all.
         */
        int status = 200;
        String type = "text/plain; charset=UTF-8";
        byte[] body = new byte[0];
        /**
         * A list rather than a map, so one answer can carry several headers of the same name, e.g.
         * two Set-Cookie lines after a PIN login.
         */
        final List<String[]> headers = new ArrayList<>();

        /**
         * Returns the answer itself so calls can be chained, as ticketLogin does with header then
         * cookie.
         */
        Answer header(String name, String value) {
            headers.add(new String[]{name, value});
            return this;
        }

        /**
         * Path=/ makes the client send the cookie back for every path, the demonstration/ and
         * pfm-api/ ones included; no expiry is given, so it lasts as long as the client keeps it.
         */
        Answer cookie(String name, String value) {
            return header("Set-Cookie", name + "=" + value + "; Path=/");
        }
    }

    /**
     * Shared by all worker threads; every read or change of it happens inside synchronized
     * (state), in exchange or in the test helpers.
     */
    private final BankState state;
    private final HttpServer http;
    private final ExecutorService executor;
    /**
     * Lower-case path to service, filled once by register in the constructor; it is only read
     * afterwards.
     */
    private final Map<String, Service> services = new LinkedHashMap<>();

    /**
     * One context at "/" receives every path, and the routing is done by dispatch. Four worker
     * threads read and write bodies in parallel, but dispatch runs one call at a time under the
     * state lock. register must come after state is set, because several routes (FAQ links, forms,
     * menus, the push offer) are read from the bank data at this point: data added later gets no
     * route.
     */
    private BankServer(BankState state, int port) throws IOException {
        this.state = state;
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.executor = Executors.newFixedThreadPool(4);
        this.http.setExecutor(executor);
        this.http.createContext("/", this::exchange);
        register();
    }

    /** Starts a server on the given loopback port (0 for a free one) with the shipped data. */
    public static BankServer start(int port) throws IOException {
        // Loads the shipped data through BankState.load() and starts with it.
        return start(port, BankState.load());
    }

    /** Starts a server on the given loopback port (0 for a free one) with the given data. */
    public static BankServer start(int port, BankState state) throws IOException {
        // The server starts answering as soon as this returns; stop() ends it.
        BankServer server = new BankServer(state, port);
        server.http.start();
        return server;
    }

    /** Usage: BankServer [port] [data file]; port 8089 and the shipped bank-data.json by default. */
    public static void main(String[] args) throws IOException {
        // The first argument must be a number, or parseInt throws and the server does not start;
        // the second, when present, is the path of the data file.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        BankState state = args.length > 1 ? BankState.load(Paths.get(args[1])) : BankState.load();
        BankServer server = start(port, state);
        System.out.println("Bank server answering at " + server.baseUrl());
    }

    public int port() {
        // The port actually bound, which differs from the one asked for when 0 was given.
        return http.getAddress().getPort();
    }

    /** The server URL the app takes as its root URL, e.g. http://127.0.0.1:8089/wsmobile/fr/. */
    public String baseUrl() {
        // Always the "fr" prefix, though read accepts any two lower-case letters there.
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port() + "/wsmobile/fr/";
    }

    /**
     * stop(0) closes at once without waiting for exchanges in progress, and shutdownNow interrupts
     * the worker threads.
     */
    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public BankState state() {
        return state;
    }

    /** The last one-time code "sent by SMS" to the user, as a test reads it off the phone. */
    public String lastOtp(String userId) {
        // Takes the same lock as exchange, so a test never reads the code while a request is
        // replacing it; the code is the one otpFor made last for this user, whatever the device.
        synchronized (state) {
            BankState.Otp otp = state.otps.get(userId);
            return otp == null ? null : otp.code;
        }
    }

    /** The randomPush of the user's last enrolment push not yet verified, as a test reads it off the push. */
    public String lastRandomPush(String userId) {
        synchronized (state) {
            String value = null;
            // str keeps the previous value when an enrolment has no randomPush, so the last
            // enrolment that still has one wins; validateDevice removes the value once verified,
            // which drops that enrolment from the search.
            for (JsonObject enrolment : objects(array(state.user(userId), "enrolments"))) {
                value = str(enrolment, "randomPush", value);
            }
            return value;
        }
    }

    /** Ends every session, as a timeout would. */
    public void expireSessions() {
        // Under the lock, so no request is being served while the sessions end.
        synchronized (state) {
            state.expireSessions();
        }
    }

    // ---- HTTP

    private void exchange(HttpExchange exchange) throws IOException {
        // The call is read outside the lock and only dispatch runs inside it. Any exception from
        // reading or serving turns into a 500 with the exception text, so the client always gets
        // an answer; failures while writing the answer are left to HttpServer.
        Answer answer;
        try {
            Call call = read(exchange);
            synchronized (state) {
                answer = dispatch(call);
            }
        } catch (Exception e) {
            answer = new Answer();
            answer.status = 500;
            answer.body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        // The service's own headers go first; the Content-Type set below replaces any the service
        // added, so the type always comes from answer.type.
        for (String[] header : answer.headers) {
            exchange.getResponseHeaders().add(header[0], header[1]);
        }
        exchange.getResponseHeaders().set("Content-Type", answer.type);
        // -1 tells HttpExchange there is no body, which is what an answer with an empty body such
        // as the 204 of a rule deletion needs; otherwise the exact length is sent.
        exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.body);
        }
    }

    private Call read(HttpExchange exchange) throws IOException {
        Call call = new Call();
        call.method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        call.headers = exchange.getRequestHeaders();
        // The raw path is decoded once, so encoded characters in a service path (a space as %20)
        // are matched in their plain form.
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
        // Leading slashes are all removed, so "//wsmobile/fr/X" routes like "/wsmobile/fr/X".
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        String prefix = "/";
        // For "wsmobile/fr/LSTMVT2.html" the prefix becomes "/wsmobile/fr/" and the path
        // "LSTMVT2.html"; for "wsmobile/fr" alone, end is its length 11, the prefix gets its slash
        // added and the path is empty, which routes to the root service.
        if (path.matches("wsmobile/[a-z]{2}/.*") || path.matches("wsmobile/[a-z]{2}")) {
            // Math.min guards the case of "wsmobile/xx" without its trailing slash, which is one
            // character shorter than "wsmobile/xx/".
            int end = Math.min(path.length(), "wsmobile/xx/".length());
            prefix = "/" + path.substring(0, end);
            if (!prefix.endsWith("/")) {
                prefix += "/";
            }
            path = path.substring(end);
        }
        // Checked after the language prefix is removed, so "/wsmobile/fr/demonstration/IDE2.html"
        // is the demo IDE2.html; the demo part is not kept in base.
        if (path.startsWith("demonstration/")) {
            call.demo = true;
            path = path.substring("demonstration/".length());
        }
        call.path = path;
        String host = call.headers.getFirst("Host");
        // Building base from the Host header makes the links services return usable from the
        // address the client reached, e.g. through an emulator's host alias.
        call.base = "http://" + (host != null ? host : InetAddress.getLoopbackAddress().getHostAddress() + ":" + port()) + prefix;
        // Query parameters go in first, so the body's values of the same name come after them in
        // each list.
        parseQuery(exchange.getRequestURI().getRawQuery(), call.params);
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            call.body = out.toByteArray();
        }
        call.contentType = call.headers.getFirst("Content-Type");
        String type = call.contentType == null ? "" : call.contentType.toLowerCase(Locale.ROOT);
        // A body is read as a form when its type says so, or when it has no type or the text/xml
        // type and looksLikeForm accepts its text; a real XML body starts with '<' and so is never
        // taken for a form.
        if (type.startsWith("application/x-www-form-urlencoded") || ((type.isEmpty() || type.startsWith("text/xml")) && looksLikeForm(call.bodyText()))) {
            parseQuery(call.bodyText(), call.params);
        } else if (type.startsWith("application/json")) {
            String text = call.bodyText().trim();
            if (text.startsWith("{")) {
                flatten(JsonParser.parseString(text).getAsJsonObject(), call.params);
            }
        } else if (type.startsWith("multipart/form-data")) {
            // The lower-cased type is passed only to find "boundary="; parseMultipart takes the
            // boundary itself from the original header, whose case must match the body.
            parseMultipart(call, type);
        }
        // Each Cookie header is split on ';'; a part with no '=' or with nothing before it is
        // ignored, and names and values are trimmed.
        List<String> cookieHeaders = call.headers.get("Cookie");
        if (cookieHeaders != null) {
            for (String header : cookieHeaders) {
                for (String part : header.split(";")) {
                    int eq = part.indexOf('=');
                    if (eq > 0) {
                        call.cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                    }
                }
            }
        }
        return call;
    }

    /** A form body sent without its type, or under the SOAP requests' text/xml type (PaymentRequest). */
    private static boolean looksLikeForm(String text) {
        // The whole text must be one token without whitespace that holds a '=' and does not start
        // with '<' or '{': "a=1&b=2" passes, "<x/>", "{...}" and "a = 1" do not, and neither does
        // an empty body.
        return !text.isEmpty() && text.matches("[^<{\\s][^\\s]*=[^\\s]*");
    }

    /**
     * Splits on '&' and then on the first '='. "a=1&&b" gives a = ["1"] and b = [""]: empty pairs
     * are skipped and a name without '=' gets an empty value. Also used on transactionData by
     * transactionToken.
     */
    static void parseQuery(String query, Map<String, List<String>> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    /**
     * '+' becomes a space; a malformed escape such as "%zz" makes URLDecoder throw, and the text
     * is then kept undecoded.
     */
    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /** Top-level JSON members become parameters; objects and arrays keep their JSON text. */
    private static void flatten(JsonObject object, Map<String, List<String>> params) {
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            JsonElement value = entry.getValue();
            String text = value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
            params.computeIfAbsent(entry.getKey(), k -> new ArrayList<>()).add(text);
        }
    }

    /**
     * The body is turned into text as ISO-8859-1, which maps each byte to one character and back
     * without loss; text fields are then re-read as UTF-8 bytes, and a file field keeps only "[N
     * bytes]", N being its size in bytes. The preamble and the closing "--" piece hold no blank
     * line and are skipped.
     */
    private static void parseMultipart(Call call, String type) {
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        // The 9 characters skipped are those of "boundary="; quotes around the value are removed,
        // and every part begins with "--" followed by it.
        String boundary = "--" + call.contentType.substring(call.contentType.toLowerCase(Locale.ROOT).indexOf("boundary=") + 9).replace("\"", "").trim();
        String body = new String(call.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            // The part's headers end at the first blank line (CRLF CRLF); the CRLF that precedes
            // the next boundary is not part of the content and is cut below.
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            // The field name is the first name="..." of the part's headers; a filename= anywhere
            // in them marks a file.
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                boolean file = head.contains("filename=");
                String value = file ? "[" + content.length() + " bytes]"
                        : new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                call.params.computeIfAbsent(name.group(1), k -> new ArrayList<>()).add(value);
            }
        }
    }

    // ---- answers

    static Answer xml(String document) {
        // An XML answer as UTF-8 text with the matching content type.
        Answer answer = new Answer();
        answer.type = "text/xml; charset=UTF-8";
        answer.body = document.getBytes(StandardCharsets.UTF_8);
        return answer;
    }

    /** An envelope with no payload: the answer ResponseSaxHandler reads. */
    static Answer xmlCode(int code, String message) {
        // The envelope with only the code and message, as most refusals and simple confirmations
        // below send it.
        return xml(Xml.envelope(code, message).end());
    }

    static Answer json(JsonElement element) {
        Answer answer = new Answer();
        answer.type = "application/json; charset=UTF-8";
        // Serialized with GSON, so without HTML escaping.
        answer.body = GSON.toJson(element).getBytes(StandardCharsets.UTF_8);
        return answer;
    }

    /** A JSON object carrying the return code in the forms BaseResponse reads. */
    static JsonObject jsonResult(int code, String message) {
        // The same code and message are written under both pairs of names, code_retour/msg_retour
        // and returnCode/message, so readers of either form see them; a null message becomes "".
        JsonObject object = new JsonObject();
        object.addProperty("code_retour", code);
        object.addProperty("msg_retour", message == null ? "" : message);
        object.addProperty("returnCode", code);
        object.addProperty("message", message == null ? "" : message);
        return object;
    }

    static Answer jsonCode(int code, String message) {
        return json(jsonResult(code, message));
    }

    /**
     * A failure carried by the HTTP status itself, with a small {status, error} body; used for
     * unknown services and by the PFM REST API, whose client reads HTTP codes rather than
     * code_retour.
     */
    static Answer status(int status, String message) {
        Answer answer = new Answer();
        answer.status = status;
        answer.type = "application/json; charset=UTF-8";
        JsonObject error = new JsonObject();
        error.addProperty("status", status);
        error.addProperty("error", message);
        answer.body = GSON.toJson(error).getBytes(StandardCharsets.UTF_8);
        return answer;
    }

    static final String SESSION_MESSAGE = "Votre session a expiré. Merci de vous identifier à nouveau.";

    // ---- dispatch

    private Answer dispatch(Call call) throws Exception {
        // The session is resolved for every call before routing, including pfm-api calls, which
        // then authenticate by their bearer token instead.
        resolveSession(call);
        if (call.path.startsWith("pfm-api/")) {
            return pfmApi(call);
        }
        // A body holding ValiderPaiementRequest is treated as the SOAP payment at any path, ahead
        // of the services map.
        if (call.bodyText().contains("ValiderPaiementRequest")) {
            return soapPayment(call);
        }
        // Lookup is by lower-case path, then by its last segment: "banque/LSTMVT2.html" finds
        // "lstmvt2.html". Keys that themselves contain '/', such as "banque/prc2.html", match only
        // in full. A path ending in '/' has an empty last segment and so reaches the root's card
        // summary service.
        String key = call.path.toLowerCase(Locale.ROOT);
        Service service = services.get(key);
        if (service == null && key.contains("/")) {
            service = services.get(key.substring(key.lastIndexOf('/') + 1));
        }
        if (service == null) {
            // Unknown services get a JSON 404, whichever format the path would normally answer in.
            return status(404, "Service inconnu : " + call.path);
        }
        return service.serve(call);
    }

    /** Finds the user of the call: the demo user under demonstration/, else the IdSes session. */
    private void resolveSession(Call call) {
        // In demo mode the user is the demo user even with no cookie, but the session is still
        // looked up, because pfmToken, contextId and identificationTicket read call.session.
        if (call.demo) {
            call.user = state.demoUser();
            call.session = state.session(call.cookies.get(SESSION_COOKIE));
            return;
        }
        // No cookie, or a cookie the state no longer knows, leaves both fields null.
        call.session = state.session(call.cookies.get(SESSION_COOKIE));
        call.user = call.session == null ? null : state.user(call.session.userId);
    }

    /**
     * Registering a path already present replaces its service; routes read from the data come
     * after the fixed ones, so a data URL equal to a built-in path takes it over.
     */
    private void on(String path, Service service) {
        services.put(path.toLowerCase(Locale.ROOT), service);
    }

    /** A service that needs an open session; without one it answers code_retour 1 in XML. */
    private Service xmlSession(Service service) {
        // Wraps a service so it runs only with a resolved user; the XML refusal carries code 1 and
        // the expired-session message, which the app treats as a need to log in again.
        return call -> call.user == null ? xmlCode(CODE_SESSION, SESSION_MESSAGE) : service.serve(call);
    }

    /** A service that needs an open session; without one it answers code_retour 1 in JSON. */
    private Service jsonSession(Service service) {
        // The same guard as xmlSession, but answered with the JSON result object.
        return call -> call.user == null ? jsonCode(CODE_SESSION, SESSION_MESSAGE) : service.serve(call);
    }

    /**
     * Services left unwrapped either work before login (identification, LOGIN, static pages, zip
     * codes) or find their user another way: by device id (PIN and transaction services), by push
     * token (push services) or not at all (callback requests accept no user).
     */
    private void register() {
        // identification and session
        on("IDE2.html", this::identification);
        on("LOGIN.html", this::loginJson);
        on("watdow.aspx", jsonSession(this::keepAlive));
        // accounts, operations, credits
        on("WS_GECWEB.html", xmlSession(this::gecWeb));
        on("LSTMVT2.html", xmlSession(this::operationList));
        on("banque/PFMPRC.html", xmlSession(this::pfmAccounts));
        on("LSTRIB.html", xmlSession(this::ribList));
        on("DETRIB.html", xmlSession(this::ribDetail));
        on("ENVRIB.html", xmlSession(this::ribByMail));
        on("DETPRE.html", xmlSession(this::loanDetails));
        on("CAREP.html", xmlSession(this::characteristics));
        on("SEPMWEB.html", xmlSession(this::sep));
        on("pending_transactions.html", jsonSession(this::pendingTransactions));
        on("RETARD.html", xmlSession(this::paymentDetail));
        on("ENCCRT2.html", xmlSession(this::cardOperations));
        on("ENCCPT2.html", xmlSession(this::accountCardOperations));
        // The empty key is the server root itself (e.g. /wsmobile/fr/?refprd=...), answered by the
        // card summary; dispatch also lands here for any path ending in '/'.
        on("", xmlSession(this::cardSummary));
        // payments
        on("VIREMENT.html", xmlSession(this::transfer));
        on("PAIEMENTFINAL.html", xmlSession(this::paymentFinal));
        // PFM
        on("PFMINIT.html", xmlSession(this::clientCategories));
        on("PFMCLICAT.html", xmlSession(this::clientCategories));
        on("banque/PRC2.html", xmlSession(this::categorize));
        on("PFMTransactionsManager.html", xmlSession(this::transactionsManager));
        on("PFMAccountsManager.html", xmlSession(this::accountsManager));
        on("pfm/ApiVersion.html", jsonSession(this::pfmToken));
        on("pfm/Categorize.html", jsonSession(this::pfmStatus));
        // documents
        on("CFG.html", xmlSession(this::thirds));
        on("LSTDOS.html", xmlSession(this::initialFolders));
        on("DOSELEM.html", xmlSession(this::folders));
        on("LSTCRITDOS.html", xmlSession(this::criteria));
        on("LSTFICDOS.html", xmlSession(this::files));
        on("MMU2_Webservice.aspx", xmlSession(this::filePages));
        // advisor, appointments, contact
        on("CONS.html", xmlSession(this::advisor));
        on("LSTRDV.html", xmlSession(this::appointments));
        on("RVSD_RDVWEBSPID.aspx", jsonSession(this::appointmentPage));
        // Not wrapped: callbackRequest records a null userId when no one is signed in.
        on("WCB_PROP.html", this::callbackProposals);
        on("WCB_DEM.html", this::callbackRequest);
        on("CALLBACK.html", this::callbackRequest);
        on("refonte/phonenumber.html", this::phoneNumbers);
        on("refonte/mailAddress.html", this::mailAddress);
        on("refonte/faq.html", this::faq);
        // Each FAQ link of the data becomes a route of its own; faqAnswer finds the question again
        // by comparing the path with the links.
        for (JsonObject question : objects(array(state.bank(), "faq"))) {
            on(str(question, "link", ""), this::faqAnswer);
        }
        on("refonte/infos_personnelles.html", this::personalInfo);
        on("refonte/appmenu.html", jsonSession(this::appMenu));
        on("spid/coordonnees", jsonSession(this::coordinatesPage));
        on("spid/assistance", this::supportPage);
        on("refonte/justificatif.html", jsonSession(this::scanPage));
        on("refonte/photo.html", jsonSession(this::scanPage));
        // One route per form URL; formPage finds its form again by the end of the path.
        for (JsonObject form : objects(array(state.bank(), "forms"))) {
            on(str(form, "url", ""), jsonSession(this::formPage));
        }
        on("refonte/anr.html", jsonSession(this::cardsPage));
        on("spid/pages", jsonSession(this::cardsPage));
        // Only menu entries that have a url get a page; native-only entries open a screen of the
        // app instead.
        for (JsonObject menu : objects(array(state.bank(), "menus"))) {
            if (menu.has("url")) {
                on(str(menu, "url", ""), jsonSession(this::menuPage));
            }
        }
        on("CPLOCALITE.html", this::zipCode);
        // notifications and settings
        on("widget_accueil_demandes_app.html", jsonSession(call -> notifications(call, false)));
        on("refonte/messages.html", jsonSession(call -> notifications(call, false)));
        on("refonte/messages_repeated.html", jsonSession(call -> notifications(call, true)));
        on("refonte/messages_lu.html", jsonSession(this::notificationRead));
        on("push/Registration.html", this::pushRegistration);
        on("push/Subscription.html", this::pushSubscription);
        // Without a session but with client_id the call is an OAuth precheck; in every other case
        // it is the parameters service, guarded by jsonSession (the guard is built anew on each
        // call).
        on("refonte/params.html", call -> call.user == null && call.p("client_id") != null ? oauthPrecheck(call) : jsonSession(this::params).serve(call));
        on("refonte/additionalInfos.html", jsonSession(this::additionalInfos));
        on("refonte/tpe.html", jsonSession(this::tpePage));
        // The push offer page exists only when the bank data defines an offer.
        if (state.bank().has("pushOffer")) {
            on(str(state.bank().getAsJsonObject("pushOffer"), "url", ""), jsonSession(this::pushOfferPage));
        }
        on("refonte/username.html", jsonSession(this::userName));
        on("refonte/paci.html", jsonSession(this::welcomeWorkflow));
        // Static pages need no session; html inserts these texts as they are, so they must already
        // be valid HTML.
        on("refonte/bienvenue.html", call -> html("Bienvenue", "Découvrez votre espace client Lendora : vos comptes, vos crédits et vos documents."));
        on("refonte/cgu.html", call -> html("Conditions générales d'utilisation", "L'application Lendora vous donne accès à vos comptes et crédits. Vos codes sont personnels et confidentiels."));
        on("refonte/confidentialite.html", call -> html("Confidentialité", "Lendora traite vos données pour gérer vos contrats. Les traceurs de mesure d'audience ne sont déposés qu'avec votre accord."));
        on("refonte/statut.html", call -> html("Statut de sécurité", "Découvrez le statut de sécurité de votre appareil : mises à jour, verrouillage de l'écran et confirmation mobile."));
        on("refonte/consentement.html", call -> html("Vérification", "Pour protéger votre accès, un contrôle reCAPTCHA (Google) vérifie que vous n'êtes pas un robot."));
        on("aide/identifiants-oublies.html", call -> html("Identifiants oubliés", "Votre identifiant figure sur vos relevés de compte. Pour un nouveau code secret, demandez à être rappelé depuis l'écran de connexion (« Besoin d'aide ? »)."));
        on("aide/probleme-connexion.html", call -> html("Problème de connexion ?", "Vérifiez votre identifiant et votre code secret. Après trois essais, l'accès est bloqué : contactez votre conseiller."));
        on("refonte/avis.html", this::feedback);
        on("refonte/password.html", jsonSession(this::changePassword));
        on("refonte/outage.html", this::outage);
        on("DEVINFO.html", this::deviceInfo);
        on("VERSION.html", xmlSession(this::identificationTicket));
        on("ticket.html", this::ticketLogin);
        // Always answers success with an empty envelope.
        on("WSVERSION.html", call -> xmlCode(CODE_OK, ""));
        on("DBAD_Souscriptions_SPID.aspx", jsonSession(this::subscriptionsPage));
        on("CHQ1_VISUCHQ.aspx", jsonSession(this::chequePage));
        on("client/CRP8_GESTPMONT.aspx", jsonSession(this::groupedPaymentsPage));
        on("client/FINANCEMENT_SPID.aspx", jsonSession(this::fundingPage));
        on("ETALIS_SPID.aspx", jsonSession(call -> accountPage(call, 6, "Épargne salariale")));
        on("client/RA_SPID.aspx", jsonSession(call -> accountPage(call, 8, "Réserve d'argent")));
        on("client/PORTEFEUILLE_SPID.aspx", jsonSession(this::portfolioPage));
        on("client/ENVELOPPE_PRET_SPID.aspx", jsonSession(this::loanEnvelopePage));
        on("LOGCRASH.html", this::crashReport);
        // security: certificates, enrolment, PIN, transactions to validate
        on("sosd/ToolServicePinCertificate.html", this::pinCertificate);
        on("sosd/ExistsEnrolment.html", xmlSession(this::existsEnrolment));
        on("sosd/ActionOnDevice.html", xmlSession(this::deviceAction));
        on("sosd/Enrolment.html", xmlSession(this::enrolment));
        on("sosd/ChangePin.html", this::changePin);
        on("sosd/InitNewPin.html", this::initNewPin);
        on("sosd/GetPushToken.html", this::pushToken);
        on("sosd/TransactionToken.html", this::transactionToken);
        on("sosd/VerifyAuthentication.html", this::verifyTransaction);
        on("sosd/Validation.html", this::reportFraud);
        on("sosd/ValidateDevice.html", xmlSession(this::validateDevice));
        on("sosd/UpdatePushId.html", this::updatePushId);
        on("sosd/FindTransactions.html", this::findTransactions);
        on("sosd/SecureInApp.html", xmlSession(this::secureInApp));
    }

    // ---- identification

    static final String BAD_CREDENTIALS = "Identifiant ou mot de passe incorrect.";
    static final String BLOCKED = "Votre accès est bloqué suite à un trop grand nombre d'essais. Contactez votre conseiller.";
    static final String CONTRACT_TO_SIGN = "Votre contrat de banque à distance est à signer. Connectez-vous depuis votre téléphone enrôlé ou votre espace client en ligne pour en accepter les conditions générales.";
    static final String FRAUD_BLOCKED = "Votre accès est bloqué suite au signalement d'une opération frauduleuse. Contactez votre conseiller.";

    /** The refusal of a blocked user: a block after a fraud report (blockReason "fraud") has its own message. */
    private static String blockedMessage(JsonObject user) {
        // Any other reason (including "attempts", set by failedLogin) gives the generic blocked
        // message.
        return "fraud".equals(str(user, "blockReason", null)) ? FRAUD_BLOCKED : BLOCKED;
    }

    /**
     * IDE2.html: password login (_cm_user, _cm_pwd, _wsversion 2), PIN login with a transaction
     * token (_wsversion 5), or the GET that reuses the IdSes cookie. Answers the user's profile
     * and opens the session (Set-Cookie IdSes).
     */
    private Answer identification(Call call) throws Exception {
        // Demo mode checks nothing: it opens a weak session for the demo user with the call's
        // deviceId and answers its profile. Its lastConnection is shown but not updated.
        if (call.demo) {
            JsonObject user = state.demoUser();
            BankState.Session session = state.openSession(str(user, "id", null), call.p("deviceId"), false);
            return userData(call, user, str(user, "lastConnection", null)).cookie(SESSION_COOKIE, session.id);
        }
        // A GET re-reads the profile of the cookie's session; it opens no new session and leaves
        // lastConnection unchanged.
        if ("GET".equals(call.method)) {
            return call.user == null ? xmlCode(CODE_SESSION, SESSION_MESSAGE) : userData(call, call.user, str(call.user, "lastConnection", null));
        }
        // An unknown identifier gets the same code and message as a wrong password.
        JsonObject user = state.user(call.p("_cm_user"));
        if (user == null) {
            return xmlCode(CODE_BAD_CREDENTIALS, BAD_CREDENTIALS);
        }
        // Checked before any credential, so a blocked user is refused even with the right
        // password, and the attempt is not counted.
        if (bool(user, "blocked", false)) {
            return xmlCode(CODE_BLOCKED, blockedMessage(user));
        }
        // _wsversion 5 means a PIN or fingerprint login signed by the device; any other value is a
        // password login.
        boolean pinLogin = "5".equals(call.p("_wsversion"));
        boolean valid;
        if (pinLogin) {
            // The enrolment must be this user's and match the call's deviceId; without deviceId it
            // is null and the login fails. An incomplete enrolment is refused in both branches
            // (pinTokenValid checks it too).
            JsonObject enrolment = enrolment(user, call.p("deviceId"));
            // a fingerprint login (authMode BIOMETRICS) signs with the device key alone, without PIN
            valid = enrolment != null && ("BIOMETRICS".equals(call.p("authMode"))
                    ? !bool(enrolment, "isIncomplete", false) && tokenValid(enrolment, null, call.p("transactionToken"), call.p("random"), call.p("transactionData"))
                    : pinTokenValid(user, enrolment, call.p("transactionToken"), call.p("random"), call.p("transactionData")));
        } else {
            // after bank.captchaAfterFailures failed attempts (absent = never), a password login
            // needs a reCAPTCHA answer (g-recaptcha-response, single use) before its password is checked
            int captchaAfter = BankState.num(state.bank(), "captchaAfterFailures", 0).intValue();
            // With captchaAfterFailures 2, the third attempt after two failures needs a
            // g-recaptcha-response. Any non-empty value that usedCaptchas.add accepts as new
            // passes; a missing or repeated one gets code 3000 without the password being checked
            // or the failure counted.
            String captcha = call.p("g-recaptcha-response");
            if (captchaAfter > 0 && state.failedLogins.getOrDefault(str(user, "id", null), 0) >= captchaAfter
                    && (captcha == null || captcha.isEmpty() || !state.usedCaptchas.add(captcha))) {
                return xmlCode(CODE_CAPTCHA, "Veuillez confirmer que vous n'êtes pas un robot.");
            }
            // The password is compared with the user's "secret"; an absent _cm_pwd never matches.
            valid = call.p("_cm_pwd") != null && call.p("_cm_pwd").equals(str(user, "secret", null));
        }
        // A wrong password or token counts toward the shared limit in failedLogin; a right one
        // opens the session, strong only for a PIN or fingerprint login.
        if (!valid) {
            return failedLogin(user, pinLogin);
        }
        return loggedIn(call, user, pinLogin, false);
    }

    /** Opens the session of a user whose credentials were checked, and answers the profile. */
    private Answer loggedIn(Call call, JsonObject user, boolean strong, boolean envelopeOnly) {
        // A success clears the failure count. The answer shows the previous lastConnection, and
        // the new one is stored as now minus state.shiftDays, the data's own time scale, as the
        // other writes below do.
        String id = str(user, "id", null);
        state.failedLogins.remove(id);
        String previous = str(user, "lastConnection", null);
        BankState.Session session = state.openSession(id, call.p("deviceId"), strong);
        user.addProperty("lastConnection", LocalDateTime.now().minusDays(state.shiftDays).withNano(0).toString());
        // envelopeOnly is for callers that build their own body (loginJson) or want only the code
        // (transactionToken); they still get the cookies added here.
        Answer answer = envelopeOnly ? xmlCode(CODE_OK, "") : userData(call, user, previous);
        answer.cookie(SESSION_COOKIE, session.id);
        // A strong login also sets auth_client_state, a random hex value, next to IdSes.
        if (strong) {
            answer.cookie("auth_client_state", state.randomHex(12));
        }
        return answer;
    }

    /** Counts a failed attempt; at the limit the access is blocked (password) or the enrolment dropped (PIN). */
    private Answer failedLogin(JsonObject user, boolean pin) {
        // Password and PIN failures share one counter per user. With a limit of 3 the first
        // failure says "Il vous reste 2 essais.", the second "1 essai.", and the third triggers
        // the sanction and resets the counter.
        String id = str(user, "id", null);
        int failures = state.failedLogins.merge(id, 1, Integer::sum);
        int left = state.maxLoginAttempts() - failures;
        if (left > 0) {
            String message = (pin ? "Code PIN incorrect." : BAD_CREDENTIALS) + " Il vous reste " + left + (left > 1 ? " essais." : " essai.");
            return xmlCode(pin ? CODE_BAD_PIN : CODE_BAD_CREDENTIALS, message);
        }
        state.failedLogins.remove(id);
        if (pin) {
            // The PIN sanction empties the user's whole enrolment list, so every enrolled device
            // of the user, not only the one used, needs a new enrolment.
            user.add("enrolments", new JsonArray());
            return xmlCode(CODE_ENROLMENT_DISABLED, "Votre code PIN a été désactivé suite à un trop grand nombre d'essais. Identifiez-vous avec votre mot de passe pour le réactiver.");
        }
        // The password sanction blocks the user until the data is changed; blockedMessage then
        // gives the generic message.
        user.addProperty("blocked", true);
        user.addProperty("blockReason", "attempts");
        return xmlCode(CODE_BLOCKED, BLOCKED);
    }

    /** The profile read by the identification parser (fields of UserProfile/LoginResult). */
    private Answer userData(Call call, JsonObject user, String lastConnection) {
        // the app refuses a password login of a contract to sign with this message
        Xml x = Xml.envelope(CODE_OK, bool(user, "contractToSign", false) ? CONTRACT_TO_SIGN : "");
        String id = str(user, "id", null);
        x.open("userData")
                .el("id", id)
                .el("uniqueId", id)
                .el("cin", str(user, "cin", null))
                .el("fullName", BankState.fullName(user))
                .el("federation", str(user, "federation", null))
                .el("contractType", str(user, "contractType", null))
                .el("lastConnection", lastConnection == null ? null : state.dateTime(lastConnection).format(COMPACT_DATE_TIME))
                .el("passwordChangedDate", user.has("passwordChangedDate") ? state.dateTime(str(user, "passwordChangedDate", null)).format(COMPACT_DATE_TIME) : null)
                .el("rib", firstIban(user))
                .el("rootUrl", call.base + (bool(user, "demo", false) ? "demonstration/" : ""));
        x.open("domains");
        for (String domain : strings(user, "domains")) {
            x.el("domain", domain);
        }
        x.close("domains").open("functionCodes");
        for (String code : strings(user, "functionCodes")) {
            x.el("functionCode", code);
        }
        x.close("functionCodes").open("sepFunctionCodes");
        for (String code : strings(user, "sepFunctionCodes")) {
            x.el("functionCode", code);
        }
        x.close("sepFunctionCodes")
                .el("isInReinforcedLoginProcess", bool(user, "reinforcedLogin", false))
                .el("isBadContractSigned", !bool(user, "contractToSign", false))
                .el("mustMigrateUserId", bool(user, "mustMigrateUserId", false))
                .el("hasPartialAccountProfile", bool(user, "partialAccountProfile", false))
                .el("isDemo", bool(user, "demo", false))
                .close("userData");
        return xml(x.end());
    }

    /**
     * The IBAN of the first non-credit account that has one, in data order; null when there is
     * none.
     */
    private static String firstIban(JsonObject user) {
        for (JsonObject account : accounts(user)) {
            if (!isCredit(account) && account.has("iban")) {
                return str(account, "iban", null);
            }
        }
        return null;
    }

    /** LOGIN.html: JSON login {userId, password}, answered as a flat JSON map. */
    private Answer loginJson(Call call) {
        // Demo users cannot use this JSON login even with the right password; they get the bad
        // credentials answer.
        JsonObject user = state.user(call.p("userId"));
        if (user == null || bool(user, "demo", false)) {
            return jsonCode(CODE_BAD_CREDENTIALS, BAD_CREDENTIALS);
        }
        if (bool(user, "blocked", false)) {
            return jsonCode(CODE_BLOCKED, blockedMessage(user));
        }
        if (!str(user, "secret", "").equals(call.p("password"))) {
            // The failure goes through failedLogin so it counts and may block like an XML login;
            // the message is taken from the msg_retour of its XML body. When that failure has just
            // blocked the user, code 1030 and the blocked message are sent instead.
            String message = new String(failedLogin(user, false).body, StandardCharsets.UTF_8);
            boolean blocked = bool(user, "blocked", false);
            return jsonCode(blocked ? CODE_BLOCKED : CODE_BAD_CREDENTIALS, blocked ? BLOCKED : textOf(message, "msg_retour"));
        }
        // loggedIn is called only to open the session and get its Set-Cookie headers; its XML body
        // is dropped and the headers are copied onto the JSON answer.
        Answer xmlAnswer = loggedIn(call, user, false, true);
        JsonObject map = jsonResult(CODE_OK, "");
        map.addProperty("userId", str(user, "id", null));
        map.addProperty("fullName", BankState.fullName(user));
        map.addProperty("passwordChangedDate", state.dateTime(str(user, "passwordChangedDate", null)).format(COMPACT_DATE_TIME));
        Answer answer = json(map);
        answer.headers.addAll(xmlAnswer.headers);
        return answer;
    }

    /**
     * The text between the first opening and closing tags of the element, as it stands in the
     * document with no unescaping; "" when either tag is missing.
     */
    private static String textOf(String document, String element) {
        int start = document.indexOf("<" + element + ">");
        int end = document.indexOf("</" + element + ">");
        return start < 0 || end < 0 ? "" : document.substring(start + element.length() + 2, end);
    }

    /** watdow.aspx: keeps the session alive and tells how long it lasts. */
    private Answer keepAlive(Call call) {
        // The timeout is given in whole seconds (integer division of the milliseconds).
        JsonObject map = jsonResult(CODE_OK, "");
        map.addProperty("userId", str(call.user, "id", null));
        map.addProperty("sessionTimeout", state.sessionTimeoutMillis() / 1000);
        return json(map);
    }

    // ---- device tokens (enrolment secret key)

    static JsonObject enrolment(JsonObject user, String deviceId) {
        // The first enrolment with that deviceId, complete or not; a null deviceId finds nothing.
        if (deviceId == null) {
            return null;
        }
        for (JsonObject enrolment : objects(array(user, "enrolments"))) {
            if (deviceId.equals(str(enrolment, "deviceId", null))) {
                return enrolment;
            }
        }
        return null;
    }

    /** The user and enrolment of an enrolled device. */
    private Object[] enrolledDevice(String deviceId) {
        // Searches every user's enrolments, so the device alone names its user; the array holds
        // the user then the enrolment, and callers cast them back. Incomplete enrolments are found
        // too.
        for (JsonObject user : state.users()) {
            JsonObject enrolment = enrolment(user, deviceId);
            if (enrolment != null) {
                return new Object[]{user, enrolment};
            }
        }
        return null;
    }

    /**
     * Base64 text of HMAC-SHA256 over the UTF-8 bytes of the message.
     */
    static String hmac(byte[] key, String message) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return Base64.getEncoder().encodeToString(mac.doFinal(message.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The app's derived key (SecretKeyManager.deriveKey): S1 = HMAC(K, 01000000 + label + random + 00
     * + "ConfMobMKv1" + 00010000), label "ConfMobWithPin" or "ConfMobWithoutPin"; with a PIN
     * HMAC(S1 + PIN, random + 01000000), else S1.
     */
    static byte[] derivedKey(byte[] key, String pin, String random) throws Exception {
        // With PIN "1234" and random "ab", the first MAC input is 01 00 00 00, "ConfMobWithPinab",
        // 00, "ConfMobMKv1", 00 01 00 00. The second key is that 32-byte result followed by the
        // bytes of "1234", and its message is "ab" followed by 01 00 00 00. A null random counts
        // as "".
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        ByteArrayOutputStream input = new ByteArrayOutputStream();
        input.write(new byte[]{1, 0, 0, 0});
        input.write(((pin != null ? "ConfMobWithPin" : "ConfMobWithoutPin") + nz(random)).getBytes(StandardCharsets.UTF_8));
        input.write(0);
        input.write("ConfMobMKv1".getBytes(StandardCharsets.UTF_8));
        input.write(new byte[]{0, 1, 0, 0});
        byte[] first = mac.doFinal(input.toByteArray());
        // A null PIN (fingerprint login, fraud report, device proofs) stops after the first step;
        // an empty PIN still takes the second one, with "ConfMobWithPin" as label.
        if (pin == null) {
            return first;
        }
        ByteArrayOutputStream second = new ByteArrayOutputStream();
        second.write(first);
        second.write(pin.getBytes(StandardCharsets.UTF_8));
        mac.init(new SecretKeySpec(second.toByteArray(), "HmacSHA256"));
        ByteArrayOutputStream diversifier = new ByteArrayOutputStream();
        diversifier.write(nz(random).getBytes(StandardCharsets.UTF_8));
        diversifier.write(new byte[]{1, 0, 0, 0});
        return mac.doFinal(diversifier.toByteArray());
    }

    /** The data a token signs (SecurityUtils.getTokenData) for a transaction made by the app itself. */
    static String tokenData(String type, String transactionId, String validationId, String userId) {
        // tokenData("EVF", "P1", "P1", "u1") is
        // "type=EVF&transactionId=P1&validationTransactionId=P1&userId=u1&notificationSent=true";
        // null parts become empty.
        return "type=" + type + "&transactionId=" + nz(transactionId) + "&validationTransactionId=" + nz(validationId)
                + "&userId=" + nz(userId) + "&notificationSent=true";
    }

    /** A token of the app: Base64(HMAC-SHA256(derived key of the enrolment key, PIN or none, random; data)). */
    static boolean tokenValid(JsonObject enrolment, String pin, String token, String random, String data) throws Exception {
        // No token, or an enrolment without secretKey, is never valid. The token is trimmed and
        // compared with MessageDigest.isEqual, whose time does not depend on where the values
        // first differ; null data counts as "".
        if (token == null || !enrolment.has("secretKey")) {
            return false;
        }
        byte[] key = Base64.getDecoder().decode(str(enrolment, "secretKey", ""));
        String expected = hmac(derivedKey(key, pin, random), nz(data));
        return MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), token.trim().getBytes(StandardCharsets.UTF_8));
    }

    /** A token made with the user's PIN, over the data the request carries. */
    private static boolean pinTokenValid(JsonObject user, JsonObject enrolment, String token, String random, String data) throws Exception {
        // An incomplete enrolment is refused; a user with no stored PIN is checked with "" as PIN,
        // which is not the same key as the no-PIN derivation.
        return !bool(enrolment, "isIncomplete", false) && tokenValid(enrolment, str(user, "pin", ""), token, random, data);
    }

    static String nz(String value) {
        return value == null ? "" : value;
    }

    // ---- formats

    /** Amounts in XML: plain decimal with a dot, e.g. -45.90. */
    static String amount(double value) {
        // Locale.ROOT gives a dot and no grouping, with two decimals: -45.9 becomes "-45.90".
        return String.format(Locale.ROOT, "%.2f", value);
    }

    /** Amounts read by the Gson AmountAdapter: "-45.90 EUR". */
    static String amountText(double value, String currency) {
        // The currency defaults to EUR when the account has none.
        return amount(value) + " " + (currency == null ? "EUR" : currency);
    }

    /** Amounts of the PFM API, as MoneySerializer writes them: {"currency":"EUR","amount":-45.9}. */
    static JsonObject money(double value, String currency) {
        // The amount is a JSON number rounded by BankState.round, not a string.
        JsonObject money = new JsonObject();
        money.addProperty("currency", currency == null ? "EUR" : currency);
        money.addProperty("amount", BankState.round(value));
        return money;
    }

    /** Amounts as the French screens show them: 1 234,56 €. */
    static String euros(double value) {
        // Locale.FRANCE groups thousands with a no-break space (narrow or not, depending on the
        // runtime); both are replaced by a plain space, so 1234.5 becomes "1 234,50 €".
        String text = String.format(Locale.FRANCE, "%,.2f", value).replace('\u202f', ' ').replace('\u00a0', ' ');
        return text + " €";
    }

    /**
     * compact, slash and iso read a date of the data through the state's conversion, then format
     * it for the screen or parser that wants it.
     */
    String compact(String dataDate) {
        return state.date(dataDate).format(COMPACT_DATE);
    }

    String slash(String dataDate) {
        return state.date(dataDate).format(SLASH_DATE);
    }

    String iso(String dataDate) {
        return state.dateTime(dataDate).format(ISO_DATE_TIME);
    }

    /**
     * A missing number reads as 0.
     */
    static double d(JsonObject object, String name) {
        return num(object, name, 0).doubleValue();
    }

    /**
     * NaN for null, blank or unparsable text. The comma becomes a dot and every character other
     * than digits, dots and signs is dropped: "1 234,50 €" gives 1234.5, while "1.234,50" becomes
     * "1.234.50", fails to parse and gives NaN.
     */
    static double parseAmount(String text) {
        if (text == null || text.trim().isEmpty()) {
            return Double.NaN;
        }
        try {
            return Double.parseDouble(text.trim().replace(',', '.').replaceAll("[^0-9.+-]", ""));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    // ---- accounts and credits

    /** WS_GECWEB.html: the credit services, chosen by the "webservice" parameter. */
    private Answer gecWeb(Call call) throws Exception {
        // Several credit services share this path and are told apart by the webservice parameter;
        // an unknown or missing name answers code 9.
        String service = call.p("webservice", "");
        switch (service) {
            case "Synthese": return synthesis(call);
            case "Historique": return operationList(call);
            case "Caracteristiques": return characteristics(call);
            case "DetailsFinancement": return fundingDetails(call);
            case "TraitementFinancement": return fundingProcess(call);
            case "Retard": return late(call);
            case "Zerotage": return zeroing(call);
            case "infoslegales": return legalNotice(call);
            default: return xmlCode(CODE_BAD_REQUEST, "Service inconnu : " + service);
        }
    }

    /**
     * Null for an account without a credit object; callers check isCredit first.
     */
    private static JsonObject credit(JsonObject account) {
        return account.getAsJsonObject("credit");
    }

    /** Amount used on a credit: the opposite of its (negative) balance. */
    private static double used(JsonObject account) {
        // A balance of -1200 gives 1200; a zero or positive balance gives 0.
        return Math.max(0, -d(account, "balance"));
    }

    /**
     * The first PENDING funding request of that account, or null.
     */
    private JsonObject pendingFunding(JsonObject user, String webid) {
        for (JsonObject request : objects(array(user, "fundingRequests"))) {
            if (webid.equals(str(request, "webid", null)) && "PENDING".equals(str(request, "status", null))) {
                return request;
            }
        }
        return null;
    }

    private Answer unknownAccount() {
        return xmlCode(CODE_BAD_REQUEST, "Compte inconnu.");
    }

    /** Synthese: the credit products (AccountsParser). */
    private Answer synthesis(Call call) {
        // Only credit accounts are listed; other accounts are left out of this answer.
        Xml x = Xml.envelope(CODE_OK, "").open("accounts");
        for (JsonObject account : accounts(call.user)) {
            if (!isCredit(account)) {
                continue;
            }
            JsonObject credit = credit(account);
            String webid = str(account, "webid", null);
            boolean revolving = "REVOLVING".equals(str(account, "kind", null));
            JsonObject pending = pendingFunding(call.user, webid);
            double late = d(credit, "late");
            // For a revolving credit the available amount and its label are written; other credits
            // get null for them. cdteac is "1" when nothing is used, and financable needs a
            // fundable credit with no late amount.
            x.open("account")
                    .el("webid", webid)
                    .el("labelprd", str(account, "label", null))
                    .el("codeprd", str(account, "productCode", null))
                    .el("typcdt", str(credit, "typcdt", null))
                    .el("refprd", str(account, "refprd", null))
                    .el("refext", str(account, "refext", null))
                    .el("typeprd", str(account, "kind", null))
                    .el("montant_dispo_label", revolving ? "Crédit disponible" : null)
                    .el("montant_dispo_valeur", revolving ? amount(d(credit, "available")) : null)
                    .el("montant_credit_label", revolving ? "Crédit utilisé" : "Montant restant dû")
                    .el("montant_credit_valeur", amount(used(account)))
                    .el("cdteac", used(account) == 0 ? "1" : "0")
                    .el("cdtreg", "0")
                    .el("dblEnCours", pending != null ? "1" : "0")
                    .el("financable", bool(credit, "fundable", false) && late == 0 ? "1" : "0")
                    .el("typeDirection", str(credit, "typeDirection", null))
                    .el("legal_label", "Un crédit vous engage et doit être remboursé. Vérifiez vos capacités de remboursement avant de vous engager.");
            // A pending funding request adds the follow-up lines; a late amount adds an alert.
            if (pending != null) {
                x.el("suivi_dem_label", "Suivi de votre demande")
                        .el("suivi_dem", "Demande de financement de " + euros(d(pending, "amount")) + " en cours de traitement");
            }
            if (late > 0) {
                x.el("alerte", "Une somme de " + euros(late) + " est en retard de paiement.");
            }
            // The summary gets the short list of elements, the characteristics the full one, both
            // from creditElements.
            x.open("summary").open("elements");
            creditElements(x, account, false);
            x.close("elements").close("summary");
            x.open("carac").open("elements");
            creditElements(x, account, true);
            x.close("elements").close("carac");
            x.close("account");
        }
        return xml(x.close("accounts").end());
    }

    /** The named elements AccountElementParser reads; the full list for the characteristics. */
    private void creditElements(Xml x, JsonObject account, boolean full) {
        // The bold element is the available amount of a revolving credit, or the amount due of any
        // other credit; a late amount is also bold.
        JsonObject credit = credit(account);
        boolean revolving = "REVOLVING".equals(str(account, "kind", null));
        if (revolving) {
            element(x, "availableAmount", "Crédit disponible", "montantdevise", amount(d(credit, "available")), true);
        }
        element(x, "dueAmount", "Montant restant dû", "montantdevise", amount(used(account)), !revolving);
        element(x, "instalmentAmount", "Mensualité", "montantdevise", amount(d(credit, "monthly")), false);
        if (credit.has("nextPaymentDate")) {
            element(x, "instalmentDate", "Prélevée le", "date", compact(str(credit, "nextPaymentDate", null)), false);
        }
        if (d(credit, "late") > 0) {
            element(x, "lateAmount", "Retard", "montantdevise", amount(d(credit, "late")), true);
        }
        if (full) {
            element(x, "borrowedAmount", revolving ? "Montant maximum autorisé" : "Montant emprunté", "montantdevise", amount(d(credit, "creditAmount")), false);
            element(x, null, "TAEG", "taux", String.format(Locale.ROOT, "%.2f", d(credit, "rate")), false);
            element(x, "automaticWithdraw", "Compte de prélèvement", "string", str(credit, "withdrawalIban", ""), false);
            element(x, "insurance", "Assurance de votre crédit", "string", bool(credit, "insured", false) ? "Oui" : "Non", false);
        }
    }

    /**
     * The name may be null, as for the TAEG element.
     */
    private static void element(Xml x, String name, String label, String type, String value, boolean bold) {
        x.open("element", "type", type).el("name", name).el("libelle", label).el("valeur", value).el("emphize", bold ? "1" : "0").close("element");
    }

    /**
     * LSTMVT2.html and Historique: the operations of an account, newest first, PAGE_SIZE at a time;
     * recoveryKey gives the next page.
     */
    private Answer operationList(Call call) {
        // An unknown webid answers code 9 before the operations are read.
        JsonObject account = BankState.account(call.user, call.p("webid"));
        if (account == null) {
            return unknownAccount();
        }
        List<JsonObject> operations = state.sortedOperations(account);
        int from = 0;
        try {
            // A negative key counts as 0; text that is not a number answers code 9.
            from = Math.max(0, Integer.parseInt(call.p("recoveryKey", "0")));
        } catch (NumberFormatException e) {
            return xmlCode(CODE_BAD_REQUEST, "Clé de reprise invalide.");
        }
        // A start past the end gives an empty page: with 23 operations and key 30, to is 23 and
        // subList(23, 23) is empty, with no recoveryKey.
        int to = Math.min(operations.size(), from + PAGE_SIZE);
        Xml x = Xml.envelope(CODE_OK, "");
        // nbope is the total count, not the size of this page.
        x.el("webid", str(account, "webid", null)).el("nbope", operations.size());
        // recoveryKey is given only while operations remain after this page.
        if (to < operations.size()) {
            x.el("recoveryKey", to);
        }
        x.open("tabope");
        for (JsonObject operation : operations.subList(Math.min(from, to), to)) {
            operationLine(x, operation, str(account, "currency", "EUR"));
        }
        return xml(x.close("tabope").end());
    }

    /** One operation line: ligope with dat, lib, vil, mnt, dev, rop and its detail elements. */
    private void operationLine(Xml x, JsonObject operation, String currency) {
        // rop carries the operation id.
        x.open("ligope")
                .el("dat", compact(str(operation, "date", null)))
                .el("lib", str(operation, "label", null))
                .el("vil", str(operation, "city", null))
                .el("mnt", amount(d(operation, "amount")))
                .el("dev", currency)
                .el("rop", str(operation, "id", null));
        // A detail value that looks like a plain decimal with a dot ("-12.30") is typed as an
        // amount; anything else, "1,5" included, is a string.
        List<JsonObject> details = objects(operation.has("details") ? operation.getAsJsonArray("details") : null);
        if (!details.isEmpty()) {
            x.open("elements");
            for (JsonObject detail : details) {
                String value = str(detail, "value", "");
                String type = value.matches("-?\\d+(\\.\\d+)?") ? "montantdevise" : "string";
                x.open("element", "type", type).el("libelle", str(detail, "label", null)).el("valeur", value).close("element");
            }
            x.close("elements");
        }
        x.close("ligope");
    }

    /** The app's code of the account: its data's appCode, else its kind's (AccountOverviewFragment, AccountTabsActivity.openAccount). */
    static int appCode(JsonObject account) {
        // An explicit appCode in the data wins over the kind; an unknown kind gives -1, which the
        // page and category switches treat as "other".
        if (account.has("appCode")) {
            return account.get("appCode").getAsInt();
        }
        switch (str(account, "kind", "")) {
            case "CURRENT": return 1;
            case "SAVINGS": return 13;
            case "REVOLVING": return 7;
            case "LOAN": return 5;
            default: return -1;
        }
    }

    /** banque/PFMPRC.html: the accounts with their PFM counters (synchronize, aggregation). */
    private Answer pfmAccounts(Call call) {
        // synchronize=all applies every rule of the user before counting, so the counters below
        // include what the rules just categorised.
        boolean synchronize = "all".equalsIgnoreCase(call.p("synchronize", ""));
        if (synchronize) {
            for (JsonObject rule : BankState.rules(call.user)) {
                state.applyRule(call.user, rule);
            }
        }
        Xml x = Xml.envelope(CODE_OK, "").open("accounts");
        for (JsonObject account : accounts(call.user)) {
            List<JsonObject> operations = state.sortedOperations(account);
            int toCategorize = 0;
            int unchecked = 0;
            int recent = 0;
            for (JsonObject operation : operations) {
                String category = str(operation, "category", "");
                // An operation counts as to categorise when it has no category or one under D_AC
                // or R_AC.
                if (category.startsWith("D_AC") || category.startsWith("R_AC") || category.isEmpty()) {
                    toCategorize++;
                }
                if (!bool(operation, "checked", false)) {
                    unchecked++;
                }
                // Recent means not before seven days ago, so future-dated operations count too.
                if (!state.date(str(operation, "date", null)).isBefore(LocalDate.now().minusDays(7))) {
                    recent++;
                }
            }
            String currency = str(account, "currency", "EUR");
            // availableAmount is the credit's available amount for a credit, else balance plus
            // agreed overdraft: balance -50 with an overdraft of 500 gives 450.00. The first and
            // last operation dates take the list's last and first entries, relying on
            // sortedOperations giving newest first.
            x.open("account")
                    .el("webid", str(account, "webid", null))
                    .el("name", str(account, "label", null))
                    .el("refext", str(account, "refext", null))
                    .el("refprd", str(account, "refprd", null))
                    .el("fullName", str(account, "label", null) + " " + str(account, "accountNumber", ""))
                    .el("owner", str(account, "owner", null))
                    .el("balance", amount(d(account, "balance")))
                    .el("currency", currency)
                    .el("ribIban", str(account, "iban", null))
                    .el("appCode", appCode(account))
                    .el("categoryName", str(state.bank().getAsJsonObject("accountCategories"), str(account, "kind", ""), null))
                    .el("categoryCode", switch (appCode(account)) { case 1 -> "DEPOT"; case 6, 13 -> "SAVING"; case 5, 7, 8 -> "LOAN"; case 10 -> "CREDITCARD"; case 11, 12 -> "STOCK"; case 14 -> "LOANENVELOPS"; default -> "OTHER"; })
                    .el("availableAmount", isCredit(account) ? amount(d(credit(account), "available")) : amount(d(account, "balance") + d(account, "agreedOverdraft")))
                    .el("agreedOverdraft", account.has("agreedOverdraft") ? amount(d(account, "agreedOverdraft")) : null)
                    .el("operationsCount", operations.size())
                    .el("newOperationCount", recent)
                    .el("notCategorizedOperationsCount", toCategorize)
                    .el("notPointedOperationsCount", unchecked)
                    .el("lastUpdateDate", LocalDateTime.now().format(COMPACT_DATE_TIME))
                    .el("firstOperationDate", operations.isEmpty() ? null : compact(str(operations.get(operations.size() - 1), "date", null)))
                    .el("lastOperationDate", operations.isEmpty() ? null : compact(str(operations.get(0), "date", null)))
                    .el("bankName", str(state.bank(), "name", null))
                    .el("hasChecking", bool(BankState.pfm(call.user).getAsJsonObject("settings"), "isCheckingActivated", false))
                    .el("hasAggregation", false)
                    .el("isSelected", bool(account, "pfmSelected", false) ? "1" : "0")
                    .el("specificId", str(account, "specificId", null));
            // The account's deferred debit cards go inside its account element.
            accountCards(x, call.user, account);
            x.close("account");
        }
        return xml(x.close("accounts").end());
    }

    /**
     * The deferred debit cards of an account in its PFMPRC entry: the account's card outstanding of
     * the current (M) and previous (M-1) month, then each card with its outstandings (SynchronizeParser).
     */
    private void accountCards(Xml x, JsonObject user, JsonObject account) {
        // Nothing is added for an account without cards.
        List<JsonObject> cards = accountCardsOf(user, account);
        if (cards.isEmpty()) {
            return;
        }
        String[] suffixes = {"m", "m_1"};
        // enc_amount_m and enc_amount_m_1 are written only for a month that has card operations on
        // the account.
        for (int i = 0; i < 2; i++) {
            YearMonth month = YearMonth.now().minusMonths(i);
            List<JsonObject> list = cardOperationsOf(account, month, null);
            if (!list.isEmpty()) {
                x.el("enc_amount_" + suffixes[i], amount(sum(list))).el("enc_date_" + suffixes[i], month.atDay(1).format(COMPACT_DATE));
            }
        }
        x.open("cards");
        for (int c = 0; c < cards.size(); c++) {
            JsonObject card = cards.get(c);
            // Cards are numbered from 1 in accountCardsOf order, the same numbering cardOperations
            // reads as ordre; the amount here is the current month's.
            cardLine(x, card, c + 1).el("amount", amount(sum(cardOperationsOf(account, YearMonth.now(), str(card, "id", null)))))
                    .open("outstandings");
            for (int i = 0; i < 2; i++) {
                YearMonth month = YearMonth.now().minusMonths(i);
                x.open("outstanding").el("month", month.atDay(1).format(COMPACT_DATE))
                        .el("amount", amount(sum(cardOperationsOf(account, month, str(card, "id", null))))).close("outstanding");
            }
            x.close("outstandings").close("card");
        }
        x.close("cards");
    }

    /**
     * The signed total, so debits reduce it.
     */
    private static double sum(List<JsonObject> operations) {
        double total = 0;
        for (JsonObject operation : operations) {
            total += d(operation, "amount");
        }
        return total;
    }

    /** LSTRIB.html: the accounts that have an IBAN (RibListParser). */
    private Answer ribList(Call call) {
        // Accounts without an IBAN, credits included, are left out.
        Xml x = Xml.envelope(CODE_OK, "").open("ribs");
        for (JsonObject account : accounts(call.user)) {
            if (!account.has("iban")) {
                continue;
            }
            // The bank, branch, account and key parts are joined with spaces; a missing part
            // leaves an empty spot.
            x.open("rib")
                    .el("webid", str(account, "webid", null))
                    .el("libelle", str(account, "label", null))
                    .el("titulaire", str(account, "owner", null))
                    .el("numero_rib", str(account, "bankCode", "") + " " + str(account, "branchCode", "") + " " + str(account, "accountNumber", "") + " " + str(account, "ribKey", ""))
                    .el("numero_iban", str(account, "iban", null))
                    .close("rib");
        }
        return xml(x.close("ribs").end());
    }

    /** DETRIB.html: the bank details of one account (RibResponseHandler). */
    private Answer ribDetail(Call call) {
        // An account without IBAN is refused like an unknown one.
        JsonObject account = BankState.account(call.user, call.p("webid"));
        if (account == null || !account.has("iban")) {
            return unknownAccount();
        }
        Xml x = Xml.envelope(CODE_OK, "").open("rib")
                .el("titulaire", str(account, "owner", null))
                .el("domiciliation", str(account, "domiciliation", null))
                .el("code_banque", str(account, "bankCode", null))
                .el("code_guichet", str(account, "branchCode", null))
                .el("numero_compte", str(account, "accountNumber", null))
                .el("cle_rib", str(account, "ribKey", null))
                .el("iban", str(account, "iban", null))
                .el("bic", str(account, "bic", null))
                .el("devise", str(account, "currency", null))
                .close("rib");
        return xml(x.end());
    }

    /** ENVRIB.html: sends an account's bank details by e-mail (webid, email, optmsg); kept in sentMails. */
    private Answer ribByMail(Call call) {
        // The account is checked before the address. Nothing is sent: the request is only recorded
        // in the user's sentMails, with the server's local time.
        JsonObject account = BankState.account(call.user, call.p("webid"));
        String email = call.p("email", "");
        if (account == null) {
            return unknownAccount();
        }
        // The address needs one '@', no whitespace and a dot after the '@'.
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return xmlCode(CODE_BAD_REQUEST, "L'adresse e-mail n'est pas valide.");
        }
        JsonObject mail = new JsonObject();
        mail.addProperty("webid", str(account, "webid", null));
        mail.addProperty("email", email);
        mail.addProperty("message", call.p("optmsg", ""));
        mail.addProperty("date", LocalDateTime.now().withNano(0).toString());
        array(call.user, "sentMails").add(mail);
        return xmlCode(CODE_OK, "Le RIB a été envoyé à " + email + ".");
    }

    /** DETPRE.html: the loan details and last instalments (LoanDetailsHandler). */
    private Answer loanDetails(Call call) {
        // statut is "A" while anything is used, else "C"; the initial capital is the credit
        // amount.
        JsonObject account = BankState.account(call.user, call.p("webid"));
        if (account == null || !isCredit(account)) {
            return unknownAccount();
        }
        JsonObject credit = credit(account);
        Xml x = Xml.envelope(CODE_OK, "").open("pret")
                .el("mnt", amount(d(credit, "creditAmount")))
                .el("datinit", credit.has("startDate") ? compact(str(credit, "startDate", null)) : null)
                .el("ribprel", str(credit, "withdrawalIban", null))
                .el("txact", String.format(Locale.ROOT, "%.2f", d(credit, "rate")))
                .el("typtx", str(credit, "rateType", "F"))
                .el("echrest", num(credit, "paymentsLeft", 0).intValue())
                .el("datprech", credit.has("nextPaymentDate") ? compact(str(credit, "nextPaymentDate", null)) : null)
                .el("mntprech", amount(d(credit, "monthly")))
                .el("statut", used(account) > 0 ? "A" : "C")
                .el("retav", amount(d(credit, "late")))
                .el("capinc", amount(d(credit, "creditAmount")))
                .el("caprst", amount(used(account)))
                .el("mntrstdeb", amount(used(account)));
        // Each instalment of the data becomes one ligech line, in data order.
        x.open("tabech");
        for (JsonObject instalment : objects(credit.getAsJsonArray("installments"))) {
            x.open("ligech")
                    .el("datech", compact(str(instalment, "date", null)))
                    .el("libech", str(instalment, "label", null))
                    .el("mntech", amount(d(instalment, "amount")))
                    .close("ligech");
        }
        return xml(x.close("tabech").close("pret").end());
    }

    /** CAREP.html and Caracteristiques: the characteristics blocks (CaracteristiquesHandler). */
    private Answer characteristics(Call call) {
        // A credit gets its amounts, rate and plan; any other account its balance, owner and IBAN.
        JsonObject account = BankState.account(call.user, call.p("webid"));
        if (account == null) {
            return unknownAccount();
        }
        Xml x = Xml.envelope(CODE_OK, "")
                .el("titre_nomproduit", str(account, "label", null))
                .el("titre_ref", "Réf. " + str(account, "refext", ""));
        x.open("bloc").el("bloc_titre", "Caractéristiques").open("elements");
        if (isCredit(account)) {
            JsonObject credit = credit(account);
            boolean revolving = "REVOLVING".equals(str(account, "kind", null));
            listElement(x, revolving ? "Montant maximum autorisé" : "Montant emprunté", amount(d(credit, "creditAmount")), "montantdevise");
            if (revolving) {
                listElement(x, "Crédit disponible", amount(d(credit, "available")), "montantdevise");
            }
            listElement(x, "Montant restant dû", amount(used(account)), "montantdevise");
            listElement(x, "Souscrit le", slash(str(credit, "startDate", null)), null);
            listElement(x, "TAEG", String.format(Locale.ROOT, "%.2f %%", d(credit, "rate")), "taux");
            listElement(x, "Taux nominal en cours", String.format(Locale.ROOT, "%.2f %%", d(credit, "rate")), "taux");
            listElement(x, "Nombre de mensualités restantes", num(credit, "paymentsLeft", 0).intValue() + " mois", null);
            if (credit.has("endDate")) {
                listElement(x, "Début du plan", slash(str(credit, "startDate", null)), null);
                listElement(x, "Fin du plan", slash(str(credit, "endDate", null)), null);
                // Counts whole months only, so a plan ending one day before the five-year mark
                // gives 59.
                long months = java.time.temporal.ChronoUnit.MONTHS.between(state.date(str(credit, "startDate", null)), state.date(str(credit, "endDate", null)));
                listElement(x, "Durée totale du prêt", months + " mois", null);
            }
            if (d(credit, "late") > 0) {
                listElement(x, "Retard", amount(d(credit, "late")), "montantdevise");
            }
            listElement(x, "Assurance de votre crédit", bool(credit, "insured", false) ? "Oui" : "Non", null);
            listElement(x, "Compte bancaire associé", str(credit, "withdrawalIban", ""), null);
        } else {
            listElement(x, "Solde", amount(d(account, "balance")), "montantdevise");
            listElement(x, "Titulaire", str(account, "owner", ""), null);
            listElement(x, "IBAN", str(account, "iban", ""), null);
        }
        // dblEnCours is "1" while a funding request of the account is pending.
        x.close("elements").el("dblEnCours", pendingFunding(call.user, str(account, "webid", "")) != null ? "1" : "0").close("bloc");
        // The table of last instalments is added only for a credit whose data lists them.
        if (isCredit(account) && credit(account).has("installments")) {
            x.open("bloc", "type", "tableau").el("bloc_titre", "Dernières échéances").el("header", "Date").el("header", "Montant");
            for (JsonObject instalment : objects(credit(account).getAsJsonArray("installments"))) {
                x.open("row");
                x.open("element", "type", "date").el("libelle", str(instalment, "label", null)).el("valeur", compact(str(instalment, "date", null))).close("element");
                x.open("element", "type", "montantdevise").el("libelle", "Montant").el("valeur", amount(d(instalment, "amount"))).close("element");
                x.close("row");
            }
            x.close("bloc");
        }
        // The TAEG footnote goes with every credit.
        if (isCredit(account)) {
            x.open("bloc_renvoie").open("renvoie", "ref", "1").el("renvoie_Libelle", "TAEG : taux annuel effectif global, fixe sur la durée du crédit.").close("renvoie").close("bloc_renvoie");
        }
        return xml(x.end());
    }

    private static void listElement(Xml x, String label, String value, String type) {
        x.open("element", "type", type).el("libelle", label).el("valeur", value).close("element");
    }

    /** SEPMWEB.html: the credit products with their function codes (SepParser). */
    private Answer sep(Call call) {
        // Only credit accounts are listed.
        Xml x = Xml.envelope(CODE_OK, "").open("SEP").open("TAB_PRD");
        for (JsonObject account : accounts(call.user)) {
            if (!isCredit(account)) {
                continue;
            }
            x.open("LTAB_PRD")
                    .el("COD_PRD", str(account, "productCode", null))
                    .el("RIBPRD", str(account, "iban", null))
                    .el("DEV", str(account, "currency", "EUR"))
                    .el("REFPRD", str(account, "refprd", null))
                    .el("REFCTR_INN_VAL", str(account, "refprd", null))
                    .open("TAB_FAT");
            // The user's codes come first, then the account's; a code present in both is written
            // twice.
            List<String> codes = new ArrayList<>(strings(call.user, "sepFunctionCodes"));
            codes.addAll(strings(account, "functionCodes"));
            for (String code : codes) {
                x.open("LTAB_FAT").el("COD_FAT", code).close("LTAB_FAT");
            }
            x.close("TAB_FAT").close("LTAB_PRD");
        }
        return xml(x.close("TAB_PRD").close("SEP").end());
    }

    /** pending_transactions.html: the operations still to come on an account (JSON). */
    private Answer pendingTransactions(Call call) {
        // Only the user's pending transactions of this webid are returned; their label arrays are
        // passed through as stored.
        String webid = call.p("webid");
        JsonObject account = BankState.account(call.user, webid);
        if (account == null) {
            return jsonCode(CODE_BAD_REQUEST, "Compte inconnu.");
        }
        JsonArray list = new JsonArray();
        for (JsonObject pending : objects(array(call.user, "pendingTransactions"))) {
            if (!webid.equals(str(pending, "webid", null))) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.add("labelList", pending.get("labels"));
            item.add("secondaryLabelList", pending.get("secondaryLabels"));
            item.addProperty("startDate", iso(str(pending, "date", null)));
            item.addProperty("money", amountText(d(pending, "amount"), str(account, "currency", "EUR")));
            item.addProperty("hasDocumentationLink", bool(pending, "hasDocumentationLink", false));
            item.addProperty("type", str(pending, "type", null));
            list.add(item);
        }
        JsonObject answer = jsonResult(CODE_OK, "");
        answer.add("objects", list);
        return json(answer);
    }

    /** RETARD.html: the amounts due and expected on a credit (PaymentDetailParser). */
    private Answer paymentDetail(Call call) {
        List<JsonObject> credits = new ArrayList<>();
        // A missing, empty or "null" webid takes all the user's credits; a given one must be a
        // credit of the user.
        if (call.p("webid") == null || call.p("webid").isEmpty() || "null".equals(call.p("webid"))) {
            // no account (the late payment menu entry, cible T): every credit of the user
            for (JsonObject candidate : accounts(call.user)) {
                if (isCredit(candidate)) {
                    credits.add(candidate);
                }
            }
        } else {
            JsonObject account = BankState.account(call.user, call.p("webid"));
            if (account == null || !isCredit(account)) {
                return unknownAccount();
            }
            credits.add(account);
        }
        double due = 0;
        double expected = 0;
        // Each late credit adds its late amount to what is due and that amount plus one monthly
        // instalment to what is expected: late 120 with monthly 80 gives due 120 and expected 200;
        // a credit with nothing late adds nothing.
        for (JsonObject account : credits) {
            JsonObject credit = credit(account);
            double late = d(credit, "late");
            due += late;
            expected += late + (late > 0 ? d(credit, "monthly") : 0);
        }
        return xml(Xml.envelope(CODE_OK, "").open("retard")
                .el("montant_du", amountText(due, "EUR"))
                .el("montant_attendu", amountText(expected, "EUR"))
                .close("retard").end());
    }

    /** The month asked by the card services: "M", "M-1", yyyyMM or MM/yyyy. */
    private static YearMonth month(String value) {
        // Null counts as "M", the current month; "M-2" is two months back; six digits are year
        // then month; "MM/yyyy" is month then year. Anything else, or an impossible month such as
        // 13, throws, and the callers answer code 9.
        String text = value == null ? "M" : value.trim();
        if (text.equalsIgnoreCase("M")) {
            return YearMonth.now();
        }
        if (text.matches("(?i)M-\\d+")) {
            return YearMonth.now().minusMonths(Integer.parseInt(text.substring(2)));
        }
        if (text.matches("\\d{6}")) {
            return YearMonth.of(Integer.parseInt(text.substring(0, 4)), Integer.parseInt(text.substring(4)));
        }
        if (text.matches("\\d{2}/\\d{4}")) {
            return YearMonth.of(Integer.parseInt(text.substring(3)), Integer.parseInt(text.substring(0, 2)));
        }
        throw new IllegalArgumentException("mois " + value);
    }

    /**
     * Only operations that carry a cardId count; a null cardId means any card of the account, else
     * the card must match, and the operation's month must equal the one asked.
     */
    private List<JsonObject> cardOperationsOf(JsonObject account, YearMonth month, String cardId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject operation : state.sortedOperations(account)) {
            String card = str(operation, "cardId", null);
            if (card != null && (cardId == null || cardId.equals(card)) && YearMonth.from(state.date(str(operation, "date", null))).equals(month)) {
                list.add(operation);
            }
        }
        return list;
    }

    /** ENCCRT2.html: the operations of an account's card (ordre: its order among the account's cards, from 1) for a month (OperationsHandler). */
    private Answer cardOperations(Call call) {
        // ordre defaults to 1 and must lie between 1 and the number of the account's cards, else
        // code 9.
        JsonObject account = BankState.account(call.user, call.p("webid"));
        if (account == null) {
            return unknownAccount();
        }
        YearMonth month;
        int order;
        try {
            month = month(call.p("mois"));
            order = Integer.parseInt(call.p("ordre", "1"));
        } catch (RuntimeException e) {
            return xmlCode(CODE_BAD_REQUEST, "Mois ou ordre invalide.");
        }
        List<JsonObject> cards = accountCardsOf(call.user, account);
        if (order < 1 || order > cards.size()) {
            return xmlCode(CODE_BAD_REQUEST, "Carte inconnue.");
        }
        List<JsonObject> list = cardOperationsOf(account, month, str(cards.get(order - 1), "id", null));
        Xml x = Xml.envelope(CODE_OK, "").open("tabope");
        for (JsonObject operation : list) {
            operationLine(x, operation, str(account, "currency", "EUR"));
        }
        return xml(x.close("tabope").end());
    }

    /** ENCCPT2.html: the card outstanding of an account for a month, with its total and each card's outstanding (EncCptParser). */
    private Answer accountCardOperations(Call call) {
        // mois is written as yyyyMM; a card with no operation this month is left out but the
        // others keep their ordre, i + 1, so numbering matches cardOperations.
        JsonObject account = BankState.account(call.user, call.p("webid"));
        if (account == null) {
            return unknownAccount();
        }
        YearMonth month;
        try {
            month = month(call.p("mois"));
        } catch (RuntimeException e) {
            return xmlCode(CODE_BAD_REQUEST, "Mois invalide.");
        }
        List<JsonObject> list = cardOperationsOf(account, month, null);
        double total = 0;
        for (JsonObject operation : list) {
            total += d(operation, "amount");
        }
        Xml x = Xml.envelope(CODE_OK, "")
                .el("mois", month.toString().replace("-", ""))
                .el("mntencours", amount(total))
                .el("dev", str(account, "currency", "EUR"))
                .el("nbope", list.size())
                .open("cards");
        List<JsonObject> cards = accountCardsOf(call.user, account);
        for (int i = 0; i < cards.size(); i++) {
            List<JsonObject> operations = cardOperationsOf(account, month, str(cards.get(i), "id", null));
            if (!operations.isEmpty()) {
                cardLine(x, cards.get(i), i + 1).el("amount", amount(sum(operations))).close("card");
            }
        }
        return xml(x.close("cards").end());
    }

    /** The cards of an account, in their order (ordre 1, 2...). */
    private static List<JsonObject> accountCardsOf(JsonObject user, JsonObject account) {
        // The account's cards in the order of the user's card list, matched by webid.
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject card : cards(user)) {
            if (str(account, "webid", "").equals(str(card, "webid", null))) {
                cards.add(card);
            }
        }
        return cards;
    }

    /** Opens a card element with what the app reads of a card (SynchronizeParser, EncCptParser). */
    private static Xml cardLine(Xml x, JsonObject card, int order) {
        // Leaves the card element open so the caller can add to it; the caller closes it.
        return x.open("card").el("owner", str(card, "holder", null)).el("type", str(card, "label", null))
                .el("cardNumber", str(card, "number", null)).el("contract", str(card, "refprd", null))
                .el("ordre", order).el("referenceKey", str(card, "id", null));
    }

    /** The server root with refprd and webid: the summary of a card (CardResponseHandler). */
    private Answer cardSummary(Call call) {
        // A refprd of "" or "null" is treated as absent, and the card is then found by webid.
        String refprd = call.p("refprd");
        if (refprd != null && (refprd.isEmpty() || "null".equals(refprd))) {
            refprd = null; // an account without product reference: its card is found by webid
        }
        String webid = call.p("webid");
        JsonObject card = null;
        // The first card matching by refprd, or by webid when there is no refprd.
        for (JsonObject candidate : cards(call.user)) {
            if (card == null && ((refprd != null && refprd.equals(str(candidate, "refprd", null)))
                    || (refprd == null && webid != null && webid.equals(str(candidate, "webid", null))))) {
                card = candidate;
            }
        }
        if (card == null) {
            return xmlCode(CODE_BAD_REQUEST, "Carte inconnue.");
        }
        JsonObject account = BankState.account(call.user, str(card, "webid", null));
        List<JsonObject> list = account == null ? new ArrayList<>() : cardOperationsOf(account, YearMonth.now(), str(card, "id", null));
        // Card debits are negative, so subtracting them gives a positive outstanding: operations
        // of -30 and -20 make 50, and with a limit of 500 the available balance is 450.
        double outstanding = 0;
        for (JsonObject operation : list) {
            outstanding -= d(operation, "amount");
        }
        double limit = d(card, "limit");
        // A card without "active" counts as active here.
        boolean active = bool(card, "active", true);
        Xml x = Xml.envelope(CODE_OK, "").open("card")
                .el("crdHldNam", str(card, "holder", null))
                .el("crdNumSel", str(card, "number", null))
                .el("crdTyp", str(card, "type", "P"))
                .el("accCurBal", amount(outstanding))
                .el("crdLim", amount(limit))
                .el("avaBal", amount(limit - outstanding))
                .el("activity", active ? "O" : "N")
                .el("activityMsg", active ? "Carte active" : "Carte en opposition");
        x.open("attribute", "type", "amount").el("label", "Plafond de paiement").el("value", amount(limit)).close("attribute");
        // An expiry stored as yyyy-MM is sent as yyyyMM01.
        x.open("attribute", "type", "date").el("label", "Date d'expiration").el("value", str(card, "expiry", "").replace("-", "") + "01").close("attribute");
        x.open("attribute", "type", "string").el("label", "Titulaire").el("value", str(card, "holder", "")).close("attribute");
        for (JsonObject operation : list) {
            x.open("traLis")
                    .el("merNam", str(operation, "label", null))
                    .el("merCty", str(operation, "city", null))
                    .el("traDat", compact(str(operation, "date", null)))
                    .el("traAmt", amount(d(operation, "amount")))
                    .el("crdNum", str(card, "number", null))
                    .close("traLis");
        }
        return xml(x.close("card").end());
    }

    /** DetailsFinancement: what can be asked on a revolving credit (CreditFinancementParser). */
    private Answer fundingDetails(Call call) {
        // The request ceiling is the lower of fundingMax and the available amount: 3000 and 1800
        // give 1800.
        JsonObject account = BankState.account(call.user, call.p("webid"));
        if (account == null || !isCredit(account)) {
            return unknownAccount();
        }
        JsonObject credit = credit(account);
        if (!bool(credit, "fundable", false)) {
            return xmlCode(CODE_BAD_REQUEST, "Ce crédit ne permet pas de demande de financement.");
        }
        // Computed the same way as in fundingProcess, so the bounds shown are the ones enforced.
        double max = Math.min(d(credit, "fundingMax"), d(credit, "available"));
        JsonObject pending = pendingFunding(call.user, str(account, "webid", ""));
        Xml x = Xml.envelope(CODE_OK, "").open("CreditFinancement").open("elements");
        x.open("element", "type", "montantdevise").el("libelle", "Crédit disponible").el("valeur", amount(d(credit, "available"))).el("emphize", "1").close("element");
        x.open("element", "type", "taux").el("libelle", "TAEG").el("valeur", String.format(Locale.ROOT, "%.2f", d(credit, "rate"))).close("element");
        x.open("element", "type", "montantdevise").el("libelle", "Mensualité actuelle").el("valeur", amount(d(credit, "monthly"))).close("element");
        x.close("elements")
                .el("montant_label", "Montant du crédit souhaité")
                .el("montant_info", "Vous pouvez demander entre " + euros(d(credit, "fundingMin")) + " et " + euros(max) + ".")
                .el("montant_min", amount(d(credit, "fundingMin")))
                .el("montant_max", amount(max))
                .el("footer_titre", "Statut")
                .el("footer_valeur", pending == null ? "Aucune demande en cours" : "Demande de " + euros(d(pending, "amount")) + " en cours de traitement")
                .el("ordre_cheque", str(credit, "checkOrder", null))
                .el("cible", str(credit, "withdrawalIban", null))
                .el("webid", str(account, "webid", null))
                .el("option_label", "Mode de versement")
                .el("libelleCheque", "Par chèque à l'ordre de " + str(credit, "checkOrder", ""))
                .el("address", str(call.user, "address", null))
                .el("libelleCoordonnees", "Vos coordonnées");
        // A late credit gets an alert; fundingProcess refuses such a credit outright.
        if (d(credit, "late") > 0) {
            x.el("alerte_titre", "Retard de paiement").el("alerte", "Régularisez votre retard de " + euros(d(credit, "late")) + " avant toute nouvelle demande.");
        }
        x.open("listeCompte").open("compte")
                .el("referenceCompte", str(credit, "withdrawalIban", null))
                .el("refExterneCompte", str(credit, "withdrawalIban", null))
                .el("typeRefExterneCompte", "IBAN")
                .close("compte").close("listeCompte");
        return xml(x.close("CreditFinancement").end());
    }

    /**
     * TraitementFinancement: checks (mode_fin V) or places (mode_fin E) a funding request of
     * mnt_fin, paid to the account (type A) or by cheque (type C).
     */
    private Answer fundingProcess(Call call) {
        // The checks run in this order: fundable and nothing late, no pending request, then the
        // amount between fundingMin and the ceiling. Only mode_fin E records the request; any
        // other mode, absent included, just confirms the amount.
        JsonObject account = BankState.account(call.user, call.p("webid"));
        if (account == null || !isCredit(account)) {
            return unknownAccount();
        }
        JsonObject credit = credit(account);
        // NaN for a missing or unreadable amount, which the range check below refuses.
        double wanted = parseAmount(call.p("mnt_fin"));
        double max = Math.min(d(credit, "fundingMax"), d(credit, "available"));
        if (!bool(credit, "fundable", false) || d(credit, "late") > 0) {
            return xmlCode(CODE_BAD_REQUEST, "Aucune demande de financement n'est possible sur ce crédit pour le moment.");
        }
        if (pendingFunding(call.user, str(account, "webid", "")) != null) {
            return xmlCode(CODE_BAD_REQUEST, "Une demande de financement est déjà en cours.");
        }
        if (Double.isNaN(wanted) || wanted < d(credit, "fundingMin") || wanted > max) {
            return xmlCode(CODE_BAD_REQUEST, "Le montant doit être compris entre " + euros(d(credit, "fundingMin")) + " et " + euros(max) + ".");
        }
        if (!"E".equals(call.p("mode_fin"))) {
            return xmlCode(CODE_OK, "Vous allez recevoir " + euros(wanted) + ".");
        }
        // Placing the request stores it as PENDING, lowers the credit's available amount right
        // away and adds a pending transaction, so synthesis, pendingTransactions and later calls
        // see it. The balance is not touched.
        JsonObject request = new JsonObject();
        request.addProperty("id", state.nextId("FIN"));
        request.addProperty("webid", str(account, "webid", null));
        request.addProperty("amount", wanted);
        request.addProperty("payment", "C".equals(call.p("type")) ? "CHEQUE" : "ACCOUNT");
        request.addProperty("chequeOrder", call.p("ordrecheque"));
        request.addProperty("status", "PENDING");
        // Dates are stored in the data's scale through unshift, like the other writes.
        request.addProperty("date", state.unshift(LocalDate.now()).toString());
        array(call.user, "fundingRequests").add(request);
        credit.addProperty("available", BankState.round(d(credit, "available") - wanted));
        JsonObject pending = new JsonObject();
        pending.addProperty("webid", str(account, "webid", null));
        JsonArray labels = new JsonArray();
        labels.add("DEMANDE DE FINANCEMENT");
        pending.add("labels", labels);
        JsonArray secondary = new JsonArray();
        secondary.add("En cours de traitement");
        pending.add("secondaryLabels", secondary);
        pending.addProperty("date", state.unshift(LocalDate.now()).toString());
        pending.addProperty("amount", wanted);
        pending.addProperty("type", "FIN");
        pending.addProperty("hasDocumentationLink", true);
        array(call.user, "pendingTransactions").add(pending);
        return xmlCode(CODE_OK, "Votre demande de financement de " + euros(wanted) + " a bien été enregistrée.");
    }

    /** Retard: whether the user's credits are late (LateParser). */
    private Answer late(Call call) {
        // Any late credit sets the flag; webid, when given, restricts the check to that account.
        boolean late = false;
        for (JsonObject account : accounts(call.user)) {
            String webid = call.p("webid");
            if (isCredit(account) && (webid == null || webid.equals(str(account, "webid", null))) && d(credit(account), "late") > 0) {
                late = true;
            }
        }
        return xml(Xml.envelope(CODE_OK, "").el("retard", late ? "1" : "0").end());
    }

    /** Zerotage: how far a revolving credit is used (ZeroingInfoParser). */
    private Answer zeroing(Call call) {
        // Only a credit whose data has a zeroing object is accepted.
        JsonObject account = BankState.account(call.user, call.p("webid"));
        if (account == null || !isCredit(account) || !credit(account).has("zeroing")) {
            return unknownAccount();
        }
        JsonObject credit = credit(account);
        JsonObject zeroing = credit.getAsJsonObject("zeroing");
        double creditAmount = d(credit, "creditAmount");
        double usedAmount = used(account);
        // The share used, rounded: 750 used of 1000 gives 75, which is not above 75, so the gauge
        // is orange; the data's own colour shows only at 50 or below.
        int percentage = creditAmount == 0 ? 0 : (int) Math.round(usedAmount * 100 / creditAmount);
        Xml x = Xml.envelope(CODE_OK, "").open("bloc")
                .el("bloc_titre", "Remboursement de votre crédit")
                .el("refext", str(account, "refext", null))
                .open("jauge")
                .el("valeurMin", 0).el("libelleMin", euros(0))
                .el("valeurMax", (int) creditAmount).el("libelleMax", euros(creditAmount))
                .el("valeurCourante", (int) usedAmount).el("libelleCourant", euros(usedAmount) + " utilisés")
                .el("pourcentageCourant", percentage)
                .el("couleur", percentage > 75 ? "red" : percentage > 50 ? "orange" : str(zeroing, "color", "green"))
                .el("mentionsLegales", "Montants donnés à titre indicatif à la date du jour.")
                .close("jauge")
                .open("elements");
        x.open("element", "type", "montantdevise").el("libelle", "Montant restant dû").el("valeur", amount(usedAmount)).el("emphize", "true").close("element");
        x.open("element", "type", "montantdevise").el("libelle", "Mensualité").el("valeur", amount(d(credit, "monthly"))).el("emphize", "false").close("element");
        double monthly = d(credit, "monthly");
        // Months to pay off are the used amount over the monthly instalment, rounded up: 750 over
        // 80 gives 10, counted from today; a zero instalment gives 0.
        int months = monthly > 0 ? (int) Math.ceil(usedAmount / monthly) : 0;
        x.open("element", "type", "date").el("libelle", "Remboursement complet estimé le").el("valeur", LocalDate.now().plusMonths(months).format(COMPACT_DATE)).el("emphize", "false").close("element");
        x.close("elements").open("bloc_renvoie").open("renvoie", "ref", "1").el("ref", "1")
                .el("renvoie_Libelle", "Estimation hors nouvelle utilisation de votre crédit.").close("renvoie").close("bloc_renvoie");
        return xml(x.close("bloc").end());
    }

    /** infoslegales: the legal notice of the credits (NoticeParser). */
    private Answer legalNotice(Call call) {
        // The bank's name from the data heads the fixed notice.
        String text = str(state.bank(), "name", "") + " - établissement de crédit. Un crédit vous engage et doit être remboursé. "
                + "Vérifiez vos capacités de remboursement avant de vous engager. Vous disposez d'un délai de rétractation de 14 jours.";
        return xml(Xml.envelope(CODE_OK, "").el("content", text).end());
    }

    // ---- card payments of a credit's late amount

    /**
     * VIREMENT.html: mode I opens a card payment of montant on webid (cible U) and gives its token
     * and key; mode V with the key books a payment the card service authorised (PaymentParser).
     */
    private Answer transfer(Call call) {
        String mode = call.p("mode", "I");
        if ("V".equals(mode)) {
            return closePayment(call, "payment");
        }
        double value = parseAmount(call.p("montant"));
        // The amount must be a positive number.
        if (Double.isNaN(value) || value <= 0) {
            return xmlCode(CODE_BAD_REQUEST, "Montant invalide.");
        }
        String webid = call.p("webid");
        // Only cible U needs an account of the user; other targets accept any webid, even none,
        // and closePayment then spreads the payment over the late credits.
        if ("U".equals(call.p("cible")) && (webid == null || BankState.account(call.user, webid) == null)) {
            return unknownAccount();
        }
        // A random token and key; the key indexes state.payments. The payment is neither
        // authorised nor done until the SOAP call and closePayment.
        BankState.Payment payment = new BankState.Payment(state.randomHex(16), state.randomHex(8), str(call.user, "id", null),
                webid, value, call.p("devise", "EUR"));
        state.payments.put(payment.key, payment);
        return xml(Xml.envelope(CODE_OK, "").open("payment").el("token", payment.token).el("key", payment.key).close("payment").end());
    }

    /** PAIEMENTFINAL.html: the same verification as VIREMENT.html mode V (PaymentResponseHandler). */
    private Answer paymentFinal(Call call) {
        return closePayment(call, "payment");
    }

    private Answer closePayment(Call call, String element) {
        // The payment must exist and belong to the session's user.
        BankState.Payment payment = state.payments.get(call.p("key", ""));
        if (payment == null || !payment.userId.equals(str(call.user, "id", null))) {
            return xmlCode(CODE_PAYMENT, "Paiement inconnu.");
        }
        if (!payment.authorised) {
            return xmlCode(CODE_PAYMENT, "Le paiement n'a pas été autorisé par votre banque.");
        }
        // done makes booking happen once: a second closing call answers success again without
        // booking anything.
        if (!payment.done) {
            payment.done = true;
            // A payment tied to one of the user's accounts goes entirely to it, beyond its late
            // amount if need be; otherwise it is spread over the user's late credits in data
            // order.
            List<JsonObject> targets = new ArrayList<>();
            JsonObject single = BankState.account(call.user, payment.webid);
            if (single != null) {
                targets.add(single);
            } else {
                for (JsonObject account : accounts(call.user)) {
                    if (isCredit(account) && d(credit(account), "late") > 0) {
                        targets.add(account);
                    }
                }
            }
            double left = payment.amount;
            for (JsonObject account : targets) {
                // Paying 150 over late amounts of 100 and 80 books 100 then 50, leaving 0 and 30
                // late; what exceeds every late amount is not booked.
                double share = targets.size() == 1 ? left : Math.min(left, d(credit(account), "late"));
                if (share <= 0) {
                    continue;
                }
                // The share is booked as a positive operation on the account.
                state.addOperation(account, "PAIEMENT PAR CARTE BANCAIRE", share, "D_CRE_ECH");
                if (isCredit(account)) {
                    JsonObject credit = credit(account);
                    credit.addProperty("late", BankState.round(Math.max(0, d(credit, "late") - share)));
                    // A revolving credit regains the paid amount, capped at its credit amount.
                    if ("REVOLVING".equals(str(account, "kind", null))) {
                        credit.addProperty("available", BankState.round(Math.min(d(credit, "creditAmount"), d(credit, "available") + share)));
                    }
                }
                left -= share;
            }
        }
        return xml(Xml.envelope(CODE_OK, "Votre paiement de " + euros(payment.amount) + " a bien été pris en compte.")
                .open(element).el("token", payment.token).el("key", payment.key).close(element).end());
    }

    /**
     * The SOAP ValiderPaiementRequest (token jt, card nc, year an, month ms, cvv cv), at any path:
     * checks the card and authorises the payment (ValidatePaymentParser: cr/nr/lr, dt, or fault/cd/lb).
     */
    private Answer soapPayment(Call call) {
        // Reads the fields by tag name, whatever their namespace prefix.
        String body = call.bodyText();
        String token = tag(body, "jt");
        String number = tag(body, "nc");
        String year = tag(body, "an");
        String month = tag(body, "ms");
        String cvv = tag(body, "cv");
        BankState.Payment payment = null;
        // The payment is found by its token; tokens are random, so at most one is expected to
        // match.
        for (BankState.Payment candidate : state.payments.values()) {
            if (candidate.token.equals(token)) {
                payment = candidate;
            }
        }
        // The checks run in order and the first failure gives its fault: unknown or already booked
        // (10), card number failing the Luhn test (11), expired or malformed expiry (12),
        // malformed CVV (13, an absent CVV passes), card in the data's refusedCards (11).
        int fault = 0;
        String label = null;
        if (payment == null || payment.done) {
            fault = 10;
            label = "Transaction inconnue ou déjà traitée.";
        } else if (number == null || !luhn(number.replaceAll("\\s", ""))) {
            fault = 11;
            label = "Numéro de carte invalide.";
        } else if (year == null || month == null || !year.matches("\\d{2,4}") || !month.matches("\\d{1,2}")
                || YearMonth.of(year.length() == 2 ? 2000 + Integer.parseInt(year) : Integer.parseInt(year), Integer.parseInt(month)).isBefore(YearMonth.now())) {
            fault = 12;
            label = "Carte expirée.";
        } else if (cvv != null && !cvv.matches("\\d{3,4}")) {
            fault = 13;
            label = "Cryptogramme invalide.";
        } else if (state.bank().has("refusedCards") && state.bank().getAsJsonArray("refusedCards").contains(new com.google.gson.JsonPrimitive(number.replaceAll("\\s", "")))) {
            fault = 11;
            label = "Paiement refusé par la banque de la carte.";
        }
        Xml x = Xml.document().open("soapenv:Envelope", "xmlns:soapenv", "http://schemas.xmlsoap.org/soap/envelope/")
                .open("soapenv:Body").open("ValiderPaiementResponse");
        // Success only marks the payment authorised; it is booked when the app then calls
        // VIREMENT.html mode V or PAIEMENTFINAL.html with the key.
        if (fault == 0) {
            payment.authorised = true;
            x.open("cr").el("nr", 0).el("lr", "Paiement autorisé").close("cr");
            x.el("dt", LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy:HH:mm:ss")));
        } else {
            x.open("fault").el("cd", fault).el("lb", label).el("ms", label).close("fault");
        }
        x.close("ValiderPaiementResponse").close("soapenv:Body").close("soapenv:Envelope");
        return xml(x.toString());
    }

    /**
     * The trimmed text of the first element of that name, any namespace prefix allowed: "<ns:jt>
     * ab </ns:jt>" gives "ab"; null when absent or when it holds other tags.
     */
    private static String tag(String xml, String name) {
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("<(?:\\w+:)?" + name + ">([^<]*)</(?:\\w+:)?" + name + ">").matcher(xml);
        return matcher.find() ? matcher.group(1).trim() : null;
    }

    /**
     * Only 12 to 19 digits are accepted. From the right, every second digit is doubled and 9
     * subtracted when the result exceeds 9 (8 becomes 16, then 7); the number is valid when the
     * sum of all digits is a multiple of 10.
     */
    static boolean luhn(String number) {
        if (!number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    // ---- PFM (XML and JSON services of the web site)

    /**
     * PFMINIT.html (action init) and the client categories service (enable, disable): switches the
     * PFM on or off and gives the categories when the client's version is not the current one.
     */
    private Answer clientCategories(Call call) {
        // enable and disable switch the PFM on the user's data and init changes nothing; the
        // comparison ignores case, and any other action answers code 9.
        JsonObject pfm = BankState.pfm(call.user);
        String action = call.p("action", "init");
        if ("enable".equalsIgnoreCase(action)) {
            pfm.addProperty("activated", true);
        } else if ("disable".equalsIgnoreCase(action)) {
            pfm.addProperty("activated", false);
        } else if (!"init".equalsIgnoreCase(action)) {
            return xmlCode(CODE_BAD_REQUEST, "Action inconnue : " + action);
        }
        // The categories version comes from the data root, "1" when absent; a client sending
        // another version, or none, gets the whole list.
        String version = str(state.root, "pfmCategoriesVersion", "1");
        boolean upToDate = version.equals(call.p("clientCategoriesVersion"));
        Xml x = Xml.envelope(CODE_OK, "").open("clientCategories")
                .el("version", version)
                .el("isActivated", bool(pfm, "activated", false) ? "1" : "0")
                .el("upToDate", upToDate ? "1" : "0");
        if (!upToDate) {
            x.open("categories");
            for (JsonObject category : state.categories()) {
                x.open("category")
                        .el("id", str(category, "id", null))
                        .el("label", str(category, "label", null))
                        .el("color", str(category, "color", null))
                        .el("iconId", str(category, "iconId", null))
                        .el("depth", num(category, "depth", 0))
                        .el("order", num(category, "order", 0))
                        .el("parentId", str(category, "parentId", ""))
                        .el("isDefaultSubcategory", bool(category, "isDefaultSubcategory", false))
                        .close("category");
            }
            x.close("categories");
        }
        return xml(x.close("clientCategories").end());
    }

    /** banque/PRC2.html: applies the user's rules to the operations and counts what is left to categorise. */
    private Answer categorize(Call call) {
        // Applies every rule of the user and adds up what each applyRule reports as categorised.
        int categorized = 0;
        for (JsonObject rule : BankState.rules(call.user)) {
            categorized += state.applyRule(call.user, rule);
        }
        // Counts what is still to categorise across all accounts, by the same test as pfmAccounts.
        int left = 0;
        for (JsonObject account : accounts(call.user)) {
            for (JsonObject operation : operations(account)) {
                String category = str(operation, "category", "");
                if (category.isEmpty() || category.startsWith("D_AC") || category.startsWith("R_AC")) {
                    left++;
                }
            }
        }
        return xml(Xml.envelope(CODE_OK, "").open("categorize")
                .el("nbCategorized", categorized).el("nbToCategorize", left).close("categorize").end());
    }

    /** PFMTransactionsManager.html action update_many: marks every operation (of webid) checked. */
    private Answer transactionsManager(Call call) {
        // Only update_many is handled.
        if (!"update_many".equals(call.p("action"))) {
            return xmlCode(CODE_BAD_REQUEST, "Action inconnue.");
        }
        // is_checked "0" unchecks; any other value, "1" by default, checks.
        boolean checked = !"0".equals(call.p("is_checked", "1"));
        // Without webid every account is updated; the count adds up all operations touched.
        String webid = call.p("webid");
        int count = 0;
        for (JsonObject account : accounts(call.user)) {
            if (webid != null && !webid.equals(str(account, "webid", null))) {
                continue;
            }
            for (JsonObject operation : operations(account)) {
                operation.addProperty("checked", checked);
                count++;
            }
        }
        return xmlCode(CODE_OK, count + " opération(s) mise(s) à jour.");
    }

    /** PFMAccountsManager.html action UPDATE: puts an account in or out of the budget (is_selected). */
    private Answer accountsManager(Call call) {
        // The account is checked before the action.
        JsonObject account = BankState.account(call.user, call.p("webid"));
        if (account == null) {
            return unknownAccount();
        }
        if (!"UPDATE".equalsIgnoreCase(call.p("action", ""))) {
            return xmlCode(CODE_BAD_REQUEST, "Action inconnue.");
        }
        // Only "1" selects; any other value, absent included, takes the account out of the budget.
        account.addProperty("pfmSelected", "1".equals(call.p("is_selected")));
        return xml(Xml.envelope(CODE_OK, "").open("account")
                .el("webid", str(account, "webid", null))
                .el("is_selected", bool(account, "pfmSelected", false) ? "1" : "0")
                .close("account").end());
    }

    /** pfm/ApiVersion.html: the token and root URL of the PFM REST API (TokenResponse). */
    private Answer pfmToken(Call call) {
        // A demo call without a session opens one here, so a token has a session to live in.
        if (call.session == null) {
            call.session = state.openSession(str(call.user, "id", null), null, false);
        }
        // One token per session, made on first request and given again afterwards; pfmApi finds
        // the session by it.
        if (call.session.pfmToken == null) {
            call.session.pfmToken = state.randomHex(24);
        }
        JsonObject answer = jsonResult(CODE_OK, "");
        answer.addProperty("tokenType", "Bearer");
        answer.addProperty("token", call.session.pfmToken);
        answer.addProperty("rootUrl", call.base.substring(0, call.base.indexOf('/', "http://".length())) + "/pfm-api");
        answer.addProperty("userId", str(call.user, "id", null));
        answer.addProperty("version", call.p("version", "v1"));
        return json(answer);
    }

    /**
     * pfm/Categorize.html (GET): whether the PFM is on and which accounts it follows, each with its
     * latest operations, then each of its deferred debit cards with the current month's outstanding
     * and operations (PfmResponse's preferred objects, read by AccountsResponseMapper).
     */
    private Answer pfmStatus(Call call) {
        // Only accounts selected for the budget are listed, each followed by its cards.
        JsonObject answer = jsonResult(CODE_OK, "");
        answer.addProperty("pfm_is_activated", bool(BankState.pfm(call.user), "activated", false));
        JsonArray preferred = new JsonArray();
        for (JsonObject account : accounts(call.user)) {
            if (bool(account, "pfmSelected", false)) {
                String currency = str(account, "currency", "EUR");
                List<JsonObject> operations = state.sortedOperations(account);
                // At most the ten newest operations of the account.
                JsonObject object = preferredObject(account, "ACCOUNT", str(account, "label", null), operations.subList(0, Math.min(10, operations.size())));
                object.addProperty("iban", str(account, "iban", null));
                object.addProperty("balance", amountText(d(account, "balance"), currency));
                // an account whose data says so opens on its characteristics (AccountActivity2.createAccountIntent)
                object.addProperty("characteristics", bool(account, "hasCharacteristics", false));
                preferred.add(object);
                List<JsonObject> cards = accountCardsOf(call.user, account);
                // Cards are numbered from 1 in accountCardsOf order; each card's outstanding and
                // operations are those of the current month.
                for (int i = 0; i < cards.size(); i++) {
                    JsonObject card = cards.get(i);
                    List<JsonObject> month = cardOperationsOf(account, YearMonth.now(), str(card, "id", null));
                    JsonObject outstanding = new JsonObject();
                    outstanding.addProperty("mnt", amountText(sum(month), currency));
                    outstanding.addProperty("date", YearMonth.now().atDay(1).format(COMPACT_DATE));
                    outstanding.addProperty("period", "M");
                    object = preferredObject(account, "DEFERREDCARD", str(card, "label", null), month);
                    object.addProperty("product_ref", str(card, "refprd", null));
                    object.addProperty("holder", str(card, "holder", null));
                    object.addProperty("number", str(card, "number", null));
                    object.addProperty("order", i + 1);
                    object.add("outstandings", new JsonObject());
                    object.getAsJsonObject("outstandings").add("outstanding", outstanding);
                    preferred.add(object);
                }
            }
        }
        answer.add("preferred_objects", preferred);
        answer.addProperty("recall", false);
        return json(answer);
    }

    /** A preferred object of the account (PreferredObject): its kind, title and operations (Transaction). */
    private JsonObject preferredObject(JsonObject account, String type, String title, List<JsonObject> operations) {
        // The operations passed are written in their order, dates in ISO form and amounts as text
        // with the account's currency.
        JsonObject object = new JsonObject();
        object.addProperty("type", type);
        object.addProperty("appcpt", appCode(account));
        object.addProperty("webid", str(account, "webid", null));
        object.addProperty("title", title);
        object.addProperty("product_ref", str(account, "refprd", null));
        JsonArray transactions = new JsonArray();
        for (JsonObject operation : operations) {
            JsonObject transaction = new JsonObject();
            transaction.addProperty("trn_date", iso(str(operation, "date", null)));
            transaction.addProperty("trn_label", str(operation, "label", null));
            transaction.addProperty("trn_money", amountText(d(operation, "amount"), str(account, "currency", "EUR")));
            transactions.add(transaction);
        }
        object.add("transactions", transactions);
        return object;
    }

    // ---- PFM REST API (Retrofit PfmService): pfm-api/users/{userId}/...

    private Answer pfmApi(Call call) {
        String authorization = call.headers.getFirst("Authorization");
        String token = authorization == null ? null : authorization.replaceFirst("(?i)^Bearer\\s+", "").trim();
        BankState.Session session = state.sessionByPfmToken(token);
        if (session == null) {
            return status(401, "Jeton absent ou expiré.");
        }
        // "pfm-api/users/u1/transactions/OP1" splits into users, u1, transactions, OP1: the user,
        // the resource and an optional id.
        String[] parts = call.path.substring("pfm-api/".length()).split("/");
        if (parts.length < 3 || !"users".equals(parts[0])) {
            return status(404, "Ressource inconnue.");
        }
        // The user in the path must be the token's, ignoring case, else 403.
        if (!parts[1].equalsIgnoreCase(session.userId)) {
            return status(403, "Utilisateur non autorisé.");
        }
        JsonObject user = state.user(session.userId);
        String resource = parts[2];
        String id = parts.length > 3 ? parts[3] : null;
        switch (resource) {
            case "categories":
                // The categories fit in one page of the whole list.
                return pageOf(categoriesJson(), 0, Integer.MAX_VALUE);
            case "rules":
                return rulesApi(call, user, id);
            case "settings":
                // Any id after "settings" (the app asks for settings/current) is ignored.
                return settingsApi(call, user);
            case "transactions":
                return id == null ? transactionsApi(call, user) : transactionApi(call, user, id);
            case "preview-rule":
                return previewRule(call, user);
            case "category-stats":
                return categoryStats(call, user);
            default:
                return status(404, "Ressource inconnue : " + resource);
        }
    }

    /**
     * Every category in the state's order.
     */
    private JsonArray categoriesJson() {
        JsonArray list = new JsonArray();
        for (JsonObject category : state.categories()) {
            list.add(categoryJson(category));
        }
        return list;
    }

    /**
     * A category without parent gets "" as parentId.
     */
    private static JsonObject categoryJson(JsonObject category) {
        JsonObject json = new JsonObject();
        json.addProperty("id", str(category, "id", null));
        json.addProperty("color", str(category, "color", null));
        json.addProperty("iconId", str(category, "iconId", null));
        json.addProperty("depth", num(category, "depth", 0));
        json.addProperty("order", num(category, "order", 0));
        json.addProperty("label", str(category, "label", null));
        json.addProperty("parentId", str(category, "parentId", ""));
        json.addProperty("isDefaultSubcategory", bool(category, "isDefaultSubcategory", false));
        return json;
    }

    /** An ApiResponse page: {"objects": [...], "meta": {limit, offset, totalCount, next}}. */
    private static Answer pageOf(JsonArray all, int offset, int limit) {
        JsonArray page = new JsonArray();
        for (int i = offset; i < all.size() && i - offset < limit; i++) {
            page.add(all.get(i));
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("limit", limit == Integer.MAX_VALUE ? all.size() : limit);
        meta.addProperty("offset", offset);
        meta.addProperty("totalCount", all.size());
        meta.addProperty("next", offset + page.size() < all.size() ? String.valueOf(offset + page.size()) : null);
        JsonObject answer = new JsonObject();
        answer.add("objects", page);
        answer.add("meta", meta);
        return json(answer);
    }

    /**
     * totalTransactionsLinked is what state.linkedCount reports for the rule; the category is
     * embedded only when it exists.
     */
    private JsonObject ruleJson(JsonObject user, JsonObject rule) {
        JsonObject json = new JsonObject();
        json.addProperty("id", str(rule, "id", null));
        json.addProperty("expression", str(rule, "expression", null));
        json.addProperty("categoryId", str(rule, "categoryId", null));
        JsonObject category = state.category(str(rule, "categoryId", null));
        if (category != null) {
            json.add("category", categoryJson(category));
        }
        json.addProperty("totalTransactionsLinked", state.linkedCount(user, rule));
        return json;
    }

    /** rules: list (GET), create (POST), update (PUT/PATCH), delete (DELETE); rules are applied at once. */
    private Answer rulesApi(Call call, JsonObject user, String id) {
        // An id in the path must name a rule of the user, else 404 whatever the method; the last
        // match wins.
        JsonArray rules = BankState.pfm(user).getAsJsonArray("rules");
        JsonObject rule = null;
        if (id != null) {
            for (JsonObject candidate : objects(rules)) {
                if (id.equals(str(candidate, "id", null))) {
                    rule = candidate;
                }
            }
            if (rule == null) {
                return status(404, "Règle inconnue : " + id);
            }
        }
        switch (call.method) {
            case "GET": {
                if (rule != null) {
                    return json(ruleJson(user, rule));
                }
                JsonArray list = new JsonArray();
                for (JsonObject each : objects(rules)) {
                    list.add(ruleJson(user, each));
                }
                return pageOf(list, 0, Integer.MAX_VALUE);
            }
            // POST, PUT and PATCH behave alike: with an id they update that rule, without one they
            // create a rule. A field missing from the body keeps the rule's current value, so a
            // PATCH with only categoryId keeps the expression.
            case "POST":
            case "PUT":
            case "PATCH": {
                JsonObject body = call.jsonBody();
                String expression = str(body, "expression", rule == null ? null : str(rule, "expression", null));
                String categoryId = str(body, "categoryId", rule == null ? null : str(rule, "categoryId", null));
                // The trimmed expression needs at least two characters, and the category must
                // exist at depth 2.
                if (expression == null || expression.trim().length() < 2) {
                    return status(400, "L'expression doit compter au moins deux caractères.");
                }
                JsonObject category = state.category(categoryId);
                if (category == null || num(category, "depth", 0).intValue() != 2) {
                    return status(400, "Catégorie inconnue : " + categoryId);
                }
                if (rule == null) {
                    rule = new JsonObject();
                    rule.addProperty("id", state.nextId("R"));
                    rules.add(rule);
                }
                rule.addProperty("expression", expression.trim());
                rule.addProperty("categoryId", categoryId);
                // The rule is applied as soon as it is saved, so totalTransactionsLinked already
                // counts its matches.
                state.applyRule(user, rule);
                Answer answer = json(ruleJson(user, rule));
                // Only POST answers 201; PUT and PATCH answer 200 even when they created the rule.
                if ("POST".equals(call.method)) {
                    answer.status = 201;
                }
                return answer;
            }
            case "DELETE": {
                // DELETE needs a rule id; on the collection it answers 405.
                if (rule == null) {
                    return status(405, "Méthode non permise.");
                }
                BankState.remove(rules, rule);
                Answer answer = new Answer();
                answer.status = 204;
                return answer;
            }
            default:
                return status(405, "Méthode non permise.");
        }
    }

    /** settings/current: the PFM settings (RePfmSettings), read (GET) and changed (PUT/PATCH/POST). */
    private Answer settingsApi(Call call, JsonObject user) {
        // Any method other than GET changes the settings; members missing or null in the body are
        // left as they were.
        JsonObject settings = BankState.pfm(user).getAsJsonObject("settings");
        if (!"GET".equals(call.method)) {
            JsonObject body = call.jsonBody();
            if (body.has("isCheckingActivated") && !body.get("isCheckingActivated").isJsonNull()) {
                settings.addProperty("isCheckingActivated", body.get("isCheckingActivated").getAsBoolean());
            }
            if (body.has("analysisPeriod") && !body.get("analysisPeriod").isJsonNull()) {
                // analysisPeriod is stored exactly as sent, whatever its JSON shape.
                settings.add("analysisPeriod", body.get("analysisPeriod"));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("isCheckingActivated", bool(settings, "isCheckingActivated", false));
        answer.add("analysisPeriod", settings.has("analysisPeriod") ? settings.get("analysisPeriod") : null);
        return json(answer);
    }

    /**
     * Defaults: category D_AC_AC when none is stored, dateUser equal to the operation's date, and
     * one label with id 1 holding the operation's label.
     */
    private JsonObject operationJson(JsonObject account, JsonObject operation) {
        JsonObject json = new JsonObject();
        String date = str(operation, "date", null);
        json.addProperty("id", str(operation, "id", null));
        json.addProperty("accountId", str(account, "webid", null));
        json.addProperty("cardId", str(operation, "cardId", null));
        json.addProperty("categoryId", str(operation, "category", "D_AC_AC"));
        json.addProperty("dateTransaction", iso(date));
        json.addProperty("dateUser", iso(str(operation, "userDate", date)));
        json.addProperty("state", bool(operation, "checked", false) ? "checked" : "unchecked");
        json.addProperty("isRecent", !state.date(date).isBefore(LocalDate.now().minusDays(7)));
        JsonArray labels = new JsonArray();
        JsonObject label = new JsonObject();
        label.addProperty("id", 1);
        label.addProperty("label", str(operation, "label", ""));
        labels.add(label);
        json.add("labelList", labels);
        json.add("money", money(d(operation, "amount"), str(account, "currency", "EUR")));
        json.addProperty("userLabel", str(operation, "userLabel", null));
        return json;
    }

    /**
     * "a, b;;c" gives a, b and c: comma and semicolon both separate, items are trimmed and empty
     * ones dropped; null gives an empty list.
     */
    private static List<String> list(String value) {
        List<String> items = new ArrayList<>();
        if (value != null) {
            for (String item : value.split("[,;]")) {
                if (!item.trim().isEmpty()) {
                    items.add(item.trim());
                }
            }
        }
        return items;
    }

    /** transactions (GET): the operations of the budget's accounts, filtered and paged (TransactionList). */
    private Answer transactionsApi(Call call, JsonObject user) {
        // Without accountIdList only the budget's accounts count; with one, an account matches
        // when either id ends with the other, so "ACC-123" matches webid "123".
        List<String> accountIds = list(call.p("accountIdList"));
        List<String> categoryIds = list(call.p("categoryIdList"));
        List<String> parentIds = list(call.p("parentIdList"));
        LocalDate start = BankState.parseDateOrNull(call.p("dateStart"));
        LocalDate end = BankState.parseDateOrNull(call.p("dateEnd"));
        // ongoingMonth true replaces any dates given with the first and last days of the current
        // month.
        if (call.p("ongoingMonth") != null && Boolean.parseBoolean(call.p("ongoingMonth"))) {
            start = YearMonth.now().atDay(1);
            end = YearMonth.now().atEndOfMonth();
        }
        String cardId = call.p("cardId");
        String label = call.p("label");
        // Amount filters compare absolute values: amountMin 10 keeps -12 and 15 and drops -5;
        // amount matches within half a cent.
        double min = parseAmount(call.p("amountMin"));
        double max = parseAmount(call.p("amountMax"));
        double exact = parseAmount(call.p("amount"));
        boolean deferredOnly = "deferred".equals(call.p("type"));
        boolean noDeferred = "deferred".equals(call.p("typeExclude"));
        boolean uncheckedOnly = "unchecked".equals(call.p("state"));
        List<JsonObject[]> found = new ArrayList<>();
        for (JsonObject account : accounts(user)) {
            String webid = str(account, "webid", "");
            if (accountIds.isEmpty() ? !bool(account, "pfmSelected", false) : accountIds.stream().noneMatch(a -> a.endsWith(webid) || webid.endsWith(a))) {
                continue;
            }
            for (JsonObject operation : operations(account)) {
                LocalDate date = state.date(str(operation, "date", null));
                String category = str(operation, "category", "D_AC_AC");
                String opCard = str(operation, "cardId", null);
                double value = d(operation, "amount");
                // An operation is kept only when it passes every filter given; "uncategorized" in
                // categoryIdList also keeps operations under D_AC or R_AC.
                if ((start != null && date.isBefore(start)) || (end != null && date.isAfter(end))
                        || (!categoryIds.isEmpty() && !categoryIds.contains(category)
                                && !(categoryIds.contains("uncategorized") && (state.isUnder(category, "D_AC") || state.isUnder(category, "R_AC"))))
                        || (!parentIds.isEmpty() && parentIds.stream().noneMatch(p -> state.isUnder(category, p)))
                        || (cardId != null && (opCard == null || !cardId.endsWith(opCard) && !opCard.endsWith(cardId)))
                        || (deferredOnly && opCard == null) || (noDeferred && opCard != null)
                        || (uncheckedOnly && bool(operation, "checked", false))
                        || (label != null && !str(operation, "label", "").toUpperCase(Locale.FRENCH).contains(label.toUpperCase(Locale.FRENCH)))
                        || (!Double.isNaN(min) && Math.abs(value) < min) || (!Double.isNaN(max) && Math.abs(value) > max)
                        || (!Double.isNaN(exact) && Math.abs(Math.abs(value) - Math.abs(exact)) > 0.005)) {
                    continue;
                }
                found.add(new JsonObject[]{account, operation});
            }
        }
        // Newest first across all accounts.
        found.sort((a, b) -> state.date(str(b[1], "date", null)).compareTo(state.date(str(a[1], "date", null))));
        JsonArray all = new JsonArray();
        for (JsonObject[] pair : found) {
            all.add(operationJson(pair[0], pair[1]));
        }
        // offset and limit go through parseAmount, so "10.7" counts as 10. Math.max(0, NaN) is NaN
        // and casting NaN to int gives 0, so an unreadable offset is 0, and an unreadable, zero or
        // negative limit becomes 50.
        int offset = (int) Math.max(0, parseAmount(call.p("offset", "0")));
        int limit = (int) parseAmount(call.p("limit", "50"));
        return pageOf(all, offset, limit <= 0 ? 50 : limit);
    }

    /** transactions/{id}: one operation (GET), or its category, state, label or date changed (PATCH/PUT). */
    private Answer transactionApi(Call call, JsonObject user, String id) {
        // The id is searched among all the user's operations; its account is found again for
        // currency and accountId.
        JsonObject operation = BankState.operation(user, id);
        if (operation == null) {
            return status(404, "Opération inconnue : " + id);
        }
        JsonObject account = BankState.accountOf(user, operation);
        // Any method other than GET edits. The category must exist at depth 2, else 400; state
        // "checked" (any case) checks and any other value unchecks; userLabel is copied as given,
        // null included; an unreadable dateUser is ignored.
        if (!"GET".equals(call.method)) {
            JsonObject body = call.jsonBody();
            if (body.has("categoryId") && !body.get("categoryId").isJsonNull()) {
                String categoryId = body.get("categoryId").getAsString();
                JsonObject category = state.category(categoryId);
                if (category == null || num(category, "depth", 0).intValue() != 2) {
                    return status(400, "Catégorie inconnue : " + categoryId);
                }
                operation.addProperty("category", categoryId);
            }
            if (body.has("state") && !body.get("state").isJsonNull()) {
                operation.addProperty("checked", "checked".equalsIgnoreCase(body.get("state").getAsString()));
            }
            if (body.has("userLabel")) {
                operation.add("userLabel", body.get("userLabel"));
            }
            if (body.has("dateUser") && !body.get("dateUser").isJsonNull()) {
                LocalDate date = BankState.parseDateOrNull(body.get("dateUser").getAsString());
                if (date != null) {
                    // The user's date is stored in the data's scale through unshift.
                    operation.addProperty("userDate", state.unshift(date).toString());
                }
            }
        }
        return json(operationJson(account, operation));
    }

    /** preview-rule?expression=: the operations a rule would categorise (PreviewRuleResponse). */
    private Answer previewRule(Call call, JsonObject user) {
        // Unlike transactionsApi, every account of the user is searched, budget or not; the match
        // itself is BankState.matches'.
        String expression = call.p("expression");
        JsonArray list = new JsonArray();
        for (JsonObject account : accounts(user)) {
            for (JsonObject operation : state.sortedOperations(account)) {
                if (BankState.matches(operation, expression)) {
                    list.add(operationJson(account, operation));
                }
            }
        }
        return pageOf(list, 0, Integer.MAX_VALUE);
    }

    /**
     * category-stats: per period (interval month, year, week or day) and final category, the sum
     * and count of the operations between dateStart and dateEnd, and its share of the period's
     * spendings or earnings (CategoryStatsResponse).
     */
    private Answer categoryStats(Call call, JsonObject user) {
        LocalDate end = BankState.parseDateOrNull(call.p("dateEnd"));
        LocalDate start = BankState.parseDateOrNull(call.p("dateStart"));
        // Defaults: end is today and start the first day of end's month.
        if (end == null) {
            end = LocalDate.now();
        }
        if (start == null) {
            start = end.withDayOfMonth(1);
        }
        // interval defaults to month; an unknown value is treated as month by periodStart and
        // periodEnd.
        String interval = call.p("interval", "month");
        List<String> parentIds = list(call.p("parentIdList"));
        JsonArray stats = new JsonArray();
        LocalDate periodStart = periodStart(start, interval);
        // Periods are aligned on their unit, so the first may begin before start; operations
        // before start or after end are still left out by the test below.
        while (!periodStart.isAfter(end)) {
            LocalDate periodEnd = periodEnd(periodStart, interval);
            Map<String, double[]> sums = new LinkedHashMap<>();
            Map<String, Double> rootTotals = new HashMap<>();
            for (JsonObject account : accounts(user)) {
                if (!bool(account, "pfmSelected", false)) {
                    continue;
                }
                for (JsonObject operation : operations(account)) {
                    LocalDate date = state.date(str(operation, "date", null));
                    String category = str(operation, "category", "D_AC_AC");
                    // Only the budget's accounts count; with parentIdList, an operation must lie
                    // under one of those parents.
                    if (date.isBefore(periodStart) || date.isAfter(periodEnd) || date.isBefore(start) || date.isAfter(end)
                            || (!parentIds.isEmpty() && parentIds.stream().noneMatch(p -> state.isUnder(category, p)))) {
                        continue;
                    }
                    // With an interval (the monthly chart), each period gives one total per parent asked for.
                    String key = call.p("interval") == null || parentIds.isEmpty() ? category
                            : parentIds.stream().filter(p -> state.isUnder(category, p)).findFirst().orElse(category);
                    double[] sum = sums.computeIfAbsent(key, k -> new double[2]);
                    sum[0] += d(operation, "amount");
                    sum[1]++;
                    // Totals are kept per root, the part of the category before the first '_', so
                    // spendings and earnings get separate totals.
                    rootTotals.merge(category.split("_")[0], Math.abs(d(operation, "amount")), Double::sum);
                }
            }
            for (Map.Entry<String, double[]> entry : sums.entrySet()) {
                JsonObject stat = new JsonObject();
                double total = rootTotals.getOrDefault(entry.getKey().split("_")[0], 0.0);
                stat.addProperty("categoryId", entry.getKey());
                stat.addProperty("dateStart", periodStart.atStartOfDay().format(ISO_DATE_TIME));
                stat.addProperty("dateEnd", periodEnd.atStartOfDay().format(ISO_DATE_TIME));
                stat.add("money", money(entry.getValue()[0], "EUR"));
                // The share is of the root's total for the period: D_ALI at -60 and D_LOG at -140
                // give 30 and 70 percent.
                stat.addProperty("percent", total == 0 ? 0 : BankState.round(Math.abs(entry.getValue()[0]) * 100 / total));
                stat.addProperty("transactionsCount", (int) entry.getValue()[1]);
                JsonObject category = state.category(entry.getKey());
                if (category != null) {
                    stat.add("pfmCategory", categoryJson(category));
                }
                stats.add(stat);
            }
            // Periods follow one another without gap; a period with no operation adds nothing to
            // the list.
            periodStart = periodEnd.plusDays(1);
        }
        return pageOf(stats, 0, Integer.MAX_VALUE);
    }

    /**
     * A week starts on the Monday of the date's week.
     */
    private static LocalDate periodStart(LocalDate date, String interval) {
        switch (interval) {
            case "year": return date.withDayOfYear(1);
            case "week": return date.with(DayOfWeek.MONDAY);
            case "day": return date;
            default: return date.withDayOfMonth(1);
        }
    }

    /**
     * The last day of the period, inclusive: a month runs to the day before the next month's
     * start.
     */
    private static LocalDate periodEnd(LocalDate start, String interval) {
        switch (interval) {
            case "year": return start.plusYears(1).minusDays(1);
            case "week": return start.plusDays(6);
            case "day": return start;
            default: return start.plusMonths(1).minusDays(1);
        }
    }

    // ---- documents

    private static JsonObject documents(JsonObject user) {
        return child(user, "documents");
    }

    /**
     * No numtie means the user's own documents and is accepted; otherwise the number must be
     * listed among the thirds.
     */
    private static boolean isThird(JsonObject user, String number) {
        if (number == null) {
            return true;
        }
        for (JsonObject third : objects(array(documents(user), "thirds"))) {
            if (number.equals(str(third, "number", null))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first 12 characters of the session id, or "DEMO" without a session.
     */
    private String contextId(Call call) {
        return call.session != null ? call.session.id.substring(0, 12) : "DEMO";
    }

    /** The CFG service: the people whose documents the user sees (ThirdsParser). */
    private Answer thirds(Call call) {
        Xml x = Xml.envelope(CODE_OK, "").open("tabtie");
        for (JsonObject third : objects(array(documents(call.user), "thirds"))) {
            x.open("tie").el("tienum", str(third, "number", null)).el("tielib", str(third, "label", null))
                    .el("tieext", bool(third, "extension", false) ? "1" : "0").close("tie");
        }
        return xml(x.close("tabtie").end());
    }

    /**
     * A null type lists every folder with its subfolders.
     */
    private void folderList(Xml x, JsonObject user, String type) {
        x.open("tabfolder");
        for (JsonObject folder : objects(array(documents(user), "folders"))) {
            if (type != null && !type.equals(str(folder, "type", null))) {
                continue;
            }
            x.open("folder").el("name", str(folder, "name", null)).el("ref", str(folder, "ref", null)).open("tabsubfolder");
            for (JsonObject sub : objects(array(folder, "subfolders"))) {
                x.open("subfolder").el("name", str(sub, "name", null)).el("ref", str(sub, "ref", null)).close("subfolder");
            }
            x.close("tabsubfolder").close("folder");
        }
        x.close("tabfolder");
    }

    /**
     * A file matches a folder reference by its folder or its subfolder; an empty rubric means any;
     * dates are inclusive; every search word must appear in the label and extra text, case
     * ignored. The result is newest first.
     */
    private List<JsonObject> filesOf(JsonObject user, String folderRef, String rubric, LocalDate start, LocalDate end, List<String> words) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject file : objects(array(documents(user), "files"))) {
            LocalDate date = state.date(str(file, "date", null));
            String text = (str(file, "label", "") + " " + str(file, "extra", "")).toUpperCase(Locale.FRENCH);
            if ((folderRef != null && !folderRef.equals(str(file, "folder", null)) && !folderRef.equals(str(file, "subfolder", null)))
                    || (rubric != null && !rubric.isEmpty() && !rubric.equals(str(file, "rub", null)))
                    || (start != null && date.isBefore(start)) || (end != null && date.isAfter(end))
                    || words.stream().anyMatch(w -> !text.contains(w.toUpperCase(Locale.FRENCH)))) {
                continue;
            }
            list.add(file);
        }
        list.sort((a, b) -> state.date(str(b, "date", null)).compareTo(state.date(str(a, "date", null))));
        return list;
    }

    /**
     * Annexes are written only for files that have some.
     */
    private void fileList(Xml x, List<JsonObject> files) {
        x.open("tabfile");
        for (JsonObject file : files) {
            x.open("file")
                    .el("libfic", str(file, "label", null))
                    .el("libcomp", str(file, "extra", null))
                    .el("sitgnf", str(file, "site", null))
                    .el("refrfl", str(file, "ref", null))
                    .el("gedapn", str(file, "ged", null))
                    .el("ficdat", compact(str(file, "date", null)))
                    .el("index", num(file, "index", 0).intValue());
            List<JsonObject> annexes = objects(file.has("annexes") ? file.getAsJsonArray("annexes") : null);
            if (!annexes.isEmpty()) {
                x.open("tabanx");
                for (JsonObject annex : annexes) {
                    x.open("anx").el("libanx", str(annex, "label", null)).el("sitgnfanx", str(annex, "site", null))
                            .el("gedapnanx", str(annex, "ged", null)).el("idxanx", num(annex, "id", 0).intValue()).close("anx");
                }
                x.close("tabanx");
            }
            x.close("file");
        }
        x.close("tabfile");
    }

    /**
     * An absent, empty or non-numeric value gives the fallback.
     */
    private static int intParam(Call call, String name, int fallback) {
        try {
            return Integer.parseInt(call.p(name, String.valueOf(fallback)).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The LSTDOS service (numtie, nbelemmaxbypage): the folders and the first page of files (FolderListParser). */
    private Answer initialFolders(Call call) {
        // The first folder decides the type shown and supplies the first page of files; a user
        // without folders gets code 1010.
        if (!isThird(call.user, call.p("numtie"))) {
            return xmlCode(CODE_BAD_REQUEST, "Tiers inconnu.");
        }
        JsonObject documents = documents(call.user);
        List<JsonObject> folders = objects(array(documents, "folders"));
        if (folders.isEmpty()) {
            return xmlCode(CODE_NO_DOCUMENT, "Aucun document disponible.");
        }
        String type = str(folders.get(0), "type", "REC");
        int perPage = Math.max(1, intParam(call, "nbelemmaxbypage", 20));
        List<JsonObject> files = filesOf(call.user, str(folders.get(0), "ref", null), null, null, null, Collections.emptyList());
        Xml x = Xml.envelope(CODE_OK, "").open("CInitialList")
                .el("typdos", type)
                .el("idctx", contextId(call))
                .el("bsal", bool(documents, "salaried", false) ? "1" : "0")
                .el("mindat", documents.has("startDate") ? compact(str(documents, "startDate", null)) : null);
        folderList(x, call.user, type);
        // indsui is "1" when the first folder holds more files than fit on a page.
        x.el("currentpage", 1).el("nbelemmaxbypage", perPage).el("indsui", files.size() > perPage ? "1" : "0");
        fileList(x, files.subList(0, Math.min(perPage, files.size())));
        return xml(x.close("CInitialList").end());
    }

    /** The DOSELEM service (typdos, numtie): the folders of one type (FoldersParser). */
    private Answer folders(Call call) {
        // A null typdos accepts any folder; a type with no folder answers code 1010.
        if (!isThird(call.user, call.p("numtie"))) {
            return xmlCode(CODE_BAD_REQUEST, "Tiers inconnu.");
        }
        String type = call.p("typdos");
        boolean any = objects(array(documents(call.user), "folders")).stream().anyMatch(f -> type == null || type.equals(str(f, "type", null)));
        if (!any) {
            return xmlCode(CODE_NO_DOCUMENT, "Aucun dossier de ce type.");
        }
        JsonObject documents = documents(call.user);
        Xml x = Xml.envelope(CODE_OK, "").open("CFoldersList")
                .el("idctx", contextId(call))
                .el("mindat", documents.has("startDate") ? compact(str(documents, "startDate", null)) : null);
        folderList(x, call.user, type);
        return xml(x.close("CFoldersList").end());
    }

    /** The LSTCRITDOS service (typdos, refdos, numtie): the search criteria of a folder (CriteriaParser). */
    private Answer criteria(Call call) {
        // Every folder gets the same criteria; typdos and refdos are not used.
        if (!isThird(call.user, call.p("numtie"))) {
            return xmlCode(CODE_BAD_REQUEST, "Tiers inconnu.");
        }
        Xml x = Xml.envelope(CODE_OK, "").open("tabcrit");
        for (JsonObject criterion : objects(array(documents(call.user), "criteria"))) {
            x.open("crit").el("typecrit", str(criterion, "type", null)).el("lbl", str(criterion, "label", null)).open("tabvalues");
            for (JsonObject value : objects(array(criterion, "values"))) {
                x.open("value").el("libval", str(value, "label", null)).el("val", str(value, "value", null)).close("value");
            }
            x.close("tabvalues").close("crit");
        }
        return xml(x.close("tabcrit").end());
    }

    /**
     * The LSTFICDOS service: the files of a folder matching the rubric (codrub), dates (start, end)
     * and words (searchval1-3), one page (currentpage, nbelemmaxbypage) at a time (FilesParser).
     * No file gives code 1010.
     */
    private Answer files(Call call) {
        // Empty search fields are skipped.
        if (!isThird(call.user, call.p("numtie"))) {
            return xmlCode(CODE_BAD_REQUEST, "Tiers inconnu.");
        }
        List<String> words = new ArrayList<>();
        for (String name : new String[]{"searchval1", "searchval2", "searchval3"}) {
            if (call.p(name) != null && !call.p(name).trim().isEmpty()) {
                words.add(call.p(name).trim());
            }
        }
        List<JsonObject> files = filesOf(call.user, call.p("refdos"), call.p("codrub"),
                BankState.parseDateOrNull(call.p("start")), BankState.parseDateOrNull(call.p("end")), words);
        // Pages count from 1: page 3 of 20 with 45 files starts at 40 and holds 5 files with
        // indsui "0"; page 4 starts past the end and answers code 1010.
        int page = Math.max(1, intParam(call, "currentpage", 1));
        int perPage = Math.max(1, intParam(call, "nbelemmaxbypage", 20));
        int from = (page - 1) * perPage;
        if (from >= files.size()) {
            return xmlCode(CODE_NO_DOCUMENT, "Aucun document ne correspond à votre recherche.");
        }
        Xml x = Xml.envelope(CODE_OK, "").open("CFilesList")
                .el("currentpage", page).el("nbelemmaxbypage", perPage)
                .el("indsui", from + perPage < files.size() ? "1" : "0")
                .el("idctx", contextId(call));
        fileList(x, files.subList(from, Math.min(files.size(), from + perPage)));
        return xml(x.close("CFilesList").end());
    }

    /** MMU2_Webservice.aspx?aid=GETFICPAG (rfl, anx): the document as a PDF in base64 (PdfFileParser). */
    private Answer filePages(Call call) {
        // Only the GETFICPAG action is handled.
        if (!"GETFICPAG".equalsIgnoreCase(call.p("aid", ""))) {
            return xmlCode(CODE_BAD_REQUEST, "Action inconnue.");
        }
        JsonObject file = null;
        // The file is found by rfl, the last match winning.
        for (JsonObject candidate : objects(array(documents(call.user), "files"))) {
            if (str(candidate, "ref", "").equals(call.p("rfl"))) {
                file = candidate;
            }
        }
        if (file == null) {
            return xmlCode(CODE_NO_DOCUMENT, "Document introuvable.");
        }
        String title = str(file, "label", "");
        String text = str(file, "text", title);
        // With anx, the annex whose id matches gives the title, and the text points to the file it
        // belongs to.
        String annex = call.p("anx");
        if (annex != null) {
            for (JsonObject candidate : objects(file.has("annexes") ? file.getAsJsonArray("annexes") : null)) {
                if (annex.equals(str(candidate, "id", null))) {
                    title = str(candidate, "label", title);
                    text = title + " - annexe de : " + str(file, "label", "");
                }
            }
        }
        byte[] pdf = pdf(title, new String[]{text, BankState.fullName(call.user), "Document du " + slash(str(file, "date", null)), str(state.bank(), "name", "")});
        return xml(Xml.envelope(CODE_OK, "").open("CGetFile").el("pdffile", Base64.getEncoder().encodeToString(pdf)).close("CGetFile").end());
    }

    /** A one-page PDF showing a title and lines of text. */
    static byte[] pdf(String title, String[] lines) {
        // An A4 page (595 by 842 points): the title in 18-point Helvetica at y 780, then each line
        // in 11-point, 20 points lower than the one before, starting at 740.
        StringBuilder content = new StringBuilder("BT /F1 18 Tf 50 780 Td (").append(pdfText(title)).append(") Tj ET\n");
        int y = 740;
        for (String line : lines) {
            content.append("BT /F1 11 Tf 50 ").append(y).append(" Td (").append(pdfText(line)).append(") Tj ET\n");
            y -= 20;
        }
        // Objects 1 to 5 refer to each other by number: catalog, page list, page, font, content
        // stream.
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
                "<< /Length " + content.toString().getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + content + "endstream"
        };
        // Offsets are counted in ISO-8859-1 bytes, the encoding the file is finally written in, so
        // the cross-reference table points at each object's first byte.
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length);
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length;
        // The table starts with the free entry 0; each entry is a 10-digit offset, generation
        // 00000 and 'n', twenty bytes with its line end.
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /**
     * Parentheses and backslashes are escaped for a PDF string; the euro sign is written as "EUR"
     * since it has no ISO-8859-1 byte, accented letters below 256 keep their byte, and anything
     * above becomes '?'.
     */
    private static String pdfText(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : (text == null ? "" : text).toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') {
                out.append('\\').append(c);
            } else if (c == '€') {
                out.append("EUR");
            } else if (c < 256) {
                out.append(c);
            } else {
                out.append('?');
            }
        }
        return out.toString();
    }

    // ---- advisor and appointments

    private static JsonObject advisorOf(JsonObject user) {
        return child(user, "advisor");
    }

    /**
     * Each interval is an array of start hour, start minute, end hour and end minute; a day
     * without number counts as 1.
     */
    private static void hours(Xml x, String element, JsonArray days) {
        x.open(element);
        for (JsonObject day : objects(days)) {
            x.open("jour").el("numero", num(day, "day", 1));
            for (JsonElement interval : day.getAsJsonArray("intervals")) {
                JsonArray i = interval.getAsJsonArray();
                x.open("intervalle").el("heure_debut", i.get(0).getAsInt()).el("minute_debut", i.get(1).getAsInt())
                        .el("heure_fin", i.get(2).getAsInt()).el("minute_fin", i.get(3).getAsInt()).close("intervalle");
            }
            x.close("jour");
        }
        x.close(element);
    }

    /** CONS.html: the user's advisor with opening and appointment hours (AdvisorParser); days 1 = Monday. */
    private Answer advisor(Call call) {
        JsonObject advisor = advisorOf(call.user);
        Xml x = Xml.envelope(CODE_OK, "").open("advisor")
                .el("gender", str(advisor, "gender", null))
                .el("name", str(advisor, "name", null))
                .el("forename", str(advisor, "forename", null))
                .el("branch_name", str(advisor, "branchName", null))
                .el("bank_code", str(advisor, "bankCode", null))
                .el("branch_code", str(advisor, "branchCode", null))
                .el("office_code", str(advisor, "officeCode", null))
                .el("branch_email", str(advisor, "branchEmail", null))
                .el("email", str(advisor, "email", null))
                .el("phone_number", str(advisor, "phoneNumber", null))
                .el("phone_cost_label", str(advisor, "phoneCostLabel", null))
                .el("phone_cost_type", str(advisor, "phoneCostType", null))
                .el("fax_number", str(advisor, "faxNumber", null))
                .el("address", str(advisor, "address", null))
                .el("info_text", str(advisor, "infoText", null))
                .el("cost", str(advisor, "cost", null));
        hours(x, "opening_hours", array(advisor, "openingHours"));
        hours(x, "appointment_hours", array(advisor, "appointmentHours"));
        return xml(x.close("advisor").end());
    }

    /** The free appointment slots of the coming days: advisor hours less the booked appointments. */
    private List<LocalDateTime> freeSlots(JsonObject user) {
        // Defaults: 30-minute slots over the 14 days from tomorrow. Day numbers follow the ISO
        // week, 1 being Monday.
        int minutes = num(state.root, "appointmentSlotMinutes", 30).intValue();
        int days = num(state.root, "appointmentDays", 14).intValue();
        List<LocalDateTime> taken = new ArrayList<>();
        for (JsonObject appointment : objects(array(user, "appointments"))) {
            taken.add(state.date(str(appointment, "date", null)).atTime(BankState.time(str(appointment, "start", "00:00"))));
        }
        List<LocalDateTime> slots = new ArrayList<>();
        // A slot must start more than two hours from now.
        LocalDateTime earliest = LocalDateTime.now().plusHours(2);
        for (int i = 1; i <= days; i++) {
            LocalDate date = LocalDate.now().plusDays(i);
            for (JsonObject day : objects(array(advisorOf(user), "appointmentHours"))) {
                if (num(day, "day", 0).intValue() != date.getDayOfWeek().getValue()) {
                    continue;
                }
                for (JsonElement interval : day.getAsJsonArray("intervals")) {
                    JsonArray h = interval.getAsJsonArray();
                    LocalDateTime slot = date.atTime(h.get(0).getAsInt(), h.get(1).getAsInt());
                    LocalDateTime stop = date.atTime(h.get(2).getAsInt(), h.get(3).getAsInt());
                    // A slot must end within its interval: 9:00 to 12:00 in 30 minutes gives 9:00
                    // to 11:30, six slots, each dropped when an appointment starts exactly then.
                    for (; !slot.plusMinutes(minutes).isAfter(stop); slot = slot.plusMinutes(minutes)) {
                        if (slot.isAfter(earliest) && !taken.contains(slot)) {
                            slots.add(slot);
                        }
                    }
                }
            }
        }
        return slots;
    }

    /**
     * Slots before 13:00 are the morning: 12:30 is AM and 13:00 PM.
     */
    private static String halfDay(LocalDateTime slot) {
        return slot.toLocalDate().format(COMPACT_DATE) + (slot.getHour() < 13 ? "AM" : "PM");
    }

    private static String halfDayLabel(LocalDateTime slot) {
        String day = slot.toLocalDate().format(java.time.format.DateTimeFormatter.ofPattern("EEEE d MMMM", Locale.FRANCE));
        return day + (slot.getHour() < 13 ? " matin" : " après-midi");
    }

    /**
     * The label of the code, or the code itself when the entry has no label; null when the code is
     * not listed, which the booking test reads as unknown.
     */
    private static String lookup(JsonArray list, String code) {
        for (JsonObject item : objects(list)) {
            if (str(item, "code", "").equals(code)) {
                return str(item, "label", code);
            }
        }
        return null;
    }

    /** LSTRDV.html: the user's appointments, the grounds, the free half-days and the kinds (RdvListParser). */
    private Answer appointments(Call call) {
        // Appointments are sorted by their stored date text, which sorts chronologically for ISO
        // dates.
        JsonObject advisor = advisorOf(call.user);
        List<JsonObject> list = objects(array(call.user, "appointments"));
        list.sort((a, b) -> str(a, "date", "").compareTo(str(b, "date", "")));
        List<LocalDateTime> free = freeSlots(call.user);
        // NBR_ESSAI_ATTEINT is "O" from three appointments on; CDC_DISPO tells whether any free
        // slot remains.
        Xml x = Xml.envelope(CODE_OK, "").open("InfosRDV")
                .el("NB_RDV", list.size())
                .el("NBR_ESSAI_ATTEINT", list.size() >= 3 ? "O" : "N")
                .el("CDC_DISPO", free.isEmpty() ? "N" : "O")
                .el("EVT_SENT", "N")
                .open("TABLE_RDV");
        for (JsonObject appointment : list) {
            LocalDateTime created = state.dateTime(str(appointment, "createdOn", null));
            x.open("LTABLE_RDV")
                    .el("RDV_NO", str(appointment, "id", null))
                    .el("RDV_DAT", compact(str(appointment, "date", null)))
                    .el("RDV_HDEB", str(appointment, "start", "").replace(":", ""))
                    .el("RDV_HFIN", str(appointment, "end", "").replace(":", ""))
                    .el("RDV_DAT_CRE", created == null ? null : created.format(COMPACT_DATE))
                    .el("RDV_HEU_CRE", created == null ? null : created.format(java.time.format.DateTimeFormatter.ofPattern("HHmm")))
                    .el("RDV_DETS_PERSOID", str(advisor, "officeCode", "") + "-" + str(advisor, "name", ""))
                    .el("RDV_DEST_NOM", str(advisor, "forename", "") + " " + str(advisor, "name", ""))
                    .el("RDV_LIEU_TYP", str(appointment, "type", null))
                    .el("RDV_LIEU_LIB", "AGE".equals(str(appointment, "type", null)) ? str(advisor, "branchName", null) : lookup(array(state.bank(), "appointmentTypes"), str(appointment, "type", "")))
                    .el("RDV_LIEU_ADR", "AGE".equals(str(appointment, "type", null)) ? str(advisor, "address", null) : null)
                    .el("RDV_LIEU_BQE", str(advisor, "bankCode", null))
                    .el("RDV_LIEU_GUI", str(advisor, "branchCode", null))
                    .el("RDV_LIEU_BUR", str(advisor, "officeCode", null))
                    .el("RDV_LIBELLE", str(appointment, "label", null))
                    .el("RDV_ANNUL", bool(appointment, "cancelable", true) ? "O" : "N")
                    .close("LTABLE_RDV");
        }
        x.close("TABLE_RDV").open("TABLE_MOT");
        for (JsonObject ground : objects(array(state.bank(), "appointmentGrounds"))) {
            x.open("LTABLE_MOT").el("MOT_COD", str(ground, "code", null)).el("MOT_LIB", str(ground, "label", null)).close("LTABLE_MOT");
        }
        x.close("TABLE_MOT").open("TABLE_DEMIJ");
        // Each half-day is written once, in slot order.
        List<String> seen = new ArrayList<>();
        for (LocalDateTime slot : free) {
            if (!seen.contains(halfDay(slot))) {
                seen.add(halfDay(slot));
                x.open("rdv_date").el("valeur", halfDay(slot)).el("label", halfDayLabel(slot)).close("rdv_date");
            }
        }
        x.close("TABLE_DEMIJ").open("TABLE_TYPRDV");
        for (JsonObject type : objects(array(state.bank(), "appointmentTypes"))) {
            x.open("typeRDV").el("code", str(type, "code", null)).el("label", str(type, "label", null)).close("typeRDV");
        }
        return xml(x.close("TABLE_TYPRDV").close("InfosRDV").end());
    }

    /** A SPID answer showing one view with a title and a text (SpidResponse, view of type DETAIL). */
    private static Answer spidView(int code, String message, String title, String text) {
        return json(spidAnswer(code, message, title, text));
    }

    /** The SpidResponse of spidView, to add to. */
    private static JsonObject spidAnswer(int code, String message, String title, String text) {
        // Each line of the text becomes one item of the single section: "a\nb" gives two items.
        // Callers add items to that section, or take the view alone.
        JsonObject answer = jsonResult(code, message);
        JsonObject view = new JsonObject();
        view.addProperty("type", "DETAIL");
        view.addProperty("title", title);
        view.addProperty("description", text);
        view.addProperty("navigationType", "ADD");
        // SpidView shows its text as items of a section: one item per line, each line the label
        // output placed in the "title" view of the generic item layout.
        JsonArray items = new JsonArray();
        for (String line : text.split("\n")) {
            JsonObject output = new JsonObject();
            output.addProperty("type", "LABEL");
            output.addProperty("value", line);
            output.addProperty("position", "title");
            JsonArray outputs = new JsonArray();
            outputs.add(output);
            JsonObject item = new JsonObject();
            item.addProperty("layout", "item_generic_simple");
            item.add("outputs", outputs);
            items.add(item);
        }
        JsonObject section = new JsonObject();
        section.add("items", items);
        JsonArray sections = new JsonArray();
        sections.add(section);
        view.add("sections", sections);
        answer.add("view", view);
        answer.addProperty("skipValidation", false);
        return answer;
    }

    /**
     * RVSD_RDVWEBSPID.aspx (SPID page): action=book with demij (a half-day of LSTRDV.html), heure
     * (HHmm, optional), motif and type books the first free slot; action=cancel with rdv cancels an
     * appointment; otherwise the page lists the free half-days.
     */
    private Answer appointmentPage(Call call) {
        // action cancel needs rdv; action book needs demij and optionally heure; any other action
        // lists the free half-days.
        String action = call.p("action", "");
        JsonArray appointments = array(call.user, "appointments");
        if ("cancel".equalsIgnoreCase(action)) {
            for (JsonObject appointment : objects(appointments)) {
                if (str(appointment, "id", "").equals(call.p("rdv"))) {
                    // An appointment marked not cancelable stays.
                    if (!bool(appointment, "cancelable", true)) {
                        return spidView(CODE_BAD_REQUEST, "Ce rendez-vous ne peut plus être annulé.", "Annuler un rendez-vous", "Ce rendez-vous ne peut plus être annulé.");
                    }
                    BankState.remove(appointments, appointment);
                    return spidView(CODE_OK, "", "Rendez-vous annulé", "Votre rendez-vous du " + slash(str(appointment, "date", null)) + " à " + str(appointment, "start", "") + " est annulé.");
                }
            }
            return spidView(CODE_BAD_REQUEST, "Rendez-vous inconnu.", "Annuler un rendez-vous", "Rendez-vous inconnu.");
        }
        List<LocalDateTime> free = freeSlots(call.user);
        if ("book".equalsIgnoreCase(action)) {
            String half = call.p("demij", "");
            String hour = call.p("heure");
            // The ground defaults to AUT and the type to TEL; both must be listed in the bank
            // data.
            String ground = call.p("motif", "AUT");
            String type = call.p("type", "TEL");
            String groundLabel = lookup(array(state.bank(), "appointmentGrounds"), ground);
            if (groundLabel == null || lookup(array(state.bank(), "appointmentTypes"), type) == null) {
                return spidView(CODE_BAD_REQUEST, "Motif ou type de rendez-vous inconnu.", "Prendre rendez-vous", "Motif ou type de rendez-vous inconnu.");
            }
            for (LocalDateTime slot : free) {
                // The first free slot of the half-day is booked, or the one whose time matches
                // heure, written HHmm or HH:mm.
                if (halfDay(slot).equals(half) && (hour == null || slot.toLocalTime().format(java.time.format.DateTimeFormatter.ofPattern("HHmm")).equals(hour.replace(":", "")))) {
                    int minutes = num(state.root, "appointmentSlotMinutes", 30).intValue();
                    JsonObject appointment = new JsonObject();
                    appointment.addProperty("id", state.nextId("RDV"));
                    // The date is stored in the data's scale through unshift, the creation time
                    // shifted the same way.
                    appointment.addProperty("date", state.unshift(slot.toLocalDate()).toString());
                    appointment.addProperty("start", slot.toLocalTime().toString());
                    appointment.addProperty("end", slot.toLocalTime().plusMinutes(minutes).toString());
                    appointment.addProperty("createdOn", LocalDateTime.now().minusDays(state.shiftDays).withNano(0).toString());
                    appointment.addProperty("ground", ground);
                    appointment.addProperty("type", type);
                    appointment.addProperty("label", groundLabel);
                    appointment.addProperty("cancelable", true);
                    appointments.add(appointment);
                    return spidView(CODE_OK, "", "Rendez-vous confirmé", "Votre rendez-vous « " + groundLabel + " » est fixé au "
                            + slot.toLocalDate().format(SLASH_DATE) + " à " + slot.toLocalTime() + ".");
                }
            }
            return spidView(CODE_BAD_REQUEST, "Ce créneau n'est plus disponible.", "Prendre rendez-vous", "Ce créneau n'est plus disponible.");
        }
        StringBuilder text = new StringBuilder("Créneaux disponibles :");
        List<String> seen = new ArrayList<>();
        for (LocalDateTime slot : free) {
            if (!seen.contains(halfDay(slot))) {
                seen.add(halfDay(slot));
                text.append("\n").append(halfDayLabel(slot));
            }
        }
        return spidView(CODE_OK, "", "Prendre rendez-vous", free.isEmpty() ? "Aucun créneau disponible." : text.toString());
    }

    // ---- being called back, contact

    /** Callback hours of the coming days: bank callbackOpening hours less the callbacks already asked. */
    private Answer callbackAnswer(int code, String message, int days, int step) {
        // Open days are ISO day numbers, hours default to 9 to 18. Booked callbacks of every user
        // hide their slot when their stored start equals the slot written in COMPACT_DATE_TIME.
        JsonObject opening = child(state.bank(), "callbackOpening");
        List<Integer> openDays = new ArrayList<>();
        for (JsonElement day : array(opening, "days")) {
            openDays.add(day.getAsInt());
        }
        int startHour = num(opening, "startHour", 9).intValue();
        int endHour = num(opening, "endHour", 18).intValue();
        List<String> booked = new ArrayList<>();
        for (JsonObject callback : objects(array(state.root, "callbacks"))) {
            booked.add(str(callback, "start", ""));
        }
        LocalDateTime now = LocalDateTime.now();
        // An immediate callback is offered during an open day's hours, from startHour up to but
        // not including endHour.
        boolean immediate = openDays.contains(now.getDayOfWeek().getValue()) && now.getHour() >= startHour && now.getHour() < endHour;
        Xml x = Xml.envelope(code, message).open("WebCallback")
                .el("AllowImmediateCallback", immediate ? "1" : "0")
                .open("CallbackModesAllowed").el("Phone", "1").el("Visio3G", "0").el("VisioSkype", "0").close("CallbackModesAllowed")
                .open("OpeningHours");
        LocalDate date = LocalDate.now();
        // Up to days open days are shown, starting today and looking no further than 30 days
        // ahead.
        for (int shown = 0; shown < days && date.isBefore(LocalDate.now().plusDays(31)); date = date.plusDays(1)) {
            if (!openDays.contains(date.getDayOfWeek().getValue())) {
                continue;
            }
            shown++;
            x.open("DayOpeningHours").el("Day", date.format(COMPACT_DATE)).open("HoursOpenCloseList");
            // A slot must end by endHour: a 60-minute step from 9 to 18 gives 9:00 to 17:00; past
            // slots are dropped.
            for (LocalDateTime slot = date.atTime(startHour, 0); slot.plusMinutes(step).compareTo(date.atTime(endHour, 0)) <= 0; slot = slot.plusMinutes(step)) {
                String start = slot.format(COMPACT_DATE_TIME);
                if (slot.isAfter(now) && !booked.contains(start)) {
                    x.open("HoursOpenClose").el("start", start).el("end", slot.plusMinutes(step).format(COMPACT_DATE_TIME)).close("HoursOpenClose");
                }
            }
            x.close("HoursOpenCloseList").close("DayOpeningHours");
        }
        return xml(x.close("OpeningHours").close("WebCallback").end());
    }

    /** WCB_PROP.html: when the bank can call back (nbDaysForOpeningHours, nbMinuteInterval) (WebCallbackHandler). */
    private Answer callbackProposals(Call call) {
        // At least one day and a step of at least 15 minutes; defaults 6 days and 60 minutes.
        return callbackAnswer(CODE_OK, "", Math.max(1, intParam(call, "nbDaysForOpeningHours", 6)), Math.max(15, intParam(call, "nbMinuteInterval", 60)));
    }

    /**
     * The callback request services (number, immediate, callRangeStart, callRangeEnd,
     * additionnalUserMessage): books a callback; the answer repeats the hours still free.
     */
    private Answer callbackRequest(Call call) {
        // Spaces and dots are removed; 10 to 13 digits, optionally after '+', are accepted.
        String number = call.p("number", "").replaceAll("[\\s.]", "");
        if (!number.matches("\\+?\\d{10,13}")) {
            return xmlCode(CODE_BAD_REQUEST, "Numéro de téléphone invalide.");
        }
        boolean immediate = "1".equals(call.p("immediate"));
        // Every non-digit is removed from the start; unless immediate, at least 12 digits (date,
        // hours and minutes) are needed.
        String start = call.p("callRangeStart", "").replaceAll("\\D", "");
        if (!immediate && start.length() < 12) {
            return xmlCode(CODE_BAD_REQUEST, "Choisissez un créneau de rappel.");
        }
        JsonObject callback = new JsonObject();
        callback.addProperty("id", state.nextId("WCB"));
        // The callback is kept in the data root, with a null user when no one is signed in.
        callback.addProperty("userId", call.user == null ? null : str(call.user, "id", null));
        callback.addProperty("number", number);
        callback.addProperty("immediate", immediate);
        // A start of 12 or more digits is padded with zeros and cut to 14, so one without seconds
        // gets "00"; an immediate request starts now.
        callback.addProperty("start", immediate ? LocalDateTime.now().format(COMPACT_DATE_TIME) : (start + "000000").substring(0, 14));
        callback.addProperty("end", call.p("callRangeEnd", ""));
        callback.addProperty("message", call.p("additionnalUserMessage", ""));
        callback.addProperty("origin", call.p("origin", ""));
        array(state.root, "callbacks").add(callback);
        // The answer's hours are always listed over 6 days in 60-minute steps, whatever the
        // proposals call asked for.
        return callbackAnswer(CODE_OK, immediate ? "Un conseiller va vous rappeler dans quelques minutes." : "Votre demande de rappel est enregistrée.", 6, 60);
    }

    /**
     * Costs are read with parseAmount and written as "0.12 EUR"; a null source gives null.
     */
    private JsonObject phoneInfo(JsonObject source) {
        if (source == null) {
            return null;
        }
        JsonObject info = new JsonObject();
        info.addProperty("phoneNumber", str(source, "phoneNumber", null));
        info.addProperty("phoneType", str(source, "phoneType", null));
        info.addProperty("costLabel", str(source, "costLabel", null));
        if (source.has("costPerMinute")) {
            info.addProperty("costPerMinute", amountText(parseAmount(str(source, "costPerMinute", "0")), "EUR"));
        }
        if (source.has("costPerCall")) {
            info.addProperty("costPerCall", amountText(parseAmount(str(source, "costPerCall", "0")), "EUR"));
        }
        return info;
    }

    /** The phone number service: numbers to call the bank (ContactPhoneNumberResponse). */
    private Answer phoneNumbers(Call call) {
        JsonObject bank = state.bank();
        JsonObject answer = jsonResult(CODE_OK, "");
        // A signed-in user gets the advisor's number when there is one, else the bank's; only a
        // signed-in user gets the authenticated special number.
        String advisorPhone = call.user == null ? null : str(advisorOf(call.user), "phoneNumber", null);
        answer.addProperty("phoneNumber", advisorPhone != null ? advisorPhone : str(bank, "phoneNumber", null));
        answer.add("specialPhoneNumber", phoneInfo(bank.getAsJsonObject("specialPhoneNumber")));
        if (call.user != null) {
            answer.add("specialPhoneNumberAuthenticated", phoneInfo(bank.getAsJsonObject("specialPhoneNumberAuthenticated")));
        }
        answer.addProperty("hasWebCallback", bool(bank, "hasWebCallback", false));
        return json(answer);
    }

    /** refonte/mailAddress.html: where to write to the bank (MailAddressResponse). */
    private Answer mailAddress(Call call) {
        JsonObject answer = jsonResult(CODE_OK, "");
        JsonObject mail = child(state.bank(), "mailAddress");
        answer.addProperty("title", str(mail, "title", null));
        answer.addProperty("address", str(mail, "address", null));
        return json(answer);
    }

    /** refonte/faq.html: the questions and their pages (FaqResponse). */
    private Answer faq(Call call) {
        JsonObject answer = jsonResult(CODE_OK, "");
        JsonArray questions = new JsonArray();
        for (JsonObject question : objects(array(state.bank(), "faq"))) {
            JsonObject item = new JsonObject();
            item.addProperty("title", str(question, "title", null));
            // Links are made absolute with the call's base.
            item.addProperty("link", call.base + str(question, "link", ""));
            questions.add(item);
        }
        answer.add("questions", questions);
        return json(answer);
    }

    /** A FAQ question's page (its link in bank.faq): the question and its answer. */
    private Answer faqAnswer(Call call) {
        for (JsonObject question : objects(array(state.bank(), "faq"))) {
            // The path is compared with each link ignoring case; title and answer are escaped
            // because html inserts its text as it is.
            if (str(question, "link", "").equalsIgnoreCase(call.path)) {
                return html(Xml.escape(str(question, "title", "")), Xml.escape(str(question, "answer", "")));
            }
        }
        return status(404, "Service inconnu : " + call.path);
    }

    /**
     * refonte/infos_personnelles.html (web page of the profile's "Informations personnelles", with
     * the session's IdSes cookie): the user's name, address, phone and e-mail as the bank holds them.
     */
    private Answer personalInfo(Call call) {
        // Without session the page says the session expired, with HTTP status 401.
        if (call.user == null) {
            Answer answer = html("Informations personnelles", SESSION_MESSAGE);
            answer.status = 401;
            return answer;
        }
        String[][] lines = {{"Nom", BankState.fullName(call.user)}, {"Adresse", str(call.user, "address", "")},
                {"Téléphone", str(call.user, "phone", "")}, {"E-mail", str(call.user, "email", "")}};
        StringBuilder text = new StringBuilder();
        for (String[] line : lines) {
            // Values are escaped and line breaks in the address become commas; the lines are
            // joined with <br>.
            text.append(text.length() == 0 ? "" : "<br>").append(line[0]).append(" : ").append(Xml.escape(line[1]).replace("\n", ", "));
        }
        return html("Informations personnelles", text.toString());
    }

    /**
     * refonte/appmenu.html (GET): the entries of the app menu (MenuListResponse of FeatureEntry:
     * title, image "local://<drawable>", link = SPID link of the tab's page or the entry's native
     * deep link, type ENTRY, featureId), the bank's then the user's own (features switched on
     * for that user only).
     */
    private Answer appMenu(Call call) {
        JsonObject answer = jsonResult(CODE_OK, "");
        JsonArray menus = new JsonArray();
        // The bank's entries come first, then the user's own.
        List<JsonObject> entries = objects(array(state.bank(), "menus"));
        entries.addAll(objects(array(call.user, "menus")));
        for (JsonObject menu : entries) {
            JsonObject item = new JsonObject();
            item.addProperty("title", str(menu, "title", null));
            // The icon name gets the re_ic_ prefix.
            item.addProperty("image", "local://re_ic_" + str(menu, "icon", ""));
            JsonObject link = new JsonObject();
            // an entry with a "native" link opens a screen of the app (deep link), the others their SPID page
            link.addProperty("url", str(menu, "native", str(menu, "url", "")));
            link.addProperty("type", menu.has("native") ? "NATIVE" : "RELATIVE");
            link.addProperty("method", "GET");
            item.add("link", link);
            // a FEATURE entry switches its feature on for the user (no tab)
            item.addProperty("type", str(menu, "type", "ENTRY"));
            item.addProperty("featureId", str(menu, "id", null));
            menus.add(item);
        }
        answer.add("menus", menus);
        return json(answer);
    }

    /**
     * spid/coordonnees (SPID page of DeepLinkDestination.createActionIntent): action=check shows the
     * user's coordinates; action=update-coordinates a form with the e-mail; action=save (the form's
     * submit, email) records the e-mail and shows the coordinates.
     */
    private Answer coordinatesPage(Call call) {
        // action defaults to check.
        String action = call.p("action", "check");
        if ("save".equals(action)) {
            String email = call.p("email", "");
            // The domain must end with a dot and lower-case letters; on success the e-mail is
            // stored and the page goes on to show the coordinates.
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[a-z]+")) {
                return spidView(CODE_BAD_REQUEST, "Adresse e-mail invalide.", "Mes coordonnées", "Adresse e-mail invalide.");
            }
            call.user.addProperty("email", email);
        } else if (action.startsWith("update")) {
            // a form: the e-mail input, submitted with action=save to this page
            JsonObject input = formInput("email", "TEXT", "re_element_item_form_textinput_single", "E-mail");
            input.addProperty("value", str(call.user, "email", ""));
            JsonArray sections = oneInputSections(input);
            JsonArray actions = submitActions("spid/coordonnees", "save", "Valider");
            JsonObject view = new JsonObject();
            view.addProperty("type", "FORM");
            view.addProperty("title", "Modifier mes coordonnées");
            view.addProperty("navigationType", "ADD");
            view.add("sections", sections);
            view.add("actions", actions);
            JsonObject answer = jsonResult(CODE_OK, "");
            answer.add("view", view);
            return json(answer);
        }
        // The coordinates view, with line breaks of the address turned into commas.
        JsonObject answer = spidAnswer(CODE_OK, "", "Mes coordonnées", "E-mail : " + str(call.user, "email", "") + "\nTéléphone : "
                + str(call.user, "phone", "") + "\nAdresse : " + str(call.user, "address", "").replace("\n", ", "));
        // a last item linking to the update form
        JsonObject output = new JsonObject();
        output.addProperty("type", "LABEL");
        output.addProperty("value", "Modifier mes coordonnées");
        output.addProperty("position", "title");
        JsonArray outputs = new JsonArray();
        outputs.add(output);
        JsonObject parameters = new JsonObject();
        parameters.addProperty("action", "update-coordinates");
        JsonObject link = new JsonObject();
        link.addProperty("url", "spid/coordonnees");
        link.addProperty("type", "RELATIVE");
        link.addProperty("method", "GET");
        link.add("parameters", parameters);
        JsonObject item = new JsonObject();
        item.addProperty("layout", "item_generic_simple");
        item.add("outputs", outputs);
        item.add("link", link);
        // The link item is appended to the first section's items.
        answer.getAsJsonObject("view").getAsJsonArray("sections").get(0).getAsJsonObject().getAsJsonArray("items").add(item);
        return json(answer);
    }

    /**
     * spid/assistance (SPID page of the support:// deep link): two tabs, the FAQ questions (each
     * opening its page) and the bank's phone number (SpidResponse with tabs: tabViews of a tab item
     * and a view).
     */
    private Answer supportPage(Call call) {
        // The FAQ titles, one per line, become the first tab's items.
        StringBuilder questions = new StringBuilder();
        for (JsonObject question : objects(array(state.bank(), "faq"))) {
            questions.append(questions.length() == 0 ? "" : "\n").append(str(question, "title", ""));
        }
        JsonArray tabViews = new JsonArray();
        String[][] tabs = {{"Questions fréquentes", questions.toString()},
                {"Nous appeler", "Service client : " + str(state.bank(), "phoneNumber", "")}};
        for (String[] tab : tabs) {
            JsonObject output = new JsonObject();
            output.addProperty("type", "LABEL");
            output.addProperty("value", tab[0]);
            output.addProperty("position", "title");
            JsonArray outputs = new JsonArray();
            outputs.add(output);
            JsonObject tabItem = new JsonObject();
            tabItem.add("outputs", outputs);
            JsonObject source = new JsonObject();
            JsonObject view = spidAnswer(CODE_OK, "", tab[0], tab[1]).getAsJsonObject("view");
            // Only the first tab gets links, matched to the FAQ entries by position.
            if (tabViews.size() == 0) {
                // each question's item opens its page (its faq link) in the app's browser
                JsonArray items = view.getAsJsonArray("sections").get(0).getAsJsonObject().getAsJsonArray("items");
                List<JsonObject> faq = objects(array(state.bank(), "faq"));
                for (int i = 0; i < faq.size() && i < items.size(); i++) {
                    JsonObject parameters = new JsonObject();
                    parameters.addProperty("url", str(faq.get(i), "link", ""));
                    JsonObject link = new JsonObject();
                    link.addProperty("url", "browser_in_app://");
                    link.addProperty("type", "NATIVE");
                    link.add("parameters", parameters);
                    items.get(i).getAsJsonObject().add("link", link);
                }
            }
            source.add("view", view);
            JsonObject tabView = new JsonObject();
            tabView.add("tabItem", tabItem);
            tabView.add("source", source);
            // The first tab is the one selected.
            tabView.addProperty("selected", tabViews.size() == 0);
            tabViews.add(tabView);
        }
        JsonObject spidTabs = new JsonObject();
        spidTabs.addProperty("title", "Assistance");
        spidTabs.addProperty("navigationType", "ADD");
        spidTabs.addProperty("layout", "re_activity_layout_tabs");
        spidTabs.add("tabViews", tabViews);
        JsonObject answer = jsonResult(CODE_OK, "");
        answer.add("tabs", spidTabs);
        return json(answer);
    }

    /**
     * refonte/anr.html (SPID page of the cards tab, ResponseFragment; app status parameters
     * lyf_installed, show_paylib_tuto), also spid/pages (the catalog page that the cards:// link
     * opens for the bank's CREDIT_CARDS entry, with the same parameters): the user's cards, each item leading to its card; with
     * card (a card id) that card's page. Both pages belong to the navigation "CARTES", the card's
     * as its new root (navigationType ROOT). Unknown card: code 9.
     */
    private Answer cardsPage(Call call) {
        // Without card the page lists the cards; with card it shows that card.
        String id = call.p("card");
        if (id == null) {
            JsonObject answer = spidAnswer(CODE_OK, "", "Mes cartes", "Vos cartes");
            JsonObject view = answer.getAsJsonObject("view");
            view.addProperty("navigationId", "CARTES");
            for (JsonObject card : cards(call.user)) {
                JsonObject output = new JsonObject();
                output.addProperty("type", "LABEL");
                output.addProperty("value", (str(card, "label", "") + " " + str(card, "number", "")).trim());
                output.addProperty("position", "title");
                JsonArray outputs = new JsonArray();
                outputs.add(output);
                JsonObject parameters = new JsonObject();
                parameters.addProperty("card", str(card, "id", ""));
                JsonObject link = new JsonObject();
                link.addProperty("url", "refonte/anr.html");
                link.addProperty("type", "RELATIVE");
                link.addProperty("method", "GET");
                link.add("parameters", parameters);
                JsonObject item = new JsonObject();
                item.addProperty("layout", "item_generic_simple");
                item.add("outputs", outputs);
                item.add("link", link);
                view.getAsJsonArray("sections").get(0).getAsJsonObject().getAsJsonArray("items").add(item);
            }
            // the card payment terminal offer (bank "tpe"): a native tpe:// link carrying a new card
            // payment's token, the offer's price and reference, and the additional infos to send back
            JsonObject tpe = state.bank().getAsJsonObject("tpe");
            // Each listing makes a new payment of the offer's amount and stores its key on the
            // user, replacing the previous one; additionalInfos accepts only the payment named by
            // that key.
            if (tpe != null) {
                BankState.Payment payment = new BankState.Payment(state.randomHex(16), state.randomHex(8), str(call.user, "id", null),
                        null, parseAmount(str(tpe, "amount", "0")), "EUR");
                state.payments.put(payment.key, payment);
                call.user.addProperty("tpePayment", payment.key);
                String reference = str(tpe, "reference", "");
                // The link's query is built by hand: the amount is followed by "%20EUR", an
                // encoded space, and additionalInfos is the offer's reference joined to the user's
                // id.
                addNativeItem(answer, str(tpe, "label", ""), "tpe://?additionalInfos=" + reference + "-" + str(call.user, "id", "") + "&amount=" + str(tpe, "amount", "0")
                        + "%20EUR&token=" + payment.token + "&reference=" + reference + "&isSubscribing=true");
            }
            return json(answer);
        }
        for (JsonObject card : cards(call.user)) {
            if (id.equals(str(card, "id", null))) {
                // A card without "active" shows as blocked on this page.
                JsonObject answer = spidAnswer(CODE_OK, "", str(card, "label", ""), str(card, "label", "") + " " + str(card, "number", "")
                        + "\nPlafond : " + str(card, "limit", "") + " " + str(card, "currency", "EUR")
                        + "\nExpire fin " + str(card, "expiry", "") + "\n" + (bool(card, "active", false) ? "Carte active" : "Carte bloquée"));
                answer.getAsJsonObject("view").addProperty("navigationId", "CARTES");
                answer.getAsJsonObject("view").addProperty("navigationType", "ROOT");
                return json(answer);
            }
        }
        return spidView(CODE_BAD_REQUEST, "Carte inconnue.", "Mes cartes", "Carte inconnue.");
    }

    /** The page of a menu entry (its url): a SPID view titled as the entry. */
    private Answer menuPage(Call call) {
        // The first menu entry whose url ends with the call's path, ignoring case.
        for (JsonObject menu : objects(array(state.bank(), "menus"))) {
            if (str(menu, "url", "").toLowerCase(Locale.ROOT).endsWith(call.path.toLowerCase(Locale.ROOT))) {
                // The section's text names the user by firstName and lastName.
                JsonObject answer = spidAnswer(CODE_OK, "", str(menu, "title", ""), str(menu, "title", "") + " de " + str(call.user, "firstName", "") + " " + str(call.user, "lastName", ""));
                // the entry's links (data "links": title, url or native, parameters): one item each, leading to its page
                for (JsonObject target : objects(array(menu, "links"))) {
                    // a link of one user's (data "user") shows on that user's page only
                    if (target.has("user") && !str(target, "user", "").equals(str(call.user, "id", null))) {
                        continue;
                    }
                    JsonObject output = new JsonObject();
                    output.addProperty("type", "LABEL");
                    output.addProperty("value", str(target, "title", ""));
                    output.addProperty("position", "title");
                    JsonArray outputs = new JsonArray();
                    outputs.add(output);
                    JsonObject link = new JsonObject();
                    // a "native" link opens a screen of the app (deep link), the others their SPID page
                    link.addProperty("url", str(target, "native", str(target, "url", "")));
                    link.addProperty("type", target.has("native") ? "NATIVE" : "RELATIVE");
                    link.addProperty("method", "GET");
                    if (target.has("parameters")) {
                        link.add("parameters", target.get("parameters"));
                    }
                    // what must hold before the app follows it (isAuthenticated: an open session, else the login first)
                    if (target.has("prerequisites")) {
                        link.add("prerequisites", target.get("prerequisites"));
                    }
                    JsonObject item = new JsonObject();
                    item.addProperty("layout", "item_generic_simple");
                    item.add("outputs", outputs);
                    item.add("link", link);
                    answer.getAsJsonObject("view").getAsJsonArray("sections").get(0).getAsJsonObject().getAsJsonArray("items").add(item);
                }
                return json(answer);
            }
        }
        return spidView(CODE_BAD_REQUEST, "Page inconnue.", "", "Page inconnue.");
    }

    /**
     * refonte/justificatif.html (SPID page of the documents menu's link): a scan form (view FORM,
     * layout holder_form_scan, the scan settings as configurations; maximumScans from the link, 1 by
     * default) whose submit posts the scanned
     * pages (multipart files image_0, image_1...) with action=send; the pages are kept in the
     * user's "receivedDocuments" and the answer tells how many came. Without a page: code 9.
     * refonte/photo.html: the same as a plain form whose one input (type SCAN, "photo") takes a
     * picked image, sent as the file "photo".
     */
    private Answer scanPage(Call call) {
        // action send collects image_0, image_1 and so on up to the first missing number (image_3
        // is ignored when image_2 is missing), plus photo. A file sent in multipart arrives as the
        // "[N bytes]" text of parseMultipart.
        if ("send".equals(call.p("action"))) {
            JsonArray pages = new JsonArray();
            for (int i = 0; call.p("image_" + i) != null; i++) {
                pages.add(call.p("image_" + i));
            }
            if (call.p("photo") != null) {
                pages.add(call.p("photo"));
            }
            if (pages.size() == 0) {
                return spidView(CODE_BAD_REQUEST, "Aucune page reçue.", "Envoyer un justificatif", "Aucune page reçue.");
            }
            // One array of pages is added to the user's receivedDocuments per sending.
            array(call.user, "receivedDocuments").add(pages);
            return spidView(CODE_OK, "", "Justificatif envoyé", "Votre justificatif (" + pages.size() + " page(s)) a bien été reçu.");
        }
        JsonObject configurations = new JsonObject();
        // maximumScans is passed on as text, "1" by default.
        configurations.addProperty("maximumScans", call.p("maximumScans", "1"));
        configurations.addProperty("documentType", "A4");
        configurations.addProperty("canUploadDocument", "true");
        configurations.addProperty("documentMimeTypes", "image/jpeg;application/pdf");
        // The photo page and the scan page differ only by the view's shape and by the URL the
        // submit posts to.
        boolean photo = call.path.toLowerCase(Locale.ROOT).endsWith("photo.html");
        JsonArray actions = submitActions(photo ? "refonte/photo.html" : "refonte/justificatif.html", "send", "Envoyer");
        JsonObject view = new JsonObject();
        view.addProperty("type", "FORM");
        view.addProperty("title", "Envoyer un justificatif");
        view.addProperty("navigationType", "ADD");
        view.add("actions", actions);
        if (!photo) {
            view.addProperty("layout", "holder_form_scan");
            view.add("configurations", configurations);
        } else {
            view.add("sections", oneInputSections(formInput("photo", "SCAN", "re_element_item_form_scan", "Photo du justificatif")));
        }
        JsonObject answer = jsonResult(CODE_OK, "");
        answer.add("view", view);
        return json(answer);
    }

    /** The layout of each kind of form field: its input, and the rows of its choices. */
    private static final Map<String, String> FIELD_LAYOUTS = Map.of("TEXT", "re_element_item_form_textinput_single",
            "PASSWORD", "input_form_password", "NUMBER", "input_form_number", "CHECKBOX", "input_form_checkbox",
            "RADIO", "input_form_radio", "LISTPICKER", "re_form_item_spinner", "DATE", "input_form_date_oneline",
            "TIME", "input_form_time_oneline", "SLIDER", "input_form_slider", "BAR_CODE_SCANNER", "input_form_barcode");

    /**
     * A form page of the data (bank "forms": url, title, fields, done): a FORM view with one item
     * per field, its input of the field's kind (FIELD_LAYOUTS; HIDDEN fields go with the first
     * item and come back as form parameters, a "token" field carrying a new token of the user),
     * submitted with action=send to this page. On send each value is checked against its field
     * (pattern, choices, min and max, a date from today to maxDays, a time, a checked box, the
     * user's secret code, the token); the first wrong one answers code 9 with the field's error,
     * else the values are kept in the user's "formAnswers" and the page tells them back.
     */
    private Answer formPage(Call call) {
        // The last form whose url ends with the path wins; routes are registered from the same
        // list, so a form normally exists.
        JsonObject form = null;
        for (JsonObject candidate : objects(array(state.bank(), "forms"))) {
            if (str(candidate, "url", "").toLowerCase(Locale.ROOT).endsWith(call.path.toLowerCase(Locale.ROOT))) {
                form = candidate;
            }
        }
        String title = str(form, "title", "");
        List<JsonObject> fields = objects(array(form, "fields"));
        // On send each field is checked in order and the first refusal answers its error, so
        // nothing is stored for a partly wrong form.
        if ("send".equals(call.p("action"))) {
            JsonObject answer = new JsonObject();
            StringBuilder text = new StringBuilder(str(form, "done", ""));
            for (JsonObject field : fields) {
                String name = str(field, "name", "");
                String value = call.p(name, "").trim();
                String shown = fieldValue(call, field, value);
                if (shown == null) {
                    return spidView(CODE_BAD_REQUEST, str(field, "error", ""), title, str(field, "error", ""));
                }
                // The raw (trimmed) value is stored, while the text shown uses fieldValue's
                // readable form; secret fields and fields without title stay out of the text.
                answer.addProperty(name, value);
                if (field.has("title") && !bool(field, "secret", false)) {
                    text.append('\n').append(str(field, "title", "")).append(" : ").append(shown);
                }
            }
            // Removing the token after a successful send makes a second send with the same token
            // fail.
            call.user.remove("formToken");
            answer.addProperty("form", str(form, "url", ""));
            answer.addProperty("date", LocalDateTime.now().toString());
            array(call.user, "formAnswers").add(answer);
            return spidView(CODE_OK, "", title, text.toString());
        }
        JsonArray items = new JsonArray();
        JsonArray hidden = new JsonArray();
        for (JsonObject field : fields) {
            String kind = str(field, "kind", "TEXT");
            JsonObject input = formInput(str(field, "name", ""), kind, FIELD_LAYOUTS.get(kind), str(field, "title", ""));
            input.addProperty("placeholder", str(field, "title", ""));
            // A token field gets a fresh random value on each display, stored on the user and
            // replacing the one shown before.
            input.addProperty("value", bool(field, "token", false) ? state.randomHex(16) : str(field, "value", null));
            if (bool(field, "token", false)) {
                call.user.addProperty("formToken", input.get("value").getAsString());
            }
            // Choices are [value, label] pairs; the one equal to the field's value starts
            // selected.
            JsonArray choices = new JsonArray();
            for (JsonElement choice : array(field, "choices")) {
                JsonObject output = new JsonObject();
                output.addProperty("type", "LABEL");
                output.addProperty("value", choice.getAsJsonArray().get(1).getAsString());
                output.addProperty("position", "title");
                JsonArray outputs = new JsonArray();
                outputs.add(output);
                JsonObject entry = new JsonObject();
                entry.addProperty("value", choice.getAsJsonArray().get(0).getAsString());
                entry.addProperty("selected", entry.get("value").getAsString().equals(str(field, "value", null)));
                entry.add("outputs", outputs);
                choices.add(entry);
            }
            if (choices.size() > 0) {
                input.addProperty("inputItemLayout", "RADIO".equals(kind) ? "input_form_radio_item" : "item_listpicker_simple");
                input.add("inputItems", choices);
            }
            if ("CHECKBOX".equals(kind)) {
                // the box must be ticked (BooleanValidator), as the server checks again
                JsonObject requirement = new JsonObject();
                requirement.addProperty("type", "CHECKED");
                requirement.addProperty("errorMessage", str(field, "error", ""));
                JsonArray requirements = new JsonArray();
                requirements.add(requirement);
                input.add("requirements", requirements);
            }
            // A hidden field is not an item of its own; it is added to the first visible item's
            // inputs, and with no visible item it is dropped.
            if ("HIDDEN".equals(kind)) {
                input.remove("layout");
                hidden.add(input);
                continue;
            }
            // The item is taken out of a one-input section so its layout matches the other forms.
            JsonObject item = oneInputSections(input).get(0).getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject();
            // the fields whose input shows no title of its own get the item's label
            if (List.of("RADIO", "LISTPICKER", "DATE", "TIME", "BAR_CODE_SCANNER").contains(kind)) {
                JsonObject output = new JsonObject();
                output.addProperty("type", "LABEL");
                output.addProperty("value", str(field, "title", ""));
                output.addProperty("position", "title");
                JsonArray outputs = new JsonArray();
                outputs.add(output);
                item.add("outputs", outputs);
            }
            items.add(item);
        }
        if (items.size() > 0) {
            items.get(0).getAsJsonObject().getAsJsonArray("inputs").addAll(hidden);
        }
        JsonArray actions = submitActions(str(form, "url", ""), "send", "Valider");
        JsonObject section = new JsonObject();
        section.add("items", items);
        JsonArray sections = new JsonArray();
        sections.add(section);
        JsonObject view = new JsonObject();
        view.addProperty("type", "FORM");
        view.addProperty("title", title);
        view.addProperty("navigationType", "ADD");
        view.add("sections", sections);
        view.add("actions", actions);
        // the hidden fields are sent back as the view's form parameters
        view.add("formParameters", new JsonArray());
        JsonObject answer = jsonResult(CODE_OK, "");
        answer.add("view", view);
        return json(answer);
    }

    /**
     * The value of a form field as the page tells it back, or null when the field refuses it. The
     * app sends a box as true/false, a choice as its value, a date or a time as yyyyMMddHHmmss, a
     * slider as a whole number and a number with a comma or a dot.
     */
    private String fieldValue(Call call, JsonObject field, String value) {
        // The checks run in this order: secret code, token, choices, then the kind. A secret or
        // token field shows as "" when right.
        String kind = str(field, "kind", "TEXT");
        if (bool(field, "secret", false)) {
            return value.equals(str(call.user, "secret", null)) ? "" : null;
        }
        if (bool(field, "token", false)) {
            return value.equals(str(call.user, "formToken", null)) ? "" : null;
        }
        // A choice gives back its label; a field with choices refuses any other value.
        for (JsonElement choice : array(field, "choices")) {
            if (choice.getAsJsonArray().get(0).getAsString().equals(value)) {
                return choice.getAsJsonArray().get(1).getAsString();
            }
        }
        if (array(field, "choices").size() > 0) {
            return null;
        }
        switch (kind) {
            case "CHECKBOX":
                // A checkbox passes only when ticked ("true").
                return "true".equals(value) ? "oui" : null;
            case "DATE":
            case "TIME":
                // Dates and times must come as exactly 14 digits. A time is shown as HH:mm; a date
                // must lie between today and today plus maxDays, which defaults to 0, so only
                // today passes.
                if (!value.matches("\\d{14}")) {
                    return null;
                }
                LocalDateTime stamp = LocalDateTime.parse(value, java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
                if ("TIME".equals(kind)) {
                    return stamp.toLocalTime().format(java.time.format.DateTimeFormatter.ofPattern("HH:mm"));
                }
                LocalDate day = stamp.toLocalDate();
                return day.isBefore(LocalDate.now()) || day.isAfter(LocalDate.now().plusDays(num(field, "maxDays", 0).longValue())) ? null : day.format(SLASH_DATE);
            case "NUMBER":
            case "SLIDER":
                // An integer or a number with up to two decimals after a comma or dot, at least
                // min (0 by default) and at most max when given: "12,5" passes and shows as "12,50
                // €"; a slider shows as "<value> %".
                double number = value.matches("-?\\d+([.,]\\d{1,2})?") ? parseAmount(value) : Double.NaN;
                if (Double.isNaN(number) || number < d(field, "min") || (field.has("max") && number > d(field, "max"))) {
                    return null;
                }
                return "SLIDER".equals(kind) ? value + " %" : euros(number);
            default:
                // Other kinds must match the field's pattern, any non-empty text by default.
                return value.matches(str(field, "pattern", ".+")) ? value : null;
        }
    }

    /** The zip code service (cp): the federation of a place and its server (FederationResponseHandler). */
    private Answer zipCode(Call call) {
        // Five digits are required; the first entry of the data whose prefix starts the code wins,
        // so a longer prefix must come before a shorter one it overlaps.
        String zip = call.p("cp", "");
        if (!zip.matches("\\d{5}")) {
            return xmlCode(CODE_BAD_REQUEST, "Code postal invalide.");
        }
        for (JsonObject entry : objects(array(state.bank(), "zipCodes"))) {
            if (zip.startsWith(str(entry, "prefix", ""))) {
                // The federation's server is this one: urlfede is the call's base.
                return xml(Xml.envelope(CODE_OK, "").el("fede", num(entry, "federation", 0)).el("urlfede", call.base).end());
            }
        }
        return xmlCode(CODE_BAD_REQUEST, "Code postal inconnu.");
    }

    // ---- notifications, push, settings

    /** The notifications of the user (NotificationsResponse); "repeated" gives only the new ones. */
    private Answer notifications(Call call, boolean repeatedOnly) {
        JsonArray list = new JsonArray();
        List<JsonObject> all = objects(array(call.user, "notifications"));
        // Newest first by the stored date text.
        all.sort((a, b) -> str(b, "date", "").compareTo(str(a, "date", "")));
        for (JsonObject notification : all) {
            if (repeatedOnly && !bool(notification, "isNew", false)) {
                continue;
            }
            // Working on a copy keeps the changed date and the added links out of the stored
            // notification.
            JsonObject item = notification.deepCopy();
            if (notification.has("date")) {
                item.addProperty("date", iso(str(notification, "date", null)));
            }
            // A notification without date is flagged so the app shows none.
            item.addProperty("shouldDisplayDate", notification.has("date"));
            // the read feedback that the app sends when the item's link is opened
            JsonObject parameters = new JsonObject();
            parameters.addProperty("id", str(notification, "id", ""));
            JsonObject feedback = new JsonObject();
            feedback.addProperty("url", "refonte/messages_lu.html");
            feedback.addProperty("type", "RELATIVE");
            feedback.addProperty("method", "GET");
            feedback.add("parameters", parameters);
            item.add("feedbackLink", feedback);
            list.add(item);
        }
        JsonObject answer = jsonResult(CODE_OK, "");
        answer.add("notifications", list);
        return json(answer);
    }

    /** refonte/messages_lu.html (a notification's feedbackLink, id): the notification is read, no longer new. */
    private Answer notificationRead(Call call) {
        // Marking read clears isNew, which is what the repeated-messages service filters on.
        for (JsonObject notification : objects(array(call.user, "notifications"))) {
            if (str(notification, "id", "").equals(call.p("id"))) {
                notification.addProperty("isNew", false);
                return jsonCode(CODE_OK, "");
            }
        }
        return jsonCode(CODE_BAD_REQUEST, "Message inconnu.");
    }

    /**
     * The session's user first; otherwise the user the data root records for this push token, or
     * null.
     */
    private JsonObject pushUser(Call call, String token) {
        if (call.user != null) {
            return call.user;
        }
        String userId = token == null ? null : str(child(state.root, "pushTokens"), token, null);
        return userId == null ? null : state.user(userId);
    }

    /** A primary input of a server form. */
    /** A form's actions: one submit button, titled title, that posts the form to url with the given action. */
    private static JsonArray submitActions(String url, String action, String title) {
        // The submit posts the form, with its action parameter, to a path relative to the app's
        // root.
        JsonObject parameters = new JsonObject();
        parameters.addProperty("action", action);
        JsonObject link = new JsonObject();
        link.addProperty("url", url);
        link.addProperty("type", "RELATIVE");
        link.addProperty("method", "POST");
        link.add("parameters", parameters);
        JsonObject submit = new JsonObject();
        submit.addProperty("type", "SUBMIT");
        submit.addProperty("title", title);
        submit.add("link", link);
        JsonArray actions = new JsonArray();
        actions.add(submit);
        return actions;
    }

    /**
     * Every input built here is a primary input with the given name, type, layout and title.
     */
    private static JsonObject formInput(String name, String type, String layout, String title) {
        JsonObject input = new JsonObject();
        input.addProperty("name", name);
        input.addProperty("type", type);
        input.addProperty("position", "input_primary");
        input.addProperty("layout", layout);
        input.addProperty("title", title);
        return input;
    }

    /** The sections of a form that holds the one input: one section, one simple item. */
    private static JsonArray oneInputSections(JsonObject input) {
        JsonArray inputs = new JsonArray();
        inputs.add(input);
        JsonObject item = new JsonObject();
        item.addProperty("layout", "item_form_simple");
        item.add("inputs", inputs);
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject section = new JsonObject();
        section.add("items", items);
        JsonArray sections = new JsonArray();
        sections.add(section);
        return sections;
    }

    /**
     * One section per bank push category; an item is enabled only when the user's preferences hold
     * true for its function code, so all are off for a null user.
     */
    private JsonArray preferences(JsonObject user) {
        JsonObject chosen = user == null ? new JsonObject() : child(user, "pushPreferences");
        JsonArray sections = new JsonArray();
        for (JsonObject category : objects(array(state.bank(), "pushCategories"))) {
            JsonObject section = new JsonObject();
            section.addProperty("title", str(category, "title", null));
            JsonArray items = new JsonArray();
            for (JsonObject entry : objects(array(category, "items"))) {
                JsonObject item = new JsonObject();
                String code = str(entry, "functionCode", null);
                item.addProperty("functionCode", code);
                item.addProperty("title", str(entry, "title", null));
                item.addProperty("enabled", bool(chosen, code, false));
                items.add(item);
            }
            section.add("preferenceItems", items);
            sections.add(section);
        }
        return sections;
    }

    /**
     * The push registration service (worldId, token, category): records the device's push token
     * for the signed-in user and gives the notification preferences (EnrollmentResponse).
     */
    private Answer pushRegistration(Call call) {
        // A blank token answers code 9.
        String token = call.p("token");
        if (token == null || token.trim().isEmpty()) {
            return jsonCode(CODE_BAD_REQUEST, "Jeton de notification absent.");
        }
        JsonObject tokens = child(state.root, "pushTokens");
        // With a session, the token is recorded for that user, replacing any previous owner.
        if (call.user != null) {
            tokens.addProperty(token, str(call.user, "id", null));
        }
        JsonObject user = pushUser(call, token);
        // A category parameter switches that notification on for the user found.
        if (user != null && call.p("category") != null) {
            child(user, "pushPreferences").addProperty(call.p("category"), true);
        }
        JsonObject answer = jsonResult(CODE_OK, "");
        answer.add("preferences", preferences(user));
        answer.addProperty("userEnrolled", user != null);
        // deviceEnrolled tells whether the token is known, which it is once a signed-in user has
        // registered it.
        answer.addProperty("deviceEnrolled", tokens.has(token));
        return json(answer);
    }

    /**
     * The push subscription service (token, mode ADD or UPDATE, categories "a;b_N"): turns the
     * named notifications on, those ending in _N off (BaseResponse).
     */
    private Answer pushSubscription(Call call) {
        // The session's user, or the owner of the token.
        JsonObject user = pushUser(call, call.p("token"));
        if (user == null) {
            return jsonCode(CODE_SESSION, SESSION_MESSAGE);
        }
        // Only ADD and UPDATE are accepted, in any case; both apply the list the same way.
        String mode = call.p("mode", "ADD");
        if (!"ADD".equalsIgnoreCase(mode) && !"UPDATE".equalsIgnoreCase(mode)) {
            return jsonCode(CODE_BAD_REQUEST, "Mode inconnu : " + mode);
        }
        JsonObject chosen = child(user, "pushPreferences");
        // "a;b_N" turns a on and b off: the _N suffix is removed and means off.
        for (String category : list(call.p("categories"))) {
            boolean off = category.endsWith("_N");
            chosen.addProperty(off ? category.substring(0, category.length() - 2) : category, !off);
        }
        // The token is recorded for the user again.
        if (call.p("token") != null) {
            child(state.root, "pushTokens").addProperty(call.p("token"), str(user, "id", null));
        }
        JsonObject answer = jsonResult(CODE_OK, "");
        answer.add("preferences", preferences(user));
        return json(answer);
    }

    /**
     * The push offer page (bank "pushOffer", a SPID page of the settings menu): without result, a
     * page answer carrying push information (EnrollmentConfig: the offer's function code, the
     * links that the app follows by the result of its subscription screen, and that screen's
     * tutorial: title, text, buttons); with result (the link that the app chose), the page telling
     * whether the user's notification of that code is on, as the subscription service left it.
     */
    private Answer pushOfferPage(Call call) {
        JsonObject offer = child(state.bank(), "pushOffer");
        String code = str(offer, "functionCode", "");
        // Without result the answer carries the offer's push information, whose three links come
        // back here with the matching result.
        if (call.p("result") == null) {
            JsonObject information = new JsonObject();
            information.addProperty("functionCode", code);
            String[][] results = {{"linkEnrollOK", "ENROLLED"}, {"linkEnrollNotOK", "NOT_ENROLLED"}, {"linkAlreadyEnrolled", "ALREADY_ENROLLED"}};
            for (String[] result : results) {
                JsonObject parameters = new JsonObject();
                parameters.addProperty("result", result[1]);
                JsonObject link = new JsonObject();
                link.addProperty("url", str(offer, "url", ""));
                link.addProperty("type", "RELATIVE");
                link.addProperty("method", "GET");
                link.add("parameters", parameters);
                information.add(result[0], link);
            }
            JsonObject tutorial = new JsonObject();
            tutorial.addProperty("title", str(offer, "title", null));
            tutorial.addProperty("text", str(offer, "text", null));
            tutorial.addProperty("acceptButton", str(offer, "accept", null));
            tutorial.addProperty("declineButton", str(offer, "decline", null));
            information.add("tutorial", tutorial);
            JsonObject answer = jsonResult(CODE_OK, "");
            answer.add("pushInformation", information);
            return json(answer);
        }
        String title = code;
        // The title of the offer's function code, searched through the bank's push categories; the
        // code itself when not found.
        for (JsonObject category : objects(array(state.bank(), "pushCategories"))) {
            for (JsonObject entry : objects(array(category, "items"))) {
                if (code.equals(str(entry, "functionCode", null))) {
                    title = str(entry, "title", code);
                }
            }
        }
        boolean on = bool(child(call.user, "pushPreferences"), code, false);
        return spidView(CODE_OK, "", str(offer, "title", ""), "Notifications « " + title + " » : " + (on ? "activées" : "désactivées") + ".");
    }

    /** The parameters service: keeps the posted values (consents, choices) in the user's settings (codes 0 and 1000 accepted). */
    private Answer params(Call call) {
        // Every parameter not starting with '_' (query and body alike) is stored as its first
        // value, as text; names such as _wsversion are skipped. The answer returns a copy of all
        // settings.
        JsonObject settings = child(call.user, "settings");
        for (Map.Entry<String, List<String>> entry : call.params.entrySet()) {
            if (!entry.getKey().startsWith("_")) {
                settings.addProperty(entry.getKey(), entry.getValue().isEmpty() ? null : entry.getValue().get(0));
            }
        }
        JsonObject answer = jsonResult(CODE_OK, "");
        answer.add("settings", settings.deepCopy());
        return json(answer);
    }

    /**
     * The OAuth precheck of a deep link (LoginRedirectActivity, ParamsPostRequest with the link's
     * parameters, no session): AuthResponse with the redirect URI and the web page to fall back on
     * when the app can't authenticate (no enrolled device); error invalid_request without client_id
     * or redirect_uri.
     */
    private Answer oauthPrecheck(Call call) {
        // client_id is already known to be present from the route; only a missing redirect_uri
        // gives the error, still with code 0.
        JsonObject answer = jsonResult(CODE_OK, "");
        if (call.p("redirect_uri") == null) {
            answer.addProperty("error", "invalid_request");
            answer.addProperty("errorDescription", "Paramètre redirect_uri absent.");
            return json(answer);
        }
        answer.addProperty("redirectUri", call.p("redirect_uri"));
        answer.addProperty("webFallbackUrl", call.base + "oauth/authorize.html");
        answer.addProperty("canUseOpenSession", false);
        answer.addProperty("showOptInScreen", true);
        return json(answer);
    }

    /**
     * The additional information service (additionalInfos): kept on the user and given back, once
     * the card payment of the terminal offer is authorised.
     */
    private Answer additionalInfos(Call call) {
        String infos = call.p("additionalInfos");
        if (infos == null) {
            return jsonCode(CODE_BAD_REQUEST, "Informations absentes.");
        }
        // the subscription is paid by the card payment of the terminal offer shown last
        BankState.Payment payment = state.payments.get(str(call.user, "tpePayment", ""));
        if (payment == null || !payment.authorised) {
            return jsonCode(CODE_PAYMENT, "Le paiement n'a pas été autorisé par votre banque.");
        }
        call.user.addProperty("additionalInfos", infos);
        JsonObject answer = jsonResult(CODE_OK, "");
        answer.addProperty("additionalInfos", infos);
        // the page the card payment terminal subscription goes on to (bank tpe.url; none without it)
        JsonObject tpe = state.bank().getAsJsonObject("tpe");
        // urlToGo and title are given only when the offer defines a url.
        if (tpe != null && tpe.has("url")) {
            answer.addProperty("urlToGo", str(tpe, "url", null));
            answer.addProperty("title", str(tpe, "title", null));
        }
        return json(answer);
    }

    /**
     * refonte/tpe.html (SPID page, the additional infos service's urlToGo, with additionalInfos):
     * the subscription to the card payment terminal whose infos were sent; other infos: code 9.
     */
    private Answer tpePage(Call call) {
        // The infos must equal those that additionalInfos stored on the user.
        String infos = call.p("additionalInfos");
        if (infos == null || !infos.equals(str(call.user, "additionalInfos", null))) {
            return spidView(CODE_BAD_REQUEST, "Demande inconnue.", "Terminal de paiement", "Demande inconnue.");
        }
        return spidView(CODE_OK, "", "Terminal de paiement", "Votre abonnement au terminal de paiement est enregistré.\nRéférence : " + infos);
    }

    /** The user name service (UserNameResponse: userName). */
    private Answer userName(Call call) {
        JsonObject answer = jsonResult(CODE_OK, "");
        // The user name is the user's id.
        answer.addProperty("userName", str(call.user, "id", null));
        answer.addProperty("fullName", BankState.fullName(call.user));
        return json(answer);
    }

    /**
     * The user welcome workflow (UserWelcomeWorkflowResponse): has_paci, isMandatory, url, end_url
     * from the user's welcomeWorkflow (url, isMandatory, endUrl; paths under the base URL);
     * has_paci false for a user without one.
     */
    private Answer welcomeWorkflow(Call call) {
        // Paths of the workflow are made absolute with the call's base; end_url only when defined.
        JsonObject answer = jsonResult(CODE_OK, "");
        JsonObject workflow = call.user.has("welcomeWorkflow") ? call.user.getAsJsonObject("welcomeWorkflow") : null;
        answer.addProperty("has_paci", workflow != null);
        if (workflow != null) {
            answer.addProperty("isMandatory", bool(workflow, "isMandatory", false));
            answer.addProperty("url", call.base + str(workflow, "url", ""));
            if (workflow.has("endUrl")) {
                answer.addProperty("end_url", call.base + str(workflow, "endUrl", ""));
            }
        }
        return json(answer);
    }

    /** A short page of text (text/html) for the app's web views: terms, privacy, consent, welcome. */
    static Answer html(String title, String text) {
        // The title and text are inserted as they are, so callers escape values taken from data or
        // input.
        Answer answer = new Answer();
        answer.type = "text/html; charset=UTF-8";
        answer.body = ("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        return answer;
    }

    /**
     * The feedback page ("Donner mon avis", a whole URL in the app): read, a short form (a mark
     * from 1 to 5 and a comment); sent, its answer is kept under "feedbacks" of the data.
     */
    private Answer feedback(Call call) {
        String title = "Donner mon avis";
        // Any method other than POST shows the form; appVersion keeps only its digits in the
        // hidden field.
        if (!"POST".equals(call.method)) {
            StringBuilder marks = new StringBuilder();
            for (int mark = 5; mark >= 1; mark--) {
                marks.append("<option value=\"").append(mark).append("\">").append(mark).append(" / 5</option>");
            }
            Answer answer = html(title, "Que pensez-vous de l'application Lendora ?");
            answer.body = new String(answer.body, StandardCharsets.UTF_8).replace("</body>", "<form method=\"post\" action=\"avis.html\">"
                    + "<input type=\"hidden\" name=\"appVersion\" value=\"" + call.p("appVersion", "").replaceAll("\\D", "") + "\">"
                    + "<p><label>Votre note <select name=\"mark\">" + marks + "</select></label></p>"
                    + "<p><label>Votre commentaire <textarea name=\"comment\" maxlength=\"1000\"></textarea></label></p>"
                    + "<p><button type=\"submit\">Envoyer</button></p></form></body>").getBytes(StandardCharsets.UTF_8);
            return answer;
        }
        String mark = call.p("mark", "");
        // The mark must be a single digit from 1 to 5, else a 400 page.
        if (!mark.matches("[1-5]")) {
            Answer answer = html(title, "Choisissez une note de 1 à 5.");
            answer.status = 400;
            return answer;
        }
        JsonObject feedback = new JsonObject();
        feedback.addProperty("id", state.nextId("AVIS"));
        feedback.addProperty("userId", call.user == null ? null : str(call.user, "id", null));
        feedback.addProperty("mark", Integer.parseInt(mark));
        feedback.addProperty("comment", call.p("comment", ""));
        feedback.addProperty("appVersion", call.p("appVersion", ""));
        // The feedback is kept in the data root with the user's id, null without a session.
        array(state.root, "feedbacks").add(feedback);
        return html("Merci pour votre avis", "Votre avis a bien été enregistré.");
    }

    /** The password service: {"data": {old_pwd, new_pwd1, new_pwd2}} changes the secret code (PasswordChangedResponse). */
    private Answer changePassword(Call call) {
        // Accepts {"data": {...}}, a flat JSON object or form parameters: a member missing from
        // the JSON falls back to the parameter.
        JsonObject body = call.jsonBody();
        JsonObject data = body.has("data") && body.get("data").isJsonObject() ? body.getAsJsonObject("data") : body;
        String old = str(data, "old_pwd", call.p("old_pwd"));
        String first = str(data, "new_pwd1", call.p("new_pwd1"));
        String second = str(data, "new_pwd2", call.p("new_pwd2"));
        // The checks run in order: old password right, both new ones equal, then at least 6
        // characters and different from the old.
        if (old == null || !old.equals(str(call.user, "secret", null))) {
            return jsonCode(CODE_BAD_CREDENTIALS, "L'ancien mot de passe est incorrect.");
        }
        if (first == null || !first.equals(second)) {
            return jsonCode(CODE_BAD_REQUEST, "Les deux nouveaux mots de passe sont différents.");
        }
        if (first.length() < 6 || first.equals(old)) {
            return jsonCode(CODE_BAD_REQUEST, "Le nouveau mot de passe doit compter au moins 6 caractères et différer de l'ancien.");
        }
        call.user.addProperty("secret", first);
        LocalDateTime now = LocalDateTime.now().withNano(0);
        // The change date is stored shifted back by shiftDays while the answer gives the current
        // time.
        call.user.addProperty("passwordChangedDate", now.minusDays(state.shiftDays).toString());
        JsonObject answer = jsonResult(CODE_OK, "Votre mot de passe a été modifié.");
        answer.addProperty("password_changed_date", now.format(COMPACT_DATE_TIME));
        return json(answer);
    }

    /** The outage service (GET): the announced outage, if any (OutageResponse). */
    private Answer outage(Call call) {
        JsonObject answer = jsonResult(CODE_OK, "");
        JsonElement outage = state.bank().get("outage");
        // A missing or null outage gives a null announcement.
        answer.add("outageAnnouncement", outage == null || outage.isJsonNull() ? null : outage);
        return json(answer);
    }

    /** Compares dotted versions, "9.12.0" > "9.9". */
    static int compareVersions(String a, String b) {
        // Characters other than digits and dots are dropped and missing parts count as 0: "9.12.0"
        // against "9.9" gives 1 at the second part, "1.0" equals "1", and "v2" reads as "2".
        String[] x = a.replaceAll("[^0-9.]", "").split("\\.");
        String[] y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    /** The device information service (_appversion, osversion, device): an update to offer or impose (UpdateResponse). */
    private Answer deviceInfo(Call call) {
        // An update is offered when the version is below the current one, and made mandatory below
        // the minimum; a missing version reads as "0".
        JsonObject bank = state.bank();
        String version = call.p("_appversion", "0");
        JsonObject answer = jsonResult(CODE_OK, "");
        String minimum = str(bank, "minimumAppVersion", "0");
        String current = str(bank, "currentAppVersion", "0");
        if (compareVersions(version, current) < 0) {
            JsonObject update = new JsonObject();
            boolean mandatory = compareVersions(version, minimum) < 0;
            update.addProperty("mandatory", mandatory);
            update.addProperty("version", current);
            update.addProperty("title", mandatory ? "Mise à jour obligatoire" : "Nouvelle version disponible");
            update.addProperty("message", "La version " + current + " de l'application est disponible.");
            update.addProperty("url", str(bank, "storeUrl", null));
            answer.add("update", update);
        }
        return json(answer);
    }

    /**
     * VERSION.html (VersionedRequest, VersionResponseParser): a one-time identification ticket of
     * the session's user, with the URL of the web space that takes it and its logout URL.
     */
    private Answer identificationTicket(Call call) {
        // The ticket maps to the session id, or to "" without a session, in the data root.
        String ticket = state.randomHex(16);
        child(state.root, "tickets").addProperty(ticket, call.session == null ? "" : call.session.id);
        return xml(Xml.envelope(CODE_OK, "")
                .el("ticket", ticket)
                .el("ticketConsumerUrl", call.base + "ticket.html")
                .el("logoutUrl", call.base + "logout.html")
                .end());
    }

    /**
     * ticket.html (the web space's ticketConsumerUrl, as TicketLinks builds it: ticket, redirect_url,
     * redirect_query_string): takes the one-time ticket of VERSION.html, joins the web view to the
     * session that asked for it (IdSes) and redirects to the page, which must be on this server.
     */
    private Answer ticketLogin(Call call) {
        // The ticket is removed before any check, so a refused attempt also uses it up.
        JsonObject tickets = child(state.root, "tickets");
        String ticket = call.p("ticket", "");
        String sessionId = str(tickets, ticket, null);
        tickets.remove(ticket);
        String target = call.p("redirect_url", "");
        // A redirect without a scheme is taken relative to base; the target must lie under base
        // and not be base itself.
        target = target.matches("[a-zA-Z][a-zA-Z0-9+.-]*:.*") ? target : call.base + target;
        if (sessionId == null || state.session(sessionId) == null || target.equals(call.base) || !target.startsWith(call.base)) {
            Answer refused = html("Espace client", "Ce lien n'est plus valable. Revenez à l'application pour ouvrir la page.");
            refused.status = 403;
            return refused;
        }
        String query = call.p("redirect_query_string", "");
        Answer answer = new Answer();
        answer.status = 302;
        // The redirect carries the session cookie, so the web view continues the app's session;
        // the query string is appended with '?' or '&'.
        return answer.header("Location", target + (query.isEmpty() ? "" : (target.contains("?") ? "&" : "?") + query)).cookie(SESSION_COOKIE, sessionId);
    }

    /** DBAD_Souscriptions_SPID.aspx (SPID page): the user's credit contracts. */
    private Answer subscriptionsPage(Call call) {
        // Each credit becomes one line with its reference and start date.
        StringBuilder text = new StringBuilder();
        for (JsonObject account : accounts(call.user)) {
            if (isCredit(account)) {
                text.append(text.length() == 0 ? "" : "\n").append(str(account, "label", "")).append(" - réf. ").append(str(account, "refext", ""))
                        .append(" - souscrit le ").append(slash(str(credit(account), "startDate", null)));
            }
        }
        return spidView(CODE_OK, "", "Mes souscriptions", text.length() == 0 ? "Aucun contrat." : text.toString());
    }

    /** CHQ1_VISUCHQ.aspx (SPID page, webid and operation): a cheque of an operation. */
    private Answer chequePage(Call call) {
        // The operation is named by rop, else by operation.
        JsonObject operation = BankState.operation(call.user, call.p("rop", call.p("operation", "")));
        if (operation == null) {
            return spidView(CODE_BAD_REQUEST, "Opération inconnue.", "Chèque", "Opération inconnue.");
        }
        return spidView(CODE_OK, "", "Chèque", str(operation, "label", "") + "\n" + euros(Math.abs(d(operation, "amount"))) + " le " + slash(str(operation, "date", null)));
    }

    /** client/CRP8_GESTPMONT.aspx (SPID page, webid): the small card payments of the month grouped on an account. */
    private Answer groupedPaymentsPage(Call call) {
        // Card operations of the current month under 50 in absolute value; the total shown is the
        // absolute value of their sum.
        JsonObject account = BankState.account(call.user, call.p("webid"));
        if (account == null) {
            return spidView(CODE_BAD_REQUEST, "Compte inconnu.", "Paiements regroupés", "Compte inconnu.");
        }
        double total = 0;
        int count = 0;
        for (JsonObject operation : cardOperationsOf(account, YearMonth.now(), null)) {
            if (Math.abs(d(operation, "amount")) < 50) {
                total += d(operation, "amount");
                count++;
            }
        }
        JsonObject answer = spidAnswer(CODE_OK, "", "Paiements regroupés", count + " paiement(s) de moins de 50 € ce mois-ci, pour " + euros(Math.abs(total)) + ".");
        // the cards that made these payments: the app's cards:// link
        addNativeItem(answer, "Mes cartes", "cards://");
        return json(answer);
    }

    /**
     * ETALIS_SPID.aspx (employee savings, code 6) and client/RA_SPID.aspx (money reserve, code 8),
     * SPID pages of the accounts list's row (webid): the account of that code, its balance and its
     * latest operations.
     */
    private Answer accountPage(Call call, int code, String title) {
        // The account must also have the expected app code, else the page answers as for an
        // unknown account.
        JsonObject account = BankState.account(call.user, call.p("webid"));
        if (account == null || appCode(account) != code) {
            return spidView(CODE_BAD_REQUEST, "Compte inconnu.", title, "Compte inconnu.");
        }
        return spidView(CODE_OK, "", title, accountText(account));
    }

    /** The label, number and balance of an account, then its five latest operations. */
    private String accountText(JsonObject account) {
        // The five newest operations follow the balance, relying on sortedOperations giving newest
        // first.
        StringBuilder text = new StringBuilder(str(account, "label", "") + " n° " + str(account, "accountNumber", "")
                + "\nSolde : " + euros(d(account, "balance")));
        List<JsonObject> operations = state.sortedOperations(account);
        for (JsonObject operation : operations.subList(0, Math.min(5, operations.size()))) {
            text.append("\n").append(slash(str(operation, "date", null))).append(" ").append(str(operation, "label", ""))
                    .append(" ").append(euros(d(operation, "amount")));
        }
        return text.toString();
    }

    /** client/PORTEFEUILLE_SPID.aspx (SPID page of a securities account's row): the user's securities accounts (codes 11 and 12) and their total. */
    private Answer portfolioPage(Call call) {
        // Accounts with app codes 11 and 12 count; the total is the sum of their balances.
        StringBuilder text = new StringBuilder();
        double total = 0;
        for (JsonObject account : accounts(call.user)) {
            if (appCode(account) == 11 || appCode(account) == 12) {
                text.append(str(account, "label", "")).append(" n° ").append(str(account, "accountNumber", ""))
                        .append(" : ").append(euros(d(account, "balance"))).append("\n");
                total += d(account, "balance");
            }
        }
        return spidView(CODE_OK, "", "Mon portefeuille", text.length() == 0 ? "Aucun compte titres." : text + "Valorisation totale : " + euros(total));
    }

    /** client/ENVELOPPE_PRET_SPID.aspx (SPID page of a loan envelope's row, envelopeId = its specificId, page=Detail). */
    private Answer loanEnvelopePage(Call call) {
        // An empty envelopeId never matches; the account must have app code 14.
        String id = call.p("envelopeId", "");
        for (JsonObject account : accounts(call.user)) {
            if (appCode(account) == 14 && !id.isEmpty() && id.equals(str(account, "specificId", null))) {
                return spidView(CODE_OK, "", str(account, "label", ""), accountText(account));
            }
        }
        return spidView(CODE_BAD_REQUEST, "Enveloppe inconnue.", "Enveloppe de prêt", "Enveloppe inconnue.");
    }

    /**
     * client/FINANCEMENT_SPID.aspx (SPID page of the credit's "Utiliser mon crédit", webid): what
     * the credit lets the user ask for, and the app's funding screens (funding:// link) when a
     * request can be made now (as TraitementFinancement checks it).
     */
    private Answer fundingPage(Call call) {
        // The request is open on the same terms fundingProcess checks before the amount: fundable,
        // nothing late, nothing pending.
        JsonObject account = BankState.account(call.user, call.p("webid"));
        if (account == null || !isCredit(account)) {
            return spidView(CODE_BAD_REQUEST, "Compte inconnu.", "Utiliser mon crédit", "Compte inconnu.");
        }
        JsonObject credit = credit(account);
        double max = Math.min(d(credit, "fundingMax"), d(credit, "available"));
        String text = str(account, "label", "") + "\nCrédit disponible : " + euros(d(credit, "available"));
        boolean open = bool(credit, "fundable", false) && d(credit, "late") <= 0 && pendingFunding(call.user, str(account, "webid", "")) == null;
        JsonObject answer = spidAnswer(CODE_OK, "", "Utiliser mon crédit", text + (open
                ? "\nVous pouvez demander entre " + euros(d(credit, "fundingMin")) + " et " + euros(max) + "."
                : "\nAucune demande de financement n'est possible sur ce crédit pour le moment."));
        if (open) {
            addNativeItem(answer, "Faire une demande de financement", "funding://");
        }
        return json(answer);
    }

    /** Adds to a SPID page an item leading to a screen of the app (a NATIVE link). */
    private static void addNativeItem(JsonObject answer, String title, String url) {
        // Appends the item to the first section of the answer's view, so the answer must come from
        // spidAnswer.
        JsonObject output = new JsonObject();
        output.addProperty("type", "LABEL");
        output.addProperty("value", title);
        output.addProperty("position", "title");
        JsonArray outputs = new JsonArray();
        outputs.add(output);
        JsonObject link = new JsonObject();
        link.addProperty("url", url);
        link.addProperty("type", "NATIVE");
        JsonObject item = new JsonObject();
        item.addProperty("layout", "item_generic_simple");
        item.add("outputs", outputs);
        item.add("link", link);
        answer.getAsJsonObject("view").getAsJsonArray("sections").get(0).getAsJsonObject().getAsJsonArray("items").add(item);
    }

    /** LOGCRASH.html: keeps the (encrypted) crash report fields it receives; answers 200. */
    private Answer crashReport(Call call) {
        // The first value of each field is kept in the state's crashReports, in arrival order.
        Map<String, String> report = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> entry : call.params.entrySet()) {
            report.put(entry.getKey(), entry.getValue().isEmpty() ? "" : entry.getValue().get(0));
        }
        state.crashReports.add(report);
        Answer answer = new Answer();
        answer.body = ("OK " + report.size() + " champs").getBytes(StandardCharsets.UTF_8);
        return answer;
    }

    // ---- security: certificate pins, enrolment of the device, PIN, transactions to validate

    /**
     * sosd/ToolServicePinCertificate.html: the validity dates of the certificate pins. The server
     * holds no signing key, so no pin and no signature ("pin") is given: the app's check fails.
     */
    private Answer pinCertificate(Call call) {
        // Valid from today to 30 days later; numcle and alea are echoed back and the extra pin
        // list is empty.
        JsonObject answer = jsonResult(CODE_OK, "");
        answer.addProperty("dt_start", LocalDate.now().atStartOfDay().format(ISO_DATE_TIME));
        answer.addProperty("dt_end", LocalDate.now().plusDays(30).atStartOfDay().format(ISO_DATE_TIME));
        answer.add("additional_pins", new JsonArray());
        answer.addProperty("numcle", call.p("numcle"));
        answer.addProperty("alea", call.p("alea"));
        return json(answer);
    }

    /** The one-time code of the user for that device, made and "sent by SMS" (printed) if none is pending. */
    private BankState.Otp otpFor(JsonObject user, String deviceId, boolean renew) {
        // A new code is made when none is pending, when renew is asked or when the device differs;
        // String.valueOf makes two null devices equal. The code is printed only for SMS delivery.
        String id = str(user, "id", null);
        BankState.Otp otp = state.otps.get(id);
        if (otp == null || renew || !String.valueOf(otp.deviceId).equals(String.valueOf(deviceId))) {
            otp = new BankState.Otp(state.randomHex(8), state.randomDigits(6), deviceId);
            state.otps.put(id, otp);
            // the user's otpDelivery: SMS (default), DELAYED (the SMS goes later) or NONE (no means of delivery)
            String method = str(user, "otpDelivery", "SMS");
            System.out.println("SMS".equals(method) ? "[bankserver] SMS to " + str(user, "phone", "?") + " for user " + id + ": code " + otp.code
                    : "[bankserver] no SMS now for user " + id + ": code delivery " + method);
        }
        return otp;
    }

    /**
     * Only the last two digits of the phone are shown; the method is NONE or SMS, with a delayed
     * status for DELAYED.
     */
    private void delivery(Xml x, JsonObject user, BankState.Otp otp) {
        String phone = str(user, "phone", "");
        String masked = phone.length() > 2 ? "06 XX XX XX " + phone.substring(phone.length() - 2) : phone;
        String method = str(user, "otpDelivery", "SMS");
        x.open("delivery")
                .el("method", "NONE".equals(method) ? "NONE" : "SMS")
                .el("status", "DELAYED".equals(method) ? "DeliverDelayed" : null)
                .el("desc", "NONE".equals(method) ? "Aucun numéro de téléphone mobile n'est enregistré pour vous envoyer un code. Contactez votre conseiller pour en donner un."
                        : "DELAYED".equals(method) ? "Par sécurité, votre code vous sera envoyé par SMS au " + masked + " dans 72 heures. Reprenez alors l'enrôlement de ce téléphone."
                        : "Code envoyé par SMS au " + masked)
                .open("inputHidden").el("key", "otpHiddenKey").el("value", otp.hiddenValue).close("inputHidden")
                .open("inputPassword").el("key", "otpCode").el("label", "Code reçu par SMS").el("format", "NUMERIC").el("maxLength", otp.code.length()).close("inputPassword")
                .close("delivery");
    }

    /**
     * The exists-enrolment service (deviceId, alea): whether this device is enrolled for the user,
     * the other enrolled devices, and how the one-time code is delivered (ExistsEnrolmentParser).
     */
    private Answer existsEnrolment(Call call) {
        // deviceId is required.
        String deviceId = call.p("deviceId");
        if (deviceId == null || deviceId.isEmpty()) {
            return xmlCode(CODE_BAD_REQUEST, "Identifiant d'appareil absent.");
        }
        JsonObject enrolment = enrolment(call.user, deviceId);
        boolean incomplete = enrolment != null && bool(enrolment, "isIncomplete", false);
        // The pending code is kept, not renewed, so the enrolment step that follows checks the
        // same one.
        BankState.Otp otp = otpFor(call.user, deviceId, false);
        Xml x = Xml.envelope(CODE_OK, "").open("existsEnrolmentResult")
                .el("isEnrolled", enrolment != null && !incomplete)
                .el("isIncompleteEnrolment", incomplete)
                .el("pendingDeviceName", incomplete ? str(enrolment, "deviceName", null) : null)
                .el("validationTransactionId", enrolment != null ? str(enrolment, "validationTransactionId", null) : null)
                .el("pushToken", enrolment != null ? str(enrolment, "pushId", null) : null)
                .open("otpAvailabilityResult").el("availability", "Available");
        delivery(x, call.user, otp);
        x.close("otpAvailabilityResult").open("otherEnrolmentsForUser");
        // The device's own enrolment, compared as the same object, is left out of the others.
        for (JsonObject other : objects(array(call.user, "enrolments"))) {
            if (other == enrolment) {
                continue;
            }
            x.open("enrolmentForUser")
                    .el("deviceName", str(other, "deviceName", null))
                    .el("enrolmentDate", state.dateTime(str(other, "date", null)).format(COMPACT_DATE_TIME))
                    .el("isDefault", bool(other, "isDefault", false))
                    .el("userEnrolmentId", str(other, "userEnrolmentId", null))
                    .el("platform", str(other, "platform", "ANDROID"))
                    .el("isIncomplete", bool(other, "isIncomplete", false))
                    .close("enrolmentForUser");
        }
        return xml(x.close("otherEnrolmentsForUser").close("existsEnrolmentResult").end());
    }

    /**
     * The action-on-device service (deviceName, deviceId, method, action): CANCEL removes that
     * device's enrolment; without an action a new one-time code is sent.
     */
    private Answer deviceAction(Call call) throws Exception {
        // CANCEL removes every enrolment of that deviceId, or of that name when no deviceId is
        // given; finding none answers code 9.
        String deviceId = call.p("deviceId");
        String deviceName = call.p("deviceName");
        if ("CANCEL".equalsIgnoreCase(call.p("action", ""))) {
            JsonArray enrolments = array(call.user, "enrolments");
            boolean removed = false;
            for (JsonObject enrolment : objects(enrolments)) {
                if (str(enrolment, "deviceId", "").equals(deviceId) || (deviceId == null && str(enrolment, "deviceName", "").equals(deviceName))) {
                    removed |= BankState.remove(enrolments, enrolment);
                }
            }
            if (!removed) {
                return xmlCode(CODE_BAD_REQUEST, "Aucun appareil enrôlé de ce nom.");
            }
            return xml(Xml.envelope(CODE_OK, "L'appareil " + nz(deviceName) + " n'est plus enrôlé.").open("deviceActionResult")
                    .el("action", "CANCEL").el("deviceName", deviceName).el("status", "DONE").close("deviceActionResult").end());
        }
        // Any other action renews the code and adds the server's public key and its hash.
        BankState.Otp otp = otpFor(call.user, deviceId, true);
        Xml x = Xml.envelope(CODE_OK, "").open("otpDeliveringResult").el("isNotificationSent", true).open("delivering");
        delivery(x, call.user, otp);
        x.close("delivering").el("serverPublicKey", serverPublicKey()).el("serverPublicKeyHash", serverPublicKeyHash());
        return xml(x.close("otpDeliveringResult").end());
    }

    /** The server's RSA key pair: ActionOnDevice and InitNewPin give its public half, the app encrypts PINs with it. */
    private final java.security.KeyPair serverKeys = rsaKeys();

    /**
     * A 2048-bit RSA pair; a failure becomes an IllegalStateException, which stops construction.
     */
    static java.security.KeyPair rsaKeys() {
        try {
            java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String serverPublicKey() {
        return Base64.getEncoder().encodeToString(serverKeys.getPublic().getEncoded());
    }

    /**
     * SHA-256 of the encoded public key, as Base64.
     */
    private String serverPublicKeyHash() throws Exception {
        return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(serverKeys.getPublic().getEncoded()));
    }

    /** A PIN sent as Base64(RSA(server public key, random + ":" + PIN)); null when it does not decrypt. */
    private String decryptPin(String value) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, serverKeys.getPrivate());
            String text = new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
            return text.substring(text.indexOf(':') + 1);
        } catch (Exception e) {
            return null;
        }
    }

    /** The secret key, RSA-encrypted for the client's public key when it is one (Base64 X.509), else plain Base64. */
    static String secretForClient(String clientPublicKey, byte[] secret) {
        try {
            String base64 = clientPublicKey.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(base64)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.getEncoder().encodeToString(cipher.doFinal(Base64.getEncoder().encode(secret)));
        } catch (Exception e) {
            return Base64.getEncoder().encodeToString(secret);
        }
    }

    /**
     * The enrolment service: checks the one-time code (otpHiddenKey, otpCode), records the device
     * with a new secret key, sets the PIN ("pin") and answers the key (EnrolmentResultParser).
     */
    private Answer enrolment(Call call) throws Exception {
        // The code check comes first: both the hidden value and the code must match.
        String id = str(call.user, "id", null);
        BankState.Otp otp = state.otps.get(id);
        String deviceId = call.p("deviceId");
        boolean otpValid = otp != null && otp.hiddenValue.equals(call.p("otpHiddenKey")) && otp.code.equals(call.p("otpCode"));
        if (!otpValid) {
            return xml(Xml.envelope(CODE_BAD_OTP, "Le code saisi est incorrect.").open("enrolmentResult")
                    .open("otpCheckResult").el("status", "INVALID").el("errorMessage", "Le code saisi est incorrect.").close("otpCheckResult")
                    .close("enrolmentResult").end());
        }
        // The PIN and the device are required after the code check.
        String pin = decryptPin(call.p("pin", ""));
        if (pin == null || pin.isEmpty() || deviceId == null) {
            return xmlCode(CODE_BAD_REQUEST, "Code PIN ou appareil absent.");
        }
        // The device's previous enrolment and those named in enrolmentsToDelete, by enrolment id
        // or device id, are removed.
        JsonArray enrolments = array(call.user, "enrolments");
        List<String> toDelete = list(call.p("enrolmentsToDelete"));
        for (JsonObject enrolment : objects(enrolments)) {
            if (deviceId.equals(str(enrolment, "deviceId", null)) || toDelete.contains(str(enrolment, "userEnrolmentId", "")) || toDelete.contains(str(enrolment, "deviceId", ""))) {
                BankState.remove(enrolments, enrolment);
            }
        }
        // A new default clears the flag on the others; the first enrolment of a user is default
        // anyway.
        boolean byDefault = "true".equalsIgnoreCase(call.p("isDeviceByDefault"));
        if (byDefault) {
            for (JsonObject enrolment : objects(enrolments)) {
                enrolment.addProperty("isDefault", false);
            }
        }
        // A random 32-byte secret; its Base64 is the key tokenValid later derives from.
        byte[] secret = state.randomBytes(32);
        JsonObject enrolment = new JsonObject();
        enrolment.addProperty("deviceId", deviceId);
        enrolment.addProperty("deviceName", call.p("deviceName", "Android"));
        enrolment.addProperty("platform", call.p("platform", "ANDROID"));
        enrolment.addProperty("applicationVersion", call.p("applicationVersion"));
        enrolment.addProperty("date", LocalDateTime.now().minusDays(state.shiftDays).withNano(0).toString());
        enrolment.addProperty("isDefault", byDefault || enrolments.size() == 0);
        enrolment.addProperty("userEnrolmentId", state.nextId("ENR"));
        enrolment.addProperty("secretKey", Base64.getEncoder().encodeToString(secret));
        enrolment.addProperty("pushId", call.p("pushId"));
        // complete once ValidateDevice has taken it
        enrolment.addProperty("isIncomplete", true);
        // the enrolment push (SECURITY, randomPush) that Firebase delivers to the device; the app sends the value back to ValidateDevice
        enrolment.addProperty("randomPush", state.randomHex(8));
        System.out.println("[bankserver] Firebase push to " + call.p("pushId", "?") + " for user " + id + ": {\"type\": \"SECURITY\", \"randomPush\": \"" + str(enrolment, "randomPush", null) + "\"}");
        enrolments.add(enrolment);
        // The PIN is the user's, shared by all their devices, and the code is used up.
        call.user.addProperty("pin", pin);
        state.otps.remove(id);
        // The hash is of the raw secret bytes.
        String hash = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(secret));
        return xml(Xml.envelope(CODE_OK, "").open("enrolmentResult")
                .open("otpCheckResult").el("status", "VALID").close("otpCheckResult")
                .el("secretKey", secretForClient(call.p("clientPublicKey", ""), secret))
                .el("secretKeyHash", hash)
                .close("enrolmentResult").end());
    }

    /** Starts a PIN change or a forgotten PIN (deviceId): the key the new PIN is encrypted with and the validation id. */
    private Answer initNewPin(Call call) throws Exception {
        // Each call makes a new validation id on the device's enrolment, replacing the previous
        // one.
        Object[] device = enrolledDevice(call.p("deviceId"));
        if (device == null) {
            return xmlCode(CODE_ENROLMENT_DISABLED, "Cet appareil n'est pas enrôlé.");
        }
        String validationId = state.nextId("PIN");
        ((JsonObject) device[1]).addProperty("pinValidationId", validationId);
        return xml(Xml.envelope(CODE_OK, "").el("asymKey", serverPublicKey()).el("hashedAsymKey", serverPublicKeyHash())
                .el("transactionValidationId", validationId).end());
    }

    /**
     * The PIN change services (deviceId, newPin = RSA(random + ":" + PIN), random,
     * transactionValidationId of InitNewPin, validationToken): a change (CSC, token made with the
     * current PIN over transactionData) or a forgotten PIN (USC, no transactionData, token made with
     * the new PIN).
     */
    private Answer changePin(Call call) throws Exception {
        Object[] device = enrolledDevice(call.p("deviceId"));
        if (device == null) {
            return xmlCode(CODE_ENROLMENT_DISABLED, "Cet appareil n'est pas enrôlé.");
        }
        JsonObject user = (JsonObject) device[0];
        JsonObject enrolment = (JsonObject) device[1];
        String newPin = decryptPin(call.p("newPin", ""));
        String validationId = call.p("transactionValidationId");
        // The new PIN must decrypt and the validation id must be the one InitNewPin gave.
        if (newPin == null || newPin.isEmpty() || validationId == null || !validationId.equals(str(enrolment, "pinValidationId", null))) {
            return xmlCode(CODE_BAD_REQUEST, "Demande de changement de code PIN invalide.");
        }
        // Without transactionData it is a forgotten PIN, proven with a token made with the new PIN
        // over the USC data; otherwise the token is made with the current PIN over the data sent.
        boolean forgotten = call.p("transactionData") == null;
        boolean valid = forgotten
                ? tokenValid(enrolment, newPin, call.p("validationToken"), call.p("random"), tokenData("USC", validationId, validationId, str(user, "id", null)))
                : pinTokenValid(user, enrolment, call.p("validationToken"), call.p("random"), call.p("transactionData"));
        // A wrong token counts toward the shared limit and may empty the user's enrolments.
        if (!valid) {
            return failedPin(user);
        }
        if (!forgotten && newPin.equals(str(user, "pin", null))) {
            return xmlCode(CODE_BAD_REQUEST, "Le nouveau code PIN doit être différent de l'actuel.");
        }
        // The validation id is used up and the failure count cleared.
        enrolment.remove("pinValidationId");
        user.addProperty("pin", newPin);
        state.failedLogins.remove(str(user, "id", null));
        return xmlCode(CODE_OK, "Votre code PIN a été modifié.");
    }

    /**
     * A PIN failure counted like a PIN login failure.
     */
    private Answer failedPin(JsonObject user) {
        Answer answer = failedLogin(user, true);
        return answer;
    }

    /** The push token service (deviceId): the push id recorded with the device's enrolment. */
    private Answer pushToken(Call call) {
        Object[] device = enrolledDevice(call.p("deviceId"));
        if (device == null) {
            return xmlCode(CODE_ENROLMENT_DISABLED, "Cet appareil n'est pas enrôlé.");
        }
        // The push id stored with the enrolment, null when none.
        return xml(Xml.envelope(CODE_OK, "").open("tokenResult").el("pushToken", str((JsonObject) device[1], "pushId", null)).close("tokenResult").end());
    }

    /**
     * The transaction token service (transactionToken, transactionData, random, authMode PINCODE):
     * the PIN login; opens the session and sets the IdSes and auth_client_state cookies. A token that
     * no complete enrolment matches counts a wrong PIN against the user of transactionData, or, when
     * that user holds no complete enrolment, answers 1234 (not enrolled) without counting a try.
     */
    private Answer transactionToken(Call call) throws Exception {
        // The device is not named: every complete enrolment of every user is tried, and the first
        // whose token matches logs its user in.
        for (JsonObject user : state.users()) {
            for (JsonObject enrolment : objects(array(user, "enrolments"))) {
                if (!bool(enrolment, "isIncomplete", false)
                        && pinTokenValid(user, enrolment, call.p("transactionToken"), call.p("random"), call.p("transactionData"))) {
                    if (bool(user, "blocked", false)) {
                        return xmlCode(CODE_BLOCKED, blockedMessage(user));
                    }
                    // The matching enrolment's device id is put into the parameters so loggedIn
                    // opens the session for that device.
                    call.params.put("deviceId", new ArrayList<>(Collections.singletonList(str(enrolment, "deviceId", null))));
                    return loggedIn(call, user, true, true);
                }
            }
        }
        // a wrong PIN counts against the user that the signed data names (userId), as at the PIN change
        Map<String, List<String>> data = new HashMap<>();
        parseQuery(call.p("transactionData"), data);
        // The user of the signed data's userId bears the failure. A user whose enrolments are all
        // incomplete, or who has none, gets 1234 without a try counted; no such user gets code 3.
        JsonObject user = data.containsKey("userId") ? state.user(data.get("userId").get(0)) : null;
        if (user != null && objects(array(user, "enrolments")).stream().allMatch(e -> bool(e, "isIncomplete", false))) {
            return xmlCode(CODE_ENROLMENT_DISABLED, "Cet appareil n'est pas enrôlé.");
        }
        return user == null ? xmlCode(CODE_BAD_PIN, "Code PIN incorrect.") : failedPin(user);
    }

    /**
     * The user's pending validation with that id, or null.
     */
    private JsonObject validation(JsonObject user, String id) {
        for (JsonObject validation : objects(array(user, "validations"))) {
            if (str(validation, "id", "").equals(id)) {
                return validation;
            }
        }
        return null;
    }

    /**
     * The transaction validation services (deviceId, validationTransactionId, transactionToken made
     * with the PIN, transactionData, random, action VALIDATE or CANCEL): carries out or drops a
     * transaction waiting for the user's strong authentication.
     */
    private Answer verifyTransaction(Call call) throws Exception {
        Object[] device = enrolledDevice(call.p("deviceId"));
        if (device == null) {
            return xmlCode(CODE_ENROLMENT_DISABLED, "Cet appareil n'est pas enrôlé.");
        }
        JsonObject user = (JsonObject) device[0];
        // A cancel is signed without PIN, a validation with it.
        String pin = "CANCEL".equalsIgnoreCase(call.p("action", "VALIDATE")) ? null : str(user, "pin", "");
        // the app signs a confirmation with notificationSent as the securing answer gave it (in-app: false)
        JsonObject held = validation(user, call.p("validationTransactionId"));
        // An in-app validation (notificationSent false) is checked against the data with
        // notificationSent=false in place of true.
        String data = held != null && !bool(held, "notificationSent", true) && pin != null
                ? nz(call.p("transactionData")).replace("&notificationSent=true", "&notificationSent=false") : call.p("transactionData");
        if (!tokenValid((JsonObject) device[1], pin, call.p("transactionToken"), call.p("random"), data)) {
            return failedPin(user);
        }
        JsonObject validation = validation(user, call.p("validationTransactionId"));
        if (validation == null) {
            return xmlCode(CODE_BAD_REQUEST, "Aucune opération à valider de ce numéro.");
        }
        // Both validate and cancel remove the pending validation; only validate books its
        // operation, and only when it names an account of the user and an amount.
        boolean cancel = "CANCEL".equalsIgnoreCase(call.p("action", "VALIDATE"));
        BankState.remove(array(user, "validations"), validation);
        if (!cancel) {
            JsonObject account = BankState.account(user, str(validation, "webid", null));
            if (account != null && validation.has("amount")) {
                state.addOperation(account, str(validation, "operationLabel", str(validation, "label", "")), d(validation, "amount"), str(validation, "category", "D_AC_AC"));
            }
        }
        // Success clears the failure count.
        state.failedLogins.remove(str(user, "id", null));
        return xml(Xml.envelope(CODE_OK, cancel ? "L'opération a été annulée." : "L'opération a été validée.").open("transactionResult")
                .el("validationTransactionId", str(validation, "id", null))
                .el("status", cancel ? "CANCELLED" : "VALIDATED")
                .el("transactionLabel", str(validation, "label", null))
                .close("transactionResult").end());
    }

    /**
     * The fraud report service (FraudReportFragment's FraudReportRequest: deviceId, userId,
     * validationTransactionId, transactionData, random, transactionToken made without the PIN):
     * the operation is dropped unbooked, the report kept in user.fraudReports and the contract
     * blocked until the bank unblocks it.
     */
    private Answer reportFraud(Call call) throws Exception {
        Object[] device = enrolledDevice(call.p("deviceId"));
        if (device == null) {
            return xmlCode(CODE_ENROLMENT_DISABLED, "Cet appareil n'est pas enrôlé.");
        }
        JsonObject user = (JsonObject) device[0];
        // The token is made with the device key alone, without PIN.
        if (!tokenValid((JsonObject) device[1], null, call.p("transactionToken"), call.p("random"), call.p("transactionData"))) {
            return xmlCode(CODE_BAD_REQUEST, "Jeton de l'appareil invalide.");
        }
        JsonObject validation = validation(user, call.p("validationTransactionId"));
        if (validation == null) {
            return xmlCode(CODE_BAD_REQUEST, "Aucune opération à valider de ce numéro.");
        }
        BankState.remove(array(user, "validations"), validation);
        // The validation is moved, not booked, and the block reason gives later logins the fraud
        // message.
        array(user, "fraudReports").add(validation);
        user.addProperty("blocked", true);
        user.addProperty("blockReason", "fraud");
        return xmlCode(CODE_OK, "L'opération a été signalée.");
    }

    /** The device validation service (session; deviceId, transactionValidationId, random, validationToken made with the PIN): the session user's enrolment of the device. */
    private Answer validateDevice(Call call) throws Exception {
        // Works on the session user's enrolment of the device.
        JsonObject user = call.user;
        JsonObject enrolment = enrolment(user, call.p("deviceId"));
        if (enrolment == null) {
            return xmlCode(CODE_ENROLMENT_DISABLED, "Cet appareil n'est pas enrôlé.");
        }
        String validationId = call.p("transactionValidationId");
        // without randomPush the app tells of a push not received; another value than the push's drops the enrolment
        if (call.p("randomPush") != null && !call.p("randomPush").equals(str(enrolment, "randomPush", null))) {
            BankState.remove(array(user, "enrolments"), enrolment);
            return xmlCode(CODE_BAD_REQUEST, "La vérification de cet appareil a échoué. Recommencez son enrôlement.");
        }
        // The token is made with the PIN over the EVF data for the validation id.
        if (!tokenValid(enrolment, str(user, "pin", ""), call.p("validationToken"), call.p("random"), tokenData("EVF", validationId, validationId, str(user, "id", null)))) {
            return failedPin(user);
        }
        // Removing randomPush also takes this enrolment out of lastRandomPush's search.
        enrolment.remove("randomPush");
        enrolment.addProperty("isIncomplete", false);
        return xmlCode(CODE_OK, "Votre appareil est validé.");
    }

    /** The push id service (deviceId, pushId, random, validationToken made with the PIN over transactionValidationId). */
    private Answer updatePushId(Call call) throws Exception {
        Object[] device = enrolledDevice(call.p("deviceId"));
        if (device == null) {
            return xmlCode(CODE_ENROLMENT_DISABLED, "Cet appareil n'est pas enrôlé.");
        }
        JsonObject user = (JsonObject) device[0];
        JsonObject enrolment = (JsonObject) device[1];
        String validationId = call.p("transactionValidationId");
        // The token is checked with the device key alone, without PIN, over the EUF data.
        if (!tokenValid(enrolment, null, call.p("validationToken"), call.p("random"), tokenData("EUF", validationId, validationId, str(user, "id", null)))) {
            return failedPin(user);
        }
        enrolment.addProperty("pushId", call.p("pushId"));
        return xmlCode(CODE_OK, "");
    }

    /**
     * The find-transactions service (deviceId, userId, random, token = device proof): the
     * transactions waiting for the user's validation (FindTransactionsHandler).
     */
    private Answer findTransactions(Call call) throws Exception {
        Object[] device = enrolledDevice(call.p("deviceId"));
        if (device == null) {
            return xmlCode(CODE_ENROLMENT_DISABLED, "Cet appareil n'est pas enrôlé.");
        }
        JsonObject user = (JsonObject) device[0];
        // The searched id is transactionPushId, else transactionRandom; the proof is signed
        // without PIN over the RCH data with no validation id.
        String searched = call.p("transactionPushId") != null ? call.p("transactionPushId") : call.p("transactionRandom");
        if (!tokenValid((JsonObject) device[1], null, call.p("token"), call.p("random"), tokenData("RCH", searched, null, str(user, "id", null)))) {
            return xmlCode(CODE_BAD_REQUEST, "Jeton de l'appareil invalide.");
        }
        Xml x = Xml.envelope(CODE_OK, "").open("findTransactionsResult")
                .el("is_blocked", bool(user, "blocked", false))
                .open("transactions");
        for (JsonObject validation : objects(array(user, "validations"))) {
            // A nonce is made on first listing and kept for later ones.
            if (!validation.has("nonce")) {
                validation.addProperty("nonce", state.randomHex(8));
            }
            x.open("Transaction")
                    .el("transactionID", str(validation, "id", null))
                    .el("validationTransactionId", str(validation, "id", null))
                    .el("transactionNonce", str(validation, "nonce", null))
                    .el("transactionType", str(validation, "type", null))
                    .el("transactionLabel", str(validation, "label", null))
                    .el("transactionValidationRouteUrl", call.base) // the root the app puts the service path on
                    .el("canBiometricsBeUsed", true)
                    .open("data");
            for (JsonObject data : objects(array(validation, "data"))) {
                x.open("TransactionData").el("code", str(data, "code", null)).el("value", str(data, "value", null))
                        .el("description", str(data, "description", null)).close("TransactionData");
            }
            x.close("data").close("Transaction");
        }
        return xml(x.close("transactions").close("findTransactionsResult").end());
    }

    /**
     * The in-app securing service (a SPID page's secure_inapp link; session; label, amount, webid,
     * the link's other parameters are ignored): records the operation as a transaction waiting for
     * the user's strong authentication and answers it with its data and the delivery of its
     * notification (none sent here: confirmation through the web service; InAppTransactionParser).
     */
    private Answer secureInApp(Call call) {
        String label = call.p("label", "Opération en ligne");
        JsonObject validation = new JsonObject();
        // The id is "INAPP" followed by random upper-case hex.
        validation.addProperty("id", "INAPP" + state.randomHex(4).toUpperCase());
        validation.addProperty("type", "TRANSFER");
        validation.addProperty("label", label);
        validation.addProperty("operationLabel", label);
        validation.addProperty("nonce", state.randomHex(8));
        // notificationSent false makes verifyTransaction expect the data with
        // notificationSent=false.
        validation.addProperty("notificationSent", false);
        // The operation is booked on validation only when both webid and amount were given.
        if (call.p("webid") != null && call.p("amount") != null) {
            validation.addProperty("webid", call.p("webid"));
            validation.addProperty("amount", Double.parseDouble(call.p("amount")));
        }
        array(call.user, "validations").add(validation);
        // The amount is shown in French format as an absolute value, "" without amount.
        String amount = call.p("amount") != null ? String.format(java.util.Locale.FRANCE, "%.2f €", Math.abs(Double.parseDouble(call.p("amount")))) : "";
        return xml(Xml.envelope(CODE_OK, "").open("transactionResult")
                .el("transactionID", str(validation, "id", null))
                .el("validationTransactionId", str(validation, "id", null))
                .el("transactionType", "TRANSFER")
                .el("transactionLabel", label)
                .el("transactionNonce", str(validation, "nonce", null))
                .el("transactionValidationRouteUrl", call.base)
                .el("showTransactionConfirmation", true)
                .open("data").open("TransactionData").el("code", "AMOUNT").el("value", amount).el("description", "Montant").close("TransactionData")
                .open("TransactionData").el("code", "LABEL").el("value", label).el("description", "Opération").close("TransactionData").close("data")
                .open("otpDeliveringResult").open("delivering").el("isNotificationSent", false).el("isNotificationOptional", true)
                .open("inputHidden").el("key", "inAppKey").el("value", str(validation, "id", null)).close("inputHidden")
                .close("delivering").close("otpDeliveringResult")
                .close("transactionResult").end());
    }
}

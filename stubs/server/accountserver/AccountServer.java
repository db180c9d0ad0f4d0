// Stand-in for the SDK's account server, which can't be had here: a small HTTP server on
// 127.0.0.1 that serves the paths request/RequestService names. It reads the URL-encoded JSON
// {head, body}, checks head.verificationCode the way RequestBuilder signs it, and keeps accounts,
// guests, tokens, verification codes, phones, third-party ids, orders, subscriptions, roles, play
// time and ad events in memory. Tests and the example launcher start it and point UrlConfig at it.
package accountserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AccountServer {
    // The values the SDK sends: login_type_* and register_type_* strings, and the third-party login
    // types it stores (0 Facebook, 1 Google), which replay an account and password like the others.
    static final String LOGIN_FACEBOOK = "0", LOGIN_GOOGLE = "1", LOGIN_VISITOR = "3", LOGIN_FQ_ACCOUNT = "4",
            LOGIN_PHONE_PWD = "5", LOGIN_PHONE_CODE = "6", LOGIN_CHECK_TOKEN = "7";
    static final String CODE_PHONE_LOGIN = "1", CODE_BIND_PHONE = "2", CODE_FORGET_PWD = "3";
    static final long CODE_LIFETIME_MS = 5 * 60 * 1000;

    /** One account: guest, FQ account, phone, Google or Facebook. */
    public static class Account {
        public String uid, userName, pwd, phone = "", token, googleId, facebookId;
        public boolean whiteList, closed;
    }

    /** One order, from creation until it is paid once. */
    public static class Order {
        public String orderId, cpBillNo, uid, productId, amount, braintreeToken;
        public boolean sub, paid;
    }

    static class Code {
        String value;
        long expiresAt;
    }

    /** What the operator sets for init: each field is sent as it stands (null is left out). */
    public final Map<String, String> initConfig = new HashMap<>();
    public final Set<String> bannedDevices = new HashSet<>();
    public final Set<String> subscriptionProducts = new HashSet<>();
    public final Set<String> webPayProducts = new HashSet<>();
    public final Map<String, Account> accounts = new HashMap<>();
    public final Map<String, Order> orders = new HashMap<>();
    public final Set<String> subscriptions = new HashSet<>();
    public final List<JsonObject> roles = new ArrayList<>();
    public final List<JsonObject> playTimes = new ArrayList<>();
    public final List<JsonObject> adEvents = new ArrayList<>();
    /** Every request path served, in order. */
    public final List<String> requests = new ArrayList<>();
    private final Map<String, Code> codes = new HashMap<>();
    /** FQ-account names used on each device, newest first. */
    private final Map<String, List<String>> namesByDevice = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    private HttpServer server;
    private int nextUid = 10001;

    public AccountServer() {
        initConfig.put("closeState", "0");
        initConfig.put("updateState", "0");
        initConfig.put("serverStatus", "0");
        initConfig.put("isFloatDisable", "0");
        initConfig.put("linkQq", "support@game.example");
        initConfig.put("linkTel", "400-000-0000");
        initConfig.put("gameParams", "");
        initConfig.put("adPrams", "");
    }

    /** Starts on a free port of 127.0.0.1 and returns the base URL, ending in "/". */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The code last sent to this phone for this purpose, as the user reads it from the SMS. */
    public synchronized String codeSentTo(String phone, String type) {
        Code code = codes.get(phone + "|" + type);
        return code == null ? null : code.value;
    }

    /** An account the operator already holds, with its password as the SDK sends it (MD5 hex). */
    public synchronized Account createAccount(String userName, String md5Pwd, String phone) {
        Account account = new Account();
        account.userName = userName;
        account.pwd = md5Pwd;
        account.phone = phone;
        add(account);
        return account;
    }

    public synchronized Account findByUserName(String userName) {
        for (Account account : accounts.values()) {
            if (userName.equals(account.userName)) {
                return account;
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String answer;
        synchronized (this) {
            requests.add(path);
            answer = answer(path, read(exchange.getRequestBody()));
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    public String answer(String path, String raw) {
        JsonObject request;
        try {
            request = new JsonParser().parse(URLDecoder.decode(raw, "UTF-8")).getAsJsonObject();
        } catch (Exception e) {
            return reply("30010", null);
        }
        JsonObject head = request.getAsJsonObject("head");
        JsonObject body = request.has("body") ? request.getAsJsonObject("body") : new JsonObject();
        if (head == null || !sign(body, str(head, "timestamp")).equals(str(head, "verificationCode"))) {
            return reply("30013", null);
        }
        switch (path) {
            case "init":
                return init(head);
            case "register":
                return register(head, body);
            case "login":
                return login(head, body);
            case "checkToken":
                return checkToken(body);
            case "getNameList":
                return getNameList(head);
            case "googleLogin":
                return thirdLogin(head, "google", str(body, "idToken"));
            case "faceBookLogin":
                return thirdLogin(head, "facebook", str(body, "playerid"));
            case "googleBind":
                return thirdBind(body, "google", str(body, "idToken"));
            case "faceBookBind":
                return thirdBind(body, "facebook", str(body, "playerid"));
            case "checkUserPhone":
                return checkUserPhone(body);
            case "getVerificationCode":
                return sendCode(body);
            case "recoverPwd":
                return recoverPwd(body);
            case "bindPhone":
                return bindPhone(body);
            case "googleCreatePay":
            case "miCreatePay":
            case "payPalOrder":
                return createOrder(path, body);
            case "googleConsume":
            case "googleSubConsume":
            case "miConsume":
                return consume(path, body);
            case "payPalPay":
                return payPalPay(body);
            case "checkPayResult":
                return checkPayResult(body);
            case "getSubscribeType":
                return reply("00000", status(subscriptions.contains(str(body, "uid") + "|" + str(body, "productId"))));
            case "sendServer":
                roles.add(body);
                return reply("00000", new JsonObject());
            case "saveTime":
                playTimes.add(body);
                return reply("00000", new JsonObject());
            case "sendAdAction":
                adEvents.add(body);
                return reply("00000", new JsonObject());
            default:
                return reply("30010", null);
        }
    }

    private String init(JsonObject head) {
        if (bannedDevices.contains(str(head, "imei"))) {
            return reply("30046", null);
        }
        JsonObject body = new JsonObject();
        initConfig.forEach(body::addProperty);
        return reply("00000", body);
    }

    private String register(JsonObject head, JsonObject body) {
        String type = str(body, "loginType");
        Account account = new Account();
        if (LOGIN_VISITOR.equals(type)) {
            account.userName = "guest" + nextUid;
            account.pwd = md5(UUID.randomUUID().toString());
        } else if (LOGIN_FQ_ACCOUNT.equals(type)) {
            account.userName = str(body, "userName");
            account.pwd = str(body, "pwd");
            if (account.userName.isEmpty() || account.pwd.isEmpty()) {
                return reply("30010", null);
            }
            if (findByUserName(account.userName) != null) {
                return reply("30005", null);
            }
            remember(head, account.userName);
        } else {
            return reply("30022", null);
        }
        add(account);
        return reply("00000", loginBody(account, true));
    }

    private String login(JsonObject head, JsonObject body) {
        String type = str(body, "loginType");
        String userName = str(body, "userName");
        String pwd = str(body, "pwd");
        boolean byToken = LOGIN_CHECK_TOKEN.equals(type);
        if (!byToken && (userName.isEmpty() || pwd.isEmpty())) {
            return reply("30010", null);
        }
        boolean created = false;
        Account account;
        switch (type) {
            case LOGIN_FACEBOOK:
            case LOGIN_GOOGLE:
            case LOGIN_FQ_ACCOUNT:
            case LOGIN_VISITOR:
                account = findByUserName(userName);
                if (account == null) {
                    return reply("30003", null);
                }
                break;
            case LOGIN_PHONE_PWD:
            case LOGIN_PHONE_CODE:
                account = findByPhone(userName);
                if (LOGIN_PHONE_CODE.equals(type)) {
                    String check = useCode(userName, CODE_PHONE_LOGIN, pwd);
                    if (check != null) {
                        return reply(check, null);
                    }
                    if (account == null) {
                        account = new Account();
                        account.userName = userName;
                        account.phone = userName;
                        account.pwd = "";
                        add(account);
                        created = true;
                    }
                } else if (account == null) {
                    return reply("30045", null);
                }
                break;
            case LOGIN_CHECK_TOKEN:
                // A saved phone login keeps a one-time code, so the token in the head logs it in.
                account = findByToken(str(head, "token"));
                if (account == null) {
                    return reply("30011", null);
                }
                break;
            default:
                return reply("30021", null);
        }
        if (account.closed) {
            return reply("30002", null);
        }
        if (!byToken && !LOGIN_PHONE_CODE.equals(type) && !account.pwd.equals(pwd)) {
            return reply("30001", null);
        }
        if (LOGIN_FQ_ACCOUNT.equals(type)) {
            remember(head, userName);
        }
        account.token = UUID.randomUUID().toString();
        return reply("00000", loginBody(account, created));
    }

    private String checkToken(JsonObject body) {
        Account account = findByToken(str(body, "token"));
        if (account == null) {
            return reply("30011", null);
        }
        if (account.closed) {
            return reply("30002", null);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("token", account.token);
        return reply("00000", answer);
    }

    private String getNameList(JsonObject head) {
        JsonArray names = new JsonArray();
        namesByDevice.getOrDefault(str(head, "imei"), new ArrayList<>()).forEach(names::add);
        JsonObject body = new JsonObject();
        body.add("userNames", names);
        return reply("00000", body);
    }

    private String thirdLogin(JsonObject head, String provider, String id) {
        if (id.isEmpty()) {
            return reply("30010", null);
        }
        Account account = findByThirdId(provider, id);
        boolean created = account == null;
        if (created) {
            account = new Account();
            account.userName = provider + nextUid;
            account.pwd = md5(UUID.randomUUID().toString());
            setThirdId(account, provider, id);
            add(account);
        }
        if (account.closed) {
            return reply("30002", null);
        }
        account.token = UUID.randomUUID().toString();
        return reply("00000", loginBody(account, created));
    }

    private String thirdBind(JsonObject body, String provider, String id) {
        Account account = accounts.get(str(body, "uid"));
        if (account == null || id.isEmpty()) {
            return reply("30010", null);
        }
        Account owner = findByThirdId(provider, id);
        if (owner != null && owner != account) {
            return reply("30212", null);
        }
        setThirdId(account, provider, id);
        return reply("00000", new JsonObject());
    }

    private String checkUserPhone(JsonObject body) {
        String phone = str(body, "userName");
        if (!phone.matches("^1\\d{10}$")) {
            return reply("30010", null);
        }
        return reply("00000", status(findByPhone(phone) != null));
    }

    private String sendCode(JsonObject body) {
        String phone = str(body, "userName");
        String type = str(body, "type");
        if (!type.equals(CODE_PHONE_LOGIN) && !type.equals(CODE_BIND_PHONE) && !type.equals(CODE_FORGET_PWD)) {
            return reply("30014", null);
        }
        if (!phone.matches("^1\\d{10}$")) {
            return reply("30015", null);
        }
        Code old = codes.get(phone + "|" + type);
        if (old != null && old.expiresAt > System.currentTimeMillis()) {
            return reply("30016", null);
        }
        Code code = new Code();
        code.value = String.format("%06d", random.nextInt(1000000));
        code.expiresAt = System.currentTimeMillis() + CODE_LIFETIME_MS;
        codes.put(phone + "|" + type, code);
        // No SMS leaves this server: the code is only printed and kept for codeSentTo, where a
        // real verification service texts it to the phone.
        System.out.println("[account server] SMS to " + phone + " (type " + type + "): " + code.value);
        return reply("00000", new JsonObject());
    }

    private String recoverPwd(JsonObject body) {
        String phone = str(body, "userName");
        Account account = findByPhone(phone);
        if (account == null) {
            return reply("30045", null);
        }
        String check = useCode(phone, CODE_FORGET_PWD, str(body, "code"));
        if (check != null) {
            return reply(check, null);
        }
        if (str(body, "pwd").isEmpty()) {
            return reply("30020", null);
        }
        account.pwd = str(body, "pwd");
        return reply("00000", new JsonObject());
    }

    private String bindPhone(JsonObject body) {
        String phone = str(body, "phoneNumber");
        Account account = findByUserName(str(body, "playerId"));
        if (account == null) {
            return reply("30003", null);
        }
        String check = useCode(phone, CODE_BIND_PHONE, str(body, "code"));
        if (check != null) {
            return reply(check, null);
        }
        Account owner = findByPhone(phone);
        if (owner != null && owner != account) {
            return reply("30044", null);
        }
        account.phone = phone;
        return reply("00000", new JsonObject());
    }

    private String createOrder(String path, JsonObject body) {
        Account account = accounts.get(str(body, "uid"));
        String product = str(body, "productCode");
        if (account == null || str(body, "cpBillNo").isEmpty() || str(body, "orderAmount").isEmpty()
                || (product.isEmpty() && !"payPalOrder".equals(path))) {
            return reply("30010", null);
        }
        Order order = new Order();
        order.orderId = "FQ" + System.nanoTime();
        order.cpBillNo = str(body, "cpBillNo");
        order.uid = account.uid;
        order.productId = product;
        order.amount = str(body, "orderAmount");
        order.sub = subscriptionProducts.contains(product);
        orders.put(order.orderId, order);
        JsonObject answer = new JsonObject();
        answer.addProperty("orderId", order.orderId);
        if ("payPalOrder".equals(path)) {
            order.braintreeToken = UUID.randomUUID().toString();
            answer.addProperty("braintreeToken", order.braintreeToken);
            return reply("00000", answer);
        }
        answer.addProperty("address", webPayProducts.contains(product) ? baseUrl() + "pay.html?orderId=" + order.orderId : "");
        answer.addProperty("isSub", order.sub ? 1 : 0);
        JsonObject productJson = new JsonObject();
        productJson.addProperty("productId", product);
        answer.add("product", productJson);
        return reply("00000", answer);
    }

    private String consume(String path, JsonObject body) {
        Order order = orders.get(str(body, "orderId"));
        if (order == null || order.paid || !order.uid.equals(str(body, "uid"))
                || !order.productId.equals(str(body, "productId")) || str(body, "token").isEmpty()
                || order.sub != "googleSubConsume".equals(path)) {
            return reply("30010", null);
        }
        // Any non-empty token marks the order paid; nothing here asks Google Play or Xiaomi
        // billing whether the purchase is real.
        order.paid = true;
        if (order.sub) {
            subscriptions.add(order.uid + "|" + order.productId);
        }
        return reply("00000", body);
    }

    private String payPalPay(JsonObject body) {
        Order order = orders.get(str(body, "orderId"));
        if (order == null || order.paid || !order.uid.equals(str(body, "uid")) || str(body, "nonce").isEmpty()) {
            return reply("30010", null);
        }
        // Any non-empty nonce counts as a payment; no charge goes through Braintree.
        order.paid = true;
        return reply("00000", new JsonObject());
    }

    private String checkPayResult(JsonObject body) {
        for (Order order : orders.values()) {
            if (order.cpBillNo.equals(str(body, "cpBillNo"))) {
                JsonObject answer = status(order.paid);
                answer.addProperty("orderAmount", order.amount);
                return reply("00000", answer);
            }
        }
        return reply("30010", null);
    }

    private String useCode(String phone, String type, String value) {
        Code code = codes.get(phone + "|" + type);
        if (code == null || !code.value.equals(value)) {
            return "30017";
        }
        if (code.expiresAt < System.currentTimeMillis()) {
            return "30018";
        }
        codes.remove(phone + "|" + type);
        return null;
    }

    private void add(Account account) {
        account.uid = String.valueOf(nextUid++);
        accounts.put(account.uid, account);
    }

    private void remember(JsonObject head, String userName) {
        List<String> names = namesByDevice.computeIfAbsent(str(head, "imei"), k -> new ArrayList<>());
        names.remove(userName);
        names.add(0, userName);
    }

    private Account findByPhone(String phone) {
        for (Account account : accounts.values()) {
            if (phone.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    private Account findByToken(String token) {
        for (Account account : accounts.values()) {
            if (!token.isEmpty() && token.equals(account.token)) {
                return account;
            }
        }
        return null;
    }

    private Account findByThirdId(String provider, String id) {
        for (Account account : accounts.values()) {
            if (id.equals("google".equals(provider) ? account.googleId : account.facebookId)) {
                return account;
            }
        }
        return null;
    }

    private static void setThirdId(Account account, String provider, String id) {
        if ("google".equals(provider)) {
            account.googleId = id;
        } else {
            account.facebookId = id;
        }
    }

    private JsonObject loginBody(Account account, boolean register) {
        if (account.token == null) {
            account.token = UUID.randomUUID().toString();
        }
        JsonObject body = new JsonObject();
        body.addProperty("uid", account.uid);
        body.addProperty("userName", account.userName);
        body.addProperty("pwd", account.pwd);
        body.addProperty("token", account.token);
        body.addProperty("phone", account.phone);
        body.addProperty("whiteList", account.whiteList);
        body.addProperty("register", register);
        return body;
    }

    private static JsonObject status(boolean yes) {
        JsonObject body = new JsonObject();
        body.addProperty("status", yes ? "1" : "0");
        return body;
    }

    private String reply(String code, JsonObject body) {
        JsonObject head = new JsonObject();
        head.addProperty("responseCode", code);
        head.addProperty("responseMsg", "00000".equals(code) ? "success" : "error " + code);
        JsonObject answer = new JsonObject();
        answer.add("head", head);
        answer.add("body", body == null ? new JsonObject() : body);
        return gson.toJson(answer);
    }

    private static String str(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    /** The signature RequestBuilder makes: DES(MD5(sorted name+value pairs + timestamp)), Base64. */
    static String sign(JsonObject body, String timestamp) {
        try {
            TreeMap<String, String> fields = new TreeMap<>();
            body.entrySet().forEach(e -> fields.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString()));
            StringBuilder plain = new StringBuilder();
            fields.forEach((k, v) -> plain.append(k).append(v));
            String md5 = md5(plain.append(timestamp).toString());
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5.substring(24).getBytes(StandardCharsets.UTF_8), "DES"),
                    new IvParameterSpec(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}));
            return Base64.getEncoder().encodeToString(cipher.doFinal(md5.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Stand-in for the terminal gateway that the app signs in to (the user's config_url): a plain JDK
 * HTTP server on 127.0.0.1 answering the app's /services/* calls. Its RSA key pair is made at
 * start; profiles, server data and profile lists come from gateway.json in its folder. Reports,
 * files, the web-asset bundle and the IFS to transfer from are files/ beside it; uploads are stored
 * in uploads/.
 * Start: mvn -q compile exec:java -Dexec.args="[port [folder]]" (port 0 or none = a free one).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.MGF1ParameterSpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class GatewayServer {

    final File dir, files, uploads;
    final HttpServer http;
    final KeyPair keys;
    final SecureRandom random = new SecureRandom();
    /** open sessions: JSESSIONID -> user */
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    final AtomicInteger pings = new AtomicInteger();
    /** open FIDO2 challenges: challenge (Base64url) -> user and action */
    final Map<String, String> challenges = new ConcurrentHashMap<>();
    /** registered FIDO2 credentials: id (Base64) -> {user, public key} */
    final Map<String, Object[]> credentials = new ConcurrentHashMap<>();

    public GatewayServer(File dir, int port) throws Exception {
        this.dir = dir;
        files = new File(dir, "files");
        uploads = new File(dir, "uploads");
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        keys = gen.generateKeyPair();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/services/", this::handle);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** keep-alive pings (GET /services/stats) so far */
    public int getPings() {
        return pings.get();
    }

    public int getSessionCount() {
        return sessions.size();
    }

    public static void main(String[] args) throws Exception {
        GatewayServer server = new GatewayServer(new File(args.length > 1 ? args[1] : "stubs/server"),
                args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.start();
        System.out.println("Gateway stand-in at " + server.getUrl());
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            int status = 200;
            Object reply;
            JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(dir, "gateway.json").toPath()), StandardCharsets.UTF_8));
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> p = params(ex, body);
            String method = ex.getRequestMethod();
            byte[][] key = new byte[1][];
            String path = ex.getRequestURI().getPath().replaceAll("/$", "");
            String name = path.startsWith("/services/files/") ? path.substring(16) : null;
            switch ((name == null ? path : "/services/files") + " " + method) {
                case "/services/files GET":
                    sendFile(ex, new File(files, name));
                    return;
                case "/services/reports GET":
                    sendFile(ex, new File(files, p.get("rid")));
                    return;
                case "/services/logs GET":
                    send(ex, 200, "application/zip", zip(p.get("id") + ".log", ("log of session " + p.get("id") + "\n").getBytes(StandardCharsets.UTF_8)));
                    return;
                case "/services/web/release/assets GET": {
                    File bundle = new File(files, "assets.zip");
                    String sha1 = hex(MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(bundle.toPath())));
                    reply = new JSONObject().put("success", true).put("data", new JSONObject()
                            .put("build", data.getJSONObject("server").getInt("build")).put("sha1", sha1)
                            .put("url", getUrl() + "/services/files/" + bundle.getName()));
                    break;
                }
                case "/services/auth GET":
                    reply = serviceData(data, ex).put("key", "-----BEGIN PUBLIC KEY-----\n"
                            + Base64.getMimeEncoder(64, new byte[] {10}).encodeToString(keys.getPublic().getEncoded())
                            + "\n-----END PUBLIC KEY-----");
                    break;
                case "/services/session GET":
                    reply = seal(session(data, open(p, key), ex), key[0]);
                    break;
                case "/services/security GET": {
                    JSONObject prof = byId(data, p.get("id"), p.get("cid"));
                    reply = prof == null ? error("ERR0003", "UUID not found")
                            : new JSONObject().put("success", true).put("type", prof.optInt("type"));
                    break;
                }
                case "/services/otp GET": {
                    JSONObject prof = byId(data, p.get("id"), null);
                    reply = new JSONObject().put("success", prof != null && prof.optInt("type") == 1);
                    break;
                }
                case "/services/otp POST":
                    reply = seal(register(data, open(p, key), ex), key[0]);
                    break;
                case "/services/conf GET":
                    reply = data.getJSONObject("conf").optJSONArray(String.valueOf(p.get("id")));
                    if (reply == null) {
                        status = 404;
                        reply = error("E0001", "Configuration not found");
                    }
                    break;
                case "/services/stats GET":
                    pings.incrementAndGet();
                    reply = new JSONObject().put("success", true);
                    break;
                case "/services/stats POST":
                    // logout: the session named by the cookie ends
                    reply = new JSONObject().put("success", sessions.remove(sessionId(ex)) != null);
                    break;
                case "/services/transfer POST":
                    reply = transfer(data, open(p, key), ex);
                    break;
                case "/services/transfer PUT": {
                    Map<String, String> parts = multipart(ex, body);
                    JSONObject req = open(parts, key);
                    reply = transfer(data, req, ex);
                    if (((JSONObject) reply).getBoolean("success")) {
                        File out = new File(new File(uploads, req.optString("ifs")), new File(req.getString("name")).getName());
                        out.getParentFile().mkdirs();
                        Files.write(out.toPath(), parts.get("file").getBytes(StandardCharsets.ISO_8859_1));
                    } else {
                        status = 403;
                    }
                    break;
                }
                case "/services/webauth POST":
                    reply = p.get("action").endsWith("-finish") ? finish(p, ex) : challenge(data, open(p, key), p.get("action"));
                    break;
                default:
                    status = 404;
                    reply = error("E0001", "Requested Service not found");
            }
            send(ex, status, reply.toString());
        } catch (Exception e) {
            send(ex, 500, "{\"success\":false,\"code\":\"E9999\",\"error\":" + JSONObject.quote(String.valueOf(e)) + "}");
        }
    }

    static void send(HttpExchange ex, int status, String body) throws IOException {
        send(ex, status, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    static void sendFile(HttpExchange ex, File file) throws IOException {
        if (!file.isFile()) {
            send(ex, 404, "{\"success\":false,\"code\":\"E0002\",\"error\":\"File not found\"}");
            return;
        }
        String type = Files.probeContentType(file.toPath());
        send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
    }

    static byte[] zip(String name, byte[] content) throws IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(content);
        }
        return bytes.toByteArray();
    }

    /** the fields of a multipart/form-data body; a file part's bytes as ISO-8859-1 */
    static Map<String, String> multipart(HttpExchange ex, byte[] body) {
        String boundary = ex.getRequestHeaders().getFirst("Content-Type").replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        Map<String, String> parts = new HashMap<>();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int i = part.indexOf("\r\n\r\n");
            Matcher m = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(part);
            if (i > 0 && m.find() && m.start() < i) parts.put(m.group(1), part.substring(i + 4, part.length() - 2));
        }
        return parts;
    }

    /** query parameters, over the fields of a JSON body */
    static Map<String, String> params(HttpExchange ex, byte[] bytes) throws Exception {
        Map<String, String> p = new HashMap<>();
        String body = new String(bytes, StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            JSONObject json = new JSONObject(body);
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String name = it.next();
                p.put(name, json.getString(name));
            }
        }
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) p.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return p;
    }

    /**
     * Opens the d/k envelope: k = RSA(iv + key) as PKCS#1 v1.5 in Base64, or with t=1 as OAEP
     * SHA-256 in hex; d = hex of AES/CTR(key, iv) of the JSON padded with spaces.
     */
    JSONObject open(Map<String, String> p, byte[][] aesKey) throws Exception {
        boolean oaep = "1".equals(p.get("t"));
        Cipher rsa = Cipher.getInstance(oaep ? "RSA/ECB/OAEPPadding" : "RSA/ECB/PKCS1Padding");
        if (oaep) {
            rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate(), new OAEPParameterSpec("SHA-256", "MGF1",
                    MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT));
        } else {
            rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        }
        String k = p.get("k");
        byte[] ivKey = rsa.doFinal(oaep ? hex(k) : Base64.getMimeDecoder().decode(k));
        aesKey[0] = Arrays.copyOfRange(ivKey, 16, 32);
        Cipher aes = Cipher.getInstance("AES/CTR/NoPadding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey[0], "AES"), new IvParameterSpec(ivKey, 0, 16));
        return new JSONObject(new String(aes.doFinal(hex(p.get("d"))), StandardCharsets.UTF_8).trim());
    }

    /** answers encrypted with the client's key: {iv, d} */
    JSONObject seal(JSONObject reply, byte[] aesKey) throws Exception {
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        Cipher aes = Cipher.getInstance("AES/CTR/NoPadding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
        return new JSONObject().put("iv", hex(iv))
                .put("d", hex(aes.doFinal(reply.toString().getBytes(StandardCharsets.UTF_8))));
    }

    JSONObject serviceData(JSONObject data, HttpExchange ex) throws Exception {
        JSONObject s = new JSONObject(data.getJSONObject("server").toString());
        return s.put("success", true).put("ts", System.currentTimeMillis())
                .put("ip", ex.getRemoteAddress().getAddress().getHostAddress())
                .put("sid", UUID.randomUUID().toString()).put("reattach", false);
    }

    JSONObject session(JSONObject data, JSONObject req, HttpExchange ex) throws Exception {
        JSONObject prof = signIn(data, req);
        if (prof == null) return error("ERR0000", "Invalid user or password");
        if (prof.optInt("type") == 1 && !otpValid(prof.getString("secret"), req.optLong("otp", -1))) {
            return error("ERR0029", "OTP verification code invalid!");
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, prof.getString("user"));
        ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/; HttpOnly");
        return serviceData(data, ex);
    }

    JSONObject register(JSONObject data, JSONObject req, HttpExchange ex) throws Exception {
        JSONObject prof = signIn(data, req);
        if (prof == null) return error("ERR0000", "Invalid user or password");
        if (prof.optInt("type") != 1) return error("ERR0030", "OTP disabled!");
        String issuer = ex.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
        String url = "otpauth://totp/" + issuer + ":" + prof.getString("user") + "@" + prof.getString("uuid")
                + "." + prof.getString("host") + "." + issuer + "?secret=" + prof.getString("secret")
                + "&uuid=" + prof.getString("uuid") + "&host=" + prof.getString("host")
                + "&ts=" + System.currentTimeMillis() / 1000;
        return new JSONObject().put("success", true).put("url", url);
    }

    JSONObject transfer(JSONObject data, JSONObject req, HttpExchange ex) throws Exception {
        String user = sessions.get(sessionId(ex));
        if (user == null) return error("ERR0010", "Session not found");
        for (JSONObject prof : profiles(data)) {
            if (prof.getString("user").equalsIgnoreCase(user) && prof.getString("user").equalsIgnoreCase(req.optString("user"))
                    && prof.getString("password").equals(req.optString("password"))) {
                // type 2: the IFS file to send to the session must exist
                if (req.optInt("type") == 2 && !new File(files, req.optString("ifs")).isFile()) {
                    return error("E0002", "File not found: " + req.optString("ifs"));
                }
                return new JSONObject().put("success", true);
            }
        }
        return error("ERR0000", "Invalid user or password");
    }

    /** FIDO2 challenges for register / authenticate / test / unregister / update */
    JSONObject challenge(JSONObject data, JSONObject req, String action) throws Exception {
        JSONObject prof = signIn(data, req);
        if (prof == null) return new JSONObject().put("error", "Invalid user or password");
        byte[] challenge = new byte[32];
        random.nextBytes(challenge);
        String user = prof.getString("user");
        challenges.put(Base64.getUrlEncoder().withoutPadding().encodeToString(challenge), user + " " + action);
        JSONObject reply = new JSONObject().put("challenge", Base64.getEncoder().encodeToString(challenge));
        if ("register".equals(action)) {
            return reply.put("rp", "Gateway").put("name", user).put("displayName", user)
                    .put("uid", Base64.getEncoder().encodeToString(user.getBytes(StandardCharsets.UTF_8)));
        }
        JSONArray ids = new JSONArray();
        credentials.forEach((id, cred) -> { if (cred[0].equals(user)) ids.put(id); });
        return reply.put("uid", ids);
    }

    /**
     * FIDO2 answers (WebAuthn): the client data must name an open challenge of the action and the
     * authenticator data this server as rpID; a registration stores the credential's P-256 key,
     * a signature over authenticator data and client data hash must verify with the stored key.
     * unregister drops the credential, authenticate opens a session.
     */
    JSONObject finish(Map<String, String> p, HttpExchange ex) throws Exception {
        String action = p.get("action").replace("-finish", "");
        byte[] clientData = Base64.getMimeDecoder().decode(p.get("clientDataJSON"));
        JSONObject client = new JSONObject(new String(clientData, StandardCharsets.UTF_8));
        String open = challenges.remove(client.getString("challenge"));
        boolean register = "register".equals(action);
        if (open == null || !open.endsWith(" " + action) || !client.getString("type").equals(register ? "webauthn.create" : "webauthn.get")) {
            return error("E0002", "Invalid or expired challenge");
        }
        String user = open.substring(0, open.indexOf(' '));
        byte[] rawId = Base64.getMimeDecoder().decode(p.get("rawId"));
        String id = Base64.getEncoder().withoutPadding().encodeToString(rawId);
        byte[] auth = register
                ? (byte[]) ((Map<?, ?>) cbor(ByteBuffer.wrap(Base64.getMimeDecoder().decode(p.get("attestationObject"))))).get("authData")
                : Base64.getMimeDecoder().decode(p.get("authenticatorData"));
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        String rpId = ex.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
        if (!Arrays.equals(Arrays.copyOf(auth, 32), sha.digest(rpId.getBytes(StandardCharsets.UTF_8))) || (auth[32] & 1) == 0) {
            return error("E0002", "Security key not for this server");
        }
        if (register) {
            ByteBuffer b = ByteBuffer.wrap(auth, 53, auth.length - 53);
            byte[] credId = new byte[b.getShort()];
            b.get(credId);
            Map<?, ?> cose = (Map<?, ?>) cbor(b);
            AlgorithmParameters ec = AlgorithmParameters.getInstance("EC");
            ec.init(new ECGenParameterSpec("secp256r1"));
            PublicKey key = KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(new ECPoint(
                    new BigInteger(1, (byte[]) cose.get(-2L)), new BigInteger(1, (byte[]) cose.get(-3L))),
                    ec.getParameterSpec(ECParameterSpec.class)));
            credentials.put(id, new Object[] {user, key});
            return new JSONObject().put("success", true);
        }
        Object[] cred = credentials.get(id);
        if (cred == null || !cred[0].equals(user)) return error("E0002", "Unknown security key");
        Signature sig = Signature.getInstance("SHA256withECDSA");
        sig.initVerify((PublicKey) cred[1]);
        sig.update(auth);
        sig.update(sha.digest(clientData));
        if (!sig.verify(Base64.getMimeDecoder().decode(p.get("signature")))) return error("E0002", "Invalid signature");
        if ("unregister".equals(action)) credentials.remove(id);
        if ("authenticate".equals(action)) {
            String session = UUID.randomUUID().toString().replace("-", "");
            sessions.put(session, user);
            ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/; HttpOnly");
        }
        return new JSONObject().put("success", true);
    }

    /** a CBOR item as the authenticator writes them: integer (Long), byte string, text or map, each under 256 */
    static Object cbor(ByteBuffer b) {
        int head = b.get() & 0xff, major = head >> 5, info = head & 31;
        long n = info < 24 ? info : b.get() & 0xff;
        switch (major) {
            case 0: return n;
            case 1: return -1 - n;
            case 2:
            case 3: {
                byte[] v = new byte[(int) n];
                b.get(v);
                return major == 2 ? v : new String(v, StandardCharsets.UTF_8);
            }
            case 5: {
                Map<Object, Object> map = new HashMap<>();
                for (long i = 0; i < n; i++) map.put(cbor(b), cbor(b));
                return map;
            }
            default: throw new IllegalArgumentException("CBOR type " + major);
        }
    }

    static java.util.List<JSONObject> profiles(JSONObject data) throws Exception {
        java.util.List<JSONObject> list = new java.util.ArrayList<>();
        JSONArray a = data.getJSONArray("profiles");
        for (int i = 0; i < a.length(); i++) list.add(a.getJSONObject(i));
        return list;
    }

    /** the profile of uuid, host and user (any case) whose password matches */
    static JSONObject signIn(JSONObject data, JSONObject req) throws Exception {
        for (JSONObject prof : profiles(data)) {
            if (prof.getString("uuid").equals(req.optString("uuid")) && prof.getString("host").equalsIgnoreCase(req.optString("host"))
                    && prof.getString("user").equalsIgnoreCase(req.optString("user"))
                    && prof.getString("password").equals(req.optString("password"))) {
                return prof;
            }
        }
        return null;
    }

    /** the profile whose id is 31 * (31 + uuid.hashCode()) + host.hashCode() (host as stored or in
     * capitals, as the app's forms send it) and, if cid is given, whose upper-case SHA-1 hex of
     * UUID + HOST + USER is cid */
    static JSONObject byId(JSONObject data, String id, String cid) throws Exception {
        for (JSONObject prof : profiles(data)) {
            int hash = 31 * (31 + prof.getString("uuid").hashCode()) + prof.getString("host").hashCode();
            int caps = 31 * (31 + prof.getString("uuid").hashCode()) + prof.getString("host").toUpperCase().hashCode();
            String sha = hex(MessageDigest.getInstance("SHA-1").digest((prof.getString("uuid")
                    + prof.getString("host") + prof.getString("user")).toUpperCase().getBytes(StandardCharsets.UTF_8)));
            if ((String.valueOf(hash).equals(id) || String.valueOf(caps).equals(id)) && (cid == null || sha.equalsIgnoreCase(cid))) return prof;
        }
        return null;
    }

    /** TOTP (RFC 6238: HMAC-SHA1, 30 s, 6 digits), one step of clock skew either way */
    static boolean otpValid(String secret, long code) throws Exception {
        byte[] key = new byte[secret.length() * 5 / 8];
        long buffer = 0;
        int bits = 0, n = 0;
        for (char c : secret.toUpperCase().toCharArray()) {
            buffer = (buffer << 5) | "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".indexOf(c);
            if ((bits += 5) >= 8) key[n++] = (byte) (buffer >> (bits -= 8));
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key, "HmacSHA1"));
        long step = System.currentTimeMillis() / 30000;
        for (long s = step - 1; s <= step + 1; s++) {
            byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(s).array());
            int off = h[19] & 0xf;
            if ((ByteBuffer.wrap(h, off, 4).getInt() & 0x7fffffff) % 1000000 == code) return true;
        }
        return false;
    }

    static String sessionId(HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        Matcher m = Pattern.compile("JSESSIONID=([^;]+)").matcher(String.valueOf(cookie));
        return m.find() ? m.group(1) : "";
    }

    static JSONObject error(String code, String message) throws Exception {
        return new JSONObject().put("success", false).put("code", code).put("error", message);
    }

    static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}

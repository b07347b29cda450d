// Stand-in for the app's backend, which can't be had here. It is NOT compiled into the app:
// the tests start it (BackendStub.start(port)), or start it by hand: java BackendStub [port].
package com.app.mobilesafty.backend;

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
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public class BackendStub {

    /** A registered scratch card: every field ApplyInsurance sent (photos replaced by image ids). */
    static class Reg {
        Map<String, String> fields = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        JsonObject card;
        String userId, policyNo;
        boolean giftClaimed;
        Claim claim;
    }

    /** A claim, merged from ClaimInsurance (part 1) and InsertClaimInsurance (part 2). */
    static class Claim {
        Map<String, String> fields = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        boolean part1, part2;
    }

    static final String[] CLAIM_PHOTOS = {"ImgDamageCopy1", "ImgDamageCopy2", "ImgProposedBillReceipt",
            "ImgDischargeVaucher", "Imgfir", "ImgUntraceReport", "ImgPhotoID", "ImgAddressProof",
            "ImgCancelCheque", "ImgScrutinySheet"};

    static JsonObject seed;
    static final Map<Integer, HttpServer> servers = new HashMap<Integer, HttpServer>();
    static final Map<String, Reg> regs = new LinkedHashMap<String, Reg>();        // by ScratchNo
    static final Map<String, String> userIds = new HashMap<String, String>();     // lower-case e-mail -> UserID
    static final Map<String, byte[]> images = new HashMap<String, byte[]>();
    static int nextUserId = 1001, nextPolicy = 1, nextImage = 1;

    public static synchronized void start(int port) throws IOException {
        if (servers.containsKey(port)) return;            // already running on that port: keep its state
        if (seed == null) loadSeed();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", BackendStub::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        servers.put(port, server);
    }

    /** Stops answering on that port, as a backend that is down; the state stays for the next start. */
    public static synchronized void stop(int port) {
        HttpServer server = servers.remove(port);
        if (server != null) server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + port + "/api/");
        Thread.currentThread().join();
    }

    static void loadSeed() throws IOException {
        InputStream in = BackendStub.class.getResourceAsStream("/seed.json");
        if (in == null) throw new IOException("seed.json not on the class path");
        try {
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            in.close();
        }
        for (JsonElement u : seed.getAsJsonArray("users")) {
            userIds.put(field(u.getAsJsonObject(), "Emailid").toLowerCase(Locale.ROOT), field(u.getAsJsonObject(), "UserID"));
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/images/")) {
                byte[] img;
                synchronized (BackendStub.class) {
                    img = images.get(path.substring(8).replaceAll("\\.jpg$", ""));
                }
                if (img == null) send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "image/jpeg", img);
                return;
            }
            JsonObject reply = null;
            if (path.startsWith("/api/")) {
                Map<String, String> p = params(ex);
                String base = "http://127.0.0.1:" + ex.getLocalAddress().getPort() + "/images/";
                synchronized (BackendStub.class) {
                    reply = route(path.substring(5), p, base);
                }
            }
            if (reply == null) send(ex, 404, "application/json", json(reply("0", "Not found", "")));
            else send(ex, 200, "application/json", json(reply));
        } catch (Exception e) {
            send(ex, 200, "application/json", json(reply("0", "Bad request: " + e.getMessage(), "")));
        }
    }

    static byte[] json(JsonObject o) {
        return new Gson().toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Query parameters (URL-decoded) plus the JSON body's fields; names compared case-insensitively. */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                if (pair.isEmpty()) continue;
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
                p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        String body = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
        if (!body.isEmpty()) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(body).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                p.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
        return p;
    }

    // ---------------------------------------------------------------- small helpers

    static JsonObject reply(String flag, String message, Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("flag", flag);
        o.addProperty("message", message);
        if (result instanceof JsonElement) o.add("result", (JsonElement) result);
        else o.addProperty("result", String.valueOf(result));
        return o;
    }

    /** flag "1" with the list, or flag "0" with the message and an empty list. */
    static JsonObject list(JsonArray a, String found, String none) {
        return a.size() > 0 ? reply("1", found, a) : reply("0", none, a);
    }

    static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return o;
    }

    static JsonArray arr(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    static String field(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    static String param(Map<String, String> m, String k) {
        String v = m.get(k);
        return v == null ? "" : v.trim();
    }

    static JsonArray seedList(String name) {
        return seed.getAsJsonArray(name);
    }

    /** The object of a seed array (or of each parent's sub-array) whose idKey is id. */
    static JsonObject find(JsonArray a, String idKey, String id) {
        for (JsonElement e : a) if (field(e.getAsJsonObject(), idKey).equals(id)) return e.getAsJsonObject();
        return null;
    }

    static JsonArray flatten(JsonArray parents, String child) {
        JsonArray all = new JsonArray();
        for (JsonElement e : parents) all.addAll(e.getAsJsonObject().getAsJsonArray(child));
        return all;
    }

    /** Copies the named keys of a seed object into a new object. */
    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, field(src, k));
        return o;
    }

    static JsonArray pickAll(JsonArray a, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a) out.add(pick(e.getAsJsonObject(), keys));
        return out;
    }

    static String name(JsonArray a, String idKey, String id, String nameKey) {
        return field(find(a, idKey, id), nameKey);
    }

    static JsonObject card(String serial, String scratch) {
        for (JsonElement e : seedList("cards")) {
            JsonObject c = e.getAsJsonObject();
            if (field(c, "SerialNo").equals(serial) && field(c, "ScratchNo").equals(scratch)) return c;
        }
        return null;
    }

    static final DateTimeFormatter APP_DATE = new DateTimeFormatterBuilder().parseCaseInsensitive()
            .appendPattern("d-MMMM-uuuu").toFormatter(Locale.ENGLISH);

    /** Parses the app's d-MonthName-yyyy (or an already ISO yyyy-MM-dd...) date; null if neither. */
    static LocalDate parseDate(String d) {
        if (d == null) return null;
        d = d.trim();
        try {
            return LocalDate.parse(d, APP_DATE);
        } catch (Exception e) {
            try {
                return LocalDate.parse(d.length() >= 10 ? d.substring(0, 10) : d);
            } catch (Exception e2) {
                return null;
            }
        }
    }

    /** A date as the backend answers it: yyyy-MM-ddT00:00:00 (unparseable text is returned as sent). */
    static String outDate(String d) {
        LocalDate ld = parseDate(d);
        return ld == null ? (d == null ? "" : d) : ld + "T00:00:00";
    }

    /** {percentage, amount}: 5% per full month since the invoice date, at most 50%. */
    static String[] depreciation(Reg r) {
        LocalDate inv = parseDate(r.fields.get("DateofInvoice"));
        long months = inv == null ? 0 : Math.max(0, ChronoUnit.MONTHS.between(inv, LocalDate.now()));
        int pct = (int) Math.min(50, 5 * months);
        BigDecimal value;
        try {
            value = new BigDecimal(param(r.fields, "Itemvalue"));
        } catch (Exception e) {
            value = BigDecimal.ZERO;
        }
        BigDecimal amount = value.multiply(BigDecimal.valueOf(100 - pct)).divide(BigDecimal.valueOf(100));
        String a = amount.signum() == 0 ? "0" : amount.stripTrailingZeros().toPlainString();
        return new String[]{String.valueOf(pct), a};
    }

    /** Decodes a base64 photo and keeps it; returns its id, or null for "" / undecodable. */
    static String storeImage(String b64) {
        if (b64 == null || b64.trim().isEmpty()) return null;
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(b64.trim());
            if (bytes.length == 0) return null;
            String id = String.valueOf(nextImage++);
            images.put(id, bytes);
            return id;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static List<Reg> regsOf(String email) {
        List<Reg> out = new ArrayList<Reg>();
        for (Reg r : regs.values()) if (param(r.fields, "Email").equalsIgnoreCase(email.trim())) out.add(r);
        return out;
    }

    static String[] status(Reg r) {
        return r.claim == null ? new String[]{"Registered", "1"} : new String[]{"Claimed", "2"};
    }

    static String modelName(Reg r) {
        return name(flatten(seedList("brands"), "models"), "ModelID", param(r.fields, "ModelId"), "ModelName");
    }

    static String brandName(Reg r) {
        return name(seedList("brands"), "BrandID", param(r.fields, "BrandId"), "BrandName");
    }

    // ---------------------------------------------------------------- the calls

    static JsonObject route(String call, Map<String, String> p, String imageBase) {
        String c = call.toLowerCase(Locale.ROOT);
        if (c.endsWith("/")) c = c.substring(0, c.length() - 1);
        switch (c) {
            case "clientauth/authenticateuser": return login(p);
            case "customer/checkstreachnumber": return checkCard(p);
            case "master/getstate": {
                JsonArray a = new JsonArray();
                for (JsonElement e : seedList("states"))
                    if (field(e.getAsJsonObject(), "CountryID").equals(param(p, "CountryID"))) a.add(pick(e.getAsJsonObject(), "StateID", "StateName"));
                return list(a, "States found", "No state found");
            }
            case "master/getdistrict": {
                JsonObject st = find(seedList("states"), "StateID", param(p, "StateID"));
                JsonArray a = st == null ? new JsonArray() : pickAll(st.getAsJsonArray("districts"), "DistrictID", "DistrictName");
                return list(a, "Districts found", "No district found");
            }
            case "master/getinsurancecompanybystateid": {
                JsonObject st = find(seedList("states"), "StateID", param(p, "StateID"));
                if (st == null) return reply("0", "No insurance company found", new JsonObject());
                JsonObject t = new JsonObject();
                t.add("Table", pickAll(st.getAsJsonArray("insurers"), "InsuranceCompanyID", "InsuranceCompany"));
                return reply("1", "Insurance companies found", t);
            }
            case "master/getretailerbydistrictid": {
                JsonObject d = find(flatten(seedList("states"), "districts"), "DistrictID", param(p, "DistrictID"));
                JsonArray a = d == null ? new JsonArray() : pickAll(d.getAsJsonArray("retailers"), "UserID", "UserCode");
                return list(a, "Retailers found", "No retailer found");
            }
            case "master/getbrand":
                return list(pickAll(seedList("brands"), "BrandID", "BrandName"), "Brands found", "No brand found");
            case "master/getmodel": {
                JsonObject b = find(seedList("brands"), "BrandID", param(p, "BrandId"));
                JsonArray a = b == null ? new JsonArray() : pickAll(b.getAsJsonArray("models"), "ModelID", "ModelName");
                return list(a, "Models found", "No model found");
            }
            case "master/getbank":
                return list(pickAll(seedList("banks"), "BankID", "BankName"), "Banks found", "No bank found");
            case "customer/applyinsurance": return apply(p);
            case "customer/viewprofile": return viewProfile(p);
            case "customer/viewprofiledetail": return viewProfileDetail(p);
            case "customer/editaddressandbank": return edit(p);
            case "insurance/getstreachnumber": return products(p);
            case "insurance/claiminsurance": return claim(p, true);
            case "insurance/insertclaiminsurance": return claim(p, false);
            case "insurance/viewclaim": return viewClaim(p, imageBase);
            case "customer/getprizebyscratchno": {
                Reg r = regs.get(param(p, "scratchNo"));
                if (r == null) return reply("0", "Card is not registered", new JsonArray());
                if (!"1".equals(field(r.card, "IsGift"))) return reply("0", "No gift for this card", new JsonArray());
                return reply("1", "Prize found", arr(obj("Prize", field(r.card, "Prize"))));
            }
            case "customer/submitgiftdetail": {
                Reg r = regs.get(param(p, "ScratchNo"));
                if (r == null) return reply("0", "Card is not registered", "");
                if (!"1".equals(field(r.card, "IsGift"))) return reply("0", "No gift for this card", "");
                if (r.giftClaimed) return reply("0", "Gift already claimed", "");
                r.giftClaimed = true;
                return reply("1", "Gift claimed successfully", "Gift claimed successfully");
            }
            default: return null;
        }
    }

    static JsonObject login(Map<String, String> p) {
        for (JsonElement e : seedList("users")) {
            JsonObject u = e.getAsJsonObject();
            if (field(u, "Emailid").equalsIgnoreCase(param(p, "Emailid")) && field(u, "Password").equals(param(p, "Password")))
                return reply("1", "Login successful", arr(pick(u, "UserID", "Emailid", "UserName")));
        }
        return reply("0", "Invalid email or password", new JsonArray());
    }

    static JsonObject checkCard(Map<String, String> p) {
        JsonObject c = card(param(p, "serialNo"), param(p, "scratchNo"));
        String msg = c == null ? "Invalid scratch number or serial number"
                : regs.containsKey(field(c, "ScratchNo")) ? "Already registered." : "Valid scratch card.";
        return reply("1", msg, arr(obj("MSG", msg, "MaxPrice", field(c, "MaxPrice"), "IsGift", field(c, "IsGift"))));
    }

    static JsonObject apply(Map<String, String> p) {
        JsonObject c = card(param(p, "StreachSerialNumber"), param(p, "StreachNumber"));
        if (c == null) return reply("0", "Invalid scratch number or serial number", "Invalid scratch number or serial number");
        if (regs.containsKey(field(c, "ScratchNo"))) return reply("0", "Already registered", "Already registered");
        JsonObject d = find(flatten(seedList("states"), "districts"), "DistrictID", param(p, "DistrictID"));
        if (d == null || find(d.getAsJsonArray("retailers"), "UserID", param(p, "RetailerID")) == null)
            return reply("0", "Retailer not found in the district", "");
        Reg r = new Reg();
        r.card = c;
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (e.getKey().startsWith("Img")) {
                String id = storeImage(e.getValue());
                r.fields.put(e.getKey(), id == null ? "" : id);
            } else {
                r.fields.put(e.getKey(), e.getValue() == null ? "" : e.getValue().trim());
            }
        }
        String email = param(p, "Email").toLowerCase(Locale.ROOT);
        if (!userIds.containsKey(email)) userIds.put(email, String.valueOf(nextUserId++));
        r.userId = userIds.get(email);
        r.policyNo = "POL" + (100000 + nextPolicy++);
        regs.put(field(c, "ScratchNo"), r);
        return reply("1", "Insurance applied successfully", "Insurance applied successfully");
    }

    static JsonObject viewProfile(Map<String, String> p) {
        JsonArray a = new JsonArray();
        for (Reg r : regsOf(param(p, "Emailid"))) {
            String[] dep = depreciation(r), st = status(r);
            a.add(obj("StretchNumber", field(r.card, "ScratchNo"), "UserID", r.userId,
                    "StretchSerialNumber", field(r.card, "SerialNo"), "PolicyNo", r.policyNo,
                    "Model", modelName(r), "BrandName", brandName(r),
                    "InvoiceDate", outDate(param(r.fields, "DateofInvoice")), "ItemValue", param(r.fields, "Itemvalue"),
                    "DipericationPercentage", dep[0], "DipericationAmount", dep[1],
                    "Status", st[0], "CustomerName", param(r.fields, "Customername"), "StatusID", st[1],
                    "Mobile", param(r.fields, "Mobile")));
        }
        return list(a, "Products found", "No product found");
    }

    static JsonObject viewProfileDetail(Map<String, String> p) {
        Reg r = regs.get(param(p, "ScratchNo"));
        if (r == null) return reply("0", "No product found", new JsonArray());
        JsonArray states = seedList("states");
        String stateId = param(r.fields, "StateIdCustomer"), districtId = param(r.fields, "DistrictIdCustomer");
        String state = name(states, "StateID", stateId, "StateName");
        String district = name(flatten(states, "districts"), "DistrictID", districtId, "DistrictName");
        return reply("1", "Profile found", arr(obj("Customername", param(r.fields, "Customername"),
                "Fathername", param(r.fields, "Fathername"), "Address", param(r.fields, "Address"), "Pin", param(r.fields, "Pin"),
                "State", state.isEmpty() ? param(r.fields, "StateCustomer") : state, "StateID", stateId,
                "District", district.isEmpty() ? param(r.fields, "DistrictCustomer") : district, "DistrictID", districtId,
                "Dob", outDate(param(r.fields, "Dob")), "DateofInvoice", outDate(param(r.fields, "DateofInvoice")),
                "Itemvalue", param(r.fields, "Itemvalue"), "Mobile", param(r.fields, "Mobile"), "Email", param(r.fields, "Email"))));
    }

    static JsonObject edit(Map<String, String> p) {
        if (p.containsKey("AccountNo")) {
            int n = 0;
            for (Reg r : regs.values()) {
                if (r.claim == null || !r.userId.equals(param(p, "UserID"))) continue;
                for (String k : new String[]{"AccountNo", "IFSC", "AccountType", "BankName"})
                    if (p.containsKey(k)) r.claim.fields.put(k, param(p, k));
                n++;
            }
            return n > 0 ? reply("1", "Details updated successfully", "Details updated successfully")
                    : reply("0", "No claim found for this user", "");
        }
        Reg r = regs.get(param(p, "ScratchNo"));
        if (r == null) return reply("0", "No product found", "");
        for (String k : new String[]{"Customername", "Fathername", "Address", "Pin", "Mobile", "Dob"})
            if (p.containsKey(k)) r.fields.put(k, param(p, k));
        JsonArray states = seedList("states");
        if (p.containsKey("StateID")) {
            r.fields.put("StateIdCustomer", param(p, "StateID"));
            r.fields.put("StateCustomer", name(states, "StateID", param(p, "StateID"), "StateName"));
        }
        if (p.containsKey("DistrictID")) {
            r.fields.put("DistrictIdCustomer", param(p, "DistrictID"));
            r.fields.put("DistrictCustomer", name(flatten(states, "districts"), "DistrictID", param(p, "DistrictID"), "DistrictName"));
        }
        return reply("1", "Details updated successfully", "Details updated successfully");
    }

    static JsonObject products(Map<String, String> p) {
        JsonArray a = new JsonArray();
        JsonArray insurers = flatten(seedList("states"), "insurers");
        for (Reg r : regsOf(param(p, "Emailid"))) {
            String[] dep = depreciation(r), st = status(r);
            a.add(obj("SerialNo", field(r.card, "SerialNo"), "StreachNumber", field(r.card, "ScratchNo"),
                    "Modelno", param(r.fields, "ModelId"), "PlanID", param(r.fields, "InsuranceCompanyID"),
                    "Plan", name(insurers, "InsuranceCompanyID", param(r.fields, "InsuranceCompanyID"), "InsuranceCompany"),
                    "MobileNumber", param(r.fields, "Mobile"), "IsActive", "1", "PolicyNo", r.policyNo,
                    "BrandName", brandName(r), "Model", modelName(r),
                    "InvoiceDate", outDate(param(r.fields, "DateofInvoice")), "ItemValue", param(r.fields, "Itemvalue"),
                    "DipercationAmount", dep[1], "Status", st[0], "CustomerName", param(r.fields, "Customername"),
                    "DipercationPercentage", dep[0], "UserID", r.userId));
        }
        return list(a, "Products found", "No product found");
    }

    /** One part of a claim; a part that the card's claim already has starts a new claim. */
    static JsonObject claim(Map<String, String> p, boolean first) {
        String scratch = p.containsKey("ScratchNumber") ? param(p, "ScratchNumber") : param(p, "ScratchNo");
        Reg r = regs.get(scratch);
        if (r == null) return reply("0", "Card is not registered", "");
        if (r.claim == null || (first ? r.claim.part1 : r.claim.part2)) r.claim = new Claim();
        Claim cl = r.claim;
        if (first) cl.part1 = true; else cl.part2 = true;
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (e.getKey().startsWith("Img")) {
                String id = storeImage(e.getValue());
                if (id != null) cl.fields.put(e.getKey(), id);
            } else {
                cl.fields.put(e.getKey(), e.getValue() == null ? "" : e.getValue().trim());
            }
        }
        return reply("1", "Claim submitted successfully", "Claim submitted successfully");
    }

    static JsonObject viewClaim(Map<String, String> p, String imageBase) {
        Reg r = regs.get(param(p, "ScratchNo"));
        if (r == null || r.claim == null) return reply("0", "No claim found", new JsonArray());
        Map<String, String> f = r.claim.fields;
        String basis = param(f, "ClaimBasedOn");
        JsonObject o = obj("FIRNo", param(f, "FIRNo"), "AccountNo", param(f, "AccountNo"), "IFSC", param(f, "IFSC"),
                "Reason", param(f, "Reason"),
                "Dateofdamage", param(f, "Dateofdamage").isEmpty() ? "" : outDate(param(f, "Dateofdamage")),
                "FirDate", param(f, "FirDate").isEmpty() ? "" : outDate(param(f, "FirDate")),
                "BankName", name(seedList("banks"), "BankID", param(f, "BankName"), "BankName"),
                "BankId", param(f, "BankName"), "AccountType", param(f, "AccountType"), "UserID", r.userId,
                "ClaimBasedOn", "1".equals(basis) ? "Repair" : "2".equals(basis) ? "Theft" : basis);
        for (String k : CLAIM_PHOTOS) o.addProperty(k, f.containsKey(k) ? imageBase + f.get(k) + ".jpg" : "");
        return reply("1", "Claim found", arr(o));
    }
}

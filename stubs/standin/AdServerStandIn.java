// Stand-in for the ad SDK's servers (policy, control config, event upload, crash upload,
// behavioural config) and the install-attribution query, on the stand-in backend's port. Its
// answers are built from the state below; uploads are kept and counted.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPOutputStream;

/**
 * The ad policy lists one unit of each network (csj, ylh, baidu, ks) for the splash placement
 * o201 and the reward placement rv201: a waterfall of two groups and one bidding unit each. A
 * unit's price is its trailing number (see AdNetworkStandIn). Tests may change the policy and
 * the other answers through the public fields.
 */
public final class AdServerStandIn {
    private static final Map<BackendServer, AdServerStandIn> BY_SERVER = new ConcurrentHashMap<>();

    /** The ad policy served, as JSON; its latestVersion goes up with every change made through {@link #changePolicy}. */
    public volatile JsonObject policy = defaultPolicy();
    /** The control config's params. */
    public volatile JsonObject cfgParams = defaultCfg();
    /** The behavioural config's data. */
    public volatile JsonObject behavioralData = defaultBehavioral();
    /** The attribution answer's info. */
    public volatile JsonObject attribution = JsonParser.parseString("{\"result\":\"organic\"}").getAsJsonObject();

    public final List<JsonObject> events = new CopyOnWriteArrayList<>();
    public final AtomicInteger eventUploads = new AtomicInteger();
    public final List<JsonObject> crashes = new CopyOnWriteArrayList<>();
    public final AtomicInteger policyRequests = new AtomicInteger();
    public final AtomicInteger cfgRequests = new AtomicInteger();
    public final AtomicInteger behavioralRequests = new AtomicInteger();
    public final AtomicInteger attributionRequests = new AtomicInteger();

    /** Adds the ad endpoints to the server; called from the server's own start. */
    static void attach(BackendServer server) {
        AdServerStandIn ads = new AdServerStandIn();
        BY_SERVER.put(server, ads);
        server.handle("/adsdk/api/control/v3/ads", request -> {
            ads.policyRequests.incrementAndGet();
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 1);
            answer.addProperty("msg", "ok");
            answer.addProperty("data", gzipBase64(ads.policy.toString()));
            return json(answer);
        });
        server.handle("/adsdk/api/control/cfg", request -> {
            ads.cfgRequests.incrementAndGet();
            JsonObject data = new JsonObject();
            data.add("params", ads.cfgParams);
            return json(envelope(data));
        });
        server.handle("/sdkdata/api/event/up", request -> {
            JsonArray datas = JsonParser.parseString(request.bodyText()).getAsJsonObject().getAsJsonArray("datas");
            for (int i = 0; i < datas.size(); i++) ads.events.add(datas.get(i).getAsJsonObject());
            ads.eventUploads.incrementAndGet();
            return json(envelope(new JsonObject()));
        });
        server.handle("/adsdk/api/crash/post", request -> {
            ads.crashes.add(JsonParser.parseString(request.bodyText()).getAsJsonObject());
            return json(envelope(new JsonObject()));
        });
        server.handle("/adsdk/api/app/core/behavioral/config", request -> {
            ads.behavioralRequests.incrementAndGet();
            return json(envelope(ads.behavioralData));
        });
        server.handle("/tkio/attributionquery", request -> {
            ads.attributionRequests.incrementAndGet();
            JsonObject answer = new JsonObject();
            answer.add("info", ads.attribution);
            return json(answer);
        });
    }

    public static AdServerStandIn of(BackendServer server) {
        return BY_SERVER.get(server);
    }

    /** Replaces the policy and raises its version, so the SDK takes it as new. */
    public void changePolicy(JsonObject newPolicy) {
        int version = Integer.parseInt(policy.get("latestVersion").getAsString());
        newPolicy.addProperty("latestVersion", String.valueOf(version + 1));
        policy = newPolicy;
    }

    /** Events uploaded with event id {@code e}. */
    public long countEvents(int eventId) {
        return events.stream()
                .filter(event -> event.has("datas") && event.getAsJsonObject("datas").has("e")
                        && event.getAsJsonObject("datas").get("e").getAsInt() == eventId)
                .count();
    }

    public static JsonObject defaultPolicy() {
        JsonObject policy = new JsonObject();
        policy.addProperty("latestVersion", "1");
        policy.addProperty("enable", true);
        policy.addProperty("reason", "");
        JsonObject sdkCfg = new JsonObject();
        sdkCfg.addProperty("internal", 0);
        sdkCfg.addProperty("cachePolicy", 0);
        policy.add("sdkCfg", sdkCfg);
        JsonObject adCfg = new JsonObject();
        adCfg.addProperty("open", true);
        adCfg.addProperty("batch", 5);
        adCfg.addProperty("internal", 1);
        policy.add("adCfg", adCfg);
        JsonArray vendors = new JsonArray();
        for (String vendor : new String[]{"csj", "ylh", "baidu", "ks"}) {
            JsonObject v = new JsonObject();
            v.addProperty("vendor", vendor);
            v.addProperty("unionAppId", vendor + "-app");
            v.addProperty("appName", "quiz");
            vendors.add(v);
        }
        policy.add("vendors", vendors);
        JsonObject ads = new JsonObject();
        ads.add("o201", placement("splash",
                group(unit("csj", "csj_o201_300"), unit("ks", "90010200")),
                group(unit("baidu", "bd_o201_150")),
                unit("ylh", "ylh_o201_250")));
        ads.add("rv201", placement("reward_video",
                group(unit("csj", "csj_rv201_300"), unit("ks", "90020200")),
                group(unit("baidu", "bd_rv201_150")),
                unit("ylh", "ylh_rv201_250")));
        policy.add("ads", ads);
        return policy;
    }

    public static JsonObject placement(String type, JsonObject first, JsonObject second, JsonObject bidding) {
        JsonObject placement = new JsonObject();
        placement.addProperty("strategyId", type + "-strategy");
        placement.addProperty("groupId", type + "-group");
        placement.addProperty("strategySort", 1);
        placement.addProperty("type", type);
        placement.addProperty("enable", true);
        placement.addProperty("adTimeout", 4000);
        placement.addProperty("unitTimeout", 1500);
        JsonArray groups = new JsonArray();
        first.addProperty("sort", 0);
        first.addProperty("firstReq", true);
        groups.add(first);
        if (second != null) {
            second.addProperty("sort", 1);
            groups.add(second);
        }
        placement.add("vendors", groups);
        JsonArray biddingVendors = new JsonArray();
        if (bidding != null) {
            bidding.addProperty("type", 0);
            biddingVendors.add(bidding);
        }
        placement.add("biddingVendors", biddingVendors);
        return placement;
    }

    public static JsonObject group(JsonObject... units) {
        JsonArray list = new JsonArray();
        for (JsonObject unit : units) list.add(unit);
        JsonObject group = new JsonObject();
        group.add("units", list);
        return group;
    }

    /** A network unit whose floor price is its bid price. */
    public static JsonObject unit(String vendor, String unitId) {
        JsonObject unit = new JsonObject();
        unit.addProperty("vendor", vendor);
        unit.addProperty("unitId", unitId);
        unit.addProperty("type", 0);
        unit.addProperty("adFloorPrice", "ks".equals(vendor)
                ? AdNetworkStandIn.price(Long.parseLong(unitId)) : AdNetworkStandIn.price(unitId));
        unit.addProperty("reqInterval", "");
        unit.addProperty("maxImpression", "");
        return unit;
    }

    private static JsonObject defaultCfg() {
        return JsonParser.parseString("{\"ad_deduct_active\":{\"time\":\"60\",\"price\":\"0.5\"},"
                + "\"ad_reports\":{\"upperLimit\":\"2\",\"upperLimit_1\":\"0\",\"chance\":\"0\",\"hour\":\"0\","
                + "\"unitIds\":\"csj_rv201_300,ylh_rv201_250\",\"unitIds_1\":\"\"},"
                + "\"ad_price_reports\":{\"times\":\"24\",\"prices\":\"5\",\"chance\":\"0\",\"hour\":\"0\"}}")
                .getAsJsonObject();
    }

    private static JsonObject defaultBehavioral() {
        return JsonParser.parseString("{\"status\":0,\"interval\":600,\"timeOut\":600,\"createTimeMillis\":1}")
                .getAsJsonObject();
    }

    private static JsonObject envelope(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.addProperty("msg", "ok");
        answer.add("data", data);
        return answer;
    }

    private static BackendServer.Response json(JsonObject body) {
        return BackendServer.Response.text(200, BackendServer.JSON_TYPE, body.toString());
    }

    static String gzipBase64(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }
}

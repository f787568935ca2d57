// Part of the stand-in server (see BackendServer.java): the report SDK's endpoints that app/report/reyun
// posts to (plain JSON both ways), with the devices kept in memory by their did.
// - POST /report/api/app/device/active/V2: records a device's activation once (its first activation time
//   stays); "isComplete": 1 marks the activation complete. Answers {code, msg, data:{did, activeTime, newDevice}}.
// - POST /report/api/app/out/ad/config: the attribution of a device, {code, msg, data:{attributionStatus,
//   isPoll, pollCount, intervalTime}}. Status 0 = not known yet, 1 = from an ad (its did is in adClicked,
//   where a caller such as a test adds the devices that came through an ad click), 2 = natural. Matching an
//   activated device takes one polling round: its first query answers 0, the next ones 1 or 2; a device
//   never activated stays 0.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ReportEndpoints {
    static final int POLL_COUNT = 3;
    static final int INTERVAL_SECONDS = 2;

    /** What the server knows of one device. */
    public static final class Device {
        /** First activation (ms), 0 = never activated. */
        public long activeTime;
        public boolean complete;
        public int activationPosts;
        public int configQueries;
    }

    private final Map<String, Device> devices = new ConcurrentHashMap<>();
    /** The dids of the devices that came through an ad click. */
    public final Set<String> adClicked = ConcurrentHashMap.newKeySet();

    static ReportEndpoints register(BackendServer server) {
        ReportEndpoints report = new ReportEndpoints();
        server.handle("/report/api/app/device/active/V2", report::activate);
        server.handle("/report/api/app/out/ad/config", report::attributionConfig);
        return report;
    }

    /** The device of that did, or null when it never reached the server. */
    public Device device(String did) {
        return devices.get(did);
    }

    private BackendServer.Response activate(BackendServer.Request request) {
        JsonObject body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
        String did = text(body, "smDid");
        if (did.isEmpty()) return answer(400, "no smDid", null);
        Device device = devices.computeIfAbsent(did, d -> new Device());
        Map<String, Object> data = new LinkedHashMap<>();
        synchronized (device) {
            boolean newDevice = device.activeTime == 0;
            if (newDevice) device.activeTime = System.currentTimeMillis();
            if (body.has("isComplete") && body.get("isComplete").getAsInt() == 1) device.complete = true;
            device.activationPosts++;
            data.put("did", did);
            data.put("activeTime", device.activeTime);
            data.put("newDevice", newDevice);
        }
        return answer(200, "success", data);
    }

    private BackendServer.Response attributionConfig(BackendServer.Request request) {
        JsonObject body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
        String did = text(body, "did");
        if (did.isEmpty()) return answer(400, "no did", null);
        Device device = devices.computeIfAbsent(did, d -> new Device());
        Map<String, Object> data = new LinkedHashMap<>();
        synchronized (device) {
            device.configQueries++;
            boolean matched = device.activeTime != 0 && device.configQueries > 1;
            data.put("attributionStatus", !matched ? 0 : adClicked.contains(did) ? 1 : 2);
            data.put("isPoll", 1);
            data.put("pollCount", POLL_COUNT);
            data.put("intervalTime", INTERVAL_SECONDS);
        }
        return answer(200, "success", data);
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    private static BackendServer.Response answer(int status, String msg, Object data) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", status == 200 ? 1 : status);
        envelope.put("msg", msg);
        envelope.put("data", data);
        return BackendServer.Response.text(status, BackendServer.JSON_TYPE, BackendServer.GSON.toJson(envelope));
    }
}

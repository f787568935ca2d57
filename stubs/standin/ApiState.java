// Part of the stand-in for the app's backend server (see BackendServer.java): the users and the rules of the
// 17 endpoints, all in memory. Field names follow the app's entity classes; every field is sent. Money is in
// thousandths of a yuan (1000 = 1 yuan) except the yuan floats of LoginQuitInfoEntity and WithdrawRecordEntity.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

final class ApiState {

    /** An answer with code != "1"; the message is shown to the user. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        ApiError(String code, String msg) {
            super(msg, null, false, false);
            this.code = code;
        }
    }

    /** Path under /api/ → HTTP method (app/user/api/ApiService.kt). */
    static final Map<String, String> ROUTES = Map.ofEntries(
            Map.entry("login/config", "GET"), Map.entry("login/login", "POST"), Map.entry("login/bindWx", "POST"),
            Map.entry("login/userInfo", "GET"), Map.entry("login/halt", "POST"), Map.entry("login/quit/userInfo", "GET"),
            Map.entry("withdraw/list", "GET"), Map.entry("withdraw/withdraw", "POST"), Map.entry("withdraw/record", "GET"),
            Map.entry("video/list", "GET"), Map.entry("video/reply", "POST"), Map.entry("video/reply/multiple", "POST"),
            Map.entry("daily/reply/list", "GET"), Map.entry("finance/record", "POST"), Map.entry("finance/reward", "POST"),
            Map.entry("daily/withdraw/list", "GET"), Map.entry("daily/withdraw/lottery", "GET"));

    static final int BASE_REWARD = 100;          // per right answer, before the streak rate
    static final int LOTTERY_RIGHT_NUMBER = 10;  // right answers per luck draw
    static final int GUIDE_RIGHT_NUMBER = 3;     // = right answers the first (newbie) withdraw item needs
    static final int SIGN_RIGHT_NUMBER = 10;     // right answers that make a day count as a sign-in day
    static final int RIGHT_PER_LEVEL = 20;       // level = 1 + all right answers / 20
    static final float AWARD_PROBABILITY = 0.5f; // chance that a luck draw / large lottery wins
    static final long RETRY_MS = 30 * 60_000L;   // second-chance window of a large-lottery tier after a miss
    /** Streak tiers {from, to, rate in %}: reward = BASE_REWARD * (100 + rate) / 100. */
    static final int[][] RATES = {{1, 2, 0}, {3, 5, 20}, {6, 10, 50}, {11, 99999, 100}};
    /** Cash withdraw items {id, amount, rightNumber, clockDay, level} (0 = no such condition); id 1 is one-off. */
    static final int[][] ITEMS = {{1, 300, GUIDE_RIGHT_NUMBER, 0, 0}, {2, 1000, 0, 2, 0}, {3, 5000, 0, 0, 5}, {4, 20000, 0, 7, 10}};
    /** Daily tasks {id, right answers today, reward}. */
    static final int[][] TASKS = {{1, 5, 200}, {2, 10, 400}, {3, 20, 800}, {4, 50, 2000}};
    /** Large-withdraw tiers {id, right answers today, reward}. */
    static final int[][] TIERS = {{1, 10, 1000}, {2, 30, 3000}, {3, 60, 5000}};
    /** Luck-draw prizes (config lotteryList) {id, amount, weight}; the last shows its message. */
    static final int[][] LUCK = {{1, 100, 30}, {2, 200, 25}, {3, 300, 20}, {4, 500, 12}, {5, 800, 6}, {6, 1000, 4}, {7, 2000, 2}, {8, 5000, 1}};
    /** Large-lottery prizes (daily/withdraw/lottery) {id, amount, weight}; the last shows its message. */
    static final int[][] DAILY = {{11, 500, 30}, {12, 1000, 25}, {13, 2000, 20}, {14, 3000, 12}, {15, 5000, 6}, {16, 10000, 4}, {17, 20000, 2}, {18, 50000, 1}};

    static final class User {
        final long created;
        String deviceId;
        String wxName = "";
        String wxAvatar = "";
        int balance;
        int earned;
        int rightTotal;
        int lotteryProgress; // right answers toward the next luck draw
        int lotteryNumber;   // luck draws available
        int streak;
        long lastServed = -1;
        long lastAnswered = -2;
        int listCalls;
        int servedCount;
        String day;
        int todayRight;
        final Set<Integer> claimedTasks = new HashSet<>();
        final Map<Integer, long[]> tierDraws = new HashMap<>(); // tier id → {3 won | 2 missed, until, amount}
        final Set<String> signDays = new HashSet<>();
        final Set<Integer> usedItems = new HashSet<>();
        final Map<Long, Long> served = new HashMap<>();         // video id → video served just before it
        final Map<Long, long[]> replies = new HashMap<>();      // video id → {time, reward, doubled}
        final List<Map<String, Object>> records = new ArrayList<>(); // newest first
        final List<JsonObject> adRecords = new ArrayList<>();

        User(String deviceId, long created, String day) {
            this.deviceId = deviceId;
            this.created = created;
            this.day = day;
        }
    }

    private final String mediaBase;
    private final Random random;
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, User> byDevice = new HashMap<>();
    private long nextVideoId = 10001;
    private long lastReplyTime;

    ApiState(String mediaBase, long seed) {
        this.mediaBase = mediaBase;
        this.random = new Random(seed);
    }

    synchronized Object call(String route, Map<String, String> q, JsonObject b, String token, String deviceCode) {
        long now = System.currentTimeMillis();
        if (route.equals("login/config")) {
            return config(now);
        }
        if (route.equals("login/login")) {
            return login(b, deviceCode, now);
        }
        User u = token == null || token.isEmpty() ? null : byToken.get(token);
        if (u == null) {
            throw new ApiError("401", "登录已失效，请重新登录 (missing or unknown token)");
        }
        String today = today();
        if (!today.equals(u.day)) { // a new day: today's counters, task claims and tier draws start again
            u.day = today;
            u.todayRight = 0;
            u.claimedTasks.clear();
            u.tierDraws.clear();
        }
        switch (route) {
            case "login/bindWx": return bindWx(u, token, str(b, "code"));
            case "login/userInfo": return user(u, token);
            case "login/halt":
                byToken.values().removeIf(x -> x == u);
                byDevice.values().removeIf(x -> x == u);
                return true;
            case "login/quit/userInfo":
                long days = ChronoUnit.DAYS.between(date(u.created), LocalDate.now()) + 1;
                return obj("loginDay", (int) Math.max(1, days), "amount", u.balance / 1000f, "totalAmount", u.earned / 1000f);
            case "video/list": return videoList(u, intParam(q, "pageSize", 20, 100));
            case "video/reply": return reply(u, longField(b, "id"), now);
            case "video/reply/multiple": return doubleReply(u, longField(b, "id"), longField(b, "time"));
            case "daily/reply/list": return obj("replyList", tasks(u), "todayRightNumber", u.todayRight);
            case "finance/record":
                u.adRecords.add(b);
                return u.adRecords.size();
            case "finance/reward": return claimTask(u, (int) longField(b, "id"));
            case "withdraw/list": return withdrawPage(u);
            case "withdraw/withdraw": return withdraw(u, (int) longField(b, "id"), (int) longField(b, "type"), now);
            case "withdraw/record": return records(u, intParam(q, "page", 1, Integer.MAX_VALUE), intParam(q, "size", 10, 100));
            case "daily/withdraw/list": return obj("todayRightNumber", u.todayRight, "withdrawList", tiers(u, now));
            case "daily/withdraw/lottery": return prizes(DAILY, "全额提现", true);
            default: throw new ApiError("404", "unknown route " + route);
        }
    }

    // ---- login ----

    private Object config(long now) {
        List<Object> rates = new ArrayList<>();
        for (int[] r : RATES) {
            rates.add(obj("count", new int[]{r[0], r[1]}, "rate", r[2] / 100f));
        }
        return obj("continueRightIncomeRate", rates, "showRewardVideoInterval", 4, "guideRightNumber", GUIDE_RIGHT_NUMBER,
                "lotteryList", prizes(LUCK, "最高大奖", false), "time", now);
    }

    private Object login(JsonObject b, String deviceCode, long now) {
        String deviceId = str(b, "deviceId");
        if (deviceId.isEmpty()) {
            deviceId = deviceCode == null ? "" : deviceCode.trim();
        }
        if (deviceId.isEmpty()) {
            throw new ApiError("400", "缺少设备号 (deviceId missing)");
        }
        User u = byDevice.computeIfAbsent(deviceId, d -> new User(d, now, today()));
        String token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(token, u);
        return user(u, token);
    }

    private Object bindWx(User u, String token, String code) {
        if (code.isEmpty()) {
            throw new ApiError("400", "微信授权码为空 (code missing)");
        }
        String hash = sha256(code);
        u.wxName = "微信用户" + hash.substring(0, 6);
        u.wxAvatar = mediaBase + "media/avatar/" + hash.substring(0, 16) + ".png";
        return user(u, token);
    }

    private Map<String, Object> user(User u, String token) {
        return obj("token", token, "wxName", u.wxName, "wxAvatar", u.wxAvatar, "balance", u.balance,
                "rightNumber", u.lotteryProgress, "lotteryRightNumber", LOTTERY_RIGHT_NUMBER, "level", level(u),
                "nextWithdrawAmount", nextWithdrawAmount(u), "lotteryNumber", u.lotteryNumber);
    }

    // ---- videos and answers ----

    private Object videoList(User u, int pageSize) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < pageSize; i++) {
            long id = nextVideoId++;
            u.served.put(id, u.lastServed);
            u.lastServed = id;
            list.add(video(id));
        }
        u.listCalls++;
        u.servedCount += pageSize;
        return obj("totalCount", u.servedCount, "pageSize", pageSize, "totalPage", u.listCalls + 1,
                "currPage", u.listCalls, "list", list);
    }

    /** A sum question with 2-4 options, all derived from the id. */
    private Map<String, Object> video(long id) {
        Random r = new Random(id);
        int a = 10 + r.nextInt(80);
        int c = 10 + r.nextInt(80);
        int options = 2 + r.nextInt(3);
        int answer = r.nextInt(options);
        int step = 1 + r.nextInt(5);
        List<String> topics = new ArrayList<>();
        for (int i = 0; i < options; i++) {
            topics.add(String.valueOf(a + c + (i - answer) * step));
        }
        String author = "答题达人" + (id % 97);
        return obj("author", author, "collected", false, "isHot", id % 5 == 0, "originalCommentNumber", r.nextInt(5000),
                "originalDiggNumber", r.nextInt(100000), "rank", (int) (id % 100), "setTimes", 0,
                "songTitle", "原声 - " + author, "tags", "答题,算术", "title", "第" + id + "题：算一算",
                "videoSourcePlatform", "standin", "coverUrl", mediaBase + "media/" + id + ".jpg", "id", String.valueOf(id),
                "videoUrl", mediaBase + "media/" + id + ".mp4", "question", a + " + " + c + " = ?", "topics", topics,
                "answer", answer, "answerStatus", 0, "videoStatus", 0);
    }

    /** A right answer (the app judges it). The streak goes on when the video served just before was answered last. */
    private Object reply(User u, long id, long now) {
        Long before = u.served.get(id);
        if (before == null) {
            throw new ApiError("404", "视频不存在 (video " + id + " was not served to this user)");
        }
        if (u.replies.containsKey(id)) {
            throw new ApiError("400", "该题已答过 (video " + id + " already answered)");
        }
        u.streak = before == u.lastAnswered ? u.streak + 1 : 1;
        u.lastAnswered = id;
        int rate = 0;
        for (int[] r : RATES) {
            if (u.streak >= r[0] && u.streak <= r[1]) {
                rate = r[2];
                break;
            }
        }
        int reward = BASE_REWARD * (100 + rate) / 100;
        earn(u, reward);
        u.rightTotal++;
        if (++u.todayRight == SIGN_RIGHT_NUMBER) {
            u.signDays.add(u.day);
        }
        if (++u.lotteryProgress >= LOTTERY_RIGHT_NUMBER) {
            u.lotteryProgress = 0;
            u.lotteryNumber++;
        }
        long time = Math.max(now, lastReplyTime + 1);
        lastReplyTime = time;
        u.replies.put(id, new long[]{time, reward, 0});
        // The app copies currentLotteryNumber into user.lotteryRightNumber and remainLotteryNumber into
        // user.lotteryNumber (HomeFragment.showResult), so they are the draw size and the draws available.
        return obj("balance", u.balance, "currentLotteryNumber", LOTTERY_RIGHT_NUMBER, "level", level(u), "multiple", true,
                "remainLotteryNumber", u.lotteryNumber, "reward", reward, "rightNumber", u.lotteryProgress, "time", time,
                "multipleReward", reward, "nextWithdrawAmount", nextWithdrawAmount(u), "todayRightNumber", u.todayRight);
    }

    private Object doubleReply(User u, long id, long time) {
        long[] reply = u.replies.get(id);
        if (reply == null || reply[0] != time) {
            throw new ApiError("404", "没有可翻倍的奖励 (no reply with this id and time)");
        }
        if (reply[2] != 0) {
            throw new ApiError("400", "奖励已翻倍 (reward already doubled)");
        }
        reply[2] = 1;
        earn(u, (int) reply[1]);
        return obj("balance", u.balance, "reward", (int) reply[1], "level", level(u), "nextWithdrawAmount", nextWithdrawAmount(u));
    }

    // ---- daily tasks ----

    private int taskStatus(User u, int[] t) {
        return u.claimedTasks.contains(t[0]) ? 2 : u.todayRight >= t[1] ? 1 : 0;
    }

    private List<Object> tasks(User u) {
        List<Object> list = new ArrayList<>();
        for (int[] t : TASKS) {
            list.add(obj("id", t[0], "title", "今日答对" + t[1] + "题", "rightNumber", t[1], "reward", t[2], "status", taskStatus(u, t)));
        }
        return list;
    }

    private Object claimTask(User u, int id) {
        int[] t = find(TASKS, id, "任务不存在 (unknown task)");
        int status = taskStatus(u, t);
        if (status != 1) {
            throw new ApiError("400", status == 2 ? "奖励已领取 (task already claimed)" : "任务未完成 (task not reached yet)");
        }
        u.claimedTasks.add(id);
        earn(u, t[2]);
        return obj("reward", t[2], "balance", u.balance, "nextWithdrawAmount", nextWithdrawAmount(u));
    }

    // ---- withdraw ----

    private Object withdrawPage(User u) {
        List<Object> list = new ArrayList<>();
        for (int[] it : ITEMS) {
            list.add(obj("id", it[0], "amount", it[1], "disable", u.usedItems.contains(it[0]), "rightNumber", orNull(it[2]),
                    "clockDay", orNull(it[3]), "level", orNull(it[4]), "label", it[0] == 1 ? "新人专享" : null));
        }
        return obj("todayRightNumber", u.todayRight, "signRightNumber", SIGN_RIGHT_NUMBER, "level", level(u),
                "balance", u.balance, "signDay", u.signDays.size(), "rightNumber", u.rightTotal, "list", list);
    }

    private Object withdraw(User u, int id, int type, long now) {
        if (type == 1) {
            int[] it = find(ITEMS, id, "提现档位不存在 (unknown withdraw item)");
            String unmet = u.usedItems.contains(id) ? "该档位仅可提现一次"
                    : u.balance < it[1] ? "余额不足，继续答题赚钱哦~"
                    : u.rightTotal < it[2] ? "答题不足，继续答题赚钱哦~"
                    : u.signDays.size() < it[3] ? "登录天数不足，每天答对" + SIGN_RIGHT_NUMBER + "题算登录一天"
                    : level(u) < it[4] ? "等级不足，答对题目即可升级哦~" : null;
            if (unmet != null) {
                return result(id, 400, unmet, it[1], u, now, now);
            }
            u.balance -= it[1];
            if (id == 1) {
                u.usedItems.add(id);
            }
            record(u, id, "现金提现", it[1], now);
            return result(id, 200, "提现成功", it[1], u, now, now);
        }
        if (type == 2) {
            if (u.lotteryNumber <= 0) {
                throw new ApiError("400", "抽奖次数不足 (no luck draw left)");
            }
            u.lotteryNumber--;
            if (random.nextFloat() >= AWARD_PROBABILITY) {
                return result(0, 300, "很遗憾，未中奖", 0, u, now, now);
            }
            int[] p = pick(LUCK);
            earn(u, p[1]);
            record(u, p[0], "抽奖提现", p[1], now);
            return result(p[0], 200, "恭喜中奖", p[1], u, now, now);
        }
        if (type == 3) {
            int[] t = find(TIERS, id, "提现档位不存在 (unknown large-withdraw tier)");
            int status = tierStatus(u, t, now);
            if (status != 1 && status != 2) {
                throw new ApiError("400", "当前不可抽奖 (tier status " + status + ")");
            }
            if (random.nextFloat() >= AWARD_PROBABILITY) {
                long until = status == 2 ? now : now + RETRY_MS; // a second miss ends the tier (status 4)
                u.tierDraws.put(id, new long[]{2, until, t[2]});
                return result(id, 300, "很遗憾，未中奖", t[2], u, now, until);
            }
            int[] p = pick(DAILY);
            earn(u, p[1]);
            record(u, id, "每日答题提现", p[1], now);
            u.tierDraws.put(id, new long[]{3, now, p[1]});
            return result(p[0], 200, "恭喜中奖", p[1], u, now, now);
        }
        throw new ApiError("400", "不支持的提现类型 (type must be 1, 2 or 3)");
    }

    /** WithdrawResultEntity; "description" (digit-free) is read by LargeLotteryDialog though the entity lacks it. */
    private Map<String, Object> result(int id, int status, String desc, int amount, User u, long now, long expire) {
        return obj("id", id, "status", status, "statusDesc", desc, "amount", amount, "balance", u.balance,
                "lotteryNeedRightNumber", LOTTERY_RIGHT_NUMBER - u.lotteryProgress, "lotteryNumber", u.lotteryNumber,
                "lotteryAwardProbability", AWARD_PROBABILITY, "nowTime", now, "expireTime", expire, "description", desc);
    }

    private void record(User u, int configId, String type, int amount, long now) {
        u.records.add(0, obj("withdrawConfigId", configId, "typeString", type, "money", amount / 1000f, "status", 1,
                "description", "已到账", "createdTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now))));
    }

    private Object records(User u, int page, int size) {
        int total = u.records.size();
        int from = (int) Math.min(total, (long) (page - 1) * size);
        List<Object> list = new ArrayList<>(u.records.subList(from, Math.min(total, from + size)));
        return obj("totalCount", total, "pageSize", size, "totalPage", (total + size - 1) / size, "currPage", page, "list", list);
    }

    // ---- large withdraw (daily) ----

    /** 0 needs answers, 1 may draw, 2 missed once: may draw again until expireTime, 3 won, 4 missed twice or expired. */
    private int tierStatus(User u, int[] t, long now) {
        long[] draw = u.tierDraws.get(t[0]);
        if (draw == null) {
            return u.todayRight >= t[1] ? 1 : 0;
        }
        return draw[0] == 3 ? 3 : now < draw[1] ? 2 : 4;
    }

    private List<Object> tiers(User u, long now) {
        long endOfDay = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        List<Object> list = new ArrayList<>();
        for (int[] t : TIERS) {
            long[] draw = u.tierDraws.get(t[0]);
            list.add(obj("id", t[0], "title", "今日答对{{}}题，可参与提现抽奖", "rightNumber", t[1], "status", tierStatus(u, t, now),
                    "reward", draw == null ? t[2] : (int) draw[2], "expireTime", draw == null ? endOfDay : draw[1], "nowTime", now));
        }
        return list;
    }

    private static List<Object> prizes(int[][] table, String topMessage, boolean tags) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < table.length; i++) {
            boolean top = i == table.length - 1;
            Map<String, Object> p = obj("id", table[i][0], "amount", table[i][1], "message", top ? topMessage : "微信到账");
            if (tags) {
                p.put("tag", top ? "最高" : "");
            }
            p.put("showMessage", top);
            list.add(p);
        }
        return list;
    }

    // ---- helpers ----

    private int[] pick(int[][] table) {
        int total = 0;
        for (int[] p : table) {
            total += p[2];
        }
        int roll = random.nextInt(total);
        for (int[] p : table) {
            if ((roll -= p[2]) < 0) {
                return p;
            }
        }
        return table[0];
    }

    private static void earn(User u, int amount) {
        u.balance += amount;
        u.earned += amount;
    }

    private static int level(User u) {
        return 1 + u.rightTotal / RIGHT_PER_LEVEL;
    }

    /** The smallest withdraw amount still open above the balance, else the largest open one. */
    private static int nextWithdrawAmount(User u) {
        int next = Integer.MAX_VALUE;
        int max = 0;
        for (int[] it : ITEMS) {
            if (!u.usedItems.contains(it[0])) {
                max = Math.max(max, it[1]);
                if (it[1] > u.balance) {
                    next = Math.min(next, it[1]);
                }
            }
        }
        return next == Integer.MAX_VALUE ? max : next;
    }

    private static int[] find(int[][] table, int id, String msg) {
        for (int[] row : table) {
            if (row[0] == id) {
                return row;
            }
        }
        throw new ApiError("404", msg);
    }

    private static Integer orNull(int value) {
        return value == 0 ? null : value;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private static String str(JsonObject b, String name) {
        JsonElement e = b.get(name);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
    }

    /** A required whole-number field (a JSON number or numeric string); 400 otherwise. */
    private static long longField(JsonObject b, String name) {
        try {
            return Long.parseLong(str(b, name).replaceAll("\\.0+$", ""));
        } catch (NumberFormatException e) {
            throw new ApiError("400", "参数错误: " + name + " (missing or not a whole number)");
        }
    }

    private static int intParam(Map<String, String> q, String name, int fallback, int max) {
        String raw = q.get(name);
        if (raw == null || raw.isBlank()) {
            return fallback;
        }
        try {
            int value = Integer.parseInt(raw.trim());
            if (value >= 1 && value <= max) {
                return value;
            }
        } catch (NumberFormatException ignored) {
            // falls through to the error below
        }
        throw new ApiError("400", "参数错误: " + name + " must be 1.." + max);
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static LocalDate date(long millis) {
        return new Date(millis).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", x));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

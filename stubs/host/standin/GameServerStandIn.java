/*
 * Stand-in for the game's own server: the update and marketing server (PROJ_DL_Server: the update
 * check, the marketing download, the store item download) and the leaderboard and account server
 * (LEADERBOARD_DL_Server). A game's server is not rebuilt: this one is a small HTTP server on
 * loopback that lets the program's own client code run. The program names a placeholder host on
 * port 80; the host (Launch) points Java's proxy settings at this server, which answers requests for
 * any host by their path.
 *
 * It keeps everything in memory: users (the network user id the update check hands out, an account
 * name and password once registered, a Facebook id once linked), their credits ("point"), the store
 * items bought with credits, the daily deals of the server's day and their version, the login streak
 * and the wheel bonus, and the deal scores posted, from which it computes leaderboards, ranks and
 * pages per period. Replies are ~~~name=value~~~ fields; an indexed field holds its values comma
 * separated. Status 0 is success; errors use other codes than 1, which the client keeps for "network
 * failed" (2 name taken, 3 login refused, 4 refused, 13 session lost), with error_msg.
 *
 * Files (dl_general.sav, dl_item_<id>.bin) are the packs tools/AssetGen.java makes in target/packs.
 * Store prices come from the store text tables in src/main/assetsrc. The update check also lists the
 * app store's products sold for money (MTMgr_*: the credit packs, double payout, remove ads and the
 * store items the tables give a product id) with their prices; selling them is the app store's part. No paid subscription is ever
 * granted: subscribe_time is never sent, so VIP stays unpaid.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GameServerStandIn
{
    /** Play styles of each of the 16 games (product index), as the deals may use them. */
    private static final int[] PLAY_STYLES = { 4, 3, 1, 1, 2, 1, 1, 1, 1, 2, 1, 1, 1, 1, 1, 1 };
    private static final int DEAL_COST = 200;
    private static final int MAX_WHEEL_VALUE = 150;
    public static final String MKTG_FILE = "dl_general.sav";
    public static final String DL_SCRIPT = "sol4_dl_file.php";

    public static class User
    {
        public final int id;
        public String name, pass, email, fbid;
        public int credits;
        public final int[] store = new int[24];
        public int unlocked = -1;
        public int last_login_day = -1, streak, wheel_day = -1;
        public int seen_version, seen;
        /** Best score per deal (15) for each deal version posted. */
        public final Map<Integer, int[]> scores = new HashMap<>();

        User(int id) { this.id = id; }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(2);
    private final Path packs;
    private final Map<Integer, Integer> prices = new HashMap<>();
    /** The products sold for money (the app store's product ids) and their prices, which the update check lists. */
    private final Map<String, String> money_items = new LinkedHashMap<>();
    public final Map<Integer, User> users = new LinkedHashMap<>();
    private int next_id = 1001;
    /** The server's day; the deals' version is the day. */
    public int day = 1;
    /** When the day ends; 0 until the first request, when the first day's length starts counting. */
    private long day_ends_at;
    private int first_day_seconds = 86400;
    /** Offer the marketing pack (dl_general.sav) to clients that do not have its version. */
    public volatile boolean offer_marketing;
    public final List<String> requests = new ArrayList<>();

    public GameServerStandIn(Path assetsrc, Path packs) throws IOException
    {
        this.packs = packs;
        for (String credits : new String[] { "2000", "7000", "20000", "45000", "100000", "275000", "1000000" })
            money_items.put("com.pellerio.solfree.rc_" + credits, "$" + (Integer.parseInt(credits) / 2000 + 0.99));
        money_items.put("com.pellerio.solfree.removeads", "$1.99");
        money_items.put("com.pellerio.solfree.2X_arcade", "$2.99");
        loadPrices(assetsrc.resolve("text_builtin_store_eng.txt"));
        loadPrices(assetsrc.resolve("packs").resolve("text_store_eng.txt"));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Started with the project's sources and packs (the working directory is the project). */
    public static GameServerStandIn start() throws IOException
    {
        return new GameServerStandIn(Paths.get("src/main/assetsrc"), Paths.get("target/packs"));
    }

    public int port()
    {
        return http.getAddress().getPort();
    }

    public void stop()
    {
        http.stop(0);
        pool.shutdownNow();
    }

    /**
     * The server's day ends in that many seconds (the clients learn it as mid_night); before the
     * first request, that many seconds after it.
     */
    public synchronized void endDayIn(int seconds)
    {
        if (day_ends_at == 0) first_day_seconds = seconds;
        else day_ends_at = System.currentTimeMillis() + seconds * 1000L;
    }

    /** Store table rows of nine from row 7; row 6 counts the items; +2 price, +4 id. */
    private void loadPrices(Path table) throws IOException
    {
        if (!Files.isRegularFile(table)) return;
        List<String> rows = Files.readAllLines(table, StandardCharsets.UTF_8);
        int count = 0;
        for (String n : rows.get(6).split(",")) count += Integer.parseInt(n.trim());
        for (int i = 0; i < count; i++)
        {
            prices.put(Integer.parseInt(rows.get(7 + 9 * i + 4).trim()), Integer.parseInt(rows.get(7 + 9 * i + 2).trim()));
            if (rows.get(7 + 9 * i + 8).trim().length() > 2) money_items.put(rows.get(7 + 9 * i + 8).trim(), "$0.99");
        }
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException
    {
        byte[] reply;
        String type = "text/plain";
        try
        {
            String path = ex.getRequestURI().getPath();
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1);
            Map<String, String> q = parse(body);
            String script = path.substring(path.lastIndexOf('/') + 1);
            synchronized (this)
            {
                rollDay();
                requests.add(script + " " + body);
                if (script.equals("sol4_dl_check.php")) reply = text(updateCheck(q));
                else if (script.equals(DL_SCRIPT) || script.equals("sol4_item_dl.php"))
                {
                    String name = script.equals(DL_SCRIPT) ? q.get("filename") : "dl_item_" + q.get("itemid") + ".bin";
                    Path file = name == null || !name.matches("dl_[A-Za-z0-9_]+\\.(sav|bin)") ? null : packs.resolve(name);
                    if (file == null || !Files.isRegularFile(file))
                    {
                        send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.ISO_8859_1));
                        return;
                    }
                    reply = Files.readAllBytes(file);
                    type = "application/octet-stream";
                }
                else if (script.equals("gs60_leaderboard.php")) reply = text(leaderboard(q));
                else
                {
                    send(ex, 404, "text/plain", "no such script".getBytes(StandardCharsets.ISO_8859_1));
                    return;
                }
            }
        }
        catch (RuntimeException e)
        {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.ISO_8859_1));
            return;
        }
        send(ex, 200, type, reply);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException
    {
        ex.getResponseHeaders().set("Content-Type", type);
        // A request that asks for its connection to be closed gets that said in the reply, so
        // that the client does not send its next request on the connection being closed.
        if ("close".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Connection"))) ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(data); }
    }

    private static byte[] readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        in.transferTo(o);
        return o.toByteArray();
    }

    /** The client does not escape its values: fields are split at '&' and the first '='; the first of a name wins. */
    static Map<String, String> parse(String body)
    {
        Map<String, String> q = new LinkedHashMap<>();
        for (String f : body.split("&"))
        {
            int eq = f.indexOf('=');
            if (eq > 0) q.putIfAbsent(f.substring(0, eq), f.substring(eq + 1));
        }
        return q;
    }

    /** ~~~name=value~~~ fields; characters past ASCII as ~uXXXX; a line end after the last (the
     * client's parser looks for a field's closing ~~~ only before the last three bytes). */
    private static byte[] text(Map<String, Object> fields)
    {
        StringBuilder sb = new StringBuilder("~~~");
        for (Map.Entry<String, Object> f : fields.entrySet())
        {
            sb.append(f.getKey()).append('=');
            for (char c : String.valueOf(f.getValue()).toCharArray())
            {
                if (c < 128) sb.append(c);
                else sb.append(String.format("~u%04x", (int) c));
            }
            sb.append("~~~");
        }
        return sb.append('\n').toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static int num(Map<String, String> q, String name, int def)
    {
        try { return Integer.parseInt(q.get(name).trim()); }
        catch (RuntimeException e) { return def; }
    }

    private static String list(int[] values)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) sb.append(i > 0 ? "," : "").append(values[i]);
        return sb.toString();
    }

    // ------------------------------------------------------------------ days and deals

    private void rollDay()
    {
        if (day_ends_at == 0) day_ends_at = System.currentTimeMillis() + first_day_seconds * 1000L;
        while (System.currentTimeMillis() >= day_ends_at)
        {
            day++;
            day_ends_at += 86400000L;
        }
    }

    /** Starts the next day now: new deals and version. */
    public synchronized void newDay()
    {
        day++;
        day_ends_at = System.currentTimeMillis() + 86400000L;
    }

    /** The day's 15 deals, three games of five: cost, game (product index), play style and game number. */
    public synchronized int[][] deals()
    {
        Random r = new Random(day * 7919L);
        int[][] deals = new int[15][];
        List<Integer> games = new ArrayList<>();
        while (games.size() < 3)
        {
            int g = r.nextInt(16);
            if (!games.contains(g)) games.add(g);
        }
        for (int i = 0; i < 15; i++)
        {
            int g = games.get(i / 5);
            deals[i] = new int[] { DEAL_COST, g, r.nextInt(PLAY_STYLES[g]), 1 + r.nextInt(999999) };
        }
        return deals;
    }

    // ------------------------------------------------------------------ users

    public synchronized User user(int id)
    {
        return users.get(id);
    }

    /** An account made elsewhere (on another device), as a registration would make it. */
    public synchronized User account(String name, String pass, int credits)
    {
        User u = newUser();
        u.name = name;
        u.pass = pass;
        u.credits = credits;
        return u;
    }

    private User newUser()
    {
        User u = new User(next_id++);
        users.put(u.id, u);
        return u;
    }

    private User byName(String name)
    {
        for (User u : users.values()) if (name != null && name.equalsIgnoreCase(u.name)) return u;
        return null;
    }

    private User byFacebook(String fbid)
    {
        for (User u : users.values()) if (fbid != null && fbid.equals(u.fbid)) return u;
        return null;
    }

    /** The user a request is from: its account when it names one, else its network user id. */
    private User requester(Map<String, String> q)
    {
        if (q.containsKey("user")) return byName(q.get("user"));
        int id = num(q, "gs60id", num(q, "userid", 0));
        if (id <= 0) return null;
        User u = users.get(id);
        if (u == null)
        {
            // an id this server did not hand out (it was restarted): keep it
            u = new User(id);
            users.put(id, u);
            next_id = Math.max(next_id, id + 1);
        }
        return u;
    }

    /** Takes in what the client piggy-backs: credits earned since its last sync, purchases, deals seen, scores. */
    private void takeSyncData(User u, Map<String, String> q)
    {
        if (q.containsKey("point")) u.credits += num(q, "point", 0);
        if (q.containsKey("store"))
        {
            String[] s = q.get("store").split(",");
            for (int i = 0; i < s.length && i < 24; i++)
            {
                try { u.store[i] |= Integer.parseInt(s[i].trim()); } catch (NumberFormatException e) {}
            }
        }
        int version = num(q, "pb_ver", day);
        if (q.containsKey("pb_seen") && version == day)
        {
            if (u.seen_version != day) u.seen = 0;
            u.seen_version = day;
            u.seen |= num(q, "pb_seen", 0);
        }
        if (q.containsKey("pb_score") && u.name != null)
        {
            String[] s = q.get("pb_score").split(",");
            for (int i = 0; i + 1 < s.length; i += 2) postScore(u, version, Integer.parseInt(s[i]), Integer.parseInt(s[i + 1]));
        }
        if (q.containsKey("pb_unlimited")) u.unlocked = num(q, "pb_unlimited", 0);
    }

    private void syncReply(User u, Map<String, String> q, Map<String, Object> r)
    {
        if (q.containsKey("point")) r.put("point", u.credits);
        r.put("store", list(u.store));
        int[] s = u.scores.getOrDefault(day, new int[0]);
        StringBuilder played = new StringBuilder();
        StringBuilder seen = new StringBuilder();
        int[] deal_score = new int[15], best = new int[3];
        Arrays.fill(deal_score, -1);
        for (int i = 0; i < 15; i++)
        {
            boolean p = i < s.length && s[i] >= 0;
            played.append(p ? '1' : '0');
            seen.append(u.seen_version == day && ((u.seen >> i) & 1) != 0 ? '1' : '0');
            if (p)
            {
                deal_score[i] = s[i];
                best[i / 5] = Math.max(best[i / 5], s[i]);
            }
        }
        r.put("played", played);
        r.put("seen_deals", seen);
        r.put("deal_score", list(deal_score));
        r.put("best_score", list(best));
        if (u.unlocked >= 0) r.put("unlocked", u.unlocked);
        r.put("acc_type", u.fbid != null ? 2 : 1);
    }

    /** A deal score of today's deals, as posting it would record it. */
    public synchronized void postScore(User u, int deal, int score)
    {
        postScore(u, day, deal, score);
    }

    private void postScore(User u, int version, int deal, int score)
    {
        if (deal < 0 || deal >= 15) return;
        int[] s = u.scores.computeIfAbsent(version, v -> { int[] a = new int[15]; Arrays.fill(a, -1); return a; });
        s[deal] = Math.max(s[deal], Math.max(0, score));
    }

    // ------------------------------------------------------------------ leaderboards

    /** A user's total for the period: for each deal day in it, the best score of each of its three games. */
    private int total(User u, char period)
    {
        int days = period == 'D' ? 1 : period == 'W' ? 7 : period == 'M' ? 30 : Integer.MAX_VALUE;
        int sum = 0;
        boolean any = false;
        for (Map.Entry<Integer, int[]> e : u.scores.entrySet())
        {
            if (e.getKey() > day || day - e.getKey() >= days) continue;
            int[] best = { -1, -1, -1 };
            for (int i = 0; i < 15; i++) best[i / 5] = Math.max(best[i / 5], e.getValue()[i]);
            for (int b : best) if (b >= 0) { sum += b; any = true; }
        }
        return any ? sum : -1;
    }

    /** Users with a name and a score in the period, best first; among friends only when given. */
    private List<User> board(char period, List<String> friends)
    {
        List<User> board = new ArrayList<>();
        for (User u : users.values())
            if (u.name != null && total(u, period) >= 0 && (friends == null || friends.contains(u.fbid))) board.add(u);
        board.sort((a, b) -> total(b, period) != total(a, period) ? total(b, period) - total(a, period) : a.id - b.id);
        return board;
    }

    /** One page of a world board: fields name, fbid, score, id_list, ext_val with the suffix. */
    private void worldPage(Map<String, Object> r, char period, String suffix, int first, int count, User me)
    {
        List<User> board = board(period, null);
        first = Math.max(0, Math.min(first, board.size()));
        int n = Math.max(0, Math.min(count, board.size() - first));
        StringBuilder name = new StringBuilder(), fbid = new StringBuilder(), score = new StringBuilder(), ids = new StringBuilder(), ext = new StringBuilder();
        for (int i = 0; i < n; i++)
        {
            User u = board.get(first + i);
            String sep = i > 0 ? "," : "";
            name.append(sep).append(u.name);
            fbid.append(sep).append(u.fbid == null ? "" : u.fbid);
            score.append(sep).append(total(u, period));
            ids.append(sep).append(u.id);
            ext.append(sep).append(0);
        }
        if (me != null) r.put("own_rank" + suffix, board.indexOf(me) + 1 > 0 ? board.indexOf(me) + 1 : -1);
        r.put("num_entry" + suffix, n);
        r.put("name" + suffix, name);
        r.put("fbid" + suffix, fbid);
        r.put("score" + suffix, score);
        r.put("id_list" + suffix, ids);
        r.put("ext_val" + suffix, ext);
        r.put("first_entry" + suffix, first);
        r.put("more" + suffix, first + n < board.size() ? 1 : 0);
    }

    /** A friends board: four values an entry in rank<P>: fbid, score, vip, id. */
    private void friendPage(Map<String, Object> r, char period, int first, int count, User me, List<String> friends)
    {
        List<User> board = board(period, friends);
        first = Math.max(0, Math.min(first, board.size()));
        int n = Math.max(0, Math.min(count, board.size() - first));
        StringBuilder rank = new StringBuilder();
        for (int i = 0; i < n; i++)
        {
            User u = board.get(first + i);
            rank.append(i > 0 ? "," : "").append(u.fbid).append(',').append(total(u, period)).append(",0,").append(u.id);
        }
        r.put("friend_rank" + period, me != null && board.contains(me) ? board.indexOf(me) + 1 : -1);
        r.put("friend_count" + period, n);
        r.put("rank" + period, rank);
        r.put("friend_first_entry" + period, first);
        r.put("more_friend" + period, first + n < board.size() ? 1 : 0);
    }

    private static List<String> friends(Map<String, String> q)
    {
        return q.containsKey("friend_list") ? Arrays.asList(q.get("friend_list").split(",")) : null;
    }

    // ------------------------------------------------------------------ requests

    private Map<String, Object> error(int status, String msg)
    {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", status);
        // the account status query's screen (509) reads its status from here
        r.put("actual_status", status);
        r.put("error_msg", msg);
        return r;
    }

    private Map<String, Object> updateCheck(Map<String, String> q)
    {
        Map<String, Object> r = new LinkedHashMap<>();
        if (num(q, "userid", 0) <= 0)
        {
            // a new device: it gets its network user id here, and its startup query goes under it
            User device = newUser();
            q.put("userid", String.valueOf(device.id));
            q.put("gs60id", String.valueOf(device.id));
        }
        r.put("SOL4_UserID", q.get("userid"));
        int have = num(q, "mktg_ver_cur", 0);
        int offered = marketingVersion();
        // an update the client has that the server no longer offers is withdrawn with version 0
        r.put("MKTG_Version", offered > 0 ? offered : have != 0 ? 0 : -1);
        r.put("MKTG_Description", "New card backs and table backgrounds are ready to download.");
        r.put("MKTG_NoDL", "");
        r.put("MKTG_File", MKTG_FILE);
        r.put("MKTG_AfterDL", "The new items are in the store.");
        r.put("SOL4_DownloadScript", DL_SCRIPT);
        r.put("SOL4_NextCheckSeconds", 86400);
        r.put("MTMgr_TotalNumberItems", money_items.size());
        int n = 0;
        for (Map.Entry<String, String> item : money_items.entrySet())
        {
            r.put("MTMgr_ItemID_" + n, item.getKey());
            r.put("MTMgr_ItemPrice_" + n++, item.getValue());
        }
        if ("cq_startup".equals(q.get("cmd"))) r.putAll(leaderboard(q));
        return r;
    }

    /** The version in dl_general.sav's header when it is offered, else 0. */
    private int marketingVersion()
    {
        Path f = packs.resolve(MKTG_FILE);
        if (!offer_marketing || !Files.isRegularFile(f)) return 0;
        try
        {
            byte[] b = Files.readAllBytes(f);
            return ((b[0] & 255) << 16) | ((b[1] & 255) << 8) | (b[2] & 255);
        }
        catch (IOException e)
        {
            return 0;
        }
    }

    private Map<String, Object> leaderboard(Map<String, String> q)
    {
        String cmd = q.getOrDefault("cmd", "");
        if (cmd.equals("register")) return register(q);
        User u = requester(q);
        if (u == null) return error(13, q.containsKey("user") ? "Your account was not found. Please log in again." : "Unknown user.");
        if (q.containsKey("user") && u.pass != null && !u.pass.equals(q.get("pass"))) return error(13, "Your password did not match. Please log in again.");
        Map<String, Object> r = new LinkedHashMap<>();
        int gs60id = num(q, "gs60id", 0);
        if (u.id != gs60id)
        {
            // the account lives under another network user id than this device's
            r.put("need_acc_update", 1);
            r.put("uid", u.id);
            r.put("new_username", u.name);
        }
        switch (cmd)
        {
        case "cq_startup":
        {
            takeSyncData(u, q);
            if (u.last_login_day != day) u.streak = u.last_login_day == day - 1 ? u.streak + 1 : 1;
            u.last_login_day = day;
            r.put("mid_night", Math.max(0, (day_ends_at - System.currentTimeMillis()) / 1000));
            r.put("version", day);
            StringBuilder daily = new StringBuilder();
            for (int[] d : deals())
                daily.append(daily.length() > 0 ? "," : "").append(d[0]).append(',').append(d[1]).append(',').append(String.format("%02d%d", d[2], d[3]));
            r.put("daily", daily);
            r.put("firstlogtoday", u.wheel_day != day ? 1 : 0);
            r.put("consecutive_logins", u.streak);
            syncReply(u, q, r);
            break;
        }
        case "cq_firstlogin":
        {
            int bonus = num(q, "spin_bonus", 0);
            if (u.wheel_day == day) return error(4, "Today's bonus was already collected.");
            if (bonus < 0 || bonus > MAX_WHEEL_VALUE * Math.min(Math.max(u.streak, 1), 4)) return error(4, "That bonus is not on the wheel.");
            takeSyncData(u, q);
            u.wheel_day = day;
            u.credits += bonus;
            syncReply(u, q, r);
            break;
        }
        case "cq_purchase":
        {
            takeSyncData(u, q);
            int slot = num(q, "cq_item_slot", -1), index = num(q, "cq_item_index", -1);
            int item = slot == 0 ? 5000 + index : slot == 1 ? 4000 + index : slot == 2 ? 6000 + index : -1;
            Integer price = prices.get(item);
            if (price == null || index < 0 || index > 255)
            {
                r.put("p_code", -1);
                r.put("error_msg", "That item is not in the store.");
            }
            else if ((u.store[slot * 8 + index / 32] & (1 << (index % 32))) != 0)
            {
                r.put("p_code", 2);
                r.put("p_msg", "You already own this item.");
            }
            else if (u.credits < price)
            {
                r.put("p_code", 1);
            }
            else
            {
                u.credits -= price;
                u.store[slot * 8 + index / 32] |= 1 << (index % 32);
                r.put("p_code", 0);
            }
            syncReply(u, q, r);
            break;
        }
        case "post_score":
        {
            if (u.name == null) return error(4, "Register to post scores.");
            takeSyncData(u, q);
            int version = num(q, "version", 0);
            if (version != day) return error(4, "This deal is over; today's deals are new.");
            postScore(u, version, (num(q, "FltrParamA", 0) - 74) * 5 + num(q, "FltrParamB", 0), num(q, "score", 0));
            int[] ranks = new int[6];
            for (int p = 0; p < 3; p++)
            {
                List<User> board = board("DWM".charAt(p), null);
                ranks[2 * p] = board.indexOf(u) + 1;
                ranks[2 * p + 1] = board.size();
            }
            r.put("worldrank", list(ranks));
            syncReply(u, q, r);
            break;
        }
        case "get_leaderboard":
            worldPage(r, q.getOrDefault("time_p", "D").charAt(0), "", num(q, "first_entry", 0), num(q, "num_entry", 25), null);
            break;
        case "cq_get_all_ldb":
        {
            takeSyncData(u, q);
            for (char p : "DWM".toCharArray())
            {
                worldPage(r, p, p + "2", num(q, "first_entry", 0), num(q, "num_entry", 25), u);
                if (friends(q) != null) friendPage(r, p, 0, num(q, "num_entry", 25), u, friends(q));
            }
            syncReply(u, q, r);
            break;
        }
        case "cq_get_friend_ldb":
            friendPage(r, q.getOrDefault("time_p", "D").charAt(0), num(q, "first_entry", 0), num(q, "num_entry", 25), u,
                    friends(q) != null ? friends(q) : Arrays.asList(String.valueOf(u.fbid)));
            break;
        case "flag_user":
            break;
        case "cq_unlimited":
            u.unlocked = Math.max(u.unlocked, 0) | (1 << num(q, "game", 0));
            break;
        case "cq_facebook_sync":
            takeSyncData(u, q);
            syncReply(u, q, r);
            break;
        case "cq_fb_getaccount_status":
        {
            User linked = byFacebook(q.get("fb_id"));
            if (linked == null) r.put("account_type", 0);
            else if (linked == u) r.put("account_type", 2);
            else
            {
                r.put("account_type", 1);
                r.put("new_uid", linked.id);
                r.put("new_uname", linked.name);
                r.put("new_pass", linked.pass);
            }
            r.put("bonus", 0);
            break;
        }
        case "cq_merge_acc":
        case "merge":
        {
            String fbid = q.containsKey("fbid") ? q.get("fbid") : q.get("fb_id");
            User linked = byFacebook(fbid);
            if (linked != null && linked != u)
            {
                u.credits += linked.credits;
                linked.credits = 0;
                linked.fbid = null;
            }
            u.fbid = fbid;
            r.put("acc_type", 2);
            break;
        }
        default:
            return error(4, "Unknown request.");
        }
        r.put("status", 0);
        return r;
    }

    /** Registration (uname, pwd, email), logging in (preregistered=1) or a Facebook account (account=fb, fbid). */
    private Map<String, Object> register(Map<String, String> q)
    {
        Map<String, Object> r = new LinkedHashMap<>();
        String name = q.get("uname"), pass = q.get("pwd");
        User device = requester(q);
        User u;
        if (name == null)
        {
            // a Facebook account for this device
            if (device == null) return error(4, "Unknown user.");
            u = device;
            u.fbid = q.get("fbid");
            if (u.name == null)
            {
                u.name = "-" + u.id;
                r.put("need_acc_update", 1);
                r.put("uid", u.id);
                r.put("new_username", u.name);
            }
            r.put("msg", "Your Facebook account is linked.");
        }
        else if ("1".equals(q.get("preregistered")))
        {
            u = byName(name);
            if (u == null || !u.pass.equals(pass)) return error(3, "The name or password is not right.");
            r.put("msg", "Welcome back, " + u.name + ".");
        }
        else
        {
            if (byName(name) != null) return error(2, "The name " + name + " is taken. Please choose another.");
            if (device != null && device.name == null) u = device;
            else
            {
                u = newUser();
                u.credits = num(q, "free_rc", 0) + num(q, "spin_bonus", 0);
            }
            u.name = name;
            u.pass = pass;
            u.email = q.get("email");
            r.put("msg", "Your account " + name + " is ready.");
        }
        if (device == null || u.id != device.id)
        {
            r.put("need_acc_update", 1);
            r.put("uid", u.id);
            r.put("new_username", u.name);
        }
        takeSyncData(u, q);
        if (u.fbid != null) r.put("facebook_id", u.fbid);
        syncReply(u, q, r);
        r.put("status", 0);
        return r;
    }
}

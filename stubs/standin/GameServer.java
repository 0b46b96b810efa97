// Stand-in for the game's HTTP server (user records, day counter, purchase log, score ranking, and
// the terms and privacy pages), which can't be had here. It listens on 127.0.0.1:80 only and keeps
// everything in memory.
// Start it by hand with `java -cp target/classes standin.GameServer [port]` (port 80 needs root),
// or from a test with GameServer.start(); the app reaches it through stubs/hosts, which maps its
// host names to 127.0.0.1 (-Djdk.net.hosts.file=stubs/hosts).
// Answers follow the app's parsers in communication/ (see shared/notes/PROTOCOLS.md part A).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GameServer implements HttpHandler {
	/**
	 * The running HttpServer is kept in the system properties, not in a static field, so a second
	 * start() in the same JVM reuses it even when called from another class loader (each Robolectric
	 * sandbox loads this class anew). The records are kept there too, across a stop.
	 */
	private static final String KEY = "standin.GameServer";
	private static final String SEP = "\r\n\n\t\t,";
	private static final String NEW_DATE = "2014-01-01";

	private final HttpServer server;
	private final List<User> users = new ArrayList<User>();
	private final List<Score> scores = new ArrayList<Score>();
	private final Map<String, Integer> counter = new HashMap<String, Integer>();
	private final List<Map<String, String>> purchases = new ArrayList<Map<String, String>>();

	private static class User {
		Set<String> gmails = new LinkedHashSet<String>();
		Map<String, String> fields = new LinkedHashMap<String, String>();
	}

	private static class Score {
		int seq;
		String account;
		String id;
		int score;
		String date;
	}

	private GameServer(HttpServer server) {
		this.server = server;
	}

	/** Starts the server on 127.0.0.1:80, or returns the one already running in this JVM. */
	public static GameServer start() throws IOException {
		return start(80);
	}

	/**
	 * Starts the server on 127.0.0.1:port, or returns the one already running (on whatever port).
	 * The records of an earlier run in this JVM are kept, as a real server keeps its database.
	 */
	public static synchronized GameServer start(int port) throws IOException {
		Object running = System.getProperties().get(KEY);
		if(running instanceof HttpServer) {
			return new GameServer((HttpServer) running);
		}
		Object records = System.getProperties().get(KEY + ".records");
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		HttpHandler handler = records instanceof HttpHandler ? (HttpHandler) records : new GameServer(s);
		s.createContext("/", handler);
		s.start();
		System.getProperties().put(KEY, s);
		System.getProperties().put(KEY + ".records", handler);
		return new GameServer(s);
	}

	/** Stops listening, as a server that is down; a later start() serves the same records. */
	public void stop() {
		synchronized(GameServer.class) {
			server.stop(0);
			System.getProperties().remove(KEY);
		}
	}

	public static void main(String[] a) throws IOException {
		start(a.length > 0 ? Integer.parseInt(a[0]) : 80);
		System.out.println("GameServer stand-in listening on 127.0.0.1:" + (a.length > 0 ? a[0] : "80"));
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			Map<String, String> p = readForm(ex);
			String path = ex.getRequestURI().getPath();
			String answer;
			synchronized(this) {
				answer = answer(path, p);
			}
			if(answer == null) {
				send(ex, 404, "not found");
			} else {
				send(ex, 200, answer);
			}
		} catch(RuntimeException e) {
			send(ex, 400, "bad request: " + e);
		}
	}

	private String answer(String path, Map<String, String> p) {
		if(path.endsWith("/addUserInfoV2.php")) return addUser(p);
		if(path.endsWith("/updateUserInfoV2.php")) return updateUser(p);
		if(path.endsWith("/AquaTV_day_counter.php")) return count(p);
		if(path.endsWith("/addPurchaseData.php")) return purchase(p);
		if(path.endsWith("/PUT_MYRANK.php")) return putRank(p);
		if(path.endsWith("/GET_GLRANK.php")) return globalRank(p);
		if(path.endsWith("/GET_ALL_MYRANK.php")) return allMyRank(p);
		if(path.endsWith("/GET_MYBESTRANK.php")) return myBestRank(p);
		if(path.equals("/terms.html")) return page("Terms of Service");
		if(path.equals("/privacy.html")) return page("Privacy Policy");
		return null;
	}

	/** The policy pages (strings url_term_of_service, url_privacy_policy) in their plainest form. */
	private static String page(String title) {
		return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>"
				+ "<p>This page stands in for the game's published " + title + ".</p></body></html>";
	}

	// ---- users ----

	private static Set<String> gmails(Map<String, String> p) {
		Set<String> set = new LinkedHashSet<String>();
		for(int i = 0; i < 5; i++) {
			String g = p.get("gmail_" + i);
			if(g != null && !g.isEmpty() && !g.equals("empty")) set.add(g);
		}
		return set;
	}

	private User findUser(Set<String> gmails) {
		for(User u : users) {
			for(String g : gmails) {
				if(u.gmails.contains(g)) return u;
			}
		}
		return null;
	}

	/** Stores every posted field but the gmail slots. */
	private static void store(User u, Map<String, String> p) {
		for(Map.Entry<String, String> e : p.entrySet()) {
			if(!e.getKey().startsWith("gmail_")) u.fields.put(e.getKey(), e.getValue());
		}
	}

	private String addUser(Map<String, String> p) {
		Set<String> gmails = gmails(p);
		if(gmails.isEmpty()) return "ADD_ERROR";
		User u = findUser(gmails);
		if(u == null) {
			u = new User();
			u.gmails.addAll(gmails);
			Map<String, String> f = u.fields;
			// the values a new GameData starts with
			f.put("user_id", p.containsKey("user_id") ? p.get("user_id") : "");
			f.put("gold", "5000");
			for(String k : new String[]{"stone", "time_num", "powershot_num", "booster_1500_num", "booster_3000_num"})
				f.put(k, "0");
			f.put("minimi_used", "-1");
			f.put("minimi_used_2", "-1");
			for(int c = 0; c < 4; c++) {
				f.put("character_used_" + c, c == 0 ? "1" : "0");
				f.put("character_buy_" + c, c == 0 ? "1" : "0");
				f.put("level_" + c, "1");
			}
			for(int m = 1; m <= 12; m++) {
				f.put("minimi_" + m, "-1");
				f.put("minimi_" + m + "_exp", "0");
			}
			f.put("date", NEW_DATE);
			f.put("review", "0");
			f.put("facebook", "0");
			f.put("twitter", "0");
			users.add(u);
			return "ADD_SUCCESS";
		}
		u.gmails.addAll(gmails);
		StringBuilder sb = new StringBuilder("EXIST");
		for(Map.Entry<String, String> e : u.fields.entrySet()) {
			// a date the app can't read is the new-user date
			String value = e.getKey().equals("date") && e.getValue().isEmpty() ? NEW_DATE : e.getValue();
			sb.append(SEP).append(e.getKey()).append('=').append(value);
		}
		return sb.toString();
	}

	private String updateUser(Map<String, String> p) {
		Set<String> gmails = gmails(p);
		User u = gmails.isEmpty() ? null : findUser(gmails);
		if(u == null) return "UPDATE_ERROR";
		u.gmails.addAll(gmails);
		store(u, p);
		return "UPDATE_SUCCESS";
	}

	// ---- statistics ----

	private String count(Map<String, String> p) {
		String key = p.get("APPS_NAME") + " " + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
		Integer n = counter.get(key);
		counter.put(key, n == null ? 1 : n + 1);
		return "result=ok";
	}

	private String purchase(Map<String, String> p) {
		if(!p.containsKey("gmail") || !p.containsKey("info_item")) return "PURCHASE_FAIL";
		purchases.add(p);
		return "PURCHASE_SUCCESS";
	}

	// ---- scores ----

	/** A field of a rank record: the app splits records on ';' and fields on ','. */
	private static String clean(String s) {
		return s == null ? "" : s.replaceAll("[,;\\r\\n]", "_");
	}

	private static String month(String date) {
		if(date == null || date.length() != 8) throw new IllegalArgumentException("DATE must be yyyyMMdd");
		return date.substring(0, 6);
	}

	/** Best score first, the earlier row first on a tie. */
	private static final Comparator<Score> BY_SCORE = new Comparator<Score>() {
		@Override
		public int compare(Score x, Score y) {
			return x.score != y.score ? (y.score > x.score ? 1 : -1) : x.seq - y.seq;
		}
	};

	/** Each account's best row of the month, best score first, earlier row first on a tie. */
	private List<Score> monthBests(String month) {
		Map<String, Score> best = new LinkedHashMap<String, Score>();
		for(Score s : scores) {
			if(!s.date.startsWith(month)) continue;
			Score b = best.get(s.account);
			if(b == null || s.score > b.score) best.put(s.account, s);
		}
		List<Score> list = new ArrayList<Score>(best.values());
		Collections.sort(list, BY_SCORE);
		return list;
	}

	/** 1 + the number of accounts whose best score of the month beats this score. */
	private static int rankOf(List<Score> bests, int score) {
		int rank = 1;
		for(Score b : bests) {
			if(b.score > score) rank++;
		}
		return rank;
	}

	private String putRank(Map<String, String> p) {
		Score s = new Score();
		s.seq = scores.size();
		s.account = p.containsKey("ACCOUNT") ? p.get("ACCOUNT") : "";
		s.id = clean(p.get("ID"));
		s.score = Integer.parseInt(p.get("SCORE"));
		s.date = p.get("DATE");
		String month = month(s.date);
		scores.add(s);
		return "result=" + rankOf(monthBests(month), s.score);
	}

	private String globalRank(Map<String, String> p) {
		List<Score> bests = monthBests(month(p.get("DATE")));
		int start = Math.max(1, Integer.parseInt(p.get("START_RANK")));
		int end = Math.min(bests.size(), Integer.parseInt(p.get("END_RANK")));
		StringBuilder sb = new StringBuilder("result=");
		for(int i = start; i <= end; i++) {
			Score s = bests.get(i - 1);
			sb.append(rankOf(bests, s.score)).append(',').append(s.id).append(',').append(s.score).append(';');
		}
		return sb.toString();
	}

	private String allMyRank(Map<String, String> p) {
		String account = p.get("ACCOUNT");
		List<Score> mine = new ArrayList<Score>();
		for(Score s : scores) {
			if(s.account.equals(account)) mine.add(s);
		}
		Collections.sort(mine, BY_SCORE);
		StringBuilder sb = new StringBuilder("result=");
		for(int i = 0; i < mine.size() && i < 100; i++) {
			Score s = mine.get(i);
			sb.append(i + 1).append(',').append(s.id).append(',').append(s.score).append(',').append(s.date).append(';');
		}
		return sb.toString();
	}

	private String myBestRank(Map<String, String> p) {
		String account = p.get("ACCOUNT");
		List<Score> bests = monthBests(month(p.get("DATE")));
		int monthBest = 0;
		int rank = 0;
		for(Score b : bests) {
			if(b.account.equals(account)) {
				monthBest = b.score;
				rank = rankOf(bests, b.score);
			}
		}
		int allTime = 0;
		for(Score s : scores) {
			if(s.account.equals(account) && s.score > allTime) allTime = s.score;
		}
		return "result=" + monthBest + "," + rank + "," + allTime;
	}

	// ---- transport ----

	/** The form-encoded body (UTF-8) and the query string; a name without '=' has the value "". */
	private static Map<String, String> readForm(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for(int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
		String body = buf.toString("UTF-8");
		String query = ex.getRequestURI().getRawQuery();
		Map<String, String> p = new LinkedHashMap<String, String>();
		for(String part : ((query == null ? "" : query) + "&" + body).split("&")) {
			if(part.isEmpty()) continue;
			int eq = part.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), "UTF-8");
			p.put(name, eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
		}
		return p;
	}

	private static void send(HttpExchange ex, int status, String text) throws IOException {
		byte[] bytes = text.getBytes("UTF-8");
		String type = ex.getRequestURI().getPath().endsWith(".html") ? "text/html" : "text/plain";
		ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}
}

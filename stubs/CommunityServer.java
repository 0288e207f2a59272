/*
 * handle splits the raw query on '&' and '=', URL-decodes each value, drops pairs with no name
 * before the '=', and asks answer, under the server's own lock, for the reply to the path without
 * its leading slash; the reply always goes out with status 200. answer finds the caller through
 * user, which adds any unknown uid as a new user named by that uid. Paged calls go through page,
 * which clamps the requested page into 1 to page count, so with no rows the reply is "0|1". The
 * constructor seeds 35 users and 26 challenges through create, which numbers ids c1, c2 and so on
 * in order.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for the community game server and the billing service the game's GameState talks to.
 * In memory: users (with scores and friends), challenges of type 0 (one to one) and 5 (open), the
 * records (scores) players made in them, and levels, seeded in code at start. Every request is a
 * GET whose path names the call and whose query holds uid (the caller) and the arguments; a reply
 * is UTF-8 lines of '|'-separated fields, a paged reply starting with "page count|served page".
 * Billing always answers unpaid ("1"); only test code may set paid.
 * Start: java stubs/CommunityServer.java [port]   (default 8765, on localhost)
 */
public class CommunityServer implements HttpHandler {
	/** Only tests set this; then billing answers paid ("0"). */
	public static boolean paid;

	static class User {
		String uid, name;
		int score, wins, games;
		Set<String> friends = new HashSet<String>();
	}

	static class Challenge {
		String id, level, challenger, opponent;
		int type, hours;
		Map<String, Integer> scores = new LinkedHashMap<String, Integer>();
	}

	final Map<String, User> users = new LinkedHashMap<String, User>();
	final List<Challenge> challenges = new ArrayList<Challenge>();
	/** The game's field maps (bin/map0, bin/map1) a challenge can be played on. */
	final String[] levels = {"0", "1"};
	int nextId;
	HttpServer http;

	public static void main(String[] args) throws IOException {
		CommunityServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("community server on http://localhost:" + stub.http.getAddress().getPort() + "/");
	}

	/** Starts a server with fresh seed data; port 0 takes a free port. */
	public static CommunityServer start(int port) throws IOException {
		CommunityServer stub = new CommunityServer();
		stub.http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		stub.http.createContext("/", stub);
		stub.http.start();
		return stub;
	}

	CommunityServer() {
		for (int i = 1; i <= 35; i++) {
			User user = user("u" + i);
			user.name = "player" + i;
			user.score = i * 37 % 500;
			user.games = i % 9;
			user.wins = user.games / 2;
		}
		for (int i = 1; i <= 26; i++) {
			String other = "u" + (2 + i % 30);
			Challenge challenge = create(i % 4 == 0 ? 0 : 5, i % 8 == 0 ? "u1" : other, levels[i % levels.length], new int[] {6, 12, 24, 48}[i % 4]);
			if (challenge.type == 0) {
				challenge.opponent = i % 8 == 0 ? other : "u1";
			}
			challenge.scores.put(other, i * 11);
			if (i % 2 == 1) {
				challenge.scores.put("u1", i * 7);
			}
		}
	}

	User user(String uid) {
		User user = users.get(uid);
		if (user == null) {
			user = new User();
			user.uid = uid;
			user.name = uid;
			users.put(uid, user);
		}
		return user;
	}

	Challenge create(int type, String challenger, String level, int hours) {
		Challenge challenge = new Challenge();
		challenge.id = "c" + ++nextId;
		challenge.type = type;
		challenge.challenger = challenger;
		challenge.level = level;
		challenge.hours = hours;
		challenges.add(challenge);
		return challenge;
	}

	Challenge challenge(String id) {
		for (Challenge challenge : challenges) {
			if (challenge.id.equals(id)) {
				return challenge;
			}
		}
		return null;
	}

	String row(Challenge c) {
		String text = user(c.challenger).name + (c.type == 0 ? " vs " + user(c.opponent).name : " vs all") + ", level " + c.level + ", " + c.hours + "h";
		String best = null;
		for (Map.Entry<String, Integer> e : c.scores.entrySet()) {
			if (best == null || e.getValue() > c.scores.get(best)) {
				best = e.getKey();
			}
		}
		if (best != null) {
			text += ", best " + c.scores.get(best) + " by " + user(best).name;
		}
		return c.id + "|" + c.type + "|" + c.level + "|" + c.challenger + "|" + text;
	}

	static String page(List<String> rows, Map<String, String> q) {
		int size = Integer.parseInt(q.get("size"));
		int pages = (rows.size() + size - 1) / size;
		int page = Math.max(1, Math.min(Integer.parseInt(q.get("page")), pages));
		StringBuilder out = new StringBuilder(pages + "|" + page);
		for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
			out.append('\n').append(rows.get(i));
		}
		return out.toString();
	}

	String answer(String call, Map<String, String> q) {
		User me = user(q.get("uid"));
		List<String> rows = new ArrayList<String>();
		if (call.equals("login")) {
			return me.uid + "|" + me.name;
		} else if (call.equals("stats")) {
			return me.uid + "|" + me.name + "|" + (me.games == 0 ? 0 : me.wins * 100 / me.games) + "%|" + me.score;
		} else if (call.equals("challenges") || call.equals("records")) {
			for (Challenge c : challenges) {
				boolean mine = me.uid.equals(c.challenger) || me.uid.equals(c.opponent);
				if (call.equals("challenges") ? c.type == 5 || mine : c.scores.containsKey(me.uid)) {
					rows.add(row(c));
				}
			}
			return page(rows, q);
		} else if (call.equals("search")) {
			String keyword = q.containsKey("keyword") ? q.get("keyword") : "";
			for (User user : users.values()) {
				String field = "uid".equals(q.get("category")) ? user.uid : user.name;
				if (user != me && field.contains(keyword)) {
					rows.add(user.uid + "|" + user.name + "|\u79ef\u5206:|" + user.score);
				}
			}
			return page(rows, q);
		} else if (call.equals("delete")) {
			Challenge c = challenge(q.get("id"));
			if (c != null && c.type == 0 && (me.uid.equals(c.challenger) || me.uid.equals(c.opponent))) {
				challenges.remove(c);
				return "0";
			}
			return "1";
		} else if (call.equals("friend")) {
			if (!users.containsKey(q.get("friend"))) {
				return "1";
			}
			me.friends.add(q.get("friend"));
			return "0";
		} else if (call.equals("levels")) {
			for (String level : levels) {
				rows.add(level + "|\u7b2c" + (Integer.parseInt(level) + 1) + "\u5173");
			}
			return String.join("\n", rows);
		} else if (call.equals("begin")) {
			Challenge c = challenge(q.get("id"));
			if (c == null) {
				return "1";
			}
			if (!c.scores.containsKey(me.uid)) {
				c.scores.put(me.uid, 0);
			}
			return "0";
		} else if (call.equals("create")) {
			Challenge c = create(5, me.uid, q.get("level"), Integer.parseInt(q.get("hours")));
			return "0|\u6311\u6218\u5df2\u53d1\u8d77 (" + c.id + ")";
		} else if (call.equals("score")) {
			int score = Integer.parseInt(q.get("score"));
			me.score += score;
			Challenge c = q.containsKey("id") ? challenge(q.get("id")) : null;
			if (c != null) {
				boolean won = true;
				for (Map.Entry<String, Integer> e : c.scores.entrySet()) {
					won &= e.getKey().equals(me.uid) || e.getValue() < score;
				}
				me.games++;
				if (won) {
					me.wins++;
				}
				c.scores.put(me.uid, Math.max(score, c.scores.containsKey(me.uid) ? c.scores.get(me.uid) : 0));
			}
			return "0";
		} else if (call.equals("pay")) {
			return paid ? "0" : "1";
		}
		return "1|unknown call " + call;
	}

	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : (query != null ? query : "").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		byte[] body;
		synchronized (this) {
			body = answer(exchange.getRequestURI().getPath().substring(1), q).getBytes("UTF-8");
		}
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}

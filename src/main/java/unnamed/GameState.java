package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * The community client: every call is one HTTP GET to the community server, whose address is the
 * system property community.url (default this machine). A reply is lines of '|'-separated fields;
 * a paged reply starts with the line "page count|served page". A failed call answers as an empty
 * one. The player's user id is the system property community.uid (default u1).
 */
public final class GameState {
	public static GameCanvas.ScreenController screenController = new GameCanvas.ScreenController();
	/** Slot 1 holds the dialog shown over the screen. */
	public static Command[] commands = new Command[2];
	/** The signed-in user; null until reset signs in. */
	public static ChallengeEntry currentUser;
	public static boolean levelSelectEnabled = true;
	/** The door, which also loads a challenge's level into the game. */
	public static Ranking levelLoader;
	public static String challengeId;
	public static String levelId;
	/** Of the last paged call: the number of pages, and the page served. */
	public static int resultCount;
	public static int resultPage;
	public static boolean loading;

	private static String[][] call(String query) {
		Vector rows = new Vector();
		HttpConnection connection = null;
		try {
			String url = System.getProperty("community.url");
			connection = (HttpConnection) Connector.open((url != null ? url : "http://localhost:8765/") + query + "&uid=" + uid());
			InputStream in = connection.openInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int b = in.read(); b != -1; b = in.read()) {
				out.write(b);
			}
			in.close();
			String body = new String(out.toByteArray(), "UTF-8");
			for (int start = 0; start < body.length();) {
				int end = body.indexOf('\n', start);
				if (end < 0) {
					end = body.length();
				}
				rows.addElement(split(body.substring(start, end)));
				start = end + 1;
			}
		} catch (IOException e) {
			System.out.println("community: " + e);
		} finally {
			try {
				if (connection != null) {
					connection.close();
				}
			} catch (IOException e) {
			}
		}
		String[][] result = new String[rows.size()][];
		rows.copyInto(result);
		return result;
	}

	private static String[] split(String line) {
		Vector fields = new Vector();
		int start = 0;
		for (int end = line.indexOf('|'); end >= 0; end = line.indexOf('|', start)) {
			fields.addElement(line.substring(start, end));
			start = end + 1;
		}
		fields.addElement(line.substring(start));
		String[] result = new String[fields.size()];
		fields.copyInto(result);
		return result;
	}

	private static String uid() {
		if (currentUser != null) {
			return currentUser.uid;
		}
		String uid = System.getProperty("community.uid");
		return uid != null ? uid : "u1";
	}

	private static String[][] page(String query) {
		String[][] rows = call(query);
		resultCount = 0;
		resultPage = 1;
		if (rows.length > 0) {
			resultCount = Integer.parseInt(rows[0][0]);
			resultPage = Integer.parseInt(rows[0][1]);
		}
		return rows;
	}

	private static Vector toChallenges(String[][] rows) {
		Vector challenges = new Vector();
		for (int i = 1; i < rows.length; i++) {
			ChallengeInfo challenge = new ChallengeInfo();
			challenge.id = rows[i][0];
			challenge.type = Integer.parseInt(rows[i][1]);
			challenge.levelId = rows[i][2];
			challenge.challengerUid = rows[i][3];
			challenge.description = rows[i][4];
			challenges.addElement(challenge);
		}
		return challenges;
	}

	/** Signs in anew as the player's user. */
	public static void reset() {
		currentUser = null;
		String[][] rows = call("login?");
		if (rows.length > 0) {
			currentUser = new ChallengeEntry();
			currentUser.uid = rows[0][0];
			currentUser.name = rows[0][1];
		}
	}

	public static boolean isReady() {
		return currentUser != null;
	}

	/** Ends the session; the next door opening signs in again. */
	public static void release() {
		currentUser = null;
	}

	/** Asks the billing service for fee point index; the first field "0" means paid. */
	public static String[] request(int index) {
		return request(index, uid());
	}

	/** The same for the given user ("0" is a guest). */
	public static String[] request(int index, String user) {
		String[][] rows = call("pay?index=" + index + "&payer=" + user);
		return rows.length > 0 ? rows[0] : new String[] {"-1"};
	}

	/** uid, name, win rate, honour points. */
	public static String[] getPlayerStats() {
		String[][] rows = call("stats?");
		return rows.length > 0 ? rows[0] : new String[] {"", "", "", ""};
	}

	public static Vector loadChallenges(int page, int pageSize) {
		return toChallenges(page("challenges?page=" + page + "&size=" + pageSize));
	}

	public static Vector loadChallengeRecords(int page, int pageSize) {
		return toChallenges(page("records?page=" + page + "&size=" + pageSize));
	}

	public static Vector searchUsers(String keyword, String category, int page, int pageSize) {
		String[][] rows = page("search?keyword=" + keyword + "&category=" + category + "&page=" + page + "&size=" + pageSize);
		Vector users = new Vector();
		for (int i = 1; i < rows.length; i++) {
			ChallengeEntry user = new ChallengeEntry();
			user.uid = rows[i][0];
			user.name = rows[i][1];
			user.label = rows[i][2];
			user.value = rows[i][3];
			users.addElement(user);
		}
		return users;
	}

	public static void deleteChallenge(String id) {
		call("delete?id=" + id);
	}

	public static void addFriend(String uid) {
		call("friend?friend=" + uid);
	}

	public static Vector loadLevels() {
		String[][] rows = call("levels?");
		Vector levels = new Vector();
		for (int i = 0; i < rows.length; i++) {
			LevelInfo level = new LevelInfo();
			level.id = rows[i][0];
			level.title = rows[i][1];
			levels.addElement(level);
		}
		return levels;
	}

	/** Tells the server the player takes on challengeId; the next submitScore counts for it. */
	public static void beginChallenge() {
		call("begin?id=" + challengeId);
	}

	/** Creates an open challenge; answers the server's message. */
	public static String startChallenge(String hours, String level) {
		String[][] rows = call("create?hours=" + hours + "&level=" + level);
		return rows.length > 0 && rows[0].length > 1 ? rows[0][1] : "\u53d1\u8d77\u5931\u8d25";
	}

	/** Adds the points to the player's score, and to the challenge begun, if any. */
	public static void submitScore(int score) {
		call("score?score=" + score + (challengeId != null ? "&id=" + challengeId : ""));
		challengeId = null;
	}

	public static void showLoading() {
		loading = true;
	}

	public static void hideLoading() {
		loading = false;
	}
}

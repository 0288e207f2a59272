package unnamed;

/**
 * A user from the server: a search result, or the signed-in user (GameState.currentUser).
 */
public class ChallengeEntry {
	public String uid;
	public String name;
	public String label;
	public String value;
}

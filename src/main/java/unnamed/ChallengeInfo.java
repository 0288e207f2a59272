package unnamed;

/**
 * A challenge from the server; type 0 = one to one, 5 = open to all.
 */
public class ChallengeInfo {
	public String id;
	public int type;
	public String levelId;
	public String challengerUid;
	public String description;
}

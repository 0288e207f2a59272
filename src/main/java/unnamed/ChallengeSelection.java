package unnamed;

/**
 * The challenge the detail screen (112) shows.
 */
public class ChallengeSelection {
	public static ChallengeInfo challenge;
}

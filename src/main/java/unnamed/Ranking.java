package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game's door to the community: show opens the community home, handleKey hands each key to the
 * current screen through GameCanvas, paint ticks and draws it, and the door is done once the player
 * backs out of the home (the game then goes to state 34). A challenge level loaded from the arena
 * closes the door without that: the game goes on at state 0 on the level's map. Screens ask for
 * another screen through GameState.screenController.nextScreen: 0 home, 1 start a challenge,
 * 51 arena, 52 friend search, 53 search results, 111 user profile, 112 challenge detail.
 */
public final class Ranking {
	BaseScreen screen;
	private int screenId;
	private int score;
	private boolean done;

	public static Ranking getInstance() {
		if (GameState.levelLoader == null) {
			GameState.levelLoader = new Ranking();
		}
		return GameState.levelLoader;
	}

	public void show(int points) {
		score = points;
		done = false;
		if (!GameState.isReady()) {
			GameState.reset();
		}
		StartChallengeScreen.selectedLevelId = String.valueOf(Screen.currentMap);
		open(0);
	}

	private void open(int id) {
		GameState.screenController.nextScreen = -1;
		if (screen != null) {
			screen.onExit();
		}
		if (id == 1) {
			StartChallengeScreen.resultCode = screenId;
		}
		switch (id) {
		case 1:
			screen = new StartChallengeScreen();
			break;
		case 51:
			screen = new ArenaScreen();
			break;
		case 52:
			screen = new FriendSearchScreen();
			break;
		case 53:
			screen = new SearchResultScreen();
			break;
		case 111:
			screen = new UserProfileScreen();
			break;
		case 112:
			screen = new ChallengeDetailScreen();
			break;
		default:
			screen = new CommunityScreen(score);
		}
		screenId = id;
		screen.onEnter();
	}

	/** Closes the door; the game goes on. */
	void close() {
		done = true;
		screen = null;
	}

	private static void setKeys(int action) {
		GameCanvas.input.keyPressed = GameCanvas.input.keyHeld = action;
		GameCanvas canvas = GameCanvas.instance;
		canvas.keyAction = canvas.repeatKeyAction = action;
		canvas.altKeyAction = canvas.altRepeatKeyAction = action == Canvas.LEFT || action == Canvas.RIGHT ? action : 0;
		canvas.keyHoldTime = 0;
	}

	private void tick(int action) {
		setKeys(action);
		screen.tick();
		setKeys(0);
		if (screen != null && GameState.screenController.nextScreen != -1) {
			open(GameState.screenController.nextScreen);
		}
	}

	/** key: 50 up, 56 down, 52 left, 54 right, 53 fire, -6 / -7 soft keys (-7 back). */
	public void handleKey(int key) {
		if (screen == null || GameState.loading) {
			return;
		}
		Command dialog = GameState.commands[1];
		if (dialog != null) {
			if (key == -6 || key == Canvas.KEY_NUM5 || key == -7) {
				GameState.commands[1] = null;
				dialog.selectedOption = key == -7 ? 2 : 1;
				dialog.execute();
			}
		} else if (key == -7) {
			screen.goBack();
		} else {
			tick(key == Canvas.KEY_NUM2 ? Canvas.UP : key == Canvas.KEY_NUM8 ? Canvas.DOWN : key == Canvas.KEY_NUM4 ? Canvas.LEFT
					: key == Canvas.KEY_NUM6 ? Canvas.RIGHT : key == Canvas.KEY_NUM5 ? Canvas.FIRE : 0);
			return;
		}
		if (screen != null && GameState.screenController.nextScreen != -1) {
			open(GameState.screenController.nextScreen);
		}
	}

	public boolean isDone() {
		return done;
	}

	public void paint(Graphics g) {
		if (screen == null) {
			return;
		}
		if (GameState.loading) {
			g.setColor(0xffffff);
			g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
			g.setColor(0);
			g.setFont(Theme.normalFont);
			g.drawString("\u52a0\u8f7d\u4e2d...", Config.screenWidth / 2, Config.screenHeight / 2, Graphics.BASELINE | Graphics.HCENTER);
			return;
		}
		tick(0);
		if (screen != null) {
			screen.paint(g);
			if (GameState.commands[1] != null) {
				GameState.commands[1].paint(g);
			}
		}
	}

	/** Sends the points to the server. */
	public void submit(int points) {
		if (!GameState.isReady()) {
			GameState.reset();
		}
		GameState.submitScore(points);
	}

	/** Loads the level (a map number) into the game, which goes on at state 0, and closes the door. */
	public void load(String level) {
		Screen.currentMap = Integer.parseInt(level);
		Screen.game.switchTo(Screen.game.menu, (byte) 3, (byte) 0);
		screen = null;
	}
}

package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;

/**
 * What every screen shares through Screen.game: the touch areas of the current state, the loaded
 * images, the music, the MenuScreen that runs the game and the switch between maps and starts.
 */
public class GameContext {
	public MenuScreen menu;
	public Rect[] hitArea = new Rect[0];
	public Image[] images = new Image[64];
	public Image[] pictures = new Image[16];
	public Image[] frames = new Image[1];
	public Image[] panelImages = new Image[1];
	public boolean soundOn = true;
	public SoundPlayer musicPlayer = new SoundPlayer();
	private int musicLoops = -1;

	/**
	 * Loads the images that no state entry loads itself: the status bar, markers, bars and the
	 * dialog box corners.
	 */
	public void loadImages() {
		menu.loadImages(images, new int[]{3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 16, 19, 36}, "menu");
		menu.loadImages(frames, new int[]{0}, "frame");
		menu.loadImages(panelImages, new int[]{0}, "panel");
	}

	public void setMusicLoops(int loops) {
		musicLoops = loops;
	}

	public void playMusic() {
		musicPlayer.release();
		try {
			musicPlayer.player = Manager.createPlayer(GameContext.class.getResourceAsStream("/music.mid"), "audio/midi");
			musicPlayer.player.setLoopCount(musicLoops);
			musicPlayer.player.start();
		} catch (Exception e) {
			musicPlayer.player = null;
		}
	}

	/**
	 * Starts the music again unless it is already playing.
	 */
	public void restart() {
		if (musicPlayer.player == null) {
			setMusicLoops(-1);
			playMusic();
		}
	}

	/**
	 * kind 3 loads Screen.currentMap and returns to the game at state 0; kind 2 returns to the
	 * program's start, a new game from the main script.
	 */
	public void switchTo(Screen screen, byte kind, byte arg) {
		screen.clearCaches();
		loadImages();
		if (kind == 2) {
			menu.resetGame();
		}
		menu.scene.refresh();
		menu.scene.player.setPosition(Screen.entryX, Screen.entryY);
		screen.changeState((byte) -1, (byte) 0);
	}
}

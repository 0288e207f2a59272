package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The purchase dialog of the full game. show asks the billing service on its own thread; status
 * is 0 while waiting, 1 paid, 2 refused. On paid the ok key closes the dialog (isFinished); on
 * refused the ok key asks again.
 */
public final class Purchase implements Runnable {
	private static Purchase instance;
	public int status;
	private boolean finished;
	private int width, height, okKey;
	private Font font;

	public static Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public void init(int w, int h, Font textFont) {
		width = w;
		height = h;
		font = textFont;
	}

	/** Only the ok key acts here; back and the arrows are the game's (back leaves the dialog). */
	public void setKeyCodes(int ok, int back, int up, int down) {
		okKey = ok;
	}

	public void show() {
		status = 0;
		finished = false;
		new Thread(this).start();
	}

	public void run() {
		if (!GameState.isReady()) {
			new DelayTask(this).run();
		}
		new ProbeTask(this, 1).run();
	}

	public void buy(int key) {
		if (key != okKey) {
			return;
		}
		if (status == 1) {
			finished = true;
		} else if (status == 2) {
			show();
		}
	}

	public boolean isSuccess() {
		return status == 1;
	}

	public static boolean isFinished() {
		return instance != null && instance.finished;
	}

	public void paint(Graphics g) {
		String[] texts = {"\u6b63\u5728\u8fde\u63a5\u8ba1\u8d39\u670d\u52a1...", "\u8d2d\u4e70\u6210\u529f", "\u8d2d\u4e70\u5931\u8d25"};
		g.setColor(0);
		g.fillRect(0, height / 2 - 30, width, 60);
		g.setColor(0xffffff);
		g.setFont(font);
		g.drawString(texts[status], width / 2, height / 2 - 20, Graphics.TOP | Graphics.HCENTER);
		if (status != 0) {
			g.drawString(status == 1 ? "\u786e\u5b9a" : "\u91cd\u8bd5", 4, height - 4, Graphics.BOTTOM | Graphics.LEFT);
		}
		if (status != 1) {
			g.drawString("\u8fd4\u56de", width - 4, height - 4, Graphics.BOTTOM | Graphics.RIGHT);
		}
	}
}

package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A dialog with a message and two soft-key options; selectedOption is 1 for the left one, 2 for
 * the right one, and execute runs once one is chosen.
 */
public class Command {
	public String leftLabel;
	public String rightLabel;
	public int selectedOption;
	private String message;

	public void setMessage(String text) {
		message = text;
	}

	public void execute() {}

	public void paint(Graphics g) {
		int w = Config.screenWidth;
		int h = Config.screenHeight;
		g.setFont(Theme.normalFont);
		g.setColor(Theme.borderColors[0]);
		g.fillRect(10, h / 2 - 40, w - 20, 80);
		g.setColor(0xffffff);
		g.drawString(message, w / 2, h / 2 - 30, Graphics.TOP | Graphics.HCENTER);
		g.drawString(leftLabel, 14, h / 2 + 38, Graphics.BOTTOM | Graphics.LEFT);
		g.drawString(rightLabel, w - 14, h / 2 + 38, Graphics.BOTTOM | Graphics.RIGHT);
	}
}

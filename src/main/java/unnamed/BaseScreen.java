package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A community screen: a title bar, the area below it and the components painted in it. The screen
 * moves the focus between its components in tick; the components report to handleEvent.
 */
public abstract class BaseScreen implements SelectListener {
	public String name;
	/** Soft keys shown: 2 = back only. */
	public int softKeys;
	public Font font = Theme.normalFont;
	public int screenWidth = Config.screenWidth;
	public int areaX;
	public int areaY = 25;
	public int areaWidth = Config.screenWidth;
	public int areaHeight = Config.screenHeight - 50;
	public Vector components = new Vector();

	/** Adds a TextItem or a Widget; a Widget reports to this screen. */
	public void addComponent(Object component) {
		if (component instanceof Widget) {
			((Widget) component).listener = this;
		}
		components.addElement(component);
	}

	/** Two tabs side by side; left and right switch them and report the switch. */
	public ItemList createTabs(String first, String second, int x, int y, int w, int h, int inset) {
		ItemList tabs = new ItemList();
		tabs.inverted = false;
		tabs.useAltKeys = true;
		tabs.leftIndex = 0;
		tabs.rightIndex = 1;
		tabs.setBounds(x, y, w, h);
		TextItem tab = new TextItem(0, first, tabs.font);
		tab.x = inset;
		tabs.addItem(tab);
		tab = new TextItem(0, second, tabs.font);
		tab.x = w / 2 + inset;
		tabs.addItemRaw(tab);
		addComponent(tabs);
		return tabs;
	}

	public void tick() {}

	public void handleEvent(Object source, int event) {}

	public abstract void goBack();

	public void onEnter() {}

	public void onExit() {}

	public void onSelected(Object source, int action) {
		handleEvent(source, action);
	}

	public void paint(Graphics g) {
		g.setClip(0, 0, screenWidth, Config.screenHeight);
		g.setColor(0xffffff);
		g.fillRect(0, 0, screenWidth, Config.screenHeight);
		g.setColor(Theme.borderColors[0]);
		g.fillRect(0, 0, screenWidth, areaY);
		g.setColor(0xffffff);
		g.setFont(Theme.largeFont);
		g.drawString(name, screenWidth / 2, 2, Graphics.TOP | Graphics.HCENTER);
		for (int i = 0; i < components.size(); i++) {
			Object component = components.elementAt(i);
			if (component instanceof Widget) {
				((Widget) component).paintWithScroll(g);
			} else {
				((TextItem) component).paint(g);
			}
		}
		if (softKeys == 2) {
			g.setFont(Theme.normalFont);
			g.setColor(0);
			g.drawString("\u8fd4\u56de", screenWidth - 4, Config.screenHeight - 4, Graphics.BOTTOM | Graphics.RIGHT);
		}
	}
}

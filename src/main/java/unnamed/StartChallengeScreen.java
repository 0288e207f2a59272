/*
 * Form for starting a challenge. The user picks a duration from four options and, when
 * GameState.levelSelectEnabled is set, a level, then confirms or cancels. With level selection,
 * focusable indexes are 0–1 for the duration arrows, 2–3 for the level arrows, 4 for confirm and 5
 * for cancel. Without it they are 0–1 for the duration arrows, 2 for confirm and 3 for cancel.
 * tick moves focus between rows, and handleEvent acts on the focused index. Confirm is debounced
 * by one second before it starts a worker thread.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

public final class StartChallengeScreen extends BaseScreen
{
	private FormPanel form;
	private final String[] durationOptions={ "6", "12", "24", "48" };
	/** 当前选择的持续时间索引 */
	private int durationIndex;
	/** 关卡数据列表 */
	public static Vector levels;
	/** 当前选择的关卡索引 */
	public int levelIndex;
	/** 选中的关卡ID */
	public static String selectedLevelId;
	/** 返回时切换到的界面编号 */
	public static int resultCode;
	public static String statusText;
	/**
	 * Set only to 1 in this class and exposed through getMode.
	 */
	private int mode;
	/** 时长选择显示Item */
	public LabelValueItem durationField;
	/** 关卡选择显示Item */
	private LabelValueItem levelField;
	/** 上次操作时间（防抖） */
	private long lastActionTime;
	public StartChallengeScreen()
	{
		durationIndex=0;
		mode=1;
		lastActionTime=0;
		levelIndex = 0;
		name = "\u53d1\u8d77\u6311\u6218";
		softKeys = 2;
		// levels is static, so it is loaded only once and reused by later instances.
		if(levels == null && GameState.levelSelectEnabled)
		{
			levels = GameState.loadLevels();
			System.out.println("++++++======="+levels.size());
		}
		form = new FormPanel();
		form.setBounds(areaX, areaY, areaWidth, areaHeight);
		form.showBorder = false;
		form.lineSpacing = 6;
		form.itemSpacing = 8;
		font = Theme.normalFont;
		// textSpace is four fifths of the inner width, and the duration field gets a quarter of
		// that. For example, innerWidth 200 gives 160, then 40.
		int textSpace = (form.innerWidth << 2) / 5;
		TextItem durationLabel = new TextItem(0, "\u6301\u7eed\u65f6\u95f4\uff1a", Theme.normalFont);
		form.addItem(durationLabel);
		form.addText("\uff1c", 0x59a9de, Theme.normalFont);
		form.focusableItems.addElement(form.items.lastElement());
		durationField = new LabelValueItem(null, font, textSpace >> 2);
		durationField.text = durationOptions[durationIndex];
		form.appendItem(durationField);
		form.appendText("\uff1e", Theme.normalFont);
		form.focusableItems.addElement(form.items.lastElement());
		form.addText("\u5c0f\u65f6", 0, Theme.normalFont);
		if(GameState.levelSelectEnabled)
		{
			TextItem levelHint = new TextItem(0, "\u9009\u62e9\u5173\u5361\uff1a", Theme.normalFont);
			form.addItem(levelHint);
			form.addText("\uff1c", 0x59a9de, Theme.normalFont);
			form.focusableItems.addElement(form.items.lastElement());
			System.out.println("+++++++++++"+selectedLevelId);
			// Finds the index of selectedLevelId, which must be non-null here. If nothing matches,
			// levelIndex stays 0; if several match, the last one wins.
			for(int i = 0; i < levels.size(); i++)
			{
				if(selectedLevelId.equals(((LevelInfo)levels.elementAt(i)).id))
				{
					levelIndex = i;
				}
			}
			String levelTitle =((LevelInfo)levels.elementAt(levelIndex)).title;
			// The level field is sized to its initial title's width.
			levelField = new LabelValueItem(null, Theme.normalFont, Theme.normalFont.stringWidth(levelTitle));
			levelField.setWidth(Theme.normalFont.stringWidth(levelTitle));
			levelField.text = levelTitle;
			form.appendItem(levelField);
			form.appendText("\uff1e", Theme.normalFont);
			form.focusableItems.addElement(form.items.lastElement());
		}
		TextItem confirmItem = new TextItem(0x59a9de, "\u786e\u5b9a", form.font);
		form.addItem(confirmItem);
		form.focusableItems.addElement(form.items.lastElement());
		TextItem cancelItem = new TextItem(0x59a9de, "\u53d6\u6d88", form.font);
		form.appendItem(cancelItem);
		cancelItem.x += 10;
		form.focusableItems.addElement(form.items.lastElement());
		addComponent(form);
		// Focus starts on the decrease-duration arrow.
		form.select(0);
		addComponent(form);
		form.active = true;
	}

	public final void tick()
	{
		// Rows are pairs of focusable indexes: DOWN moves to the first index of the next row, and
		// UP to the first index of the previous row.
		super.tick();
		// 上下键在各行之间切换焦点
		if(form.selectedIndex <= 1 && GameCanvas.input.keyPressed == Canvas.DOWN)
			form.select(2);
		else
		if(form.selectedIndex > 1 && form.selectedIndex <= 3 && GameCanvas.input.keyPressed == Canvas.UP)
			form.select(0);
		else
		if(form.selectedIndex > 1 && form.selectedIndex <= 3 && GameCanvas.input.keyPressed == Canvas.DOWN)
			form.select(4);
		else
		if(form.selectedIndex > 3 && form.selectedIndex <= 5 && GameCanvas.input.keyPressed == Canvas.UP)
			form.select(2);
		form.update();
	}

	public final void handleEvent(Object source, int event)
	{
		super.handleEvent(source, event);
		// The two branches differ only in which indexes exist, as described for the two layouts.
		if(GameState.levelSelectEnabled)
		{
			if(source == form)
				if(form.selectedIndex == 0)
				{
					// Bounds checks keep durationIndex within 0–3 and levelIndex within 0 to
					// levels.size() - 1; presses at either end are ignored.
					if((durationIndex - 1) >= 0)
					{
						durationIndex--;
						durationField.text = durationOptions[durationIndex];
					}
				}else
				if(form.selectedIndex == 1)
				{
					if((durationIndex + 1) <= (durationOptions.length - 1))
					{
						durationIndex++;
						durationField.text = durationOptions[durationIndex];
					}
				}else
				if(form.selectedIndex == 2)
				{
					if((levelIndex - 1) >= 0)
					{
						levelIndex--;
						levelField.text = ((LevelInfo)levels.elementAt(levelIndex)).title;
					}
				}else
				if(form.selectedIndex == 3)
				{
					if((levelIndex + 1) <= (levels.size() - 1))
					{
						levelIndex++;
						levelField.text = ((LevelInfo)levels.elementAt(levelIndex)).title;
					}
				}else
				if(form.selectedIndex == 4)
				{
					// Debounce: with presses at 5000, 5600 and 6100 ms, the one at 5600 is ignored
					// (600 < 1000) and the one at 6100 is accepted (1100 since the last accepted
					// press).
					if(System.currentTimeMillis() - lastActionTime < 1000L)
						return;
					lastActionTime = System.currentTimeMillis();
					GameState.showLoading();
					// With level selection, confirm starts LevelStartThread after showing the
					// loading indicator.
					LevelStartThread levelStart=new LevelStartThread(this);
					levelStart.start();
				}else
				if(form.selectedIndex == 5)
					GameState.screenController.nextScreen = resultCode;
		}else
		if(source == form)
			if(form.selectedIndex == 0)
			{
				if((durationIndex - 1) >= 0)
				{
					durationIndex--;
					durationField.text = durationOptions[durationIndex];
				}
			}else
			if(form.selectedIndex == 1)
			{
				if((durationIndex + 1) <= (durationOptions.length - 1))
				{
					durationIndex++;
					durationField.text = durationOptions[durationIndex];
				}
			}else
			if(form.selectedIndex == 2)
			{
				if(System.currentTimeMillis() - lastActionTime < 1000L)
				{
					return;
				} else
				{
					lastActionTime = System.currentTimeMillis();
					GameState.showLoading();
					// Without level selection, confirm starts BattleStartThread instead.
					BattleStartThread battleStart=new BattleStartThread(this);
					battleStart.start();
					return;
				}
			}else
			if(form.selectedIndex == 3)
				GameState.screenController.nextScreen = resultCode;
	}

	public final void onEnter()
	{
		super.onEnter();
	}

	public final void onExit()
	{
		super.onExit();
	}

	public final void goBack()
	{
		GameState.screenController.nextScreen = resultCode;
	}

	static int getMode(StartChallengeScreen screen)
	{
		return screen.mode;
	}

	/**
	 * Builds an InfoDialog with the given message and stores it in GameState.commands[1];
	 * CommandAction calls this with statusText.
	 */
	static void showResult(StartChallengeScreen screen, String message)
	{
		Command dialog = new InfoDialog();
		dialog.leftLabel = "\u67e5\u770b";
		dialog.rightLabel = "\u8fd4\u56de";
		dialog.setMessage(message);
		GameState.commands[1] = dialog;
	}

}

package unnamed;

/**
 * An item that takes pointer presses itself, like a ListRow.
 */
public class ActionItem extends TextItem {
}

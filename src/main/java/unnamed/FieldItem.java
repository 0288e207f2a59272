package unnamed;

/**
 * A boxed field of a form (LabelValueItem, TextItem2).
 */
public class FieldItem extends TextItem {
}

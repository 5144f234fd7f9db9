package view.tags;

/**
 * Marker for the object that setViewTag keeps on a view under ViewTagIds.viewTagId.
 */
public class TagHolder {
}

/*
 * A single fixed int constant, written as a literal, not from R.
 */
package app.resources;

public final class ExtraResourceIds {
    public static final int bottomSheetId = 2131362430;
}

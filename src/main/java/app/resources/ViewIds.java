/*
 * Holds three int constants named for a toolbar, a title and a content view.
 */
package app.resources;

public final class ViewIds {

    public static final int toolbarId = 2131296542;
    public static final int titleId = 2131296819;
    public static final int contentId = 2131296964;

}

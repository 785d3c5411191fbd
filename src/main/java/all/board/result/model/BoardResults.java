/*
 * Plain holder for one board entry: an id, a title, a tab title, a mobile description, and the
 * button titles and links, each stored and returned unchanged.
 */
package all.board.result.model;

public class BoardResults {
    /**
     * Button links and button titles are each held in one String, not in a list; how several
     * buttons are packed into that string is left to whoever builds or reads it.
     */
    private String buttons_links;
    private String buttons_titles;
    /**
     * The id is a primitive int, so an entry that was never given an id reports 0.
     */
    private int id;
    private String mobile_description;
    private String tab_title;
    private String title;

    public String getButtonsLinks() {
        return buttons_links;
    }

    public String getButtonsTitles() {
        return buttons_titles;
    }

    public int getId() {
        return id;
    }

    public String getMobileDescription() {
        return mobile_description;
    }

    public String getTabTitle() {
        return tab_title;
    }

    public String getTitle() {
        return title;
    }

    public void setButtonsLinks(String buttons_links) {
        this.buttons_links = buttons_links;
    }

    public void setButtonsTitles(String buttons_titles) {
        this.buttons_titles = buttons_titles;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMobileDescription(String mobile_description) {
        this.mobile_description = mobile_description;
    }

    public void setTabTitle(String tab_title) {
        this.tab_title = tab_title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

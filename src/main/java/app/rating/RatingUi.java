/*
 * Holds the four texts of a dialog: the title, the body and the two button labels. ConfigParser
 * copies them from a "ui" JSON object for both the rating settings and the app update settings.
 * The fields are plain strings with no checks, and unset fields read null.
 */
package app.rating;

/**
 * Remote config, Rating UI attributes
 *
 */
public class RatingUi {
    private String body;
    private String negativeButton;
    private String positiveButton;
    private String title;

    public String getBody() {
        return body;
    }

    public String getNegativeButton() {
        return negativeButton;
    }

    public String getPositiveButton() {
        return positiveButton;
    }

    public String getTitle() {
        return title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setNegativeButton(String negativeButton) {
        this.negativeButton = negativeButton;
    }

    public void setPositiveButton(String positiveButton) {
        this.positiveButton = positiveButton;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

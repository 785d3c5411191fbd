/*
 * Mutable holder of labels, texts and an enabled flag, filled through chained setters. Each setter
 * returns the same instance, so a whole configuration can be written as one expression starting
 * from create().
 */
package app.model;

public class ParamsBuilder {
    private String title;
    private String subtitle;
    private boolean enabled;
    private String message;
    private String hint;
    private String positiveLabel;
    private String negativeLabel;

    public ParamsBuilder() {
    }

    /**
     * Equivalent to the constructor; it exists so the chain can begin with a static call.
     */
    public static ParamsBuilder create() {
        return new ParamsBuilder();
    }

    public String getNegativeLabel() {
        return negativeLabel;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Every setter mutates this instance and returns it rather than a copy, so all chained calls
     * write to one object.
     */
    public ParamsBuilder setNegativeLabel(String negativeLabel) {
        this.negativeLabel = negativeLabel;
        return this;
    }

    public ParamsBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public ParamsBuilder setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public ParamsBuilder setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public ParamsBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ParamsBuilder setPositiveLabel(String positiveLabel) {
        this.positiveLabel = positiveLabel;
        return this;
    }

    public ParamsBuilder setMessage(String message) {
        this.message = message;
        return this;
    }
}

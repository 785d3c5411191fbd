package data;

import java.io.Serializable;

/**
 * The theme a host activity and its fragments use.
 */
public class ThemeProvider implements Serializable {
    public int themeId;

    public ThemeProvider(int themeId) {
        this.themeId = themeId;
    }
}

/*
 * Serializable holder of two boolean settings, enabled and visible, exposed through read-only
 * getters.
 */
package app.board;

import java.io.Serializable;

/**
 * Handle settings related to flags
 */

public class AppFlags implements Serializable
{
    private boolean enabled;

    private boolean visible;

    public boolean getEnabled()
    {
        return enabled;
    }

    public boolean getVisible()
    {
        return visible;
    }
}

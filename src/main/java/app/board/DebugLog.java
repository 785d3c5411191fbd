/*
 * Logging entry point whose log method ignores its tag and message.
 */
package app.board;

public final class DebugLog
{

    public static void log(String tag, String message)
    {
    }
}

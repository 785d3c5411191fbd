package remoteconfig;

/**
 * The app settings block of the remote config.
 */
public class Settings {
}

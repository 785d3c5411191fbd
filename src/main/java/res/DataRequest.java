package res;

/**
 * The sign-in response whose credential a host activity saves.
 */
public class DataRequest {
}

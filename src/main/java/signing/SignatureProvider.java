package signing;

/**
 * Gives the app signature that requests are signed with.
 */
public interface SignatureProvider {
    String getSignature();
}

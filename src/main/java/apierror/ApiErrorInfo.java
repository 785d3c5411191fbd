package apierror;

/**
 * Describes a request that could not be made: the endpoint and the reason.
 */
public class ApiErrorInfo {

    private final String endpoint;
    private final String reason;

    public ApiErrorInfo(String endpoint, String reason) {
        this.endpoint = endpoint;
        this.reason = reason;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getReason() {
        return reason;
    }
}

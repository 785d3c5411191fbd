package remoteconfig;

import apierror.ApiErrorInfo;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Static entry points, one per call outcome, each given the listener to report to.
 */
public final class ApiCallHandler {
	public static void handleResponse(ApiClient.ApiClientListener listener, Call call, Response response) {
	}

	public static void handleError(ApiClient.ApiClientListener listener, int code, Throwable throwable) {
	}

	public static void handleFailure(ApiClient.ApiClientListener listener, Call call, Throwable throwable) {
	}

	public static void handleRequestError(ApiClient.ApiClientListener listener, ApiErrorInfo error, Throwable throwable) {
	}
}

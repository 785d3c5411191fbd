/*
 * Turns Retrofit outcomes into a single ApiClientListener.onComplete(success, json) call: only a
 * parsed ApiResponse whose status reads success counts, and every error path reports false with
 * null.
 */
package remoteconfig;

import apierror.ApiErrorInfo;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Response;

public final class ApiCallHandler {
	/**
	 * A "success" envelope completes with its data as JSON; any other body completes with false.
	 */
	public static void handleResponse(ApiClient.ApiClientListener listener, Call call, Response response) {
		Object body = response == null ? null : response.body();
		if (body instanceof ApiResponse && "success".equalsIgnoreCase(((ApiResponse) body).getStatus())) {
			// Gson turns the data back into a JSON string; because data was parsed as Object,
			// numbers come back as doubles, so a data value of 5 arrives as "5.0".
			listener.onComplete(true, new Gson().toJson(((ApiResponse) body).getData()));
		} else {
			listener.onComplete(false, null);
		}
	}

	/**
	 * The status code and throwable are not passed on; callers see the same false and null as for
	 * any other failure.
	 */
	public static void handleError(ApiClient.ApiClientListener listener, int code, Throwable throwable) {
		listener.onComplete(false, null);
	}

	public static void handleFailure(ApiClient.ApiClientListener listener, Call call, Throwable throwable) {
		listener.onComplete(false, null);
	}

	public static void handleRequestError(ApiClient.ApiClientListener listener, ApiErrorInfo error, Throwable throwable) {
		listener.onComplete(false, null);
	}
}

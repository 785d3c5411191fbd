/*
 * Retrofit interface for the authenticated calls. Every call sends the access token as
 * X-Access-Token, and the secure variants add an X-Secure-Token header. JSON calls return the
 * ApiResponse envelope, while downloads return a raw streamed ResponseBody. Relative endpoints go
 * through the {endpoint} path slot, and @Url methods take a full URL or one resolved against the
 * base URL.
 */
package remoteconfig;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * API endpoints called with an access token.
 */
public interface ApiService {

    // ───────────────────────────────────────────────
    // Generic GET / POST
    // ───────────────────────────────────────────────

    @GET("{endpoint}")
    Call<ApiResponse> getEndpoint(
            @Path("endpoint") String url,
            @QueryMap Map<String, String> queryParams,
            @Header("X-Access-Token") String accessToken
    );

    /**
     * Query parameters go on the URL even for this POST, which has no body; the endpoint value is
     * URL-encoded as one path segment, so "a/b" is sent as "a%2Fb".
     */
    @POST("{endpoint}")
    Call<ApiResponse> postEndpoint(
            @Path("endpoint") String url,
            @QueryMap Map<String, String> queryParams,
            @Header("X-Access-Token") String accessToken
    );

    /**
     * Fields are sent as an application/x-www-form-urlencoded body rather than as query
     * parameters.
     */
    @FormUrlEncoded
    @POST("{endpoint}")
    Call<ApiResponse> postForm(
            @Path("endpoint") String url,
            @FieldMap Map<String, String> fields,
            @Header("X-Access-Token") String accessToken
    );

    // ───────────────────────────────────────────────
    // Secure token, full URL and multipart requests
    // ───────────────────────────────────────────────

    @GET("{endpoint}")
    Call<ApiResponse> getEndpointSecure(
            @Path("endpoint") String url,
            @QueryMap Map<String, String> queryParams,
            @Header("X-Access-Token") String accessToken,
            @Header("X-Secure-Token") String secureToken
    );

    /**
     * An absolute url replaces the base URL entirely, while a relative one is resolved against it.
     */
    @POST
    Call<ApiResponse> postUrl(
            @Url String url,
            @QueryMap Map<String, String> queryParams,
            @Header("X-Access-Token") String accessToken
    );

    /**
     * The push id travels as a multipart part named "name"; the file part carries the name and
     * headers the caller built into it.
     */
    @Multipart
    @POST("{endpoint}")
    Call<ApiResponse> uploadMultipart(
            @Path("endpoint") String url,
            @QueryMap Map<String, String> queryParams,
            @Part("name") RequestBody pushId,
            @Part MultipartBody.Part file,
            @Header("X-Access-Token") String accessToken
    );

    // ───────────────────────────────────────────────
    // File Download / Streaming
    // ───────────────────────────────────────────────

    @GET
    @Streaming
    Call<ResponseBody> downloadUrl(
            @Url String fileUrl,
            @Header("X-Access-Token") String accessToken
    );

    /**
     * Streaming leaves the body unbuffered, so the caller must read and close the ResponseBody
     * itself.
     */
    @GET
    @Streaming
    Call<ResponseBody> downloadSecure(
            @Url String fileUrl,
            @Header("X-Access-Token") String accessToken,
            @Header("X-Secure-Token") String secureToken
    );

    /**
     * The fixed headers are added to every call, and the options map becomes query parameters on
     * the given URL.
     */
    @GET
    @Headers({
            "Accept-Encoding: *",
            "Content-Type: application/pdf"
    })
    @Streaming
    Call<ResponseBody> downloadPdf(
            @Url String url,
            @QueryMap Map<String, String> options,
            @Header("X-Access-Token") String accessToken
    );

    /**
     * Same as downloadPdf plus X-Secure-Token; Retrofit leaves a header off the request when its
     * value is null.
     */
    @GET
    @Headers({
            "Accept-Encoding: *",
            "Content-Type: application/pdf"
    })
    @Streaming
    Call<ResponseBody> downloadPdfSecure(
            @Url String url,
            @QueryMap Map<String, String> options,
            @Header("X-Access-Token") String accessToken,
            @Header("X-Secure-Token") String secureToken
    );
}

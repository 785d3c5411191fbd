/*
 * An OkHttp interceptor that asks the provider for a signature on each request it sees. When the
 * provider returns a string, it sends a copy of the request carrying that value in the
 * X-App-Signature header.
 */
package signing;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds the app signature header to every request.
 */
public class SignatureInterceptor implements Interceptor {

    private final SignatureProvider provider;

    public SignatureInterceptor(SignatureProvider provider) {
        this.provider = provider;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The provider is asked again for each request, so a signature that changes takes effect
        // on the next call.
        String signature = provider.getSignature();
        if (signature == null) {
            // A null signature lets the request through unchanged and without the header.
            return chain.proceed(chain.request());
        }
        // header() replaces any X-App-Signature the request already had instead of adding a second
        // one.
        return chain.proceed(chain.request().newBuilder().header("X-App-Signature", signature).build());
    }
}

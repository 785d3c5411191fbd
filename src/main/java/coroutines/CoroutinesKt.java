package coroutines;

import b9.d_2;
import d9.c_2;
import k9.i_2;

class CoroutinesKt {

    // Returns the intercepted continuation when the given one provides it, else the given one.
    public static <T> d_2<T> intercepted(d_2<? super T> continuation) {
        i_2.e(continuation, "<this>");

        c_2 continuationImpl;
        if (continuation instanceof c_2)
            continuationImpl = (c_2) continuation;
        else {
            continuationImpl = null;
        }
        // Only a c_2 can supply a replacement through f(); when f() returns null, the given
        // continuation is returned unchanged.
        if (continuationImpl != null) {

            d_2<Object> continuation2 = continuationImpl.f();
            if (continuation2 != null)
                continuation = continuation2;
        }
        return (d_2<T>) continuation;
    }
}

package coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Intrinsics;

class CoroutinesKt {

    // Returns the intercepted continuation when the given one provides it, else the given one.
    public static <T> Continuation<T> intercepted(Continuation<? super T> continuation) {
        Intrinsics.checkNotNullParameter(continuation, "<this>");

        ContinuationImpl continuationImpl;
        if (continuation instanceof ContinuationImpl)
            continuationImpl = (ContinuationImpl) continuation;
        else {
            continuationImpl = null;
        }
        // Only a ContinuationImpl can supply a replacement through intercepted(); when it returns null, the given
        // continuation is returned unchanged.
        if (continuationImpl != null) {

            Continuation<Object> intercepted = continuationImpl.intercepted();
            if (intercepted != null)
                continuation = intercepted;
        }
        return (Continuation<T>) continuation;
    }
}

/*
 * Checks CoroutinesKt.intercepted in two cases. A ContinuationImpl whose context holds a
 * ContinuationInterceptor must come back as the continuation that interceptor hands out. A plain
 * Continuation with an empty context must come back as the same object. The interceptor is written
 * by hand as a context of one element, so a lookup by ContinuationInterceptor.Key finds it.
 */
package coroutines;

import static org.junit.Assert.assertSame;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.junit.Test;

public class CoroutinesKtTest {

    /** A plain continuation that ignores its result. */
    private static Continuation<Object> plain(CoroutineContext context) {
        return new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return context;
            }

            @Override
            public void resumeWith(Object result) {
            }
        };
    }

    @Test
    public void returnsTheInterceptedContinuationOrTheGivenOne() {
        Continuation<Object> wrapped = plain(EmptyCoroutineContext.INSTANCE);
        ContinuationInterceptor interceptor = new ContinuationInterceptor() {
            @Override
            public <T> Continuation<T> interceptContinuation(Continuation<? super T> continuation) {
                // Ignores the continuation it is given and returns the fixed wrapped one, so
                // assertSame can only pass if the interceptor was actually consulted.
                return (Continuation<T>) wrapped;
            }

            @Override
            public void releaseInterceptedContinuation(Continuation<?> continuation) {
            }

            @Override
            public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
                // Answers only for its own key and gives null for any other, so this element acts
                // as a context holding exactly one entry.
                return ContinuationInterceptor.Key == key ? (E) this : null;
            }

            @Override
            public <R> R fold(R initial, kotlin.jvm.functions.Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
                return operation.invoke(initial, this);
            }

            @Override
            public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
                // Removing its own key leaves the empty context; removing any other key leaves the
                // interceptor in place.
                return ContinuationInterceptor.Key == key ? EmptyCoroutineContext.INSTANCE : this;
            }

            @Override
            public CoroutineContext plus(CoroutineContext context) {
                return context == EmptyCoroutineContext.INSTANCE ? this : context;
            }

            @Override
            public CoroutineContext.Key<?> getKey() {
                return ContinuationInterceptor.Key;
            }
        };
        // ContinuationImpl reads its context from the completion passed in, so wrapping
        // plain(interceptor) is what puts the interceptor into impl's context.
        ContinuationImpl impl = new ContinuationImpl(plain(interceptor)) {
            @Override
            protected Object invokeSuspend(Object result) {
                return result;
            }
        };
        // impl's context holds the interceptor, so the result must be the very continuation
        // returned by interceptContinuation, not impl.
        assertSame(wrapped, CoroutinesKt.intercepted(impl));
        Continuation<Object> other = plain(EmptyCoroutineContext.INSTANCE);
        // other is not a ContinuationImpl and its context has no interceptor, so it is expected
        // back unchanged.
        assertSame(other, CoroutinesKt.intercepted(other));
    }
}

/*
 * Calls Throwable.addSuppressed reflectively, looking the method up once when the nested holder
 * class is first used, and rethrows any failure unchanged through sneakyThrow. createStrategy
 * supplies a Kotlin FallbackThreadLocalRandom.
 */
package app.compat;

import java.lang.reflect.Method;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.FallbackThreadLocalRandom;
import kotlin.random.Random;

/**
 * Suppression helper class.
 */
public class SuppressionHelper
{
    public void addSuppressed(Throwable cause, Throwable exception)
    {
        try {
            // A null argument throws here, inside the try, and the catch rethrows that same
            // exception.
            Intrinsics.checkNotNullParameter(cause, "cause");
            Intrinsics.checkNotNullParameter(exception, "exception");

            Method method = ThrowableMethods.addSuppressedMethod;
            // The method is null when Throwable has no addSuppressed taking a single Throwable,
            // and then nothing is recorded.
            if (method != null) {
                method.invoke(cause, exception);
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler.
            throw sneakyThrow(thrown);
        }
    }

    public Random createStrategy()
    {
        return new FallbackThreadLocalRandom();
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // T is erased, so the cast is unchecked and never fails.
        throw (T) thrown;
    }

    private static final class ThrowableMethods
    {
        public static final ThrowableMethods INSTANCE = new ThrowableMethods();

        public static final Method addSuppressedMethod;

        public static final Method getSuppressedMethod;

        static
        {
            // getMethods returns only public methods, including inherited ones.
            Method[] throwableMethods = Throwable.class.getMethods();
            Intrinsics.checkNotNullExpressionValue(throwableMethods, "throwableMethods");
            int length = throwableMethods.length;
            int index = 0;
            Method addSuppressed;
            while (true)
            {
                if (index >= length)
                {
                    addSuppressed = null;
                    break;
                }

                Method element = throwableMethods[index];
                if (Intrinsics.areEqual(element.getName(), "addSuppressed"))
                {
                    Class<?>[] parameters = element.getParameterTypes();
                    Intrinsics.checkNotNullExpressionValue(parameters, "it.parameterTypes");
                    // singleOrNull yields the sole parameter type, or null when there are zero or
                    // several, so only the one-argument Throwable overload matches.
                    if (Intrinsics.areEqual(ArraysKt.singleOrNull(parameters), Throwable.class))
                    {
                        addSuppressed = element;
                        break;
                    }
                }

                ++index;
            }

            addSuppressedMethod = addSuppressed;

            Method getSuppressed = null;

            index = 0;
            while (index < length)
            {
                Method element = throwableMethods[index];
                // getSuppressed is matched by name alone; the first match is kept, or null if
                // there is none.
                if (!Intrinsics.areEqual(element.getName(), "getSuppressed"))
                {
                    element = null;
                }
                if (element != null)
                {
                    getSuppressed = element;
                    break;
                }

                ++index;
            }

            getSuppressedMethod = getSuppressed;

        }
    }
}

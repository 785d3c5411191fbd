package util;

import java.lang.reflect.Constructor;

/**
 * Creates objects through their no-argument constructor.
 */
public class ReflectionHelper {

    /**
     * With canFixAccess a non-public constructor is made accessible first.
     */
    public static <T> T newInstance(Class<T> type, boolean canFixAccess) throws Exception {
        Constructor<T> constructor = type.getDeclaredConstructor();
        if (canFixAccess) {
            constructor.setAccessible(true);
        }
        return constructor.newInstance();
    }
}

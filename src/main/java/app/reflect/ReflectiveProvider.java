/*
 * Holds one shared provider, a ConstructorPropertiesProvider created reflectively when the class
 * loads; getProvider returns null if that creation threw anything.
 */
package app.reflect;

import util.ReflectionHelper;

public abstract class ReflectiveProvider {
    private static final ReflectiveProvider provider;
    static {
        ReflectiveProvider tmp = null;
        try {
            tmp = ReflectionHelper.newInstance(ConstructorPropertiesProvider.class, false);
        } catch (Throwable ex) {
            // provider stays null when the class cannot be created
        }
        provider = tmp;
    }

    public static ReflectiveProvider getProvider() {
        return provider;
    }

}

/*
 * Provider that stores the java.beans ConstructorProperties annotation type when constructed;
 * ReflectiveProvider builds its shared instance.
 */
package app.reflect;

import java.beans.ConstructorProperties;

public class ConstructorPropertiesProvider extends ReflectiveProvider {

    private final Class<?> constructorPropertiesType;

    public ConstructorPropertiesProvider() {
        this.constructorPropertiesType = ConstructorProperties.class;
    }

}

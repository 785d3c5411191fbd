/*
 * Qualifier marking one of several same-typed injected values; it applies to parameters, methods
 * and fields.
 */
package app.qualifiers;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

@Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
@Qualifier
public @interface TertiaryQualifier {
}

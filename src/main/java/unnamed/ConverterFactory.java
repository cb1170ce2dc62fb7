/*
 * Abstract factory that builds a Converter for a given type, its annotations and the Retrofit
 * instance.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public abstract class ConverterFactory {
    public abstract Converter createConverter(Type type, Annotation[] annotationArr, Retrofit retrofit);
}

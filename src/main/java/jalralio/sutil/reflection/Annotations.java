/*
 * Scans the class and each of its superclasses, but not interfaces, for declared methods of any
 * visibility that carry the annotation. An overridden method appears once for each class that
 * declares it, subclass first.
 */
package jalralio.sutil.reflection;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Annotations {

    /**
     * The methods of the class and of its superclasses that carry the annotation.
     */
    public static List<Method> getMethodsAnnotatedWith(Class<?> type, Class<? extends Annotation> annotation) {
        List<Method> methods = new ArrayList<>();
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(annotation)) {
                    methods.add(m);
                }
            }
        }
        return methods;
    }
}

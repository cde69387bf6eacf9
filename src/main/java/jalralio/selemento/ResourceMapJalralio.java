/*
 * Fills the annotated fields of one target object from a ResourceMap, walking from the target's
 * class up to Object so that inherited fields are covered as well.
 */
package jalralio.selemento;

import java.lang.reflect.Field;

import org.jdesktop.application.Resource;
import org.jdesktop.application.ResourceMap;

/**
 * Injects a target's @Resource fields from a ResourceMap, those declared by its superclasses too.
 */
public class ResourceMapJalralio {

    private final ResourceMap resourceMap;
    private final Object target;

    public ResourceMapJalralio(ResourceMap resourceMap, Object target) {
        this.resourceMap = resourceMap;
        this.target = target;
    }

    /**
     * The key is Resource.key(), else "DeclaringClass.field". A field whose key the map and its
     * parents lack is left as it is.
     */
    public void injectFieldsSuper() throws IllegalAccessException {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Resource r = f.getAnnotation(Resource.class);
                if (r == null) {
                    continue;
                }
                // For example, an unkeyed field titulo declared in a superclass Base is looked up
                // as Base.titulo, because c is the declaring class, not the target's class.
                String key = r.key().isEmpty() ? c.getSimpleName() + "." + f.getName() : r.key();
                if (resourceMap.containsKey(key)) {
                    // This is needed for private fields; getObject converts the stored value to
                    // the field's type.
                    f.setAccessible(true);
                    f.set(target, resourceMap.getObject(key, f.getType()));
                }
            }
        }
    }
}

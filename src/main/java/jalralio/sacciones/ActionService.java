/*
 * Keeps the framework's BundleContext in a static field between start and stop, so static lookups
 * anywhere in the process can query the service registry by classTag.
 */
package jalralio.sacciones;

import java.util.Collection;
import java.util.Collections;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

/**
 * The library's activator. It keeps the framework's context so that services can be found by the
 * classTag property they were registered with.
 */
public class ActionService implements BundleActivator {

    private static BundleContext context;

    @Override
    public void start(BundleContext bc) {
        context = bc;
    }

    @Override
    public void stop(BundleContext bc) {
        context = null;
    }

    /**
     * Returns the first registered service of that class whose classTag equals tag, or null when
     * there is none.
     */
    public static <T> T findFirstTagService(Class<T> clazz, String tag) throws InvalidSyntaxException {
        // This must run while the bundle is started, since context is null before start and after
        // stop. tag goes into the filter as is, so a tag such as ( makes an invalid filter and
        // raises InvalidSyntaxException.
        Collection<ServiceReference<T>> refs = context.getServiceReferences(clazz, "(classTag=" + tag + ")");
        if (refs.isEmpty()) {
            return null;
        }
        // References sort by ranking, then by registration order: the greatest is the first one.
        return context.getService(Collections.max(refs));
    }
}

/*
 * Copies a map into a Hashtable, which throws NullPointerException on any null key or value.
 */
package jalralio.sutil;

import java.util.Hashtable;
import java.util.Map;

/**
 * The entries of a map as the Dictionary that OSGi service registration takes.
 */
public class MapToDictionary extends Hashtable<String, Object> {

    public MapToDictionary(Map<String, ?> map) {
        super(map);
    }
}

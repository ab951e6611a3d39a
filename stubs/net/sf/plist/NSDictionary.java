// Stand-in for the unserved net.sf.plist library: a property-list dictionary, handing on to dd-plist (com.dd.plist).
package net.sf.plist;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class NSDictionary extends NSObject {
    private final Map<String, NSObject> entries = new LinkedHashMap<>();

    NSDictionary(com.dd.plist.NSDictionary source) {
        for (Map.Entry<String, com.dd.plist.NSObject> entry : source.entrySet())
            entries.put(entry.getKey(), wrap(entry.getValue()));
    }

    public NSObject get(String key) {
        return entries.get(key);
    }

    public Set<Map.Entry<String, NSObject>> entrySet() {
        return entries.entrySet();
    }
}

// Stand-in for the unserved net.sf.plist library: a property-list value, handing on to dd-plist (com.dd.plist).
package net.sf.plist;

public class NSObject {
    /** Wraps a dd-plist value in the matching net.sf.plist type. */
    public static NSObject wrap(com.dd.plist.NSObject value) {
        if (value instanceof com.dd.plist.NSDictionary)
            return new NSDictionary((com.dd.plist.NSDictionary) value);
        if (value instanceof com.dd.plist.NSString)
            return new NSString(((com.dd.plist.NSString) value).getContent());
        return value == null ? null : new NSObject();
    }
}

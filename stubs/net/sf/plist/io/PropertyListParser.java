// Stand-in for the unserved net.sf.plist library: the property-list parser, handing on to dd-plist (com.dd.plist).
package net.sf.plist.io;

import java.io.InputStream;

import net.sf.plist.NSObject;

public class PropertyListParser {
    public static NSObject parse(InputStream in) throws Exception {
        return NSObject.wrap(com.dd.plist.PropertyListParser.parse(in));
    }
}

// Stand-in for the unserved net.sf.plist library: a property-list string, handing on to dd-plist (com.dd.plist).
package net.sf.plist;

public class NSString extends NSObject {
    private final String value;

    NSString(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

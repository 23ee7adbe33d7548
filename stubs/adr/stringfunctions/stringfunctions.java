// Stand-in for the string-functions library: the two members the app calls (Right and Left).
package adr.stringfunctions;

import anywheresoftware.b4a.BA;

public class stringfunctions {
    public String _initialize(BA ba) {
        return "";
    }

    /** The last n characters of s (all of s when shorter). */
    public String _vvvvv7(String s, long n) {
        return s.substring((int) Math.max(0, s.length() - n));
    }

    /** The first n characters of s (all of s when shorter). */
    public String _vvv6(String s, long n) {
        return s.substring(0, (int) Math.min(n, s.length()));
    }
}

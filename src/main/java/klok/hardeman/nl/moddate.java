/*
 * Keeps the difference between server time and device time, and formats times and decimal hours as
 * text.
 */
package klok.hardeman.nl;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.DateTime;

public class moddate {
    private static moddate mostCurrent = new moddate();

    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    // Server time = device time + the offset taken from the server's last "tijd".
    public static long _getservertimenow(BA ba) throws Exception {
        return DateTime.getNow() + _verschilmetserver;
    }

    public static String _setservertimenow(BA ba, String _tijd) throws Exception {
        if (mostCurrent._modsupport._isniets(ba, _tijd)) {
            return "";
        }
        // An empty value keeps the old offset. If the server is 60 s ahead, the offset becomes
        // 60000 ms, and _getservertimenow adds it to the device clock.
        _verschilmetserver = mostCurrent._modsupport._convertparametertodate(ba, _tijd) - DateTime.getNow();
        return "";
    }

    public static String _formattijd(BA ba, long _ticks) throws Exception {
        // The first five characters of the time text, which are the hours and minutes when the
        // format starts with HH:mm.
        return DateTime.Time(_ticks).substring(0, 5);
    }

    // Decimal hours of the server ("7,50", ",00") as hours:minutes ("7:30", "0:00").
    public static String _formaturenmin(BA ba, String _uren) throws Exception {
        double _d = 0;
        long _min = 0L;
        if (mostCurrent._modsupport._isniets(ba, _uren)) {
            return "";
        }
        try {
            _d = Double.parseDouble(_uren.trim().replace(",", "."));
        } catch (NumberFormatException e) {
            return _uren;
        }
        // Minutes are rounded from the absolute value and the sign is put back, so "-1,25" gives
        // 75 minutes and then "-1:15". Text that is not a number is returned unchanged.
        _min = Math.round(Math.abs(_d) * 60);
        return (_d < 0 ? "-" : "") + BA.NumberToString(_min / 60) + ":" + (_min % 60 < 10 ? "0" : "") + BA.NumberToString(_min % 60);
    }

    public static String _process_globals() throws Exception {
        _verschilmetserver = 0L;
        return "";
    }

    /**
     * Milliseconds to add to the device time; 0 until a server time is set.
     */
    public static long _verschilmetserver = 0L;
    public modsupport _modsupport = null;
}

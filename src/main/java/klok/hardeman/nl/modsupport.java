/*
 * Holds the shared application object _gapp and the type and code constants. It also provides
 * small helpers for text, dates, installs, delays and sounds that the other modules call through
 * their _modsupport field.
 */
package klok.hardeman.nl;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.phone.Phone;

public class modsupport {
    private static modsupport mostCurrent = new modsupport();

    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    public static boolean _isniets(BA ba, Object _o) throws Exception {
        // Nothing: null or an empty text.
        return _o == null || BA.ObjectToString(_o).equals("");
    }

    public static boolean _isnumeriek(BA ba, String _s) throws Exception {
        return Common.IsNumber(_s);
    }

    /**
     * Wraps the text in single quotes and doubles any inner quote, so it's becomes 'it''s'.
     */
    public static String _tovalidsqlstring(BA ba, String _s) throws Exception {
        return "'" + _s.replace("'", "''") + "'";
    }

    public static String _xmltotext(BA ba, String _s) throws Exception {
        // &amp; is replaced last, so "&amp;lt;" becomes "&lt;" and not "<".
        return _s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    public static String _convertdatetoparameter(BA ba, long _ticks) throws Exception {
        return DateTime.Date(_ticks);
    }

    public static String _convertdatetimetoparameter(BA ba, long _ticks) throws Exception {
        return DateTime.Date(_ticks) + " " + DateTime.Time(_ticks);
    }

    // Accepts "yyyy-MM-dd" and "yyyy-MM-dd HH:mm:ss".
    public static long _convertparametertodate(BA ba, String _parameter) throws Exception {
        // With a space, the first two parts are parsed as date and time; otherwise only the date.
        // Both parses use DateTime's current formats.
        String[] _delen = _parameter.trim().split(" ");
        if (_delen.length > 1) {
            return DateTime.DateTimeParse(_delen[0], _delen[1]);
        }
        return DateTime.DateParse(_delen[0]);
    }

    // The number as text (decimal comma allowed), or "" when the text is no number.
    public static String _convertstringtodecimal(BA ba, String _s) throws Exception {
        // "3,5" becomes "3.5", and "abc" gives "".
        String _n = _s.trim().replace(",", ".");
        if (Common.IsNumber(_n)) {
            return _n;
        }
        return "";
    }

    public static boolean _canrequestpackageinstalls(BA ba) throws Exception {
        return BA.applicationContext.getPackageManager().canRequestPackageInstalls();
    }

    public static boolean _checknonmarketappsenabled(BA ba, Phone _phone) throws Exception {
        // True only when the system setting reads exactly "1".
        return "1".equals(_phone.GetSettings("install_non_market_apps"));
    }

    // Starts the install of the downloaded klok.apk from the shared folder of the file provider.
    public static String _sendinstallintent(BA ba) throws Exception {
        android.content.Intent _i = new android.content.Intent(android.content.Intent.ACTION_VIEW);
        _i.setDataAndType((android.net.Uri) (mostCurrent._starter._provider._getfileuri("klok.apk")), "application/vnd.android.package-archive");
        // Lets the installer read the file behind the content URI.
        _i.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Common.StartActivity(ba, (Object) (_i));
        return "";
    }

    public static String _killapp(BA ba) throws Exception {
        // Only records the current time in _gapp._kill; nothing here ends the app.
        _gapp._kill = DateTime.getNow();
        return "";
    }

    // Handles pending events until the time has passed.
    public static String _wait(BA ba, long _ms) throws Exception {
        long _einde = DateTime.getNow() + _ms;
        // A busy loop in which DoEvents lets queued UI messages run while waiting, so the caller
        // does not continue until _ms has passed. A value of 0 or less returns at once.
        while (DateTime.getNow() < _einde) {
            Common.DoEvents();
        }
        return "";
    }

    public static String _beep(BA ba) throws Exception {
        try {
            // The tone generator is created on the first beep and reused after that. A failure to
            // create it or to play is kept as the last exception and not rethrown.
            if (_toon == null) {
                _toon = new android.media.ToneGenerator(android.media.AudioManager.STREAM_NOTIFICATION, android.media.ToneGenerator.MAX_VOLUME);
            }
            _toon.startTone(android.media.ToneGenerator.TONE_PROP_BEEP, 200);
        } catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
        }
        return "";
    }

    public static String _process_globals() throws Exception {
        _gapp = new capp();
        _datatypestring = "STRING";
        _datatypedate = "DATE";
        _datatypedecimal = "DECIMAL";
        _datatypeinteger = "INTEGER";
        _lnullc = (long) (-1);
        _dnullc = (long) (-1);
        _rnullc = (double) (-1);
        _apptypelogistiekc = (int) (1);
        _apptypemagazijnc = (int) (2);
        _apptypemeldenc = (int) (3);
        _apptypeklokc = (int) (4);
        // Error kind 1 is what moderrors stores in MutatieSoort.
        _soortberichtfoutmelding = (int) (1);
        _newc = (int) (0);
        _instellingofflinevanafc = "OFFLINEVANAF";
        _instellingrechtenc = "RECHTEN";
        return "";
    }

    /**
     * Created anew in _process_globals. Other modules reach settings, the database and the kiosk
     * flag through it.
     */
    public static capp _gapp = null;
    public static String _datatypestring = "";
    public static String _datatypedate = "";
    public static String _datatypedecimal = "";
    public static String _datatypeinteger = "";
    public static long _lnullc = 0L;
    public static long _dnullc = 0L;
    public static double _rnullc = 0;
    public static int _apptypelogistiekc = 0;
    public static int _apptypemagazijnc = 0;
    public static int _apptypemeldenc = 0;
    public static int _apptypeklokc = 0;
    public static int _soortberichtfoutmelding = 0;
    public static int _newc = 0;
    public static String _instellingofflinevanafc = "";
    public static String _instellingrechtenc = "";
    public static android.media.ToneGenerator _toon = null;
    public starter _starter = null;
}

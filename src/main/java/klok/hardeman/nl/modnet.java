/*
 * Builds request URLs from the configured service address and prepares HTTP jobs, including file
 * uploads that pass their metadata as query parameters.
 */
package klok.hardeman.nl;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

public class modnet {
    private static modnet mostCurrent = new modnet();

    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    public static long _defaulttimeoutc = 0L;
    public static String _instellingserviceurlc = "";
    public modsupport _modsupport = null;
    public httputils2service _httputils2service = null;

    public static String _process_globals() throws Exception {
        _defaulttimeoutc = (long) (30000);
        // Key of the setting that holds the service's base URL; _url reads it through _gapp.
        _instellingserviceurlc = "SERVICEURL";
        return "";
    }

    public static String _starthttputils2service(BA ba) throws Exception {
        mostCurrent._httputils2service._initialize();
        return "";
    }

    // The job raises JobDone into the target; it waits at most the app's network time-out.
    public static String _initialiseerhttpjob(BA ba, httpjob _job, Object _target) throws Exception {
        _job._initialize(ba, _target);
        // The time-out is taken from _gapp.
        _job._timeout = mostCurrent._modsupport._gapp._timeoutnet;
        return "";
    }

    // Service URL + "/" + path, with the parameters appended URL-encoded.
    public static String _url(BA ba, String _pad, Map _parameters) throws Exception {
        String _s = mostCurrent._modsupport._gapp._getinstelling(_instellingserviceurlc) + "/" + _pad;
        for (int _i = 0; _i < _parameters.getSize(); _i++) {
            // The first parameter gets "?" and later ones "&". Only the values are URL-encoded, so
            // {xMap: "a b", xNaam: "x"} gives ".../pad?xMap=a+b&xNaam=x". An empty map leaves just
            // the base URL + "/" + path.
            _s = _s + (_s.contains("?") ? "&" : "?") + BA.ObjectToString(_parameters.GetKeyAt(_i)) + "="
                    + java.net.URLEncoder.encode(BA.ObjectToString(_parameters.GetValueAt(_i)), "UTF-8");
        }
        return _s;
    }

    // Posts the file's bytes; the server stores them under folder/name with the function id.
    public static String _uploadfile(BA ba, httpjob _job, String _dir, String _file, String _map, String _naam, int _functieid, String _extra) throws Exception {
        Map _p = new Map();
        _p.Initialize();
        _p.Put((Object) ("xMap"), (Object) (_map));
        _p.Put((Object) ("xNaam"), (Object) (_naam));
        // The number is sent as text.
        _p.Put((Object) ("xFunctieId"), (Object) (BA.NumberToString(_functieid)));
        _p.Put((Object) ("xExtra"), (Object) (_extra));
        // The upload URL carries all four parameters; the file itself goes in the POST body.
        _job._postfile(_url(ba, "bestand/upload", _p), _dir, _file);
        return "";
    }
}

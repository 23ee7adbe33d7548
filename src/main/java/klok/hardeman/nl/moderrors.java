/*
 * Records error messages in the log and in the systeemberichten table, and shows them in a message
 * box when asked. The database is opened and closed around the single insert.
 */
package klok.hardeman.nl;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.collections.List;

public class moderrors {
    private static moderrors mostCurrent = new moderrors();

    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    // Logs the error and keeps it as a system message for upload; shows it when asked.
    public static String _handleerror(BA ba, String _melding, boolean _tonen) throws Exception {
        List _waarden = null;
        Common.LogImpl("47012345", _melding, 0);
        try {
            mostCurrent._modsupport._gapp._opendatabase();
            _waarden = new List();
            _waarden.Initialize();
            _waarden.Add((Object) (DateTime.getNow()));
            _waarden.Add((Object) (_melding));
            _waarden.Add((Object) (mostCurrent._modsupport._soortberichtfoutmelding));
            // Stores the current time, the text and the error kind (1) as bound parameters, so
            // quotes in the message need no escaping.
            mostCurrent._starter._sql.ExecNonQuery2("insert into systeemberichten (MutatieDatum, MutatieOmschrijving, MutatieSoort) values (?, ?, ?)", _waarden);
            mostCurrent._modsupport._gapp._closedatabase();
        } catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
            // A failed store is kept as the last exception and logged rather than rethrown. The
            // message box below is still shown when asked.
            Common.LogImpl("47012346", "Foutmelding niet opgeslagen: " + e.getMessage(), 0);
        }
        if (_tonen) {
            Common.MsgboxAsync(BA.ObjectToCharSequence(_melding), BA.ObjectToCharSequence("Fout"), ba);
        }
        return "";
    }

    public static String _process_globals() throws Exception {
        _displayerrorc = true;
        _notdisplayerrorc = false;
        return "";
    }

    public static boolean _displayerrorc = false;
    public static boolean _notdisplayerrorc = false;
    public modsupport _modsupport = null;
    public starter _starter = null;
}

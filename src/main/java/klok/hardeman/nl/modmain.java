/*
 * Performs one-time startup of the clock app's settings database and holds the setting labels and
 * timing constants the app uses. _process_globals assigns those labels and clears the done flag;
 * _initialiseerglobals reads the labels, so it must run after it. _initialiseerglobals then fixes
 * the database name and required version, upgrades a 1.0 database to 1.1, opens it, loads
 * settings, writes the service address, creates default settings and closes it. Two small helpers
 * check whether an employee is clocked in and trim one trailing separator from a string.
 */
package klok.hardeman.nl;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class modmain {
    /**
     * The methods below dereference its _modsupport, _modnet and _moddate fields, so those must be
     * set before they run.
     */
    private static modmain mostCurrent = new modmain();

    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    public static String _initialiseerglobals(BA ba) throws Exception {
        // Guarded by the flag, so later calls do nothing until _process_globals clears it again.
        if (Common.Not(_globalsgeinitialiseerd)) {
            mostCurrent._modsupport._gapp._databasenaam = "klok.db";
            mostCurrent._modsupport._gapp._dbversievereist = "1.0";
            mostCurrent._modsupport._gapp._checkdatabaseversie();
            // Upgrade the database from version 1.0 to 1.1
            if ((mostCurrent._modsupport._gapp._getdbversie()).equals("1.0")) {
                // The version update runs only if the table creation succeeded; an exception from
                // either is recorded and logged, not rethrown, and startup continues.
                try {
                    csql _csql = new csql();
                    // Uses the process BA when there is one, else ba itself.
                    _csql._initialize(ba.processBA == null ? ba : ba.processBA);
                    _csql._executesql("CREATE TABLE SysteemBerichten (Id INTEGER NOT NULL, MutatieDatum INTEGER NOT NULL, MutatieOmschrijving TEXT NOT NULL, MutatieSoort INTEGER NOT NULL, PRIMARY KEY(Id AUTOINCREMENT))");
                    // Stores version 1.1, so the upgrade branch is skipped on the next start.
                    _csql._executesql("update systeeminstellingen set waarde = '1.1' where label='DBVERSIE'");
                } catch (Exception e) {
                    (ba.processBA == null ? ba : ba.processBA).setLastException(e);
                    Common.LogImpl("43473424", Common.LastException(ba).getMessage(), 0);
                }

            }
            // The database is opened after the migration step.
            mostCurrent._modsupport._gapp._opendatabase();
            // Loads the stored settings after the database is open.
            mostCurrent._modsupport._gapp._retrieveinstellingen();
            // The development flag picks the service address; both are written through
            // _setinstellingbylabel rather than _createinstellingifnotexists, under different
            // labels.
            if (mostCurrent._modsupport._gapp._ontwikkeling) {
                mostCurrent._modsupport._gapp._setinstellingbylabel("SERVICE", "http://192.168.2.8:9000");
            } else {
                mostCurrent._modsupport._gapp._setinstellingbylabel(mostCurrent._modnet._instellingserviceurlc, "https://service.clockservice.example");
            }

            // Defaults go through _createinstellingifnotexists; the labels are the fields that
            // _process_globals assigns.
            mostCurrent._modsupport._gapp._createinstellingifnotexists(_instellingkloknaam, "xxxxx");
            mostCurrent._modsupport._gapp._createinstellingifnotexists(_instellingfoto, "N");
            mostCurrent._modsupport._gapp._createinstellingifnotexists(_instellinggps, "N");
            mostCurrent._modsupport._gapp._createinstellingifnotexists(_instellinggpslocatie, "");
            mostCurrent._modsupport._gapp._createinstellingifnotexists(_instellingcurrentwerknemeridc, "0");
            mostCurrent._modsupport._gapp._createinstellingifnotexists(_instellingcurrentwerknemeromsc, "");
            mostCurrent._modsupport._gapp._createinstellingifnotexists(_instellingcurrentweergavetypeidc, "");
            mostCurrent._modsupport._gapp._createinstellingifnotexists(_instellingdefaulttimeout, "5");
            // the pin codes of the time label: settings, kiosk off (beheer) and new version (versie)
            mostCurrent._modsupport._gapp._createinstellingifnotexists(_instellingpinbeheerc, "8724");
            mostCurrent._modsupport._gapp._createinstellingifnotexists(_instellingpinversiec, "1111");
            mostCurrent._modsupport._gapp._createinstellingifnotexists(mostCurrent._modsupport._instellingrechtenc, "");
            // With _sqlkeepopen set, as capp sets it, this leaves the shared connection open.
            mostCurrent._modsupport._gapp._closedatabase();
            // Set only after every step succeeds, so an exception thrown earlier leaves it false
            // and the next call repeats the whole sequence.
            _globalsgeinitialiseerd = true;
        }
        return "";
    }

    /**
     * Builds a new cwerknemertijd per call, loads the employee's record for the server's current
     * time from moddate, and returns its _islaatstingeklokt result.
     */
    public static boolean _medewerkerisingeklokt(BA ba, int _werknemer) throws Exception {
        cwerknemertijd _ret = null;
        _ret = new cwerknemertijd();
        _ret._initialize(ba.processBA == null ? ba : ba.processBA);
        _ret._retrievebywerknemeridendatum(_werknemer, mostCurrent._moddate._getservertimenow(ba));
        return _ret._islaatstingeklokt();
    }

    /**
     * Clears _globalsgeinitialiseerd, so the next _initialiseerglobals call runs in full.
     */
    public static String _process_globals() throws Exception {
        _gappklok = new cappklok();
        _meldinggeenverbindingc = "...";
        _meldingevengeduldc = "even geduld aub verbinden met server";
        _aantalminutentotsyncmedewerkersc = (int) (60);
        _aantalsecondengekloktmeldingc = (int) (20);
        _aantalminutenwachtenvoorsyncnaresumec = (int) (2);
        _instellinggps = "GPS";
        _instellinggpslocatie = "GPSLOCATIE";
        _instellingkloknaam = "KLOK";
        _instellingfoto = "FOTO";
        _instellingdefaulttimeout = "TIMEOUT";
        _instellingcurrentwerknemeridc = "CURRWERKNEMERID";
        _instellingcurrentwerknemeromsc = "CURRWERKNEMEROMS";
        _instellingcurrentweergavetypeidc = "CURRWEERGAVETYPEID";
        _instellingpinbeheerc = "PINBEHEER";
        _instellingpinversiec = "PINVERSIE";
        _rechtklokkenc = "KLOKKEN";
        _globalsgeinitialiseerd = false;
        return "";
    }

    /**
     * Removes at most one trailing character, ";" checked before "-": "a;-" gives "a;", "a-;"
     * gives "a-", and an empty string is returned unchanged.
     */
    public static String _striplaatsteminofpuntkomma(BA ba, String _tekst) throws Exception {
        if (_tekst.endsWith(";")) {
            return _tekst.substring((int) (0), (int) (_tekst.length() - 1));
        } else if (_tekst.endsWith("-")) {
            return _tekst.substring((int) (0), (int) (_tekst.length() - 1));
        } else
            return _tekst;
    }

    public static cappklok _gappklok = null;
    public static String _meldinggeenverbindingc = "";
    public static String _meldingevengeduldc = "";
    public static int _aantalminutentotsyncmedewerkersc = 0;
    public static int _aantalsecondengekloktmeldingc = 0;
    public static int _aantalminutenwachtenvoorsyncnaresumec = 0;
    public static String _instellinggps = "";
    public static String _instellinggpslocatie = "";
    public static String _instellingkloknaam = "";
    public static String _instellingfoto = "";
    public static String _instellingdefaulttimeout = "";
    public static String _instellingcurrentwerknemeridc = "";
    public static String _instellingcurrentwerknemeromsc = "";
    public static String _instellingcurrentweergavetypeidc = "";
    public static String _instellingpinbeheerc = "";
    public static String _instellingpinversiec = "";
    public static String _rechtklokkenc = "";
    /**
     * Set by _initialiseerglobals once it completes; cleared by _process_globals.
     */
    public static boolean _globalsgeinitialiseerd = false;
    public Common __c = null;
    public main _main = null;
    public frmklokken _frmklokken = null;
    public frminstellingen _frminstellingen = null;
    public frmregistreer _frmregistreer = null;
    public kioskservice _kioskservice = null;
    public moddate _moddate = null;
    public moderrors _moderrors = null;
    public modimage _modimage = null;
    public modnet _modnet = null;
    public modsupport _modsupport = null;
    public moduisupport _moduisupport = null;
    public sizetofit _sizetofit = null;
    public starter _starter = null;
    public httputils2service _httputils2service = null;

}

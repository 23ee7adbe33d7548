// Stand-in for the company's time-clock server: HTTP on 127.0.0.1, data in an in-memory H2 database (MSSQLServer mode).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.sql.*;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

public class KlokServer {
    public static final String ANDROID_ID = "kloktablet01";
    public static final String KLOK = "Productie";
    private static final String[] DAGEN = {"ma", "di", "wo", "do", "vr", "za", "zo"};
    private static final DateTimeFormatter TIJD = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static int aantal;
    private final Connection db;
    private final HttpServer http;
    /** The paths asked, in order: the server's access log. */
    public final List<String> paden = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static KlokServer start(int port) throws Exception {
        return new KlokServer(port);
    }

    public static void main(String[] args) throws Exception {
        KlokServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("KlokServer: http://127.0.0.1:" + s.port() + " (android id " + ANDROID_ID + ")");
    }

    private KlokServer(int port) throws Exception {
        db = new org.h2.Driver().connect("jdbc:h2:mem:klok" + (++aantal) + "x" + System.nanoTime()
                + ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE", new Properties());
        seed();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        try {
            db.close();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs one statement with parameters; returns its rows (label -> value), empty for an update. */
    public synchronized List<Map<String, Object>> query(String sql, Object... args) throws SQLException {
        List<Map<String, Object>> rows = new ArrayList<>();
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
            if (ps.execute()) {
                ResultSet rs = ps.getResultSet();
                ResultSetMetaData md = rs.getMetaData();
                while (rs.next()) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (int i = 1; i <= md.getColumnCount(); i++) row.put(md.getColumnLabel(i), rs.getObject(i));
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    private Object eerste(String sql, Object... args) throws SQLException {
        List<Map<String, Object>> r = query(sql, args);
        return r.isEmpty() ? null : r.get(0).values().iterator().next();
    }

    private long insert(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = db.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
            ps.executeUpdate();
            ResultSet k = ps.getGeneratedKeys();
            k.next();
            return k.getLong(1);
        }
    }

    private void seed() throws SQLException {
        for (String s : new String[]{
                "create table werknemers(id int primary key, voornaam varchar, achternaam varchar, naam varchar, tijdschrijfhoofdgroep varchar, tijdschrijfgroep varchar, tijdschrijfsubgroep varchar, klokweergavetypeid int, pincode varchar(4), klokkenmogelijkdoorwerknemerid int, status int, indienst date not null, normurenperdag decimal(5,2))",
                "create table werknemertijden(id int identity primary key, werknemerid int, datum date, allekloktijden varchar, locaties varchar, mutatiedatum datetime)",
                "create table apparaten(androidid varchar primary key, gebruikerid int, werknemerid int, ploegid int, geblokkeerd int default 0)",
                "create table apparaatinstellingen(androidid varchar, label varchar, waarde varchar)",
                "create table rechten(androidid varchar, code varchar)",
                "create table apk(versiecode int, versienaam varchar, bestand varbinary)",
                "create table gebruikerberichten(id int identity primary key, soortbericht varchar, creatiedatum varchar, creatiegebruikerid varchar, opmerkingen varchar, appname varchar, status varchar)",
                "create table bestanden(id int identity primary key, map varchar, naam varchar, functieid int, extra varchar, inhoud varbinary)",
                "create table systeemacties(id int identity primary key, androidid varchar, tekst varchar, tijdstip datetime)",
                "insert into werknemers values (1,'Jan','Jansen','Jan Jansen','Productie','Inpak','',2,null,null,0,'2015-03-01',8),"
                        + "(2,'Piet','de Vries','Piet de Vries','Productie','Inpak','',2,'1234',null,0,'2018-06-01',0),"
                        + "(3,'Klaas','Bakker','Klaas Bakker','Productie','Expeditie','',1,null,null,0,'2012-01-01',8),"
                        + "(4,'Anna','Smit','Anna Smit','Productie','Expeditie','',2,null,null,0,'2020-09-01',0),"
                        + "(5,'Kees','Oud','Kees Oud','Productie','Inpak','',2,null,null,1,'2001-01-01',0),"
                        + "(6,'Els','Visser','Els Visser','Kantoor','Administratie','',2,null,null,0,'2019-01-01',0)"}) {
            query(s);
        }
        query("insert into apparaten values (?,1,null,null,0)", ANDROID_ID);
        query("insert into apparaatinstellingen values (?,'KLOK',?),(?,'FOTO','N'),(?,'GPS','N')", ANDROID_ID, KLOK, ANDROID_ID, ANDROID_ID);
        query("insert into rechten values (?,'KLOKKEN')", ANDROID_ID);
        query("insert into apk values (1,'1.0',?)", "klok-apk-1".getBytes(UTF_8));
        LocalDate maand = LocalDate.now().withDayOfMonth(1);
        Object[][] tijden = {{1, 0, "08:00-12:00;12:30-16:30;"}, {1, 1, "07:45-12:00;12:30-16:15;"},
                {3, 0, "06:00-14:30;"}, {3, 1, "06:00-15:30;"}};
        for (Object[] t : tijden) {
            LocalDate d = maand.plusDays((Integer) t[1]);
            query("insert into werknemertijden(werknemerid, datum, allekloktijden, locaties, mutatiedatum) values (?,?,?,'',?)",
                    t[0], d, t[2], d.atTime(17, 0));
        }
    }

    private synchronized void handle(HttpExchange ex) throws java.io.IOException {
        int code = 200;
        byte[] out;
        try {
            String pad = ex.getRequestURI().getPath().toLowerCase().replaceAll("^/+|/+$", "");
            paden.add(pad);
            Map<String, String> q = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            for (String kv : raw == null ? new String[0] : raw.split("&")) {
                String[] p = kv.split("=", 2);
                q.put(p[0].toLowerCase(), p.length > 1 ? URLDecoder.decode(p[1], UTF_8) : "");
            }
            Object r = antwoord(pad, q, ex.getRequestBody().readAllBytes());
            out = r instanceof byte[] ? (byte[]) r : r.toString().getBytes(UTF_8);
        } catch (Geweigerd e) {
            code = e.code;
            out = e.getMessage().getBytes(UTF_8);
        } catch (Exception e) {
            code = 500;
            out = String.valueOf(e).getBytes(UTF_8);
        }
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private Object antwoord(String pad, Map<String, String> q, byte[] body) throws Exception {
        String tekst = new String(body, UTF_8);
        Map<String, String> props = new HashMap<>();
        Matcher m = Pattern.compile("\"((?:[^\"\\\\]++|\\\\.)*+)\"\\s*:\\s*\"((?:[^\"\\\\]++|\\\\.)*+)\"").matcher(tekst);
        while (m.find()) props.put(ontsnap(m.group(1)).toLowerCase(), ontsnap(m.group(2)));
        String id = q.getOrDefault("xandroidid", "");
        Map<String, Object> r = new LinkedHashMap<>();
        switch (pad) {
            case "systeem/instellingen":
                r.put("tijd", LocalDateTime.now().format(TIJD));
                return json("systeem", r);
            case "apk/versie":
                return json("apk", query("select top 1 versiecode, versienaam from apk order by versiecode desc").get(0));
            case "apk/download":
                return eerste("select top 1 bestand from apk order by versiecode desc");
            case "apparaat/instellingen":
                bekend(id);
                for (Map<String, Object> row : query("select label, waarde from apparaatinstellingen where androidid=?", id))
                    r.put((String) row.get("label"), row.get("waarde"));
                return json("apparaat", r);
            case "rechten":
                bekend(id);
                r.put("recht", query("select code from rechten where androidid=?", id));
                r.putAll(query("select gebruikerid, werknemerid, ploegid from apparaten where androidid=?", id).get(0));
                return json("rechten", r);
            case "systeem/execute":
                Matcher a = Pattern.compile("<androidid>(.*?)</androidid>").matcher(tekst);
                String aid = a.find() ? a.group(1) : "";
                if (!Integer.valueOf(0).equals(eerste("select geblokkeerd from apparaten where androidid=?", aid)))
                    throw new Geweigerd(403, "Apparaat is geblokkeerd of onbekend");
                r.put("resultaat", insert("insert into systeemacties(androidid, tekst, tijdstip) values (?,?,?)", aid, tekst, LocalDateTime.now()));
                return json("systeem", r);
            case "query":
                r.put("cWerknemer", query(tekst));
                return json("cWerknemers", r);
            case "werknemertijd/retrievebywerknemerendatum":
                List<Map<String, Object>> rows = query("select t.id, t.allekloktijden, t.mutatiedatum, w.naam from werknemertijden t join werknemers w on w.id=t.werknemerid where t.werknemerid=? and t.datum=?",
                        q.get("xwerknemerid"), datum(q.get("xdatum")));
                if (rows.isEmpty()) throw new Geweigerd(404, "notfound");
                String alle = (String) rows.get(0).get("allekloktijden");
                r.put("id", rows.get(0).get("id"));
                r.put("IsLaatstIngeklokt", alle.endsWith("-") ? "J" : "N");
                r.put("WerknemerOms", rows.get(0).get("naam"));
                r.put("Mutatiedatum", rows.get(0).get("mutatiedatum"));
                r.put("allekloktijden", alle);
                return json("werknemertijd", r);
            case "werknemertijd/saveinklokken":
                LocalDateTime t = LocalDateTime.parse(q.get("xkloktijdstip").replace(' ', 'T'));
                LocalDate d = datum(props.get("datum"));
                Object oud = eerste("select allekloktijden from werknemertijden where werknemerid=? and datum=?", props.get("werknemerid"), d);
                String tijden = props.containsKey("allekloktijden") ? props.get("allekloktijden")
                        : (oud == null ? "" : oud) + t.toLocalTime().toString().substring(0, 5) + ("J".equals(q.get("xinklokken")) ? "-" : ";");
                r.put("id", opslaan("0", props.get("werknemerid"), d, tijden, props.get("locaties")));
                r.put("allekloktijden", tijden);
                return json("werknemertijd", r);
            case "werknemertijd/save":
                r.put("id", opslaan(props.get("id"), props.get("werknemerid"), datum(props.get("datum")), props.get("allekloktijden"), props.get("locaties")));
                return json("werknemertijd", r);
            case "werknemertijden/haaltijdenvoorklok":
                return maand(q.get("xwerknemerid"), LocalDate.of(Integer.parseInt(q.get("xjaar")), Integer.parseInt(q.get("xmaand")), 1));
            case "werknemertijden/retrievegewijzigd":
                r.put("werknemertijd", query("select t.id, t.werknemerid, t.datum, t.allekloktijden as AlleKloktijden from werknemertijden t join werknemers w on w.id=t.werknemerid where w.tijdschrijfhoofdgroep like ? and t.mutatiedatum >= ?",
                        "%" + q.get("xklok") + "%", LocalDateTime.parse(q.get("xvanafdatum").replace(' ', 'T'))));
                return json("werknemertijden", r);
            case "gebruikerbericht/save":
                r.put("id", insert("insert into gebruikerberichten(soortbericht, creatiedatum, creatiegebruikerid, opmerkingen, appname, status) values (?,?,?,?,?,?)",
                        props.get("soortbericht"), props.get("creatiedatum"), props.get("creatiegebruikerid"), props.get("opmerkingen"), props.get("appname"), props.get("status")));
                return json("gebruikerbericht", r);
            case "bestand/upload":
                r.put("id", insert("insert into bestanden(map, naam, functieid, extra, inhoud) values (?,?,?,?,?)",
                        q.get("xmap"), q.get("xnaam"), q.get("xfunctieid"), q.get("xextra"), body));
                return json("bestand", r);
            default:
                throw new Geweigerd(404, "onbekende aanroep: " + pad);
        }
    }

    private void bekend(String androidId) throws Exception {
        if (eerste("select androidid from apparaten where androidid=?", androidId) == null)
            throw new Geweigerd(404, "Dit apparaat (" + androidId + ") is niet geregistreerd. Neem contact op met de beheerder.");
    }

    private Object opslaan(String id, String werknemerId, LocalDate datum, String tijden, String locaties) throws SQLException {
        Object bestaand = eerste("select id from werknemertijden where id=? or (werknemerid=? and datum=?)", id, werknemerId, datum);
        if (bestaand == null)
            return insert("insert into werknemertijden(werknemerid, datum, allekloktijden, locaties, mutatiedatum) values (?,?,?,?,?)",
                    werknemerId, datum, tijden, locaties == null ? "" : locaties, LocalDateTime.now());
        query("update werknemertijden set allekloktijden=?, locaties=isnull(?, locaties), mutatiedatum=? where id=?", tijden, locaties, LocalDateTime.now(), bestaand);
        return bestaand;
    }

    /** One row per day of the month with the clocked hours from the stored times, and the month totals. */
    private String maand(String werknemerId, LocalDate eersteDag) throws SQLException {
        Map<LocalDate, String> tijden = new HashMap<>();
        for (Map<String, Object> row : query("select datum, allekloktijden from werknemertijden where werknemerid=? and datum between ? and ?",
                werknemerId, eersteDag, eersteDag.plusMonths(1).minusDays(1)))
            tijden.put(((java.sql.Date) row.get("datum")).toLocalDate(), (String) row.get("allekloktijden"));
        Object n = eerste("select normurenperdag from werknemers where id=?", werknemerId);
        int norm = n == null ? 0 : (int) (((Number) n).doubleValue() * 60);
        int geklokt = 0, gewerkt = 0, overwerk = 0, normuren = 0;
        List<Map<String, Object>> dagen = new ArrayList<>();
        for (LocalDate d = eersteDag; d.getMonth() == eersteDag.getMonth(); d = d.plusDays(1)) {
            String t = tijden.getOrDefault(d, "");
            int min = 0;
            Matcher m = Pattern.compile("(\\d{1,2}):(\\d{2})-(\\d{1,2}):(\\d{2})").matcher(t);
            while (m.find())
                min += Integer.parseInt(m.group(3)) * 60 + Integer.parseInt(m.group(4)) - Integer.parseInt(m.group(1)) * 60 - Integer.parseInt(m.group(2));
            int lunch = min > 330 ? 30 : 0, dagnorm = d.getDayOfWeek().getValue() < 6 ? norm : 0;
            geklokt += min;
            gewerkt += min - lunch;
            normuren += dagnorm;
            if (dagnorm > 0) overwerk += Math.max(0, min - lunch - dagnorm);
            Map<String, Object> dag = new LinkedHashMap<>();
            dag.put("datumdagverkort", DAGEN[d.getDayOfWeek().getValue() - 1]);
            dag.put("datumnr", d.getDayOfMonth());
            dag.put("AlleKloktijdenOpKlokNieuw", t);
            dag.put("UrenGekloktOms", hm(min));
            dag.put("UrenGewerktOms", hm(min - lunch));
            dag.put("UrenCorrLunchMin", hm(lunch));
            dag.put("urenSnipperoms", "");
            dagen.add(dag);
        }
        DecimalFormat f = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(new Locale("nl")));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("TotaalGeklokt", f.format(geklokt / 60.0));
        r.put("TotaalGewerkt", f.format(gewerkt / 60.0));
        r.put("TotaalOverwerk", f.format(overwerk / 60.0));
        r.put("TotaalNormuren", f.format(normuren / 60.0));
        r.put("werknemertijd", dagen);
        return json("werknemertijden", r);
    }

    private static String hm(int min) {
        return min / 60 + ":" + String.format("%02d", min % 60);
    }

    private static LocalDate datum(String s) {
        return LocalDate.parse(s.substring(0, 10));
    }

    private static String ontsnap(String s) {
        Matcher m = Pattern.compile("\\\\(u[0-9a-fA-F]{4}|.)").matcher(s);
        StringBuilder b = new StringBuilder();
        while (m.find()) {
            String e = m.group(1);
            char c = e.length() > 1 ? (char) Integer.parseInt(e.substring(1), 16) : e.charAt(0);
            m.appendReplacement(b, Matcher.quoteReplacement(String.valueOf(c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c)));
        }
        return m.appendTail(b).toString();
    }

    private static String json(String root, Map<String, ?> m) {
        return "{" + tekst(root) + ":" + waarde(m) + "}";
    }

    @SuppressWarnings("unchecked")
    private static String waarde(Object o) {
        StringJoiner j;
        if (o instanceof Map) {
            j = new StringJoiner(",", "{", "}");
            for (Map.Entry<String, ?> e : ((Map<String, ?>) o).entrySet()) j.add(tekst(e.getKey()) + ":" + waarde(e.getValue()));
        } else if (o instanceof List) {
            j = new StringJoiner(",", "[", "]");
            for (Object e : (List<?>) o) j.add(waarde(e));
        } else {
            return tekst(o instanceof Timestamp ? ((Timestamp) o).toLocalDateTime().format(TIJD) : o == null ? "" : o.toString());
        }
        return j.toString();
    }

    private static String tekst(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        return b.append('"').toString();
    }

    private static class Geweigerd extends Exception {
        final int code;

        Geweigerd(int code, String tekst) {
            super(tekst);
            this.code = code;
        }
    }
}

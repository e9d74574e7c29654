/*
 * Stand-in for the two outside services the app talks to, which cannot be reached here:
 * - the prayer-times SOAP 1.1 service at SoapUtils.URL (namespace http://tempuri.org/), and
 * - the mosque REST service under ServiceGenerator's base URL.
 * Answers are computed from the request: places and mosques come from places.tsv and mosques.tsv,
 * prayer times from the sun's position for the place and date, Hijri dates from the arithmetic
 * Islamic calendar. The app reaches it as an HTTP proxy (-Dhttp.proxyHost/-Dhttp.proxyPort).
 * Run: java stubs/server/StandInServer.java [port, default 8765] [data folder, default stubs/server]
 * See README, "Stand-ins".
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StandInServer {

    static final Locale TR = new Locale("tr", "TR");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    static final DateTimeFormatter FEAST_DAY = DateTimeFormatter.ofPattern("d MMMM yyyy EEEE", TR);
    static final String[] HIJRI_MONTHS = {"Muharrem", "Safer", "Rebiülevvel", "Rebiülahir", "Cemaziyelevvel",
            "Cemaziyelahir", "Recep", "Şaban", "Ramazan", "Şevval", "Zilkade", "Zilhicce"};

    /** One row of places.tsv. */
    static class Place {
        String kind, name, nameEn;
        long id, parent;
        double lat, lon;
        ZoneId zone;
    }

    static final List<Place> places = new ArrayList<>();
    static final List<String[]> mosques = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server");
        for (String[] row : read(data.resolve("places.tsv"))) {
            Place p = new Place();
            p.kind = row[0];
            p.id = Long.parseLong(row[1]);
            p.parent = Long.parseLong(row[2]);
            p.name = row[3];
            p.nameEn = row[4];
            if (row.length > 5) {
                p.lat = Double.parseDouble(row[5]);
                p.lon = Double.parseDouble(row[6]);
                p.zone = ZoneId.of(row[7]);
            }
            places.add(p);
        }
        mosques.addAll(read(data.resolve("mosques.tsv")));

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
        System.out.println("stand-in listening on 127.0.0.1:" + port);
    }

    static List<String[]> read(Path file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8))
            if (!line.isEmpty() && !line.startsWith("#"))
                rows.add(line.split("\t"));
        return rows;
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        try {
            if (path.endsWith("/wsNamazVakti.svc") && "POST".equals(exchange.getRequestMethod())) {
                soap(exchange);
            } else if (path.contains("/rest/") && "GET".equals(exchange.getRequestMethod())) {
                rest(exchange, path.substring(path.indexOf("/rest/") + 6).split("/"));
            } else {
                send(exchange, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- prayer-times SOAP service ----

    static void soap(HttpExchange exchange) throws Exception {
        byte[] request = exchange.getRequestBody().readAllBytes();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(request)).getDocumentElement();
        Element call = firstElement(firstElement(envelope));
        String method = call.getLocalName();
        Map<String, String> params = new LinkedHashMap<>();
        for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element)
                params.put(n.getLocalName(), n.getTextContent());

        String result;
        switch (method) {
            case "Ulkeler":
                result = placeList("country", 0);
                break;
            case "Sehirler":
                result = placeList("city", place("country", params.get("UlkeId")).id);
                break;
            case "Ilceler":
                result = placeList("county", place("city", params.get("SehirId")).id);
                break;
            case "AylikVakitler":
                result = monthlyTimes(place("county", params.get("IlceId")));
                break;
            case "Imsakiye":
                result = ramadanTable(place("county", params.get("IlceId")));
                break;
            case "BayramNamazi":
                result = feastPrayer(place("county", params.get("IlceId")));
                break;
            default:
                throw new IllegalArgumentException("unknown method " + method);
        }
        send(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
                + "<" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + result
                + "</" + method + "Result></" + method + "Response></s:Body></s:Envelope>");
    }

    static Element firstElement(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element)
                return (Element) n;
        throw new IllegalArgumentException("empty element " + parent.getLocalName());
    }

    static Place place(String kind, String id) {
        for (Place p : places)
            if (p.kind.equals(kind) && String.valueOf(p.id).equals(id))
                return p;
        throw new IllegalArgumentException("no " + kind + " " + id);
    }

    static String placeList(String kind, long parent) {
        StringBuilder xml = new StringBuilder();
        for (Place p : places)
            if (p.kind.equals(kind) && p.parent == parent)
                xml.append("<Yer><Id>").append(p.id).append("</Id><Adi>").append(p.name)
                        .append("</Adi><AdiEn>").append(p.nameEn).append("</AdiEn></Yer>");
        return xml.toString();
    }

    /** From yesterday, so the device's today is in the list whatever its time zone, for 30 days. */
    static String monthlyTimes(Place county) {
        StringBuilder xml = new StringBuilder();
        LocalDate first = LocalDate.now(county.zone).minusDays(1);
        for (int i = 0; i < 30; i++)
            xml.append(day(county, first.plusDays(i), false));
        return xml.toString();
    }

    /** Every day of Ramadan and the two feast days after it. */
    static String ramadanTable(Place county) {
        StringBuilder xml = new StringBuilder();
        long year = ramadanYear(county);
        long start = islamicToJdn(year, 9, 1);
        long end = islamicToJdn(year, 10, 3);
        for (long jdn = start; jdn < end; jdn++)
            xml.append(day(county, jdnToDate(jdn), true));
        return xml.toString();
    }

    /** The first day of Shawwal, 45 minutes after sunrise. */
    static String feastPrayer(Place county) {
        long year = ramadanYear(county);
        LocalDate date = jdnToDate(islamicToJdn(year, 10, 1));
        double[] t = times(county, date);
        return "<HicriTarih>" + hijri(date) + "</HicriTarih><Saat>" + hhmm(t[1] + 0.75) + ":00</Saat><Tarih>"
                + FEAST_DAY.format(date) + "</Tarih>";
    }

    /** This Hijri year's Ramadan until its feast is over, else next year's. */
    static long ramadanYear(Place county) {
        long[] today = jdnToIslamic(dateToJdn(LocalDate.now(county.zone)));
        return today[1] < 10 || (today[1] == 10 && today[2] <= 2) ? today[0] : today[0] + 1;
    }

    static String day(Place county, LocalDate date, boolean all) {
        double[] t = times(county, date);
        StringBuilder xml = new StringBuilder("<Vakit><Imsak>").append(hhmm(t[0])).append("</Imsak>");
        if (all)
            xml.append("<Gunes>").append(hhmm(t[1])).append("</Gunes><Ogle>").append(hhmm(t[2]))
                    .append("</Ogle><Ikindi>").append(hhmm(t[3])).append("</Ikindi>");
        xml.append("<Aksam>").append(hhmm(t[4])).append("</Aksam>");
        if (all)
            xml.append("<Yatsi>").append(hhmm(t[5])).append("</Yatsi>");
        return xml.append("<HicriTarih>").append(hijri(date)).append("</HicriTarih><Tarih>")
                .append(DAY.format(date)).append("</Tarih></Vakit>").toString();
    }

    static String hhmm(double hours) {
        long minutes = Math.round(hours * 60);
        minutes = ((minutes % 1440) + 1440) % 1440;
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    /**
     * Imsak (sun 18 degrees below the horizon), sunrise, noon, afternoon (shadow as long as the
     * object plus its noon shadow), sunset and night (17 degrees), in local hours of that day.
     */
    static double[] times(Place p, LocalDate date) {
        double zoneHours = p.zone.getRules().getOffset(date.atTime(12, 0)).getTotalSeconds() / 3600.0;
        double d = dateToJdn(date) - 2451545.0 - p.lon / 360.0;
        double g = Math.toRadians(357.529 + 0.98560028 * d);
        double q = fix(280.459 + 0.98564736 * d, 360);
        double l = Math.toRadians(q + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g));
        double e = Math.toRadians(23.439 - 0.00000036 * d);
        double ra = fix(Math.toDegrees(Math.atan2(Math.cos(e) * Math.sin(l), Math.cos(l))) / 15, 24);
        double decl = Math.asin(Math.sin(e) * Math.sin(l));
        double eqt = q / 15 - ra;
        eqt = eqt > 12 ? eqt - 24 : eqt < -12 ? eqt + 24 : eqt;
        double noon = 12 + zoneHours - p.lon / 15 - eqt;
        double lat = Math.toRadians(p.lat);
        double asr = Math.atan(1 / (1 + Math.tan(Math.abs(lat - decl))));
        return new double[]{noon - hourAngle(-18, lat, decl), noon - hourAngle(-0.833, lat, decl), noon,
                noon + hourAngle(Math.toDegrees(asr), lat, decl), noon + hourAngle(-0.833, lat, decl),
                noon + hourAngle(-17, lat, decl)};
    }

    /** Hours between noon and the sun standing at that elevation. */
    static double hourAngle(double elevation, double lat, double decl) {
        double cos = (Math.sin(Math.toRadians(elevation)) - Math.sin(lat) * Math.sin(decl)) / (Math.cos(lat) * Math.cos(decl));
        return Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cos)))) / 15;
    }

    static double fix(double value, double range) {
        value = value % range;
        return value < 0 ? value + range : value;
    }

    // ---- arithmetic Islamic calendar, on Julian day numbers ----

    static long dateToJdn(LocalDate date) {
        return date.toEpochDay() + 2440588;
    }

    static LocalDate jdnToDate(long jdn) {
        return LocalDate.ofEpochDay(jdn - 2440588);
    }

    static long islamicToJdn(long year, int month, int day) {
        return day + (long) Math.ceil(29.5 * (month - 1)) + (year - 1) * 354 + (long) Math.floor((3 + 11 * year) / 30.0) + 1948439;
    }

    static long[] jdnToIslamic(long jdn) {
        long year = (long) Math.floor((30.0 * (jdn - 1948440) + 10646) / 10631);
        long month = Math.min(12, (long) Math.ceil((jdn - (29 + islamicToJdn(year, 1, 1))) / 29.5) + 1);
        long day = jdn - islamicToJdn(year, (int) month, 1) + 1;
        return new long[]{year, month, day};
    }

    static String hijri(LocalDate date) {
        long[] h = jdnToIslamic(dateToJdn(date));
        return h[2] + " " + HIJRI_MONTHS[(int) h[1] - 1] + " " + h[0];
    }

    // ---- mosque REST service ----

    static void rest(HttpExchange exchange, String[] segments) throws IOException {
        TreeSet<String> names = new TreeSet<>();
        StringBuilder json = new StringBuilder();
        switch (segments[0]) {
            case "getCity":
                for (String[] m : mosques)
                    names.add(m[0]);
                json.append("{\"GetCityResult\":").append(array(names)).append('}');
                break;
            case "getDistrict":
                for (String[] m : mosques)
                    if (m[0].equalsIgnoreCase(segments[1]))
                        names.add(m[1]);
                json.append("{\"GetDistrictResult\":").append(array(names)).append('}');
                break;
            case "getMosque":
                json.append("{\"GetMosqueResult\":[");
                String[] keys = {"City", "District", "NameOfMosque", "Address", "Officer", "Enlem", "Boylam"};
                for (String[] m : mosques) {
                    if (!m[0].equalsIgnoreCase(segments[1]) || !m[1].equalsIgnoreCase(segments[2]))
                        continue;
                    json.append(json.charAt(json.length() - 1) == '[' ? "{" : ",{");
                    for (int i = 0; i < keys.length; i++)
                        json.append(i == 0 ? "" : ",").append(quote(keys[i])).append(':').append(quote(m[i]));
                    json.append('}');
                }
                json.append("]}");
                break;
            default:
                send(exchange, 404, "text/plain", "not found");
                return;
        }
        send(exchange, 200, "application/json", json.toString());
    }

    static String array(Iterable<String> values) {
        StringBuilder json = new StringBuilder("[");
        for (String value : values)
            json.append(json.length() == 1 ? "" : ",").append(quote(value));
        return json.append(']').toString();
    }

    static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}

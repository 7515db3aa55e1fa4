/*
 * Stand-in for the land registry's SOAP service (SoapService1.asmx, WebService1.asmx), which can't
 * be had here: a small HTTP server on the JDK's com.sun.net.httpserver. It keeps users, sessions,
 * previews and order objects in memory, reads its users and addresses from adressen.csv beside
 * it, and answers SOAP 1.1 by operation, with the element names that WebserviceCall reads. It
 * serves the preview images (a plain background with the known addresses as dots, standing in for
 * a map renderer), Wartungsinfo.txt and generated PDF/DXF extracts. The app reaches it as an HTTP
 * proxy (http.proxyHost/http.proxyPort), so it answers absolute-URI requests for any host and
 * folder. Tests and the start test run it in-process with starte().
 */
package soapdienst;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

public class SoapDienst implements HttpHandler {

    static final String NS = "http://www.soapservice.example/";
    static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
    static final double METER_PRO_GRAD = 111320.0;
    /** Half the side of a preview in metres, and its size in pixels. */
    static final int HALBE_SEITE = 200;
    static final int BILD_PIXEL = 512;

    /** The maintenance text (Wartungsinfo.txt and the service status); empty when there is none. */
    public static volatile String wartungsText = "";
    /** Milliseconds from ObjektEinholen until the object is delivered. */
    public static volatile long auslieferungsVerzoegerung = 10000;

    private static SoapDienst dienst;
    private static int port;

    static class Adresse {
        String text, kg, gstnr;
        double x, y;
        int geotype;
        long id;
    }

    static class Benutzer {
        String email, passwort;
        long id, ordnerNr, laufendeNr;
    }

    public static class Objekt {
        public long nr, radius, produkt, kg, ez;
        public String titel, gstnr = "";
        public double breite, laenge;
        int typ;
        Benutzer benutzer;
        long speicherZeit, auslieferungsZeit;

        boolean ausgeliefert() {
            return auslieferungsZeit != 0 && System.currentTimeMillis() >= auslieferungsZeit;
        }
    }

    private final List<Adresse> adressen = new ArrayList<>();
    private final Map<String, Benutzer> benutzer = new HashMap<>();
    private final Map<String, Benutzer> sitzungen = new HashMap<>();
    private final Map<String, double[]> vorschauen = new HashMap<>();
    private final Map<Long, Objekt> objekte = new HashMap<>();
    private long naechsteObjektNr = 57;

    /** Starts the service once on a free port of this machine and returns the port. */
    public static synchronized int starte() throws IOException {
        if (dienst == null) {
            dienst = new SoapDienst();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", dienst);
            server.start();
            port = server.getAddress().getPort();
        }
        return port;
    }

    /** The stored order object of that number, or null. */
    public static Objekt objekt(long nr) {
        synchronized (dienst) {
            return dienst.objekte.get(nr);
        }
    }

    SoapDienst() throws IOException {
        BufferedReader daten = new BufferedReader(new InputStreamReader(
                SoapDienst.class.getResourceAsStream("adressen.csv"), StandardCharsets.UTF_8));
        for (String zeile; (zeile = daten.readLine()) != null; ) {
            String[] f = zeile.split(";");
            if (f[0].equals("benutzer")) {
                neuerBenutzer(f[1], f[2]);
            } else if (f[0].equals("adresse")) {
                Adresse a = new Adresse();
                a.text = f[1];
                a.x = Double.parseDouble(f[2]);
                a.y = Double.parseDouble(f[3]);
                a.geotype = Integer.parseInt(f[4]);
                a.id = Long.parseLong(f[5]);
                a.kg = f[6];
                a.gstnr = f[7];
                adressen.add(a);
            }
        }
    }

    private Benutzer neuerBenutzer(String email, String passwort) {
        Benutzer b = new Benutzer();
        b.email = email;
        b.passwort = passwort;
        b.laufendeNr = benutzer.size() + 1;
        b.id = 1000 + b.laufendeNr;
        b.ordnerNr = 5000 + b.laufendeNr;
        benutzer.put(email.toLowerCase(Locale.ROOT), b);
        return b;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String pfad = ex.getRequestURI().getPath();
        try {
            if (ex.getRequestMethod().equals("POST")) {
                antworte(ex, 200, "text/xml; charset=utf-8", soap(ex).getBytes(StandardCharsets.UTF_8));
            } else if (pfad.endsWith("/Wartungsinfo.txt")) {
                antworte(ex, 200, "text/plain; charset=ISO-8859-1", wartungsText.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                double[] extent;
                synchronized (this) {
                    extent = vorschauen.get(pfad.substring(pfad.lastIndexOf('/') + 1));
                }
                if (extent == null)
                    antworte(ex, 404, "text/plain", "nicht gefunden".getBytes(StandardCharsets.UTF_8));
                else
                    antworte(ex, 200, "image/png", vorschauBild(extent));
            }
        } catch (Exception e) {
            String fault = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP + "\"><soap:Body><soap:Fault>"
                    + el("faultcode", "soap:Server") + el("faultstring", e.toString()) + "</soap:Fault></soap:Body></soap:Envelope>";
            antworte(ex, 500, "text/xml; charset=utf-8", fault.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void antworte(HttpExchange ex, int status, String typ, byte[] inhalt) throws IOException {
        ex.getResponseHeaders().set("Content-Type", typ);
        ex.sendResponseHeaders(status, inhalt.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(inhalt);
        }
    }

    /** Reads the operation and its parameters from the request body and builds the reply. */
    private String soap(HttpExchange ex) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(ex.getRequestBody());
        Element op = erstesElement(doc.getElementsByTagNameNS(SOAP, "Body").item(0));
        Map<String, String> p = new HashMap<>();
        for (Node n = op.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element)
                p.put(n.getLocalName(), n.getTextContent());
        }
        String name = op.getLocalName();
        String ergebnis;
        synchronized (this) {
            ergebnis = operation(name, p, ex.getRemoteAddress().getAddress().getHostAddress());
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP + "\"><soap:Body>"
                + "<" + name + "Response xmlns=\"" + NS + "\"><" + name + "Result>" + ergebnis + "</" + name + "Result>"
                + "</" + name + "Response></soap:Body></soap:Envelope>";
    }

    private static Element erstesElement(Node knoten) {
        for (Node n = knoten.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element)
                return (Element) n;
        }
        throw new IllegalArgumentException("leerer SOAP-Body");
    }

    private String operation(String name, Map<String, String> p, String absender) {
        switch (name) {
            case "NeuRegistrierungMyInterestA1": {
                String email = p.get("sEmail").trim();
                if (email.isEmpty() || benutzer.containsKey(email.toLowerCase(Locale.ROOT)))
                    return status(110) + el("ordnernr", 0) + el("benutzerid", 0);
                Benutzer b = neuerBenutzer(email, p.get("sPW"));
                return status(0) + el("ordnernr", b.ordnerNr) + el("benutzerid", b.id);
            }
            case "BenutzerPParameter": {
                Benutzer b = anmelden(p.get("sUser"), p.get("sPassword"));
                if (b == null)
                    return status(107);
                String sid = UUID.randomUUID().toString();
                sitzungen.put(sid, b);
                return status(0) + el("sSessionID", sid);
            }
            case "SidTausch": {
                Benutzer b = sitzungen.remove(p.get("sCookieSID"));
                if (b == null)
                    return el("sErg", "") + el("lWaAdrId", 0);
                String sid = UUID.randomUUID().toString();
                sitzungen.put(sid, b);
                return el("sErg", sid) + el("sHaendler", absender) + el("lWaAdrId", b.id) + el("lBenutzerNummer", b.id)
                        + el("lLaufendeBenutzerNr", b.laufendeNr) + el("sEmail", b.email);
            }
            case "VerrechnungsstellenStatus":
                return status(0) + el("sBevText", wartungsText.isEmpty() ? "keine Störungen" : wartungsText);
            case "SidBevVorschauImage": {
                if (!sitzungen.containsKey(p.get("sSID")))
                    return el("lFehlerNummer", 107);
                double breite = Double.parseDouble(p.get("sBreitenGrad"));
                double laenge = Double.parseDouble(p.get("sLaengenGrad"));
                double dBreite = HALBE_SEITE / METER_PRO_GRAD;
                double dLaenge = HALBE_SEITE / (METER_PRO_GRAD * Math.cos(Math.toRadians(breite)));
                double[] extent = {laenge - dLaenge, breite - dBreite, laenge + dLaenge, breite + dBreite};
                String datei = UUID.randomUUID() + ".png";
                vorschauen.put(datei, extent);
                StringBuilder sb = new StringBuilder(el("sDateiname", datei)).append("<aExtent>");
                for (double wert : extent)
                    sb.append(el("decimal", wert));
                return sb.append("</aExtent>").append(el("dLaengengrad", laenge)).append(el("dBreitengrad", breite))
                        .append(el("lMeterhoehe", 2 * HALBE_SEITE)).append(el("lMeterbreite", 2 * HALBE_SEITE))
                        .append(el("lFehlerNummer", 0)).toString();
            }
            case "AdresseStichtagsDatenSucheNachPosition": {
                if (anmelden(p.get("sUser"), p.get("sPassword")) == null)
                    return status(107);
                double breite = Double.parseDouble(p.get("sBreitenGrad"));
                double laenge = Double.parseDouble(p.get("sLaengenGrad"));
                Adresse naechste = null;
                for (Adresse a : adressen) {
                    if (naechste == null || entfernung(a, breite, laenge) < entfernung(naechste, breite, laenge))
                        naechste = a;
                }
                return status(0) + el("Adresse1", naechste.text) + el("EntfernungInKM", entfernung(naechste, breite, laenge) / 1000)
                        + el("kg", naechste.kg) + el("gstnr", naechste.gstnr);
            }
            case "AdresseStichtagsDatenSucheNachOrtUndStrasse": {
                if (anmelden(p.get("sUser"), p.get("sPassword")) == null)
                    return status(107);
                String text = p.get("sSuchtext").trim().toLowerCase(Locale.GERMAN);
                StringBuilder items = new StringBuilder();
                for (Adresse a : adressen) {
                    if (!text.isEmpty() && a.text.toLowerCase(Locale.GERMAN).contains(text))
                        items.append("<item>").append(el("value", a.text)).append(el("x", a.x)).append(el("y", a.y))
                                .append(el("geotype", a.geotype)).append(el("id", a.id)).append(el("kg", a.kg))
                                .append(el("gstnr", a.gstnr)).append("</item>");
                }
                return status(0) + (items.length() > 0 ? "<data>" + items + "</data>" : "");
            }
            case "Objekt_BEV_GDB_POS_Speichern":
            case "Objekt_GDB_EZ_Speichern": {
                Benutzer b = anmelden(p.get("sUser"), p.get("sPassword"));
                if (b == null)
                    return status(107) + el("sFehlerText", "Identifikationsfehler") + el("objektnr", 0);
                Objekt o = new Objekt();
                o.nr = naechsteObjektNr++;
                o.benutzer = b;
                o.titel = p.get("sObjektBezeichnung");
                o.speicherZeit = System.currentTimeMillis();
                if (name.equals("Objekt_GDB_EZ_Speichern")) {
                    o.typ = 2;
                    o.kg = Math.abs(Long.parseLong(p.get("lKG")));
                    o.ez = Long.parseLong(p.get("lEZ"));
                    o.gstnr = p.get("sGSTNR");
                } else {
                    o.typ = 1;
                    String[] punkt = p.get("sPunkte").split(",");
                    o.breite = Double.parseDouble(punkt[0]);
                    o.laenge = Double.parseDouble(punkt[1]);
                    o.radius = Long.parseLong(p.get("lRadius"));
                    o.produkt = Long.parseLong(p.get("lProdukte"));
                }
                objekte.put(o.nr, o);
                return status(0) + el("sFehlerText", "") + el("objektnr", o.nr);
            }
            case "ObjektEinholen":
            case "ObjektEinholenThread": {
                Benutzer b = anmelden(p.get("sUser"), p.get("sPassword"));
                Objekt o = objekte.get(Long.parseLong(p.get("lObjektNummer")));
                if (b == null)
                    return status(107) + el("sFehlerText", "Identifikationsfehler");
                if (o == null || o.benutzer != b)
                    return status(111) + el("sFehlerText", "Das Objekt ist nicht vorhanden.");
                if (o.auslieferungsZeit == 0)
                    o.auslieferungsZeit = System.currentTimeMillis() + auslieferungsVerzoegerung;
                return status(0) + el("sFehlerText", "");
            }
            case "ObjektStatusVonOrdnerMitDateiStatus": {
                Benutzer b = anmelden(p.get("sUser"), p.get("sPassword"));
                if (b == null)
                    return status(107);
                StringBuilder liste = new StringBuilder();
                for (Objekt o : objekte.values()) {
                    if (o.benutzer != b)
                        continue;
                    boolean fertig = o.ausgeliefert();
                    liste.append("<ObjektDBD>").append(el("ID", o.nr)).append(el("BEZEICH", o.titel))
                            .append(el("StatusText", fertig ? "OK. Ausgeliefert." : "In Bearbeitung"))
                            .append(el("WGS84", o.typ == 1 ? o.breite + "," + o.laenge : ""))
                            .append(el("SPEICHERDATUM", new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date(o.speicherZeit))))
                            .append(el("OBJTYPE", o.typ)).append(el("STATUS", fertig ? 1 : 91))
                            .append(el("LEABFRZE", fertig ? new SimpleDateFormat("HHmmss").format(new Date(o.auslieferungsZeit)) : "0"))
                            .append(el("LEABFRDA", fertig ? new SimpleDateFormat("yyyyMMdd").format(new Date(o.auslieferungsZeit)) : "0"))
                            .append(el("GEBUEHREIN", 0)).append("</ObjektDBD>");
                }
                if (liste.length() == 0)
                    return status(109);
                return status(0) + "<ObjektDetail>" + liste + "</ObjektDetail>";
            }
            case "GdbTestMobile": {
                long kg = Long.parseLong(p.get("lKG"));
                boolean bekannt = false;
                for (Adresse a : adressen)
                    bekannt |= Long.parseLong(a.kg) == kg;
                return bekannt && (Long.parseLong(p.get("lEZ")) > 0 || !p.get("sGstNr").trim().isEmpty()) ? "1" : "0";
            }
            case "ObjektAuszug": {
                Benutzer b = anmelden(p.get("sUser"), p.get("sPassword"));
                Objekt o = objekte.get(Long.parseLong(p.get("lObjektNummer")));
                if (b == null || o == null || o.benutzer != b)
                    return el("bFehler", true) + el("lFehlerNummer", b == null ? 107 : 111);
                String s = el("bFehler", false) + el("lFehlerNummer", 0) + el("ID", o.nr) + el("BEZEICH", o.titel)
                        + el("STATUS", o.ausgeliefert() ? 1 : 91);
                if (o.ausgeliefert()) {
                    byte[] dokument = Long.parseLong(p.get("lAuszugsType")) == 3 ? new Auszug(this, o).dxf() : new Auszug(this, o).pdf();
                    s += el("Dokument", Base64.getEncoder().encodeToString(dokument));
                }
                return s;
            }
            default:
                throw new IllegalArgumentException("unbekannte Operation " + name);
        }
    }

    /** The user of that name (the part before "//") and password, or null. */
    private Benutzer anmelden(String name, String passwort) {
        Benutzer b = benutzer.get(name.split("//")[0].trim().toLowerCase(Locale.ROOT));
        return b != null && b.passwort.equals(passwort) ? b : null;
    }

    static double entfernung(Adresse a, double breite, double laenge) {
        double dy = (a.y - breite) * METER_PRO_GRAD;
        double dx = (a.x - laenge) * METER_PRO_GRAD * Math.cos(Math.toRadians(breite));
        return Math.sqrt(dx * dx + dy * dy);
    }

    List<Adresse> adressen() {
        return adressen;
    }

    private static String status(long fehlerNr) {
        return "<status>" + el("bFehler", fehlerNr != 0) + el("lFehlerNummer", fehlerNr) + "</status>";
    }

    static String el(String name, Object wert) {
        String text = wert == null ? "" : wert.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + name + ">" + text + "</" + name + ">";
    }

    /** The preview: a plain background and the known addresses inside the extent as dots. */
    private byte[] vorschauBild(double[] extent) throws IOException {
        BufferedImage bild = new BufferedImage(BILD_PIXEL, BILD_PIXEL, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = bild.createGraphics();
        g.setColor(new Color(0xF2EFE9));
        g.fillRect(0, 0, BILD_PIXEL, BILD_PIXEL);
        g.setColor(new Color(0xC62828));
        synchronized (this) {
            for (Adresse a : adressen) {
                int x = (int) ((a.x - extent[0]) / (extent[2] - extent[0]) * BILD_PIXEL);
                int y = (int) ((extent[3] - a.y) / (extent[3] - extent[1]) * BILD_PIXEL);
                g.fillOval(x - 5, y - 5, 10, 10);
            }
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(bild, "png", png);
        return png.toByteArray();
    }
}

/*
 * Part of the SOAP service stand-in (see SoapDienst): the extract of an order object, as a PDF
 * page or as a DXF drawing in metres. Both hold the object's data and a site plan with a grid,
 * the radius and the known addresses within it (for a land register object: those of its KG).
 */
package soapdienst;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class Auszug {

    /** Draws in metres around the plan's centre, x to the east and y to the north. */
    interface Zeichner {
        void linie(String ebene, double x1, double y1, double x2, double y2);

        void kreis(String ebene, double radius);

        void punkt(String ebene, double x, double y);

        void text(String ebene, double x, double y, double hoehe, String text);
    }

    private final List<String> daten = new ArrayList<>();
    private final List<SoapDienst.Adresse> punkte = new ArrayList<>();
    private final double breite0, laenge0, radius, halbeSeite;

    Auszug(SoapDienst dienst, SoapDienst.Objekt o) {
        if (o.typ == 1) {
            breite0 = o.breite;
            laenge0 = o.laenge;
            radius = o.radius;
            for (SoapDienst.Adresse a : dienst.adressen()) {
                if (SoapDienst.entfernung(a, breite0, laenge0) <= radius)
                    punkte.add(a);
            }
            daten.add("Position (WGS84): " + o.breite + ", " + o.laenge + "   Radius: " + o.radius + " m   Produkt: " + o.produkt);
        } else {
            for (SoapDienst.Adresse a : dienst.adressen()) {
                if (Long.parseLong(a.kg) == o.kg)
                    punkte.add(a);
            }
            breite0 = punkte.isEmpty() ? 0 : punkte.get(0).y;
            laenge0 = punkte.isEmpty() ? 0 : punkte.get(0).x;
            double weiteste = 0;
            for (SoapDienst.Adresse a : punkte)
                weiteste = Math.max(weiteste, SoapDienst.entfernung(a, breite0, laenge0));
            radius = weiteste;
            daten.add("KG: " + String.format("%05d", o.kg) + "   EZ: " + o.ez + "   GstNr: " + o.gstnr);
        }
        halbeSeite = Math.max(radius * 1.25, 50);
        daten.add(0, "Objekt " + o.nr + ": " + o.titel);
        daten.add("Erstellt: " + new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date()) + "   Adressen: " + punkte.size());
        for (SoapDienst.Adresse a : punkte)
            daten.add(a.text + " - KG " + a.kg + " - GstNr " + a.gstnr + " - entf. " + Math.round(SoapDienst.entfernung(a, breite0, laenge0)) + " m");
    }

    /** The plan: a grid of 20 fields a side with labels, the radius, the addresses and the data above. */
    private void zeichne(Zeichner z) {
        double h = halbeSeite / 20;
        for (int i = 0; i <= 20; i++) {
            double m = -halbeSeite + i * halbeSeite / 10;
            z.linie("RASTER", m, -halbeSeite, m, halbeSeite);
            z.linie("RASTER", -halbeSeite, m, halbeSeite, m);
            if (i % 2 == 0) {
                z.text("RASTER", m, -halbeSeite - 1.5 * h, h * 0.7, Math.round(m) + " m");
                z.text("RASTER", -halbeSeite - 4 * h, m, h * 0.7, Math.round(m) + " m");
            }
        }
        z.kreis("RADIUS", radius);
        for (SoapDienst.Adresse a : punkte) {
            double x = (a.x - laenge0) * SoapDienst.METER_PRO_GRAD * Math.cos(Math.toRadians(breite0));
            double y = (a.y - breite0) * SoapDienst.METER_PRO_GRAD;
            z.punkt("ADRESSEN", x, y);
            z.text("ADRESSEN", x + h / 2, y + h / 2, h * 0.7, a.text);
        }
        for (int i = 0; i < daten.size(); i++)
            z.text("DATEN", -halbeSeite, halbeSeite + (daten.size() - i + 1) * 1.5 * h, h, daten.get(i));
    }

    byte[] pdf() {
        final StringBuilder c = new StringBuilder();
        final double mass = 400 / (2 * halbeSeite);
        zeichne(new Zeichner() {
            private String farbe(String ebene) {
                switch (ebene) {
                    case "RASTER": return "0.75 G 0.4 g 0.3 w ";
                    case "RADIUS": return "0 0 0.8 RG 1 w ";
                    case "ADRESSEN": return "0.8 0 0 rg ";
                    default: return "0 g ";
                }
            }

            private String p(double x, double y) {
                return String.format(Locale.ROOT, "%.2f %.2f", 297.5 + x * mass, 260 + y * mass);
            }

            public void linie(String ebene, double x1, double y1, double x2, double y2) {
                c.append(farbe(ebene)).append(p(x1, y1)).append(" m ").append(p(x2, y2)).append(" l S\n");
            }

            public void kreis(String ebene, double r) {
                double k = 0.5523 * r;
                c.append(farbe(ebene)).append(p(r, 0)).append(" m ")
                        .append(p(r, k)).append(' ').append(p(k, r)).append(' ').append(p(0, r)).append(" c ")
                        .append(p(-k, r)).append(' ').append(p(-r, k)).append(' ').append(p(-r, 0)).append(" c ")
                        .append(p(-r, -k)).append(' ').append(p(-k, -r)).append(' ').append(p(0, -r)).append(" c ")
                        .append(p(k, -r)).append(' ').append(p(r, -k)).append(' ').append(p(r, 0)).append(" c S\n");
            }

            public void punkt(String ebene, double x, double y) {
                c.append(farbe(ebene)).append(p(x - 1.5 / mass, y - 1.5 / mass)).append(" 3 3 re f\n");
            }

            public void text(String ebene, double x, double y, double hoehe, String text) {
                c.append(farbe(ebene)).append(String.format(Locale.ROOT, "BT /F1 %.1f Tf ", hoehe * mass)).append(p(x, y))
                        .append(" Td (").append(text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj ET\n");
            }
        });

        String[] objekte = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + c.toString().getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + c + "endstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objekte.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objekte.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length));
            pdf.append(i + 1).append(" 0 obj\n").append(objekte[i]).append("\nendobj\n");
        }
        int start = pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length;
        pdf.append(xref).append("trailer\n<< /Size ").append(objekte.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    byte[] dxf() {
        final StringBuilder d = new StringBuilder("0\nSECTION\n2\nHEADER\n9\n$ACADVER\n1\nAC1009\n9\n$INSUNITS\n70\n6\n0\nENDSEC\n0\nSECTION\n2\nENTITIES\n");
        zeichne(new Zeichner() {
            private void objekt(String art, String ebene, double x, double y) {
                d.append("0\n").append(art).append("\n8\n").append(ebene).append("\n10\n").append(zahl(x)).append("\n20\n").append(zahl(y)).append("\n30\n0.0\n");
            }

            private String zahl(double wert) {
                return String.format(Locale.ROOT, "%.3f", wert);
            }

            public void linie(String ebene, double x1, double y1, double x2, double y2) {
                objekt("LINE", ebene, x1, y1);
                d.append("11\n").append(zahl(x2)).append("\n21\n").append(zahl(y2)).append("\n31\n0.0\n");
            }

            public void kreis(String ebene, double r) {
                objekt("CIRCLE", ebene, 0, 0);
                d.append("40\n").append(zahl(r)).append('\n');
            }

            public void punkt(String ebene, double x, double y) {
                objekt("POINT", ebene, x, y);
            }

            public void text(String ebene, double x, double y, double hoehe, String text) {
                objekt("TEXT", ebene, x, y);
                d.append("40\n").append(zahl(hoehe)).append("\n1\n").append(text).append('\n');
            }
        });
        return d.append("0\nENDSEC\n0\nEOF\n").toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}

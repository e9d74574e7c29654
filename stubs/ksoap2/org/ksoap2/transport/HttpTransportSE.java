/*
 * Stand-in for ksoap2-android's HttpTransportSE (no registry serves ksoap2 here): a SOAP 1.1
 * client over HttpURLConnection, only what SoapUtils uses. See README, "Stand-ins".
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Posts the envelope's bodyOut to the URL and parses the response body into envelope.bodyIn.
 */
public class HttpTransportSE {

    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws Exception {
        SoapObject request = (SoapObject) envelope.bodyOut;
        boolean dotNet = envelope instanceof SoapSerializationEnvelope && ((SoapSerializationEnvelope) envelope).dotNet;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<v:Envelope xmlns:v=\"").append(SoapEnvelope.ENV).append("\"><v:Body>")
                .append("<n0:").append(request.getName()).append(" xmlns:n0=\"").append(request.getNamespace()).append("\">");
        for (int i = 0; i < request.getPropertyCount(); i++) {
            String tag = (dotNet ? "n0:" : "") + request.getPropertyName(i);
            xml.append('<').append(tag).append('>').append(escape(String.valueOf(request.getProperty(i))))
                    .append("</").append(tag).append('>');
        }
        xml.append("</n0:").append(request.getName()).append("></v:Body></v:Envelope>");

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(xml.toString().getBytes("UTF-8"));
        }
        int status = connection.getResponseCode();
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        if (in == null)
            throw new IOException("HTTP " + status);
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            document = factory.newDocumentBuilder().parse(in);
        } finally {
            in.close();
            connection.disconnect();
        }
        Element body = firstChild(firstChild(document.getDocumentElement(), "Body"), null);
        // Here a Fault makes call throw IOException, whereas ksoap2's serialization envelope
        // stores a SoapFault in bodyIn and leaves the throwing to getResponse.
        if (body == null || "Fault".equals(body.getLocalName()))
            throw new IOException("SOAP fault, HTTP " + status + (body == null ? "" : ": " + body.getTextContent()));
        envelope.bodyIn = read(body);
    }

    private static Element firstChild(Element parent, String localName) {
        if (parent == null)
            return null;
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if (node instanceof Element && (localName == null || localName.equals(node.getLocalName())))
                return (Element) node;
        }
        return null;
    }

    /** An element with child elements becomes a SoapObject; a leaf gives its text. */
    private static SoapObject read(Element element) {
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (!(children.item(i) instanceof Element))
                continue;
            Element child = (Element) children.item(i);
            // A leaf is stored as its plain String text in this stub, whereas ksoap2 gives a
            // SoapPrimitive for such a leaf; getPropertyAsString yields the text either way.
            object.addProperty(child.getLocalName(), firstChild(child, null) == null ? child.getTextContent() : read(child));
        }
        return object;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

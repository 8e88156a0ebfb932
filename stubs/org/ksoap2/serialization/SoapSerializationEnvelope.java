/*
 * STAND-IN for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope (not served):
 * writes the outgoing SoapObject as a SOAP 1.1 envelope and reads the answer's body back into
 * SoapObjects (elements with children) and strings (leaf elements).
 */
package org.ksoap2.serialization;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Builds a UTF-8 SOAP 1.1 request from the SoapObject in bodyOut, nesting SoapObjects and
 * KvmSerializables as child elements, and parses an answer so that parseResponse fills bodyIn,
 * which getResponse then returns or throws.
 */
public class SoapSerializationEnvelope {
    public static final int VER11 = 110;
    private static final String ENV_NS = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;
    /** .NET services expect element-style parameters without type attributes. */
    public boolean dotNet;
    public Object bodyOut;
    public Object bodyIn;

    public SoapSerializationEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The body of the answer; a SOAP fault is thrown as an IOException. */
    public Object getResponse() throws IOException {
        // Unlike ksoap2, where a fault is a SoapFault and getResponse returns the body's first
        // property (or a vector of several), this gives the fault as a plain IOException and the
        // whole body element as read.
        if (bodyIn instanceof IOException) {
            throw (IOException) bodyIn;
        }
        return bodyIn;
    }

    /** The envelope with bodyOut serialised, as UTF-8 XML. */
    public byte[] createRequestData() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<soap:Envelope xmlns:soap=\"").append(ENV_NS).append("\"><soap:Body>");
        writeElement(xml, (SoapObject) bodyOut);
        xml.append("</soap:Body></soap:Envelope>");
        return xml.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    private void writeElement(StringBuilder xml, SoapObject object) {
        xml.append('<').append(object.getName());
        if (object.getNamespace() != null) {
            xml.append(" xmlns=\"").append(escape(object.getNamespace())).append('"');
        }
        xml.append('>');
        for (int i = 0; i < object.getPropertyCount(); i++) {
            PropertyInfo info = new PropertyInfo();
            object.getPropertyInfo(i, info);
            writeValue(xml, info.getName(), info.getNamespace(), info.getValue());
        }
        xml.append("</").append(object.getName()).append('>');
    }

    private void writeValue(StringBuilder xml, String name, String namespace, Object value) {
        xml.append('<').append(name);
        if (namespace != null) {
            xml.append(" xmlns=\"").append(escape(namespace)).append('"');
        }
        xml.append('>');
        if (value instanceof SoapObject) {
            writeElement(xml, (SoapObject) value);
        } else if (value instanceof KvmSerializable) {
            KvmSerializable kvm = (KvmSerializable) value;
            for (int i = 0; i < kvm.getPropertyCount(); i++) {
                PropertyInfo info = new PropertyInfo();
                kvm.getPropertyInfo(i, new Hashtable(), info);
                writeValue(xml, info.getName(), info.getNamespace(), kvm.getProperty(i));
            }
        } else if (value != null) {
            xml.append(escape(value.toString()));
        }
        xml.append("</").append(name).append('>');
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Reads an answer envelope: bodyIn becomes the body's first element, or an IOException for a fault. */
    public void parseResponse(byte[] data) throws IOException {
        Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(data));
        } catch (Exception e) {
            throw new IOException(e);
        }
        NodeList bodies = doc.getElementsByTagNameNS(ENV_NS, "Body");
        if (bodies.getLength() == 0) {
            throw new IOException("no SOAP body");
        }
        Element first = firstElement(bodies.item(0));
        if (first == null) {
            bodyIn = null;
        } else if ("Fault".equals(first.getLocalName()) && ENV_NS.equals(first.getNamespaceURI())) {
            Element reason = firstElementNamed(first, "faultstring");
            bodyIn = new IOException(reason == null ? first.getTextContent() : reason.getTextContent());
        } else {
            bodyIn = read(first);
        }
    }

    private static Object read(Element element) {
        if (firstElement(element) == null) {
            // A leaf comes back as a String, where ksoap2 gives a SoapPrimitive.
            return element.getTextContent();
        }
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Element child = (Element) n;
                PropertyInfo info = new PropertyInfo();
                info.setName(child.getLocalName());
                info.setNamespace(child.getNamespaceURI());
                info.setValue(read(child));
                object.addProperty(info);
            }
        }
        return object;
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static Element firstElementNamed(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName.equals(((Element) n).getLocalName())) {
                return (Element) n;
            }
        }
        return null;
    }
}

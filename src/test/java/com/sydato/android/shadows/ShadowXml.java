package com.sydato.android.shadows;

import android.util.Xml;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

/**
 * Android's Xml.parse runs the native Expat parser, which Robolectric does not load; this parses
 * with the JDK's SAX parser, namespace-aware like Expat, so handlers get local names.
 */
@Implements(Xml.class)
public class ShadowXml {

    @Implementation
    protected static void parse(String xml, ContentHandler contentHandler) throws SAXException {
        try {
            // newDefaultInstance takes the JDK's built-in parser, not whichever SAX implementation
            // the classpath offers.
            SAXParserFactory factory = SAXParserFactory.newDefaultInstance();
            // Without namespace awareness the SAX parser leaves localName empty, and handlers
            // matching on local names would see nothing.
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(contentHandler);
            reader.parse(new InputSource(new StringReader(xml)));
        } catch (ParserConfigurationException | IOException e) {
            // parse may only throw SAXException, so configuration and read errors are wrapped in
            // one.
            throw new SAXException(e);
        }
    }
}

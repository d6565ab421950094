/*
 * JAXB helpers that turn a bean into a string and back; each call builds a new JAXBContext from
 * the given class.
 */
package com.zenridor.core.project.model;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

/**
 * Reads and writes project.xml.
 */
public class ConverterUtil {

    /**
     * Returns formatted XML, or null if marshalling fails.
     */
    public static String convertToXml(Object obj) {
        String result = null;
        try {
            // A null obj fails here and is caught like any other error, so the result is null.
            JAXBContext context = JAXBContext.newInstance(obj.getClass());
            Marshaller marshaller = context.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            StringWriter writer = new StringWriter();
            marshaller.marshal(obj, writer);
            result = writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null for null input or XML that does not parse.
     */
    public static <T> T converyToJavaBean(String xml, Class<T> c) {
        if (null == xml) {
            return null;
        }
        T t = null;
        try {
            JAXBContext context = JAXBContext.newInstance(c);
            // The cast fails when the root element binds to something other than c, such as a
            // JAXBElement, and null comes back.
            t = c.cast(context.createUnmarshaller().unmarshal(new StringReader(xml)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }
}

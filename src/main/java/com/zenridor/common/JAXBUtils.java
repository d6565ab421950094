/*
 * Reads and writes JAXB-annotated objects as XML files. Neither method throws: each failure only
 * prints its stack trace, so callers see errors only as a null result or an unchanged file.
 */
package com.zenridor.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.stream.StreamSource;

public class JAXBUtils {

   /**
    * Returns null when the file is absent or when any step fails, so callers must check the result
    * before using it.
    */
   public static <T> T parseCustomizeXml(Class<T> objClass, String xmlFileName) {
      T instance = null;
      XMLStreamReader xsr = null;
      try {

         JAXBContext jc = JAXBContext.newInstance(objClass);
         final XMLInputFactory xif = XMLInputFactory.newFactory();
         // do not resolve external entities
         xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
         File xmlFile = new File(xmlFileName);
         if (xmlFile.exists()) {
            // The reader comes from a factory with external entities switched off. The finally
            // block closes it whether or not unmarshalling succeeded.
            xsr = xif.createXMLStreamReader(new StreamSource(xmlFile));
            Unmarshaller unmarshaller = jc.createUnmarshaller();
            instance = (T) unmarshaller.unmarshal(xsr);
         }
      } catch (Exception exp) {
         exp.printStackTrace();
      } finally {
         if (xsr != null) {
            try {
               xsr.close();
            } catch (XMLStreamException ex) {
               ex.printStackTrace();
            }
         }
      }

      return instance;

   }

   /**
    * Overwrites the file with indented UTF-8 XML. The context is built from the object's runtime
    * class, so a subclass is marshalled with its own mappings.
    */
   public static <T> void store2XmlFile(T obj, String xmlFileName) {

      OutputStream xmlFile = null;
      try {
         JAXBContext context = JAXBContext.newInstance(obj.getClass());
         Marshaller marshaller = context.createMarshaller();

         marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
         marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");

         xmlFile = new FileOutputStream(xmlFileName);

         marshaller.marshal(obj, xmlFile);

      } catch (Exception exp) {
         exp.printStackTrace();
      } finally {
         if (xmlFile != null) {
            try {
               xmlFile.close();
            } catch (IOException ex) {
               ex.printStackTrace();
            }
         }
      }
   }

}

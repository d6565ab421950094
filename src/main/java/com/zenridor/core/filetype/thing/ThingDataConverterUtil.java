/*
 * Converts things between table rows and TThing lists, and between JAXB objects and XML strings. A
 * row has six columns in the order given by the index constants; the INDEX column is written as
 * the row position but is never read back. Both XML methods build a JAXB context for the thing
 * package, and on any failure they print the stack trace and return null.
 */
package com.zenridor.core.filetype.thing;

import com.zenridor.core.filetype.vm.model.TType;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ThingDataConverterUtil {
    /**
     * Column positions in a table row; arrayToList and listToArray must both keep this order.
     */
    private static final int ID = 0;
    private static final int INDEX = 1;
    private static final int THING_NAME = 2;
    private static final int DESC = 3;
    private static final int ALIAS_NAME = 4;
    private static final int INFO = 5;

    /**
     * convert table rows (vectors) to a thing list
     * @param objs
     */
    public static List<TThing> arrayToList(Object[] objs) {
        List<TThing> variables = new ArrayList<TThing>();
        // Null or empty input gives an empty list, not null.
        if (null != objs && objs.length > 0) {
            for (int i=0; i<objs.length; i++){
                // Each element must be a Vector of at least six string entries, or a
                // ClassCastException or index error is thrown; null and empty rows are skipped.
                Vector vector = (Vector) objs[i];
                if (null != vector && vector.size() > 0) {
                    TThing variable = new TThing();
                    variable.setId((String) vector.get(ID));
                    variable.setThingName((String) vector.get(THING_NAME));
                    variable.setDesc((String) vector.get(DESC));
                    variable.setAliasName((String) vector.get(ALIAS_NAME));
                    TType info = new TType();
                    info.setValue((String) vector.get(INFO));
                    variable.setInfo(info);
                    variables.add(variable);
                }
            }
        }
        return variables;
    }

    /**
     * convert a thing list to table rows
     * @param variables
     * @return
     */
    public static String[][] listToArray(List<TThing> variables) {
        if (null != variables && variables.size() > 0) {
            String[][] data = new String[variables.size()][];
            for (int i = 0; i < variables.size(); i++) {
                TThing varible = variables.get(i);
                // Each thing needs a non-null info, or getValue throws. Row i gets i as its index,
                // so the second thing gets "1".
                String [] vector = {varible.getId(),
                            String.valueOf(i),
                            varible.getThingName(),
                            varible.getDesc(),
                            varible.getAliasName(),
                            varible.getInfo().getValue()};
                data[i] = vector;
            }
            return data;
        } else {
            // A null or empty list gives a zero-row array rather than null.
            return new String[0][];
        }
    }

    /**
     * convert an object to xml
     * @param obj
     * @return
     */
    public static String convertToXml(Object obj) {
        String result = null;
        try {
            // The context covers the thing package and uses the object's class loader; if obj is
            // not a type this context can write, marshal throws and null is returned.
            javax.xml.bind.JAXBContext jc = javax.xml.bind.JAXBContext.newInstance("com.zenridor.core.filetype.thing", obj.getClass().getClassLoader());
            javax.xml.bind.Marshaller m = jc.createMarshaller();
            m.setProperty(javax.xml.bind.Marshaller.JAXB_FORMATTED_OUTPUT, true);
            java.io.StringWriter writer = new java.io.StringWriter();
            m.marshal(obj, writer);
            result = writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * convert xml to java bean
     * 
     * @param xml
     * @param c
     * @return
     */
    @SuppressWarnings("unchecked")
    public static <T> T converyToJavaBean(String xml, Class<T> c) {
        if (null == xml) {
            return null;
        }
        T t = null;
        try {
            javax.xml.bind.JAXBContext jc = javax.xml.bind.JAXBContext.newInstance("com.zenridor.core.filetype.thing", c.getClassLoader());
            javax.xml.bind.Unmarshaller u = jc.createUnmarshaller();
            // The cast is unchecked, so a root of some other type fails only where the caller uses
            // the result.
            t = (T) u.unmarshal(new java.io.StringReader(xml));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }
}

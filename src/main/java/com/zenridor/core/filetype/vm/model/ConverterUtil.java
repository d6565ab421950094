/*
 * Converts variable table rows to and from TVariable lists, and model objects to and from XML
 * through JAXB. Both row conversions use one fixed column order given by the index constants. The
 * XML conversions bind against the com.zenridor.core.filetype.vm.model package; on failure they
 * print the stack trace and return null.
 */
package com.zenridor.core.filetype.vm.model;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

public class ConverterUtil {

    /**
     * Column positions within a row. arrayToList reads by these and ignores INDEX, while
     * listToArray fills that column from the list position.
     */
    private static final int ID = 0;
    private static final int INDEX = 1;
    private static final int NAME = 2;
    private static final int BLOCK_ADDRESS = 3;
    private static final int BLOCK_FORMAT = 4;
    private static final int DECIMAL_PLACES = 5;
    private static final int COLOR = 6;

    /**
     *
     * @param objs
     * @return List of TVariable converted from the given rows
     */
    public static List<TVariable> arrayToList(Object[] objs) {
        List<TVariable> variables = new ArrayList<>();
        if ((null != objs) && (objs.length > 0)) {
            for (int i = 0; i < objs.length; i++) {
                // Each element must be a Vector. Null or empty rows are skipped, and a non-empty
                // row needs at least six entries.
                Vector vector = (Vector) objs[i];
                if ((null != vector) && (vector.size() > 0)) {
                    TVariable variable = new TVariable();
                    variable.setId((String) vector.get(ID));
                    variable.setName((String) vector.get(NAME));
                    variable.setBlockFormat((String) vector.get(BLOCK_FORMAT));
                    variable.setBlockAddress((String) vector.get(BLOCK_ADDRESS));
                    variable.setDecimalPlaces((String) vector.get(DECIMAL_PLACES));
                    // Colour is optional: a six-entry row leaves it unset, and otherwise the same
                    // string fills both value and realvalue.
                    if (vector.size() > 6) {
                        TType color = new TType();
                        String colorValue = (String) vector.get(COLOR);
                        color.setValue(colorValue);
                        color.setRealvalue(colorValue);
                        variable.setColor(color);
                    }
                    variables.add(variable);
                }
            }
        }
        return variables;
    }

    /**
     * Each row holds id, list position, name, block address, block format, decimal places and color
     * value, in that order (the tables' column order). For example, the third variable gets index "2".
     */
    public static String[][] listToArray(List<TVariable> variables) {
        // Null or empty input gives a zero-length array, never null.
        if ((null != variables) && (variables.size() > 0)) {
            String[][] data = new String[variables.size()][];
            for (int i = 0; i < variables.size(); i++) {
                TVariable varible = variables.get(i);
                String[] vector = {varible.getId(), String.valueOf(i), varible.getName(),
                    varible.getBlockAddress(), varible.getBlockFormat(), varible.getDecimalPlaces(), varible.getColor().getValue()};
                data[i] = vector;
            }
            return data;
        }
        return new String[0][];
    }

    public static String convertToXml(Object obj) {
        String result = null;
        try {
            // The context is built from the package path using the object's class loader. Any
            // failure, such as an object outside that package, is printed and null is returned.
            JAXBContext context = JAXBContext.newInstance("com.zenridor.core.filetype.vm.model", obj.getClass().getClassLoader());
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

    //XML转换成对象
    public static <T> T converyToJavaBean(String xml, Class<T> c) {
        // Null input returns null, and a parse failure also returns null after printing. The cast
        // is unchecked, so XML with a different root type fails only when the caller uses the
        // result.
        if (null == xml) {
            return null;
        }
        T t = null;
        try {
            //转换XML用的上下文
            JAXBContext context = JAXBContext.newInstance("com.zenridor.core.filetype.vm.model", c.getClassLoader());
            Unmarshaller unmarshaller = context.createUnmarshaller();
            t = (T) unmarshaller.unmarshal(new StringReader(xml));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }
}

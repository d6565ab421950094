/*
 * Holds a list of points that the constructor starts empty and that setValue keeps non-null. For
 * saving, the list is flattened into XmlPropertyHander parts, two per point.
 */
package com.zenridor.editor.component.property;

import com.zenridor.editor.component.Component;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

/**
 * The points of a polyline, never null; saved as x1, y1, x2, y2, ...
 */
public abstract class LinePointsProperty extends ComponentProperty<List<Point>> {

    public LinePointsProperty(String propName, Component compObj, Class valueType, String groupKey) {
        super(propName, compObj, valueType, groupKey, true);
        propertyValue = new ArrayList<Point>();
    }

    /**
     * Fires when the points change, so that the line is drawn again; the same points again (as a
     * loaded line writes them back) change nothing.
     */
    @Override
    public void setValue(List<Point> val) {
        List<Point> oldVal = propertyValue;
        // null becomes an empty list; any other list is kept as given.
        propertyValue = val == null ? new ArrayList<Point>() : val;
        // List equality compares the points in order. Setting the same coordinates in a new list
        // fires nothing, while setting any points over the initial empty list fires.
        if (!propertyValue.equals(oldVal)) {
            fire(propertyName, oldVal, propertyValue);
        }
    }

    @Override
    public List<Point> getValue() {
        return propertyValue;
    }

    @Override
    public String getXmlValueFromPropertyValue() {
        Object[] coordinates = new Object[propertyValue.size() * 2];
        for (int i = 0; i < propertyValue.size(); i++) {
            coordinates[2 * i] = propertyValue.get(i).x;
            coordinates[2 * i + 1] = propertyValue.get(i).y;
        }
        // [(1,2),(3,4)] gives 1@#@2@#@3@#@4, and an empty list gives "".
        return XmlPropertyHander.getXmlValueFromPropertyValues(coordinates);
    }

    @Override
    public List<Point> getPropertyValueFromXmlString(String xmlValue) {
        String[] arr = XmlPropertyHander.getPropertyValueFromXmlString(xmlValue);
        List<Point> points = new ArrayList<Point>();
        // Pairs are read while two parts remain: "" and null give no points, and an odd trailing
        // part, as in 1@#@2@#@3, is dropped.
        for (int i = 0; arr != null && i + 1 < arr.length; i += 2) {
            points.add(new Point(Integer.parseInt(arr[i]), Integer.parseInt(arr[i + 1])));
        }
        return points;
    }
}

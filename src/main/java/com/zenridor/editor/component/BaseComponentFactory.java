/*
 * Base for the palette factories: subclasses pass their default components and a group name to
 * getComponents. getComponents copies the defaults into a list and appends any built-in customized
 * components that BuildInCustomizeComponentCache holds for that group. It then sorts the list by
 * name using character-code comparison and returns it as a new array. createDefaultComponents
 * itself throws, so every concrete factory must override it.
 */
package com.zenridor.editor.component;

import com.zenridor.editor.palette.BuildInCustomizeComponentCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaseComponentFactory implements ComponentFactory {
    
    @Override
    public Component[] createDefaultComponents(){
        throw new UnsupportedOperationException();
    }
    
    protected Component[] getComponents(Component[] defaultComps,String groupName){
        
        // Copies into an ArrayList because Arrays.asList is fixed-size and cannot take addAll; the
        // sort then acts on this copy, not on the caller's array.
        List<Component> list = new ArrayList<Component>(Arrays.asList(defaultComps));        

        // A null or empty group name skips the cache lookup, so only the defaults are sorted and
        // returned.
        if (null != groupName && !groupName.isEmpty()) {
            this.addBuildInCustomizeComponents(list, groupName);
        }

        sortComponentListByName(list);

        Component[] array = new Component[list.size()];
        list.toArray(array);
        return array;

    }
    
    protected void addBuildInCustomizeComponents(List<Component> list, String groupName) {
        List<Component> buildInCustomizeComponenList = BuildInCustomizeComponentCache.getInstance().getBuildInComponentsByGroupName(groupName);
        if (null != buildInCustomizeComponenList && buildInCustomizeComponenList.size() > 0) {
            list.addAll(buildInCustomizeComponenList);
        }
    }

    /**
     * Exchange sort in O(n²): swaps whenever the later name is not strictly larger. Since
     * isFirstStringSmaller returns true for equal names, equal names stay in place.
     */
    protected void sortComponentListByName(List<Component> list) {
        for (int i = 0; i < list.size(); i++) {
            for (int j = i + 1; j < list.size(); j++) {
                Component comX = list.get(i);
                Component comY = list.get(j);
                if (!isFirstStringSmaller(comX.getName(), comY.getName())) {
                    list.set(i, comY);
                    list.set(j, comX);
                }
            }
        }
    }

    /**
     * Turns a string into its char codes joined by commas, e.g. "Ab" becomes "65,98".
     */
    private String stringToAscii(String value) {
        StringBuilder sbu = new StringBuilder();
        char[] chars = value.toCharArray(); 
        for (int i = 0; i < chars.length; i++) {
            if (i != chars.length - 1) {
                sbu.append((int) chars[i]).append(",");
            } else {
                sbu.append((int) chars[i]);
            }
        }
        return sbu.toString();
    }

    /**
     * Compares codes over the common prefix, and the first difference decides; e.g. "Line" and
     * "Link" differ at 'e' (101) and 'k' (107), so the result is true. Uppercase codes (65–90)
     * sort before lowercase ones.
     */
    private boolean isFirstStringSmaller(String s1, String s2) {
        String[] s1Array = stringToAscii(s1).split(",");
        String[] s2Array = stringToAscii(s2).split(",");
        for (int i = 0; i < s1Array.length; i++) {
            int j = i;
            if (j < s2Array.length) {
                if (Integer.parseInt(s1Array[i]) < Integer.parseInt(s2Array[j])) {
                    return true;
                }
                if (Integer.parseInt(s1Array[i]) > Integer.parseInt(s2Array[j])) {
                    return false;
                }
            }
        }
        // When one name is a prefix of the other, the shorter or equally long one counts as
        // smaller: "Rect" against "Rectangle" gives 4 <= 9, so the result is true.
        return s1.length() <= s2.length() ? true : false;

    }
}

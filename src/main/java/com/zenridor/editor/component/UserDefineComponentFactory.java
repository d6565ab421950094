/*
 * Supplies one shared, empty array as the default component set, so this factory contributes no
 * built-in components.
 */
package com.zenridor.editor.component;

public class UserDefineComponentFactory  implements ComponentFactory{  
    private static final Component[] defaultComps = new Component[]{
                                                               };  
  
    @Override  
    public Component[] createDefaultComponents() {  
        return defaultComps;  
    }  
 
}

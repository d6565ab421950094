/*
 * Supplies text, image and link components; for any page name other than "login", the list also
 * gets the "Basic" built-in group and is sorted by name.
 */
package com.zenridor.editor.component;

public class BasicComponentFactory extends BaseComponentFactory implements ComponentFactory {
    private final boolean isNormalPage;
    /**
     * Static, so it is created once when the class loads and shared by every factory instance.
     */
    public static Component[] defaultComps = new Component[]{new TextComponent(), new ImageComponent(), new LinkComponent()};

    public BasicComponentFactory() {
        this("normalPage");
    }
    public BasicComponentFactory(String pageName) {
        if("login".equals(pageName)){
            isNormalPage =false ;
        }else{
            isNormalPage =true ;
        }
    }
   
    @Override
    public Component[] createDefaultComponents() {

        if (isNormalPage) {
           return getComponents(defaultComps, "Basic");
        } else {
            // For the login page the shared array is returned as is, unsorted and with no built-in
            // additions.
            return defaultComps;
        }

    }
}

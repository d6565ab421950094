/*
 * Supplies line, rectangle and circle components, plus any built-in "Tool" group components,
 * sorted by name.
 */
package com.zenridor.editor.component;

public class BasicToolComponentFactory extends BaseComponentFactory implements ComponentFactory {
   public static Component[] defaultComps = new Component[]{new LineComponent(), new RectangleComponent(), new CircleComponent()};
  
    @Override
    public Component[] createDefaultComponents() {
        return getComponents(defaultComps, "Tool");
    }
}

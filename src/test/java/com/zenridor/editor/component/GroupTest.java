/*
 * Builds a group by hand. Each rectangle is added to the scene, registered as a child of the group
 * component, and then has its widget moved under the group's widget. After layout, moving the
 * group must shift both children by the same amount. The saved page_1.cmp must hold the page, the
 * group and both rectangles at their new locations.
 */
package com.zenridor.editor.component;

import static org.junit.Assert.assertEquals;

import com.zenridor.common.unittest.AbstractUdwUnitTest;
import com.zenridor.editor.EditScene;
import com.zenridor.editor.actions.ComponentReader;
import com.zenridor.editor.actions.ComponentSaver;
import com.zenridor.test.Pages;

import java.awt.Point;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.netbeans.api.visual.widget.Widget;

/**
 * A group, as the group action makes it: its components move with it and are saved with the page.
 */
public class GroupTest extends AbstractUdwUnitTest {

    @Test
    public void groupedComponentsMoveWithTheGroupAndAreSaved() throws Exception {
        File dir = Files.createTempDirectory("page").toFile();
        EditScene scene = Pages.newScene(dir, "page_1", 1024, 768);
        ContainerComponent group = new ContainerComponent("ContainerComp");
        group.getLocation().setValue(new Point(10, 10));
        Widget groupWidget = scene.addComponent(group, false);
        // The children start at (10,10) and (100,60), with the group also at (10,10).
        for (Point at : new Point[]{new Point(10, 10), new Point(100, 60)}) {
            RectangleComponent rectangle = new RectangleComponent();
            rectangle.getLocation().setValue(at);
            Widget widget = scene.addComponent(rectangle, false);
            group.addChild(rectangle);
            widget.removeFromParent();
            groupWidget.addChild(widget);
        }
        Pages.layout(scene);
        // The group moves by (20,40), so the children must land at (30,50) and (120,100).
        group.setLocation(new Point(30, 50));

        new ComponentSaver(scene).save();
        List<Component> read = (List<Component>) ComponentReader.getComponentsFromXml(new File(dir, "page_1.cmp")).get("componentList");
        // The order read back is page, group, then the children in the order added, so index 2 is
        // the first rectangle and index 3 the second.
        assertEquals(4, read.size());
        assertEquals(new Point(30, 50), read.get(2).getLocation().getValue());
        assertEquals(new Point(120, 100), read.get(3).getLocation().getValue());
    }
}

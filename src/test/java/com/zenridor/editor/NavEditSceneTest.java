/*
 * Builds a nav scene in a temp folder and adds three items at fixed spacing, laying out after each
 * one. It saves with ComponentSaver and reads nav.cmp back through ComponentReader. It then pads
 * the scene's main layer with bare widgets to test isAllowedToPaste against MAX_NAV_ITEM_COUNT.
 */
package com.zenridor.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenridor.common.unittest.AbstractUdwUnitTest;
import com.zenridor.editor.actions.ComponentReader;
import com.zenridor.editor.actions.ComponentSaver;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.NavItemComponent;
import com.zenridor.editor.component.NavPageComponent;
import com.zenridor.test.Pages;

import java.awt.Point;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.netbeans.api.visual.widget.Widget;

/**
 * The navigation page: its items in rows, saved and read back, and no more than 20 of them.
 */
public class NavEditSceneTest extends AbstractUdwUnitTest {

    @Test
    public void itemsSaveInTheirRowsAndTwentyIsTheLimit() throws Exception {
        File dir = Files.createTempDirectory("nav").toFile();
        NavEditScene scene = Pages.newNavScene(dir);
        for (int row = 0; row < 3; row++) {
            NavItemComponent item = new NavItemComponent();
            // Items sit at x 201 and 51 apart, starting at y 107: rows 0, 1 and 2 are at y 107,
            // 158 and 209.
            item.getLocation().setValue(new Point(201, 107 + 51 * row));
            scene.addComponent(item, false);
            Pages.layout(scene);
        }
        new ComponentSaver(scene).save();
        List<Component> read = (List<Component>) ComponentReader.getComponentsFromXml(new File(dir, "nav.cmp")).get("componentList");
        // The page comes first and then the three items, 4 entries in all, so index 2 is the row-1
        // item at y 158.
        assertEquals(4, read.size());
        assertTrue(read.get(0) instanceof NavPageComponent);
        assertEquals(Integer.valueOf(107 + 51), read.get(2).getLocation().getY());

        // the page and 19 items take one more, 20 items none
        while (scene.getMainLayer().getChildren().size() < NavEditScene.MAX_NAV_ITEM_COUNT) {
            // Padding uses plain widgets with no component behind them, so only the main layer's
            // child count decides the paste check.
            scene.getMainLayer().addChild(new Widget(scene));
        }
        assertTrue(new NavItemComponent().isAllowedToPaste(scene));
        scene.getMainLayer().addChild(new Widget(scene));
        assertFalse(new NavItemComponent().isAllowedToPaste(scene));
    }
}

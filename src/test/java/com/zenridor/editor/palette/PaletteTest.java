/*
 * Drives the palette actions directly on a bare root node. Creating a category twice must leave
 * one category and end in a message saying it exists. Importing a component file, chosen through a
 * queued Answers file, must reject XML that fails validation and accept a built-in component.
 * Deleting that component after renaming its category must show in the saved palette held by
 * CustomizePaletteNodesCache.
 */
package com.zenridor.editor.palette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.zenridor.common.unittest.AbstractUdwUnitTest;
import com.zenridor.test.Answers;

import java.awt.GraphicsEnvironment;
import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;

/**
 * The user's part of the palette: a category is created once, and a component is imported into it
 * only when its XML passes the schema.
 */
public class PaletteTest extends AbstractUdwUnitTest {

    @Test
    public void aCategoryIsCreatedOnceAndTakesOnlyAValidComponent() throws Exception {
        assumeFalse("the component file is chosen in a file chooser, which needs a display", GraphicsEnvironment.isHeadless());
        // The actions add their nodes under this node's array children.
        Node root = new AbstractNode(new Children.Array());
        Answers.MESSAGES.clear();
        new CreateNewCategoryAction(root).actionPerformed(null);
        // The second run must add nothing; its last message must contain "exists".
        new CreateNewCategoryAction(root).actionPerformed(null);
        assertEquals(1, root.getChildren().getNodesCount());
        assertTrue(Answers.MESSAGES.get(Answers.MESSAGES.size() - 1).contains("exists"));
        Node category = root.getChildren().getNodes()[0];

        File invalid = File.createTempFile("component", ".xml");
        FileUtils.writeStringToFile(invalid, "<CustomizeComponent><name>broken</name></CustomizeComponent>", "UTF-8");
        // The count is recorded so that the rejection is shown to add exactly one message.
        int shown = Answers.MESSAGES.size();
        // The file is queued for the next file chooser the import action opens.
        Answers.chooseLater(invalid);
        new ImportCustomizeComponentAction(category).actionPerformed(null);
        assertEquals(0, category.getChildren().getNodesCount());
        assertEquals(shown + 1, Answers.MESSAGES.size());

        // Relies on the release.dir system property naming a folder that holds the built-in
        // components.
        Answers.chooseLater(new File(System.getProperty("release.dir"), "buildInCustomizeComponents/login/comp.xml"));
        new ImportCustomizeComponentAction(category).actionPerformed(null);
        assertEquals(1, category.getChildren().getNodesCount());
        // The display name is compared trimmed and case-insensitively.
        assertTrue(category.getChildren().getNodes()[0].getDisplayName().trim().equalsIgnoreCase("login"));

        // removed after its category is renamed, it leaves the saved palette
        category.setDisplayName("Renamed");
        category.getChildren().getNodes()[0].destroy();
        // The saved palette must list the category under its new name, with no components left in
        // it.
        assertTrue(CustomizePaletteNodesCache.getInstance().getCustomizePalette().getCustomizeCategories().stream()
                .anyMatch(saved -> saved.getName().equals("Renamed") && saved.getComponentNodes().isEmpty()));
    }
}

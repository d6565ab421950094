/*
 * Opens a new project's home page in the editor, adds components on the event thread, and runs
 * Edit actions against the node the explorer manager has selected. Undo and redo go through the
 * manager from UdwUtils.getUndoRedoMgr. Each change runs through EventQueue.invokeAndWait, so
 * assertions see the finished edit. The fields dir, editor and scene are set by editHomePageWith
 * and read by shows and listed, so that method must run first in each test.
 */
package com.zenridor.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.zenridor.common.unittest.AbstractUdwUnitTest;
import com.zenridor.editor.actions.LWEExtendedDelete;
import com.zenridor.editor.component.CircleComponent;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentNode;
import com.zenridor.editor.component.RectangleComponent;
import com.zenridor.editor.widget.action.BringToFrontAction;
import com.zenridor.editor.widget.action.ClockwiseRotateAction;
import com.zenridor.editor.widget.action.SendToBackAction;
import com.zenridor.libs.UdwUtils;
import com.zenridor.libs.UdwpTopComponent;
import com.zenridor.test.Pages;
import com.zenridor.test.Selection;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.jsoup.Jsoup;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.netbeans.api.project.ProjectManager;
import org.openide.filesystems.FileUtil;
import org.openide.nodes.Node;
import org.openide.util.actions.NodeAction;
import org.openide.util.actions.SystemAction;
import org.openide.util.lookup.Lookups;

/**
 * The Edit menu on a page opened in the editor: rotate, bring to front, send to back, copy and
 * paste, cut and delete, with undo and redo; a rotated component brought back keeps its rotation
 * on the saved page.
 */
public class EditMenuTest extends AbstractUdwUnitTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @After
    public void closeEditors() throws Exception {
        // Runs after every test, including one that stopped on an assumption, so no editor or
        // project stays open into the next test.
        Pages.closeEditorsAndProjects();
    }

    private File dir;
    private UdwpTopComponent editor;
    private BasicScene scene;

    private static void run(Class<? extends NodeAction> action, Node node) throws Exception {
        // Builds a context-aware instance of the action whose lookup holds only this node, and
        // performs it on the event thread; invokeAndWait returns once the action is done.
        EventQueue.invokeAndWait(() -> SystemAction.get(action).createContextAwareInstance(Lookups.fixed(node))
                .actionPerformed(new ActionEvent(node, 0, null)));
    }

    private static void onEventThread(java.util.concurrent.Callable<?> edit) throws Exception {
        // A checked exception from the edit is wrapped in an AssertionError; invokeAndWait hands
        // it back to the test inside an InvocationTargetException, so the test fails.
        EventQueue.invokeAndWait(() -> {
            try {
                edit.call();
            } catch (Exception ex) {
                throw new AssertionError(ex);
            }
        });
    }

    private static void undo() throws Exception {
        // Takes one step back on the shared manager, on the event thread.
        EventQueue.invokeAndWait(() -> UdwUtils.getUndoRedoMgr().undo());
    }

    /**
     * A new project's home page open in the editor with the components added and the first one
     * selected: the node of that one.
     */
    private Node editHomePageWith(Component... added) throws Exception {
        // Skips before any folder or project is created.
        assumeFalse("the page opens in the editor, which needs a display", GraphicsEnvironment.isHeadless());
        dir = Pages.newProject(folder.newFolder("plant"));
        // Selects the new project, then opens main.cmp from its folder.
        Selection.select(ProjectManager.getDefault().findProject(FileUtil.toFileObject(dir)));
        editor = Pages.openEditor(new File(dir, "main.cmp"));
        assertNotNull(editor);
        scene = (BasicScene) editor.getScene();
        onEventThread(() -> {
            for (Component component : added) {
                scene.addComponent(component, false);
            }
            // Selecting added[0] in the scene is what puts its node into the explorer selection
            // returned below; an empty argument list would throw here.
            scene.setSelectedObjects(Collections.singleton(added[0]));
            return null;
        });
        // Read after invokeAndWait has returned, so the scene's selection has already reached the
        // explorer manager.
        return ((UDWEditorTopComponent) editor).getExplorerManager().getSelectedNodes()[0];
    }

    private boolean shows(Component component) {
        // Checks the scene's objects, which is separate from the explorer's node list that listed
        // checks.
        return scene.getObjects().contains(component);
    }

    /** Whether the editor's list of components (its explorer's nodes) has the component. */
    private boolean listed(Component component) {
        // Every child node is cast to ComponentNode, and the match is by identity, not equals.
        return Arrays.stream(((UDWEditorTopComponent) editor).getExplorerManager().getRootContext().getChildren().getNodes())
                .anyMatch(node -> ((ComponentNode) node).getComp() == component);
    }

    @Test
    public void theEditMenuChangesThePageAndUndoAndRedoFollow() throws Exception {
        RectangleComponent rectangle = new RectangleComponent();
        CircleComponent circle = new CircleComponent();
        Node node = editHomePageWith(rectangle, circle);
        // Count taken after the adds; a paste must raise it by exactly one and its undo must bring
        // it back.
        int components = scene.getObjects().size();

        run(ClockwiseRotateAction.class, node);
        // One clockwise step takes the rectangle from 0 to 90 degrees, and undo returns it to 0.
        assertEquals(90, (int) rectangle.getDegree().getValue());
        undo();
        assertEquals(0, (int) rectangle.getDegree().getValue());

        // Bring to front and then send to back must each flip the rectangle's z-index relative to
        // the circle's.
        run(BringToFrontAction.class, node);
        assertTrue(rectangle.getZIndex().getValue() > circle.getZIndex().getValue());
        run(SendToBackAction.class, node);
        assertTrue(rectangle.getZIndex().getValue() < circle.getZIndex().getValue());

        // Copies the node, then pastes with the first paste type the node offers for that copy.
        Transferable copy = node.clipboardCopy();
        onEventThread(() -> node.getPasteTypes(copy)[0].paste());
        // An empty task returns only after every event queued before it has run, so work the paste
        // posted is finished before the count is read.
        EventQueue.invokeAndWait(() -> { });
        assertEquals(components + 1, scene.getObjects().size());
        undo();
        assertEquals(components, scene.getObjects().size());

        // Cut removes the rectangle from the scene, and undo puts it back.
        onEventThread(node::clipboardCut);
        assertFalse(shows(rectangle));
        undo();
        assertTrue(shows(rectangle));

        onEventThread(() -> {
            // Reselects the rectangle so its node is taken fresh from the explorer after the cut
            // and undo, instead of reusing the earlier node.
            scene.setSelectedObjects(Collections.singleton(rectangle));
            return null;
        });
        Node again = ((UDWEditorTopComponent) editor).getExplorerManager().getSelectedNodes()[0];
        // Delete must remove the rectangle from both the scene and the explorer list, undo must
        // restore both, and redo must remove it again.
        onEventThread(() -> new LWEExtendedDelete().delete(new Node[]{again}));
        assertFalse(shows(rectangle));
        assertFalse(listed(rectangle));
        undo();
        assertTrue(shows(rectangle));
        assertTrue(listed(rectangle));
        EventQueue.invokeAndWait(() -> UdwUtils.getUndoRedoMgr().redo());
        assertFalse(shows(rectangle));
    }

    /**
     * A property set on two selected components, one of which has that value already, is a step
     * that undo takes back.
     */
    @Test
    public void anEditOfTwoComponentsOneAlreadySetIsUndone() throws Exception {
        RectangleComponent rectangle = new RectangleComponent();
        CircleComponent circle = new CircleComponent();
        editHomePageWith(rectangle, circle);
        // The rectangle already holds 50, so setting 50 through its node changes nothing while the
        // circle's does change.
        rectangle.getProperty("PROPERTY_Transparency").setValue(50);
        onEventThread(() -> {
            scene.setSelectedObjects(new HashSet<>(Arrays.asList(rectangle, circle)));
            // Both nodes are set inside one event-thread task; a single undo must then return the
            // circle to 0 and leave the rectangle at 50.
            for (Node node : ((UDWEditorTopComponent) editor).getExplorerManager().getSelectedNodes()) {
                transparency(node).setValue(50);
            }
            return null;
        });
        assertEquals(50, circle.getProperty("PROPERTY_Transparency").getValue());
        undo();
        assertEquals(0, circle.getProperty("PROPERTY_Transparency").getValue());
        assertEquals(50, rectangle.getProperty("PROPERTY_Transparency").getValue());
    }

    @SuppressWarnings("unchecked")
    private static Node.Property<Object> transparency(Node node) {
        // Looks up the sheet property by the name the component's own property reports, across all
        // property sets; get throws if no set has it.
        String name = ((ComponentNode) node).getComp().getProperty("PROPERTY_Transparency").getName();
        return (Node.Property<Object>) Arrays.stream(node.getPropertySets()).flatMap(set -> Arrays.stream(set.getProperties()))
                .filter(property -> property.getName().equals(name)).findFirst().get();
    }

    @Test
    public void aRotatedComponentBroughtBackByUndoShowsRotatedOnThePage() throws Exception {
        RectangleComponent rectangle = new RectangleComponent();
        Node node = editHomePageWith(rectangle);
        // Rotate, delete, undo and save; the rectangle's element in main.htm, found by the
        // component id, must still carry rotate(90deg) in its inline style.
        run(ClockwiseRotateAction.class, node);
        onEventThread(() -> new LWEExtendedDelete().delete(new Node[]{node}));
        undo();
        onEventThread(() -> {
            editor.saveImpl();
            return null;
        });
        String style = Jsoup.parse(new File(dir, "main.htm"), "UTF-8").getElementById(rectangle.getId()).attr("style");
        assertTrue(style, style.contains("rotate(90deg)"));
    }
}

/*
 * Each class in KINDS is built through its no-argument constructor, must render non-empty HTML,
 * and is added to a 1024 by 768 scene; a three-point line follows. ComponentSaver writes
 * page_1.cmp and ComponentReader reads it back. reopenAndSave then builds a fresh EditScene from
 * that data and saves again, so two rounds can be compared as text. A second test closes the
 * in-place text editor with a commit and checks the text.
 */
package com.zenridor.editor.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenridor.common.unittest.AbstractUdwUnitTest;
import com.zenridor.editor.EditScene;
import com.zenridor.editor.actions.ComponentReader;
import com.zenridor.editor.actions.ComponentSaver;
import com.zenridor.editor.widget.action.LogoTextFieldInplaceEditorProvider;
import com.zenridor.editor.widget.tool.LogoInplaceEditor;
import com.zenridor.test.Pages;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.netbeans.api.visual.widget.Widget;

/**
 * Every kind of component the palette places: its HTML from its template, and its properties
 * saved to the page's .cmp and read back as the editor does.
 */
public class ComponentModelTest extends AbstractUdwUnitTest {

    /**
     * Kinds are added in this order, and each needs a public no-argument constructor for the
     * reflection below.
     */
    private static final List<Class<? extends Component>> KINDS = Arrays.asList(
            RectangleComponent.class, CircleComponent.class, TextComponent.class, ImageComponent.class,
            LinkComponent.class, AnalogBarComponent.class, AnalogSliderComponent.class, CustomizedComponent.class,
            PushButtonComponent.class, AnalogDateTimeComponent.class, ConnectionStatusComponent.class,
            AutoRefreshComponent.class, AnalogTextComponent.class, AnalogInputComponent.class,
            AnalogValueComponent.class, LoginComponent.class, NavItemComponent.class);

    @Test
    public void everyKindGivesItsHtmlAndSurvivesSaveAndLoad() throws Exception {
        File dir = Files.createTempDirectory("page").toFile();
        EditScene scene = Pages.newScene(dir, "page_1", 1024, 768);
        int x = 10;
        for (Class<? extends Component> kind : KINDS) {
            Component comp = kind.getConstructor().newInstance();
            String html = comp.getHtmlStr().get("html");
            // Fails on null, on empty, and on the literal string "null".
            assertTrue(kind.getSimpleName() + " html", html != null && !html.isEmpty() && !html.equals("null"));
            // x is raised before use, so the first kind sits at 30 and each later one 20 further,
            // ending at 350 for the seventeenth.
            comp.getLocation().setValue(new Point(x += 20, 30));
            // as a drop on the page limits it
            comp.getProperty("PROPERTY_MAX_SIZE").setValue(new Dimension(1024 - 50, 768 - 50));
            scene.addComponent(comp, false);
            Pages.layout(scene);
        }
        LineComponent line = new LineComponent();
        // The three points end up in the .cmp as one value, x and y numbers joined by @#@ in point
        // order, which the final assertion checks.
        line.getPoints().setValue(Arrays.asList(new Point(5, 5), new Point(60, 40), new Point(90, 10)));
        assertTrue(line.getHtmlStr().get("html").contains("52,32"));
        scene.addComponent(line, false);

        new ComponentSaver(scene).save();
        File cmp = new File(dir, "page_1.cmp");
        Map read = ComponentReader.getComponentsFromXml(cmp);
        List<Component> loaded = (List<Component>) read.get("componentList");
        // The 17 kinds plus the page and the line give 19 entries with the page first; pageWidth
        // comes back as the string "1024".
        assertEquals(KINDS.size() + 2, loaded.size());
        assertTrue(loaded.get(0) instanceof PageComponent);
        assertEquals("1024", read.get("pageWidth"));

        // reopened as the editor reopens a page and saved again, twice: the same file (a first
        // load only puts an empty date-time format as its first choice)
        String saved = reopenAndSave(dir, cmp);
        assertEquals(saved, reopenAndSave(dir, cmp));
        assertTrue(saved.contains("value=\"5@#@5@#@60@#@40@#@90@#@10\""));
    }

    /** A text with a line break, edited in place and confirmed as it is, keeps its line break. */
    @Test
    public void aTextEditedInPlaceKeepsItsLineBreak() throws Exception {
        EditScene scene = Pages.newScene(Files.createTempDirectory("page").toFile(), "page_1", 1024, 768);
        TextComponent text = new TextComponent();
        text.getInplaceTextProperty().setValue("Line 1\nLine 2");
        Widget widget = scene.addComponent(text, false);
        // The provider is built with a fresh LogoInplaceEditor and a null second argument. The
        // editor component is created and then closed with commit true, without any typing, so the
        // stored text including its newline must come back unchanged.
        LogoTextFieldInplaceEditorProvider inPlace = new LogoTextFieldInplaceEditorProvider(new LogoInplaceEditor(), null);
        inPlace.notifyClosing(null, widget, inPlace.createEditorComponent(null, widget), true);
        assertEquals("Line 1\nLine 2", text.getInplaceTextProperty().getValue());
    }

    private static String reopenAndSave(File dir, File cmp) throws Exception {
        // The whole map read from the file goes to the new scene, together with the page from
        // Pages.page and a NoBrowser of the same name and size; the saved file is returned as
        // UTF-8 text.
        EditScene reopened = new EditScene(ComponentReader.getComponentsFromXml(cmp), Pages.page(cmp),
                new Pages.NoBrowser(dir.getPath(), "page_1", 1024, 768), true);
        new ComponentSaver(reopened).save();
        return new String(Files.readAllBytes(cmp.toPath()), StandardCharsets.UTF_8);
    }
}

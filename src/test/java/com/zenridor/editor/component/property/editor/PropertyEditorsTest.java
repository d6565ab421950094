/*
 * Each test builds an editor or property directly and checks one rule. The rules cover text to
 * value for a dropdown and a colour, URL acceptance, and round trips through
 * getXmlValueFromPropertyValue and getPropertyValueFromXmlString. They also cover PDF files copied
 * into the selected project, and tag binding read from that project's tagtable.vm. Tests that need
 * a project call selectedProject first, and clearSelection resets the selection and
 * VmReferenceUtils afterwards so one test's tags do not reach the next.
 */
package com.zenridor.editor.component.property.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenridor.common.unittest.AbstractUdwUnitTest;
import com.zenridor.core.filetype.pdf.LinkObj;
import com.zenridor.core.filetype.vm.model.TType;
import com.zenridor.core.filetype.vm.model.TVariable;
import com.zenridor.core.filetype.vm.model.VmReferenceUtils;
import com.zenridor.editor.component.AnalogBarComponent;
import com.zenridor.editor.component.AnalogTextComponent;
import com.zenridor.editor.component.ComponentConstants;
import com.zenridor.editor.component.ComponentNode;
import com.zenridor.editor.component.property.AnalogRainbowProperty;
import com.zenridor.editor.component.property.ComponentProperty;
import com.zenridor.editor.component.property.TrendViewTagsProperty;
import com.zenridor.editor.component.property.model.DynamicColorValueObj;
import com.zenridor.editor.component.property.model.TextFormatObj;
import com.zenridor.editor.component.property.model.TrendViewTagsValueObj;
import com.zenridor.test.Pages;
import com.zenridor.test.Selection;
import com.zenridor.trendview.ColorColumnCellEditor;

import java.awt.Color;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.netbeans.api.project.ProjectManager;
import org.openide.filesystems.FileUtil;
import org.openide.nodes.Sheet;

/**
 * The rules of each family of property editors, as the property sheet drives them: the value an
 * editor takes, what the sheet shows and what the page file keeps.
 */
public class PropertyEditorsTest extends AbstractUdwUnitTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @After
    public void clearSelection() {
        // Called with no arguments, this leaves nothing selected.
        Selection.select();
        VmReferenceUtils.clean();
    }

    @Test
    public void aDropdownKeepsTheIndexOfTheChosenLabel() {
        TextAlignPropertyEditor align = new TextAlignPropertyEditor();
        // The label "Right" is stored as the index string "2", and the value "0" shows as "Left".
        align.setAsText("Right");
        assertEquals("2", align.getValue());
        align.setValue("0");
        assertEquals("Left", align.getAsText());
    }

    @Test
    public void aColourIsKeptAsAPlainColourAndAUrlTargetOnlyAsAUrl() {
        ColorPropertyEditor colour = new ColorPropertyEditor();
        // The text form is a bracketed RGB triple; the value must be exactly java.awt.Color, not a
        // subclass, and equal to red.
        colour.setAsText("[255,0,0]");
        assertEquals(Color.class, colour.getValue().getClass());
        assertEquals(Color.RED, colour.getValue());

        UrlPropertyEditor url = new UrlPropertyEditor();
        url.setValue(new LinkObj());
        // A text with no scheme is not kept, and the shown text falls back to LinkObj.PRIFIX_HTTP;
        // a full http URL with a query is kept as typed.
        url.setAsText("www.example.com");
        assertEquals(LinkObj.PRIFIX_HTTP, url.getAsText());
        url.setAsText("http://example.com/a?b=1");
        assertEquals("http://example.com/a?b=1", url.getAsText());
    }

    @Test
    public void theNumberFormatPlacesItsSymbolAndSurvivesThePageFile() {
        // toFormat takes a symbol and a decimal count: with "," and 2 the sample shows as 655,35,
        // and with an empty symbol it shows 65535 with no separator.
        TextFormatObj format = AnalogTextFormatPropertyEdit.toFormat(",", 2);
        assertEquals("655,35", format.getDisplay());
        assertEquals("65535", AnalogTextFormatPropertyEdit.toFormat("", 2).getDisplay());
        ComponentProperty<TextFormatObj> property = new AnalogTextComponent().getProperty("PROPERTY_ANALOG_TEXT_FORMAT");
        property.setValue(format);
        // The round trip must give a value equal to the original, so this also depends on
        // TextFormatObj's equals.
        assertEquals(format, property.getPropertyValueFromXmlString(property.getXmlValueFromPropertyValue()));
    }

    @Test
    public void colourBandsSurviveThePageFile() {
        AnalogRainbowProperty.RainbowDynamicColorProperty property = new AnalogRainbowProperty.RainbowDynamicColorProperty();
        DynamicColorValueObj bands = property.getValue();
        // The first band gets a new end value and colour so the round trip carries data that
        // differs from the defaults; the end value is compared with delta 0.
        bands.getScopeColorList().get(0).setEndVal(300);
        bands.getScopeColorList().get(0).setColor(Color.ORANGE);
        DynamicColorValueObj read = property.getPropertyValueFromXmlString(property.getXmlValueFromPropertyValue());
        assertEquals(bands.getScopeColorList().size(), read.getScopeColorList().size());
        assertEquals(300, read.getScopeColorList().get(0).getEndVal(), 0);
        assertEquals(Color.ORANGE, read.getScopeColorList().get(0).getColor());
    }

    @Test
    public void trendViewTagsShowTheirAddressesAndSurviveThePageFile() {
        TrendViewTagsValueObj tags = new TrendViewTagsValueObj(Arrays.asList(
                tag(TagSelectPropertyEditor.DEFAULT_TAG, "VB0", "-65536"), tag("speed", "VW2", "auto")));
        TrendViewPropertyEdit editor = new TrendViewPropertyEdit();
        editor.setValue(tags);
        // The editor shows the block addresses in list order, joined by a comma and a space.
        assertEquals("VB0, VW2", editor.getAsText());

        TrendViewTagsProperty property = new TrendViewTagsProperty();
        property.setValue(tags);
        TrendViewTagsValueObj read = property.getPropertyValueFromXmlString(property.getXmlValueFromPropertyValue());
        assertEquals("VW2", read.getTagList().get(1).getBlockAddress());
        // The colour comes back as the same string it was given.
        assertEquals("-65536", read.getTagList().get(0).getColor().getValue());
        String js = property.getJSInterface("w1", tags);
        // The JS built for widget w1 must name speed and leave out the default tag.
        assertTrue(js, js.contains("speed") && !js.contains(TagSelectPropertyEditor.DEFAULT_TAG));

        // a deleted row takes its colour editor along, and the rows below keep theirs
        ColorColumnCellEditor colours = new ColorColumnCellEditor(null);
        TableCellEditor first = new DefaultCellEditor(new JTextField());
        TableCellEditor second = new DefaultCellEditor(new JTextField());
        colours.setEditorAt(0, first);
        colours.setEditorAt(1, second);
        colours.romeveEditorAt(0);
        assertEquals(Collections.singletonMap(0, second), colours.getEditors());
    }

    @Test
    public void aPdfIsCheckedAndCopiedIntoTheProject() throws Exception {
        File dir = selectedProject();
        PdfFilePropertyEdit editor = new PdfFilePropertyEdit();
        editor.setValue(new LinkObj());
        // An empty file and a plain text file are both rejected with "Invalid File!".
        assertEquals("Invalid File!", editor.saveFile(folder.newFile("empty.pdf")));
        File text = folder.newFile("notes.txt");
        FileUtils.writeStringToFile(text, "text", StandardCharsets.UTF_8);
        assertEquals("Invalid File!", editor.saveFile(text));

        File pdf = folder.newFile("Manual.PDF");
        // The name has an upper-case .PDF extension and the content starts with %PDF-1.4; a null
        // return means the file was accepted.
        FileUtils.writeStringToFile(pdf, "%PDF-1.4", StandardCharsets.UTF_8);
        assertNull(editor.saveFile(pdf));
        LinkObj link = editor.getValue();
        // The link type becomes "1", the shown text is the original name, the size "8" is the byte
        // count of the 8-character content, and the copy lands under file/ with the link's unique
        // name.
        assertEquals("1", link.getLinkType());
        assertEquals("Manual.PDF", editor.getAsText());
        assertEquals("8", link.getFileSize());
        assertTrue(new File(dir, "file/" + link.getUniqueName()).isFile());
    }

    @Test
    public void aChosenTagBindsItsAddressAndFormatUntilItIsDropped() throws Exception {
        // The project's tagtable.vm holds one variable, speed, at VW2 and Signed; the editor lists
        // DEFAULT_TAG first, then speed.
        FileUtils.writeStringToFile(new File(selectedProject(), "tagtable.vm"), "<variableTable><variable><id>t1</id><name>speed</name>"
                + "<blockFormat>Signed</blockFormat><blockAddress>VW2</blockAddress></variable></variableTable>", StandardCharsets.UTF_8);
        assertEquals(Arrays.asList(TagSelectPropertyEditor.DEFAULT_TAG, "speed"), Arrays.asList(new TagSelectPropertyEditor().getTags()));

        AnalogBarComponent bar = new AnalogBarComponent();
        // Choosing speed fills the block address and format from the table and locks the address;
        // choosing DEFAULT_TAG again resets the format to Unsigned and unlocks the address.
        bar.getProperty("PROPERTY_Tag_Name").setValue("speed");
        assertEquals("VW2", bar.getProperty("PROPERTY_BlockAddress").getValue());
        assertEquals("Signed", bar.getProperty("PROPERTY_BlockFormat").getValue());
        assertEquals(Boolean.FALSE, bar.getProperty("PROPERTY_BlockAddress").getValue("canEdit"));

        bar.getProperty("PROPERTY_Tag_Name").setValue(TagSelectPropertyEditor.DEFAULT_TAG);
        assertEquals("Unsigned", bar.getProperty("PROPERTY_BlockFormat").getValue());
        assertEquals(Boolean.TRUE, bar.getProperty("PROPERTY_BlockAddress").getValue("canEdit"));
    }

    @Test
    public void aFloatingFormatShowsTheDecimalPlacesAndOthersHideThem() throws Exception {
        AnalogBarComponent bar = new AnalogBarComponent();
        // The node is built for the bar in a fresh scene; its binding set holds a Decimal Places
        // entry, defaulting to "1", only while the block format is Floating.
        ComponentNode node = new ComponentNode(Pages.newScene(folder.newFolder("page"), "page_1", 1024, 768), bar);
        Sheet.Set binding = (Sheet.Set) Arrays.stream(node.getPropertySets())
                .filter(set -> set.getName().equals(ComponentConstants.BINDING_SET)).findFirst().get();
        assertNull(binding.get("Decimal Places"));
        bar.getProperty("PROPERTY_BlockFormat").setValue("Floating");
        assertEquals("1", binding.get("Decimal Places").getValue());
        bar.getProperty("PROPERTY_BlockFormat").setValue("Signed");
        assertNull(binding.get("Decimal Places"));
    }

    /** A new project folder, selected as the page being edited selects its project. */
    private File selectedProject() throws Exception {
        // Creates a project whose main page is titled "Home Page" and selects it.
        File dir = Pages.project(folder.newFolder("demo"), new String[]{"main", "Home Page"});
        Selection.select(ProjectManager.getDefault().findProject(FileUtil.toFileObject(dir)));
        return dir;
    }

    private static TVariable tag(String name, String address, String colour) {
        TVariable tag = new TVariable();
        // The id is the name followed by the address, for example speedVW2; the colour string is
        // set as both value and realvalue.
        tag.setId(name + address);
        tag.setName(name);
        tag.setBlockAddress(address);
        tag.setBlockFormat("Signed");
        TType color = new TType();
        color.setValue(colour);
        color.setRealvalue(colour);
        tag.setColor(color);
        return tag;
    }
}

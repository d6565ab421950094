/*
 * Copies the template tag table into a temporary folder and opens it in a VariableTablePanel. The
 * test adds two rows through the panel, edits the second one in the table model, saves, and reads
 * the file back with VMTable.loadDataToArray.
 */
package com.zenridor.vmtable;

import static org.junit.Assert.assertEquals;

import com.zenridor.common.unittest.AbstractUdwUnitTest;
import com.zenridor.core.filetype.vm.UdwVmDataObject;
import com.zenridor.core.filetype.vm.model.TVariable;

import java.io.File;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;

/**
 * The tag table of a new project: tags added and edited, applied to tagtable.vm and read back.
 */
public class VariableTablePanelTest extends AbstractUdwUnitTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void addedTagsAreAppliedToTheFile() throws Exception {
        File vm = new File(folder.getRoot(), "tagtable.vm");
        FileUtils.copyFile(new File(System.getProperty("release.dir"), "res/web/edit/tagtable.vm"), vm);
        VariableTablePanel panel = new VariableTablePanel((UdwVmDataObject) DataObject.find(FileUtil.toFileObject(vm)));
        // Reaches the model through the panel's second child, a scroll pane around the VMTable, so
        // the test depends on that layout.
        DefaultTableModel model = (DefaultTableModel) ((VMTable) ((JScrollPane) panel.getComponent(1)).getViewport().getView()).getModel();
        // A null event is enough for adding a row. The first row keeps its default name, which the
        // test expects to be "variable1".
        panel.addActionPerformed(null);
        panel.addActionPerformed(null);
        // Row 1 is the second added row; the count of 2 read back shows the template starts with
        // no tags.
        model.setValueAt("speed", 1, VMTable.COLUMN_NAME);
        model.setValueAt("VW2", 1, VMTable.COLUMN_BLOCK_ADDRESS);
        panel.saveVariableTable();

        // The rows are read back from the saved file, not from the model, so the test checks what
        // saveVariableTable wrote.
        List<TVariable> tags = VMTable.loadDataToArray(vm.getPath());
        assertEquals(2, tags.size());
        assertEquals("variable1", tags.get(0).getName());
        assertEquals("speed", tags.get(1).getName());
        assertEquals("VW2", tags.get(1).getBlockAddress());
    }
}

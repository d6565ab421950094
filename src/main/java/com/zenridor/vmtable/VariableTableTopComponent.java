/*
 * Hosts the tag table panel for one VM data object in a NetBeans window and tracks unsaved edits
 * through a Savable in its lookup. The first change to the table model adds a UDWSavable and marks
 * the title modified; saveImpl writes the table and, on success, removes that savable and restores
 * the title on the event thread. Closing offers save, discard or cancel, and hiding the window
 * saves pending edits without asking. readProperties reopens the data object from the path stored
 * by writeProperties, but only when a project path is recorded in user preferences.
 */
package com.zenridor.vmtable;

import com.zenridor.common.LWEI18N;
import com.zenridor.common.action.LWEEventDispatcher;
import com.zenridor.common.action.LWESaveStatusEventType;
import com.zenridor.core.filetype.vm.UdwVmDataObject;
import com.zenridor.libs.SWELog;
import com.zenridor.libs.UDWSavable;
import com.zenridor.libs.UdwpTopComponent;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.netbeans.api.actions.Savable;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectNotFoundException;
import org.openide.util.Exceptions;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.util.lookup.Lookups;
import org.openide.util.lookup.ProxyLookup;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

@TopComponent.Description(preferredID = "VariableTableTopComponent", persistenceType = TopComponent.PERSISTENCE_NEVER)
public class VariableTableTopComponent extends UdwpTopComponent {

	private UdwVmDataObject vmData;
	private VariableTablePanel table;

	private ResourceBundle bundle = NbBundle.getBundle(VariableTableTopComponent.class);

	private static final Set<UdwVmDataObject> opened = Collections
			.synchronizedSet(new HashSet<UdwVmDataObject>());

	/**
	 * These match JOptionPane.showConfirmDialog's results for a yes/no/cancel dialog: yes 0, no 1,
	 * cancel 2.
	 */
	protected static final int NO_OPTION = 1;
	protected static final int YES_OPTION = 0;
	protected static final int CANCEL_OPTION = 2;

	/**
	 * Leaves the component empty; it is filled only if readProperties later finds the file and
	 * calls init.
	 */
	public VariableTableTopComponent() {
	}

	public VariableTableTopComponent(UdwVmDataObject vmData) {
		init(vmData);
	}

	/**
	 * The layout is set before the table is added at CENTER, and the lookup joins the fixed data
	 * object with udwLkp so a Savable later added to udwLkp shows through getLookup.
	 */
	private void init(UdwVmDataObject vmData) {
		this.vmData = vmData;
		initComponents(this);
		setName(vmData.getName());
		setHtmlDisplayName(vmData.getNodeDelegate().getDisplayName());
		initTable(this, vmData);
		Lookup[] lookups = new Lookup[] { Lookups.fixed(vmData), udwLkp };
		associateLookup(new ProxyLookup(lookups));

	}

	private void initTable(final VariableTableTopComponent tc, final UdwVmDataObject vmData) {

		table = new VariableTablePanel(vmData);
		table.getTableModel().addTableModelListener(new TableModelListener() {

			@Override
			public void tableChanged(TableModelEvent e) {
				// Every model event, including the index renumbering during deletes, marks the
				// document modified.
				modifyAll();
			}
		});

		tc.add(table, BorderLayout.CENTER);

	}

	private void initComponents(final VariableTableTopComponent tc) {
		tc.setLayout(new BorderLayout());

	}

	public boolean canClose() {

		// A Savable in the lookup means unsaved edits exist; without one the window closes at
		// once.
		if (getLookup().lookup(Savable.class) != null) {
			String msg = dataObj().getName() + " "
					+ LWEI18N.getInstance().getProperty("i18n.page.modified_save", " is modified. Do you want to save it?");
			String noticeTitle = LWEI18N.getInstance().getProperty("i18n.action.save.displayname");
			int result = JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(),
					msg, noticeTitle, JOptionPane.YES_NO_CANCEL_OPTION);
			SWELog.log("user input option#####  ", Level.INFO, String.valueOf(result));
			if (result == CANCEL_OPTION) {
				return false;
			} else if (result == NO_OPTION) {
				// Choosing no calls remove on the savable instead of writing the table, then lets
				// the window close.
				UDWSavable save = (UDWSavable) saveImpl;
				save.remove();
				return true;
			} else if (result == YES_OPTION) {
				try {
					// A failed save keeps the window open.
					saveImpl.save();
					return true;
				} catch (IOException ex) {
					Exceptions.printStackTrace(ex);
					return false;
				}
			}
			// Reached when the dialog is dismissed without a choice (showConfirmDialog returns
			// -1), which keeps the window open.
			SWELog.log("user input option#####  ", Level.INFO, "closed ?");
			return false;
		}

		return true;
	}

	private void modifyAll() {

		// Only the first change creates a savable, so later edits neither fire another UPDATE
		// event nor change the title again.
		if (getLookup().lookup(UDWSavable.class) == null) {
			saveImpl = new UDWSavable(this);
			udwLkp.add(saveImpl);

			setHtmlDisplayName(updateTitle(true));
			LWEEventDispatcher.getInstance().fireSaveStatusEvent(LWESaveStatusEventType.UPDATE);
		}

	}

	private void initComponents() {
		setLayout(new BorderLayout());
	}

	public DataObject dataObj() {
		return vmData;
	}

	public void saveImpl() {

		// When the table is not written, the savable stays in the lookup and the document stays
		// marked modified.
		if (!table.saveVariableTable()) {
			return;
		}
		udwLkp.remove(saveImpl);
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				String name = updateTitle(false);
				setHtmlDisplayName(name);

			}
		});
	}

	public HelpCtx getHelpCtx() {
		return new HelpCtx("TopComponent.TagTable");
	}

	protected boolean validateBeforeSave() {

		return table.validateVariableTable();
	}

	protected void readProperties(java.util.Properties p) {

		String path = p.getProperty("path");
		Preferences pref = Preferences.userRoot();
		// "#default#" means no project path is recorded; the window is then left uninitialized.
		String openProjectPath = pref.get("openedProjectPath", "#default#");
		SWELog.log("####openProjectPath : ", Level.INFO, openProjectPath);
		if (openProjectPath.equals("#default#")) {
			SWELog.log("####Do not init page  : ", Level.INFO, path);
			return;
		}
		File f = new File(path);
		// A missing file also leaves the window uninitialized; the cast assumes the found
		// DataObject is a UdwVmDataObject.
		if (f.exists()) {
			FileObject tagtable = FileUtil.toFileObject(FileUtil.normalizeFile(f));
			try {
				UdwVmDataObject dob = (UdwVmDataObject) DataObject.find(tagtable);
				init(dob);
			} catch (DataObjectNotFoundException ex) {
				Exceptions.printStackTrace(ex);
			}

		}

	}

	protected void writeProperties(java.util.Properties p) {

		p.setProperty("version", "1.0");
		// This path is the value readProperties reads back to reopen the table.
		p.setProperty("path", vmData.getPrimaryFile().getPath());

	}

	@Override
	protected void componentHidden() {

		// Hiding saves pending edits without prompting and then switches the apply button off.
		if (getLookup().lookup(Savable.class) != null) {
			try {
				saveImpl.save();
				table.updateApplyBtnStatus(false);
			} catch (IOException ex) {
				Exceptions.printStackTrace(ex);
			}
		}
		// Any open cell edit is cancelled whether or not a save took place.
		table.cancelCellEditing();
	}

	@Override
	protected void componentDeactivated() {

	}

	/**
	 * Brings this window forward, then asks OK or cancel; cancelling or dismissing the dialog
	 * leaves the edits pending, while OK saves, switches the apply button off and activates tc
	 * when it is given.
	 */
	private void saveBeforeLeaving(TopComponent tc) {
		if (getLookup().lookup(Savable.class) != null) {
			requestActive();
			String msg = dataObj().getName() + LWEI18N.getInstance().getProperty("i18n.page.modified_leave",
					"Tag table is modified. Apply them before leaving?");

			NotifyDescriptor nd = new NotifyDescriptor.Confirmation(msg, NotifyDescriptor.OK_CANCEL_OPTION);
			Object result = DialogDisplayer.getDefault().notify(nd);
			if (result == NotifyDescriptor.CANCEL_OPTION) {
				return;
			} else if (result == NotifyDescriptor.CLOSED_OPTION) {
				return;
			}
			try {
				saveImpl.save();
				table.updateApplyBtnStatus(false);
				if (null != tc) {
					tc.requestActive();
				}
			} catch (IOException ex) {
				Exceptions.printStackTrace(ex);
			}

		}
	}

}

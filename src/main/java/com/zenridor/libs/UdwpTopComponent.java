/*
 * Base class for cloneable editor windows. Each instance holds its own lookup, an undo/redo
 * manager and a resource bundle, and is never persisted with the window layout. Subclasses supply
 * the data object and the save logic. The title is built as HTML from the data object's node name
 * and marked when modified.
 */
package com.zenridor.libs;

import com.zenridor.libs.eventbus.UdwLookup;

import java.util.ResourceBundle;

import org.netbeans.api.visual.graph.GraphScene;
import org.netbeans.spi.actions.AbstractSavable;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.UndoRedo;
import org.openide.loaders.DataObject;
import org.openide.util.NbBundle;
import org.openide.windows.CloneableTopComponent;

public abstract class UdwpTopComponent extends CloneableTopComponent implements UndoRedo.Provider {

	protected ResourceBundle bundle = NbBundle.getBundle(UdwpTopComponent.class);
	protected final UdwLookup udwLkp = UdwLookup.create();
	/**
	 * Created once per window and returned unchanged by getUndoRedo, so every caller shares the
	 * same history.
	 */
	protected final UndoRedo undoRedo = PageUndoRedoProvider.create().getUndoRedo();
	protected AbstractSavable saveImpl;

	public UdwpTopComponent() {
		super();
	}

	public abstract DataObject dataObj();

	@Override
	public int getPersistenceType() {
		// PERSISTENCE_NEVER keeps these windows out of the saved window layout, so they are not
		// restored when the window system reloads.
		return PERSISTENCE_NEVER;
	}

	public final UdwLookup getUdwLkp() {
		return udwLkp;
	}

	protected final void updateDisplayName() {
		setHtmlDisplayName(dataObj().getName());
	}

	/**
	 * pls override this to save diagram etc.
	 */
	public abstract void saveImpl();

	/**
	 * checks the content before saving; accepts everything by default.
	 * 
	 * @return
	 */
	protected boolean validateBeforeSave() {
		return true;
	}

	private void popup() {
		NotifyDescriptor d = new NotifyDescriptor.Message("Validatoin failed", NotifyDescriptor.ERROR_MESSAGE);
		DialogDisplayer.getDefault().notify(d);
	}

	public GraphScene getScene() {
		// Returns null by default. Subclasses that display a graph override it to return their
		// scene.
		return null;
	}

	/**
	 * builds the topcomponent title, marked if modified.
	 */
	public String updateTitle(boolean ismodify) {

		String curDispName = "";
		// The title falls back to an empty name when there is no data object or node.
		if ((dataObj() != null) && (dataObj().getNodeDelegate() != null)) {
			curDispName = dataObj().getNodeDelegate().getDisplayName();
		}

		return annotateName(curDispName, ismodify);
	}

	/**
	 * With name "a.html" and ismodify true, the result is "<html><b> *a.html</b>". With ismodify
	 * false, it is "<html>a.html".
	 */
	private String annotateName(String name, boolean ismodify) {
		String dispName = name;
		String mark = " *";
		if (ismodify) { // display *
			dispName = "<b>" + mark + name + "</b>";

		}

		dispName = "<html>" + dispName;
		return dispName;
	}

	@Override
	public final UndoRedo getUndoRedo() {
		return undoRedo;
	}
}

package com.zenridor.core.ui.dialog;

import com.zenridor.libs.SWELog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * 
 * Main settings panel. Simple Tree structure to show all available settings panels.
 * 
 */
public class TreeViewContainerPanel extends AbstractDataPanel implements ExtendedTreeSelectionModel.ExtendedTreeSelectionListener {
	
	/** contains all {@link AbstractDataPanel}s with loaded data */
	private List fPanelsWithLoadedData = new ArrayList(10);

	/* GUI components */
	protected JSplitPane fSplitPane;
	protected JTree fPanelTree;
	protected JPanel fPanelView;
	protected JPanel fAbstractDataPanelContainer;
	
	/** maps {@link AbstractDataPanel}s (keys) to {@link DefaultMutableTreeNode}s (graphical representation) */
	protected Hashtable fPanelTreeNodeDictionary;

	protected DefaultTreeModel fTreeModel;
	
	/**
	 * Creates a renderer for the tree panel based on the default tree cell renderer.
	 */
	private class TitleTreeCellRenderer extends DefaultTreeCellRenderer {

		public TitleTreeCellRenderer() {
			super();
			// A null colour suppresses the border drawn around the selected cell.
			setBorderSelectionColor(null);
		}

		/** overridden */
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			DefaultMutableTreeNode node = null;
			AbstractDataPanel dataInputPanel = null;
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			node = (DefaultMutableTreeNode)value;
			// Nodes that are not panels, such as the root, keep the default text and icon.
			if (node.getUserObject() instanceof AbstractDataPanel) {
				dataInputPanel = (AbstractDataPanel)node.getUserObject();
				setText( dataInputPanel.getTitle());
				setIcon(null);
			}
			return this;
		}
	}

	
	/**
	 * Creates a new {@link TreeViewContainerPanel} with an empty panel tree.
	 */
	public TreeViewContainerPanel() {
		super();
		initComponents();
	}
	
	/** 
	 * Adds an {@link AbstractDataPanel} under the root node.
	 * @param dataInputPanel
	 * @return true if successful (panel has not been registered yet), otherwise false.
	 */
	public boolean addPanel(AbstractDataPanel dataInputPanel) {
		// Hashtable rejects null keys, so a null panel throws NullPointerException here rather
		// than returning false. A panel already registered anywhere in the tree is refused.
		if(fPanelTreeNodeDictionary.containsKey(dataInputPanel) == true) return false;
		DefaultMutableTreeNode dmtn = new DefaultMutableTreeNode(dataInputPanel);
		((DefaultMutableTreeNode) fTreeModel.getRoot()).add(dmtn);
		fPanelTreeNodeDictionary.put(dataInputPanel, dmtn);
		return true;
	}
	
	/** 
	 * Adds an {@link AbstractDataPanel} under the node of an already registered parent panel.
	 * @param newAbstractDataPanel
	 * @param parent
	 * @return true if successful (panel has not been registered yet and the parent is registered), otherwise false.
	 */
	public boolean addPanel(AbstractDataPanel newAbstractDataPanel, AbstractDataPanel parent) {
		if(fPanelTreeNodeDictionary.containsKey(newAbstractDataPanel) == true) return false;
		DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) fPanelTreeNodeDictionary.get(parent);
		// An unregistered parent is refused. A null parent throws NullPointerException from
		// Hashtable.get.
		if(parentNode == null) return false;
		DefaultMutableTreeNode dmtn = new DefaultMutableTreeNode(newAbstractDataPanel);
		parentNode.add(dmtn);
		fPanelTreeNodeDictionary.put(newAbstractDataPanel, dmtn);
		return true;
	}
	
	/** 
	 * Looks through the whole {@link AbstractDataPanel} dictionary, calling checkChanged on all the panels contained, until one returns true. 
	 * @return the union of all checkChanged calls 
	 */
	public boolean checkChanged() {
		// Hashtable key order is unspecified, so panels are asked in arbitrary order. Panels that
		// were never loaded are included too.
		Iterator i = fPanelTreeNodeDictionary.keySet().iterator();
		AbstractDataPanel dataInputPanel = null;
		while(i.hasNext()) {
			dataInputPanel = (AbstractDataPanel)i.next();
				if(dataInputPanel.checkChanged() == true) return true;
		}
		return false;
	}
	
	/** 
	 * Looks through the whole {@link AbstractDataPanel} dictionary, calling checkFieldContents on all the panels contained, until one returns false. 
	 * @return the intersection of all checkFieldContents calls
	 */
	public boolean checkFieldContents() {
		Iterator i = fPanelTreeNodeDictionary.keySet().iterator();
		AbstractDataPanel dataInputPanel = null;
		while(i.hasNext()) {
			dataInputPanel = (AbstractDataPanel)i.next();
				if(dataInputPanel.checkFieldContents() == false) return false;
		}
		return true;
	}
	
	/** 
	 * Return the {@link AbstractDataPanel} for the selected node in the {@link JTree} of this panel.
	 * Expects a node to be selected.
	 * @return the {@link AbstractDataPanel} held by the selected node.
	 */
	protected AbstractDataPanel getAbstractDataPanel() {
		// This expects a selection. With none, getSelectionPath returns null and this throws,
		// which is why valueChanged checks first.
		DefaultMutableTreeNode newSelectedNode = (DefaultMutableTreeNode) fPanelTree.getSelectionPath().getLastPathComponent();
		return (AbstractDataPanel) newSelectedNode.getUserObject();
	}
	
	
	public String getBoundsID() {
		return "dialog.Options"; //$NON-NLS-1$
	}

	/** overridden */
	public Dimension getPreferredSize() {
		return new Dimension(600, 440);
	}
	
	/**
	 * Initialize the Tree panel, where options are organized.
	 */
	private void initComponents() {
		
		this.fPanelTreeNodeDictionary = new Hashtable();
		this.fTreeModel = new DefaultTreeModel(new DefaultMutableTreeNode("Options"));
		
		// left tree panel
		fPanelTree = new JTree(fTreeModel);	
		// The same value of 19 is passed to PaletteTreeLineUI below.
		fPanelTree.setRowHeight(19);		
		// The root is expanded so that first-level panels are visible.
		fPanelTree.expandPath(new TreePath(fTreeModel.getRoot()));

		// right view panel
		fPanelView = new JPanel(new BorderLayout(0, 0));
		fAbstractDataPanelContainer = new JPanel(new BorderLayout(0, 0));

		JScrollPane rightScrollPane = new JScrollPane(fAbstractDataPanelContainer);
		rightScrollPane.setBorder(null);
		fPanelView.add(rightScrollPane, BorderLayout.CENTER);

		// spliting the 2 panes
		JScrollPane leftTreePane = new JScrollPane(fPanelTree);
		leftTreePane.setPreferredSize(new Dimension(140, 50));
		leftTreePane.setViewportBorder(BorderFactory.createEmptyBorder(0,3,0,0));
		leftTreePane.setBorder(null);
		// This stops the divider from shrinking the tree below 100 pixels.
		leftTreePane.setMinimumSize(new Dimension(100, 200));
		fSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftTreePane, fPanelView);
		fSplitPane.setBorder(null);
		
		// This cast assumes the look and feel's split pane UI extends BasicSplitPaneUI. Otherwise
		// it throws ClassCastException.
		BasicSplitPaneDivider divider = ((BasicSplitPaneUI)fSplitPane.getUI()).getDivider();
		divider.setBackground(new Color(226, 226, 226));
		divider.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 1, new Color(204, 204, 204)));

		this.setLayout(new BorderLayout(0, 0));
		this.add(fSplitPane, BorderLayout.CENTER);
		
		// listen when nodes in the tree are selected
		ExtendedTreeSelectionModel etsm = new ExtendedTreeSelectionModel();
		// With single selection, the last component of the one selection path is the only selected
		// node.
		etsm.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		etsm.addTreeSelectionListener(this);
		this.fPanelTree.setSelectionModel(etsm);
		
		// we don't want global extended renderer, but specific for this panel
		this.fPanelTree.setCellRenderer(new TitleTreeCellRenderer());
		
		// adds lines
		PaletteTreeLineUI treeUI = (PaletteTreeLineUI) new PaletteTreeLineUI(Color.WHITE, 19);
		fPanelTree.setUI(treeUI);
	}
	
	/** 
	 * Hides the root node and selects the first leaf found (if any). Selecting it triggers {@link AbstractDataPanel#loadFieldContents} on that panel.
	 */
	public void loadFieldContents() {
		
		// hide any excess ui
		fPanelTree.expandPath(new TreePath(fTreeModel.getRoot()));		
		// The root holds the String "Options", which getAbstractDataPanel cannot cast. Hiding it
		// keeps it from being selected by the user.
		fPanelTree.setRootVisible(false);
		fPanelTree.setShowsRootHandles(false);
		
		// make sure we load the first leaf in the tree
		Enumeration e = ((DefaultMutableTreeNode) fTreeModel.getRoot()).depthFirstEnumeration();
		while(e.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			if(node.isLeaf()) {
				fPanelTree.setSelectionPath(new TreePath(node.getPath()));
				break;
			}
		}
	}
	
	/**
	 * Nothing needs to happen before the selection changes.
	 */
	public void selectionWillChange(TreeSelectionEvent tse) {
	}

	/**
	 * Loop through all loaded {@link AbstractDataPanel}s and call storeFieldContents on the changed ones. 
	 * If one returns false, then the whole method will return false.
	 */
	public boolean storeFieldContents() {
		// A failure is only recorded, so every other changed panel is still stored.
		boolean return_val = true;
		// Only panels opened at least once are stored. Panels that were never shown are skipped.
		Iterator i = fPanelsWithLoadedData.iterator();
		AbstractDataPanel dataInputPanel = null;
		while(i.hasNext()) {
			dataInputPanel = (AbstractDataPanel)i.next();
			if(dataInputPanel.checkChanged() == true) {
				if(false == dataInputPanel.storeFieldContents()) {
					return_val = false;						
				}
			}
		}
		SWELog.log("save result for option panel : ", Level.INFO, String.valueOf(return_val));
		return return_val;
	}
	
	/** 
	 * When the user selects a node in the {@link JTree}, if it has not already been loaded, {@link AbstractDataPanel#loadFieldContents} will be called.
	 * The right, view, panel is then set with the {@link AbstractDataPanel} that is held by the newly selected node.
	 */
	public void valueChanged(TreeSelectionEvent tse) {
		
		// This is null when the selection is cleared, and then the view is left unchanged.
		if (tse.getNewLeadSelectionPath() == null) return;
		
		AbstractDataPanel dataInputPanel = getAbstractDataPanel();
		
		// List.contains compares with equals, so each panel is loaded at most once.
		if(fPanelsWithLoadedData.contains(dataInputPanel) == false) {
			try {
				dataInputPanel.loadFieldContents();
				// A panel is recorded only after a successful load. A panel that failed is retried
				// on its next selection and is never stored.
				fPanelsWithLoadedData.add(dataInputPanel);
		    } catch (Throwable e) {
				System.out.println("Exception during loading of Data for Panel " + dataInputPanel.toString() + "\n" + e.getStackTrace());
				JOptionPane.showMessageDialog(this, "Error while loading panel data.\n" + e, "Error", JOptionPane.ERROR_MESSAGE);
				// Returning here leaves the previously shown panel in the view.
				return;
			}					
		}
		// The container always holds exactly one panel, the selected one.
		fAbstractDataPanelContainer.removeAll();
		fAbstractDataPanelContainer.add(dataInputPanel);
		// Validation is needed after swapping children of a visible container so the new panel
		// gets laid out.
		fPanelView.validate();
		fPanelView.repaint();
	}
	
	
}

/*
 * Stacks a transparent editing scene over the embedded browser page, so widgets are edited on top
 * of the page they place content on. A JLayeredPane with an OverlayLayout holds both: a
 * see-through panel that carries the scene's view, and the browser panel. updateSize resizes the
 * pane, the browser, the scene and its view together.
 */
package com.zenridor.editor.browser;

import com.zenridor.core.filetype.page.UdwPageDataObject;
import com.zenridor.editor.BasicScene;
import com.zenridor.editor.EditScene;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;

public class ViewPanel extends JLayeredPane {

    protected BasicScene scene;
    protected LogoBrowserPanel browserPanel;
    protected JPanel glassPanel;
    protected JComponent sceneView;

    /**
     * Leaves every field null for subclasses that build their own parts.
     */
    protected ViewPanel() {
    }

    public ViewPanel(Map resultMap, UdwPageDataObject dataObject, String rootPath, String pageName, int w, int h, boolean isReopen) {
        setLayout(new OverlayLayout(this)); // OverlayLayout.
        setBounds(0, 0, w, h);

        browserPanel = new LogoBrowserPanel(rootPath, pageName, w, h);
        browserPanel.setBounds(0, 0, w, h);
        glassPanel = new JPanel();
        glassPanel.setBounds(0, 5, w, h);
        glassPanel.setOpaque(false);

        scene = new EditScene(resultMap, dataObject, browserPanel, isReopen);
        scene.setOpaque(false);
        scene.setMaximumBounds(new Rectangle(w, h));
        scene.setMaximumSize(new Dimension(w, h));
        sceneView = scene.createView();
        sceneView.setMaximumSize(new Dimension(10000, 10000));
        sceneView.setBounds(0, 0, w, h);
        sceneView.setOpaque(false);
        // Wheel events on the scene view are sent through this pane's own dispatch, so the pane's
        // handling sees them too.
        sceneView.addMouseWheelListener(new MouseWheelListener() {
            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                dispatchEvent(e);
            }
        });
        glassPanel.add(sceneView);

        // Within one layer, later additions go beneath earlier ones, so the scene's panel sits
        // above the browser page.
        add(glassPanel);
        add(browserPanel);

    }

    public void updateSize(int w, int h) {
        setBounds(0, 0, w, h);

        browserPanel.updateSize(w, h);

        glassPanel.setBounds(0, 5, w, h);

        scene.setMaximumBounds(new Rectangle(w, h));
        scene.setMaximumSize(new Dimension(w, h));
        scene.udpateViewSize(w, h);

        // The scene view is kept 10 pixels smaller than the pane on each axis: an 800x600 pane
        // gives a 790x590 view.
        sceneView.setBounds(0, 0, w - 10, h - 10);
        sceneView.setPreferredSize(new Dimension(w - 10, h - 10));
        sceneView.repaint();
    }

    public BasicScene getScene() {
        return scene;
    }

    public LogoBrowserPanel getBrowser() {
        return browserPanel;
    }

}

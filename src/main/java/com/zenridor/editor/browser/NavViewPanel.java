/*
 * Stacks the navigation scene's view above the navigation browser in an OverlayLayout, each sized
 * w by h. The same browser is handed to the scene, which edits the page through it.
 */
package com.zenridor.editor.browser;

import com.zenridor.core.filetype.page.UdwPageDataObject;
import com.zenridor.editor.NavEditScene;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.OverlayLayout;

/**
 * The navigation page in its editor: the scene of its items over the page in a browser.
 */
public class NavViewPanel extends ViewPanel {

    public NavViewPanel(Map resultMap, UdwPageDataObject dataObject, String rootPath, String pageName, int w, int h, boolean isReopen) {
        setLayout(new OverlayLayout(this));
        setBounds(0, 0, w, h);

        NavLogoBrowserPanel navBrowser = new NavLogoBrowserPanel(rootPath, pageName, w, h);
        browserPanel = navBrowser;
        browserPanel.setBounds(0, 0, w, h);
        glassPanel = new JPanel();
        glassPanel.setBounds(0, 5, w, h);
        glassPanel.setOpaque(false);

        scene = new NavEditScene(resultMap, dataObject, navBrowser, isReopen);
        scene.setOpaque(false);
        scene.setMaximumBounds(new Rectangle(w, h));
        scene.setMaximumSize(new Dimension(w, h));
        sceneView = scene.createView();
        sceneView.setMaximumSize(new Dimension(10000, 10000));
        sceneView.setBounds(0, 0, w, h);
        sceneView.setOpaque(false);
        // Wheel events over the view are passed on to this panel, so the view does not stop them.
        sceneView.addMouseWheelListener(e -> dispatchEvent(e));
        glassPanel.add(sceneView);

        // Swing paints the child added first last, so the glass panel holding the scene lies over
        // the browser.
        add(glassPanel);
        add(browserPanel);
    }
}

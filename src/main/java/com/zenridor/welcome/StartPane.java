/*
 * Draws the About image from the shared icon package and sizes itself to it; on its first paint,
 * it also closes the services, navigator and project tabs of the window system if they are open.
 * The tabsClosed flag limits that closing to one time per panel instead of every repaint.
 */
package com.zenridor.welcome;

import com.zenridor.common.LWEImageUtils;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

import org.openide.util.ImageUtilities;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Panel that draws an image from the shared icon package at its top-left corner, at the image's
 * own size.
 */
public class StartPane extends JPanel {

    /**
     * Whether the tabs have already been closed by the first paint.
     */
    private boolean tabsClosed;

    /**
     * The size of the image, so that a flow layout shows it whole.
     */
    @Override
    public Dimension getPreferredSize() {
        Image img = ImageUtilities.loadImage(LWEImageUtils.getIconResPackageName() + "About.png");
        // When the image cannot be loaded, the panel falls back to its normal layout size.
        return img == null ? super.getPreferredSize() : new Dimension(img.getWidth(this), img.getHeight(this));
    }

    @Override
    protected void paintComponent(Graphics g) {
        String	imgPath=LWEImageUtils.getIconResPackageName()+"About.png";
        Image img = ImageUtilities.loadImage(imgPath);
        g.drawImage(img, 0, 0, img.getWidth(this), img.getHeight(this), this);
        
        String [] compIds = {"services", "navigatorTC","projectTab_tc", };
        
        // This runs on the first paint only, so the user can reopen these tabs afterwards.
        if (!tabsClosed) {
            tabsClosed = true;
            for (String compId : compIds) {
                // findTopComponent gives null for an ID the window system does not know, and such
                // IDs are skipped, as are tabs already closed.
                TopComponent comp = WindowManager.getDefault().findTopComponent(compId);
                if (comp != null && comp.isOpened()) {
                    comp.close();
                }
            }
        }
        
    }
}

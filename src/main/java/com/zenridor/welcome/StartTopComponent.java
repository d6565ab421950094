/*
 * Builds the start page window. Construction first runs a window-layout reset that happens once
 * per user, guarded by a preference. It then centers a StartPane inside a borderless scroll pane,
 * sets a localized name and tooltip, and opens the properties, logical project and palette
 * windows. findComp returns the component registered as "StartUpTopComponent" when it is of this
 * type, and otherwise builds a new one through createComp. The class is declared with
 * PERSISTENCE_NEVER, so the window system does not store it between sessions.
 */
package com.zenridor.welcome;

import com.zenridor.common.LWEI18N;
import com.zenridor.libs.SWELog;
import com.zenridor.libs.SWEWindowReset;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Properties;
import java.util.logging.Level;
import java.util.prefs.Preferences;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.openide.util.HelpCtx;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Top component which displays the start page.
 */
@TopComponent.Description(preferredID = "StartUpTopComponent", persistenceType = TopComponent.PERSISTENCE_NEVER)
public final class StartTopComponent extends TopComponent {

    private Object DataObject;

   public StartTopComponent() {

       initPage();
       setHtmlDisplayName(LWEI18N.getInstance().getProperty("i18n.topComponent.startpage.name", "Start Page"));
       setToolTipText(LWEI18N.getInstance().getProperty("i18n.topComponent.startpage.tooltip", "This is a StartUp window"));
        

	 putClientProperty("activateAtStartup", Boolean.TRUE);
        // keep the component referenced in the window model when it is closed
        putClientProperty("KeepNonPersistentTCInModelWhenClosed", true);
        
    
       // This runs on every construction, including each new instance that findComp creates
       // through createComp.
       openDefaultWindows();

       setSize(1000, 1000);
       
   }

   /**
    * Each ID must resolve to a registered component. A null result makes the following call throw
    * NullPointerException, which aborts the constructor.
    */
   private void openDefaultWindows() {
       TopComponent tc = WindowManager.getDefault().findTopComponent("properties");
       tc.open();
       tc = WindowManager.getDefault().findTopComponent("projectTabLogical_tc");
       tc.open();
       TopComponent palette = WindowManager.getDefault().findTopComponent("CommonPalette");
       // The display name and the tooltip both read the same key, and fall back to "Component"
       // when it is missing.
       palette.setHtmlDisplayName(LWEI18N.getInstance().getProperty("i18n.topComponent.palette.component.name", "Component"));
       palette.setToolTipText(LWEI18N.getInstance().getProperty("i18n.topComponent.palette.component.name", "Component"));
       palette.open();
   }


    @Override
    public void open() {
        super.open();
    }

    @Override
    public HelpCtx getHelpCtx() {
        return new HelpCtx("TopComponent.Start");
    }

    /**
     * Reuses the registered instance only if it is a StartTopComponent. A missing instance, or one
     * of another type, leads to a fresh instance that is not tied to that registration.
     */
    public static StartTopComponent findComp() {
        TopComponent tc = WindowManager.getDefault().findTopComponent("StartUpTopComponent");
        if (tc != null) {
            if (tc instanceof StartTopComponent) {
               tc = (StartTopComponent) tc;
            }
            else {
		tc = createComp();
            }
        }
        else {
           tc =  createComp();
        }

        return (StartTopComponent)tc;
   }

    public static StartTopComponent createComp(){
      StartTopComponent tc = new StartTopComponent();
        return tc;
    }



    /**
    * initialize all the components
    * its has all needed panel components
    */
   private void initPage() {

       java.util.prefs.Preferences pref2 = Preferences.userRoot().node("/swe");
       // When the key is absent, the value defaults to "not", which marks the first run for this
       // user.
       String windowReset = pref2.get("windowreset", "not");
        SWELog.log("content of windowReset in welcome initPage :   ", Level.INFO, windowReset);
       if (windowReset.equals("not")) {
           // The marker is written before the reset runs, so later constructions skip the reset
           // even if the reset itself fails.
           pref2.put("windowreset", "done");
           try {
                pref2.flush();
                
            } catch (Exception ex) {

                // A failed flush is only logged. The reset still runs, and the in-memory "done"
                // value still applies for this session.
                SWELog.log("open page windowReset###: exception when save  ", Level.INFO, "Done");
               }
           
           SWEWindowReset.ExecuteReset();
           SWELog.log("windowReset is done in welcome initPage :   ", Level.INFO, "done");       

       }

      
        setLayout(new BorderLayout());
        
        // add start panel
        StartPane jp = new StartPane();
        JPanel p = new JPanel();
        // The FlowLayout wrapper keeps StartPane at its preferred size and centers it horizontally
        // instead of stretching it, and the scroll pane adds scrollbars when the window is smaller
        // than the pane.
        p.setLayout(new FlowLayout(FlowLayout.CENTER));
        p.add(jp);
        JScrollPane sp = new JScrollPane(p);
        // Removing both borders leaves the page without a visible frame inside the tab.
        sp.setBorder(null);
        sp.getViewport().setBorder(null);
        add(sp);
   }

   private void initComponents() {
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 300, Short.MAX_VALUE)
        );
   }


    @Override
    public void componentOpened() {
    }

    @Override
    public void componentClosed() {
    }

    void writeProperties(java.util.Properties p) {
        // Records a fixed version string of "1.0" in the given properties.
        p.setProperty("version", "1.0");
    }

    void readProperties(java.util.Properties p) {
        p.getProperty("version");
    }
}

/*
 * Offers a rename command for page nodes that asks for the new name in a dialog and only renames
 * when the entry is non-empty and differs from the current display name. When a node is flagged
 * slowRename and the call arrives on the Swing event thread, the whole action is reposted to a
 * background processor. A rename that really changes the display name is followed by a reminder
 * about navigator links. An IllegalArgumentException is given a localized message if it lacks one,
 * then reported.
 */
package com.zenridor.project.action;

import com.zenridor.common.LWEI18N;

import java.awt.EventQueue;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.actions.RenameAction;
import org.openide.nodes.Node;
import org.openide.util.Exceptions;
import org.openide.util.NbBundle;
import org.openide.util.RequestProcessor;

public class RenamePageAction extends RenameAction {
    /**
     * Background queue used only to rerun performAction off the event thread for nodes flagged
     * slowRename.
     */
    private static final RequestProcessor RP = new RequestProcessor(RenameAction.class);
    /**
     * Resolved once at class load from the i18n table, falling back to Rename when the key is
     * missing.
     */
    private static final String RENAME = LWEI18N.getInstance().getProperty("i18n.PAGE_RENAME","Rename");
    
    public String getName() {
        return RENAME;
    }
    
    @Override
    @SuppressWarnings("deprecation")
    protected void performAction(final Node[] activatedNodes) {
        if (activatedNodes == null || activatedNodes.length == 0) {
            return;
        }
        
        // Only the first selected node is renamed; any other selected nodes are ignored.
        final Node n = activatedNodes[0];
        // The reposted call runs on the processor thread, where isDispatchThread is false, so the
        // second pass goes on to the dialog instead of reposting again.
        if (EventQueue.isDispatchThread() && Boolean.TRUE.equals(n.getValue("slowRename"))) { // NOI18N
            RP.post(new Runnable() {
                @Override
                public void run() {
                    performAction(activatedNodes);
                }
            });
            return;
        }        
        
        LEWInputLine dlg = new LEWInputLine(NbBundle.getMessage(RenameAction.class, "CTL_RenameLabel"), NbBundle.getMessage(RenameAction.class, "CTL_RenameTitle")); // NOI18N
        dlg.setInputText (n.getDisplayName ());
        Object answer = DialogDisplayer.getDefault().notify(dlg);
        ///Message if set ok
        if (NotifyDescriptor.OK_OPTION.equals(answer)) {
            String newname = null;
            try {
                newname = dlg.getInputText();
                String oldname = n.getDisplayName();
                if (!newname.equals("")&& !oldname.equals(newname)) {
                    n.setName(dlg.getInputText());
                    // only when the page took the new name
                    if (!oldname.equals(n.getDisplayName())) {
                        NotifyDescriptor messageDlgDescriptor = new NotifyDescriptor.Message(
                            LWEI18N.getInstance().getProperty("i18n.dialog.page.confirm.renamepage.updateNavigator",
                            "If navigator has configured link(s) for the page(s), please go to navigator to update the link item(s) after the rename action"));
                        DialogDisplayer.getDefault().notify(messageDlgDescriptor);
                    }
                }
            } catch (IllegalArgumentException e) {                
                // newname stays null if reading the dialog text itself threw, and the message is
                // then built with a null new name.
                boolean needToAnnotate = Exceptions.findLocalizedMessage(e) == null;
                
                if (needToAnnotate) {
                    Exceptions.attachLocalizedMessage(e, NbBundle.getMessage(RenameAction.class, "MSG_BadFormat", n.getName(), newname)); // NOI18N
                }
                
                Exceptions.printStackTrace(e);
            }
        }
    }
    
    
    /** A subclass of {@link org.openide.NotifyDescriptor.InputLine} whose text field
     * swallows characters that are not allowed in page names.
     * @see NotifyDescriptor.InputLine 
     */

    public static class LEWInputLine extends NotifyDescriptor.InputLine {

        /** Construct new InputLine with given question and title. Includes
         * default JTextField to get the user's response from.
         * @param question
         * @param title
         */
        
    public LEWInputLine(String question, String title) {
            super(question, title);
            // The keyListener field is initialized after super returns and before this line, so it
            // is non-null here; textField is the input field inherited from InputLine.
            textField.addKeyListener(keyListener);
    }
       
    private KeyListener keyListener = new KeyAdapter() {
        @Override
        public void keyTyped(KeyEvent e) {
                switch (e.getKeyChar()) {
                    case '/':
                    case '\\':
                    case '"':
                    case '\'':
                    case ';':
                    case ',':
                    case '>':
                    case '<':
                    case '.':
                    // 27 is the ASCII escape character, consumed together with the punctuation
                    // above.
                    case 27:
                        // Consuming a keyTyped event keeps the text field from inserting that
                        // character; every other character passes through.
                        e.consume();
                }
            }
    };
  }
 
    
}

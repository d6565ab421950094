/*
 * Edits a Point or Dimension property through a modal dialog with two numeric fields. attachEnv
 * must run first: it reads the target class, dialog title and edit flag from the property's
 * feature descriptor, and the target class decides which default pair is built when no value is
 * set. Values are wrapped in PairValueObject by getCurrentValue, which feeds both the shown text
 * and the dialog fields. The dialog is built once and refreshed each time the custom editor is
 * requested; Save writes a new Point or Dimension back through setValue.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWECommonUtils;
import com.zenridor.common.LWEI18N;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyEditorSupport;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

/**
 * Property editor for point or dimension.
 * 
 * <p>
 * <br>
 * <b>Tool tips:</b> Property editor for point or dimension.
 * 
 */
public class PairPropertyEdit extends PropertyEditorSupport implements ExPropertyEditor {

    private PopupDialog dialog;

    /**
     * Descriptor key for the target Class; Point.class selects points, and any other value selects
     * dimensions.
     */
    public static final String TYPE = "TYPE";

    public static final String TITLE = "TITLE";

    /**
     * Descriptor key for a Boolean; if absent the fields stay editable, and false disables both
     * fields and Save.
     */
    public static final String TEXT_INPUT_ENABLE = "canEdit";

    private Class type;

    private String title;

    private Boolean textInputEnable = true;

    @Override
    public void attachEnv(PropertyEnv env) {
        Object featureValue = env.getFeatureDescriptor().getValue(TYPE);
        this.type = (Class) featureValue;
        featureValue = env.getFeatureDescriptor().getValue(TITLE);
        this.title = (String) featureValue;
        featureValue = env.getFeatureDescriptor().getValue(TEXT_INPUT_ENABLE);
        if (null != featureValue) {
            this.textInputEnable = (Boolean) featureValue;
        }
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }

    @Override
    public String getAsText() {
        // Text comes from the wrapped pair, so an unset value shows the text of the default pair
        // from initValueObj.
        return getCurrentValue().toString();
    }

    @Override
    public void setAsText(String str) throws IllegalArgumentException {
        // Only null is rejected; other text is accepted without changing the value, which is set
        // through the dialog.
        if (str == null) {
            throw new IllegalArgumentException("null");
        }
    }

    @Override
    public Component getCustomEditor() {
        // One dialog per editor is created and reused; each request reapplies the edit flag and
        // reloads the fields, so a reopened dialog shows the current value, not earlier input.
        if (dialog == null)
            dialog = new PopupDialog(this);
        dialog.setTextInputEnabled(this.textInputEnable);
        dialog.initPanelText();
        return dialog;
    }

    public Object getCurrentValue() {
        // A stored value that is not a Point is cast to Dimension, so only these two types may be
        // set.
        Object obj = super.getValue();
        if (obj == null) {
            return initValueObj();
        } else {
            PairValueObject pv;
            if (obj instanceof Point) {
                pv = new PairValueObject((Point) obj);
            } else {
                pv = new PairValueObject((Dimension) obj);
            }
            return pv;
        }
    }

    private PairValueObject initValueObj() {
        if (this.type == Point.class) {
            // -1 marks an unset component; initPanelText shows any negative component as an empty
            // field.
            return new PairValueObject(new Point(-1, -1));
        } else {
            return new PairValueObject(new Dimension(-1, -1));
        }
    }

    /**
     * Modal dialog for the two pair components; editor is the enclosing editor, whose
     * getCurrentValue fills the fields and whose setValue receives the saved pair.
     */
    private class PopupDialog extends JDialog implements KeyListener {

        private final String SAVE = LWEI18N.getInstance().getProperty("i18n.BUTTON_TEXT_Save", "Save");

        private final String CANCEL = LWEI18N.getInstance().getProperty("i18n.BUTTON_TEXT_Cancel", "Cancel");

        private JButton saveBtn;

        private JButton cancelBtn;

        private final JLabel lable1;

        private final JLabel lable2;

        private final JTextField textField1;

        private final JTextField textField2;

        private final JLabel errorMessage;

        private final JPanel mainPanel;

        private final PairPropertyEdit editor;

        public PopupDialog(PairPropertyEdit editor) {
            this.editor = editor;
            this.setTitle(editor.title);
            this.setIconImages(LWECommonUtils.LWE_DEFAULT_ICON_LIST);
            mainPanel = new JPanel();
            BoxLayout layout = new BoxLayout(mainPanel, BoxLayout.Y_AXIS);
            mainPanel.setLayout(layout);
            mainPanel.setPreferredSize(new Dimension(300, 150));

            mainPanel.add(Box.createVerticalStrut(10));
            lable1 = new JLabel("");
            lable2 = new JLabel("");
            textField1 = new JTextField();
            textField2 = new JTextField();

            // Both fields share one key listener that limits typed input to digits; see keyTyped.
            textField1.addKeyListener(this);
            textField2.addKeyListener(this);

            JPanel pairValuePanel1 = setupPairValuePanel(lable1, textField1);
            mainPanel.add(pairValuePanel1);

            JPanel pairValuePanel2 = setupPairValuePanel(lable2, textField2);
            mainPanel.add(pairValuePanel2);

            mainPanel.add(Box.createVerticalStrut(10));

            // Creates saveBtn, so it must run before setTextInputEnabled is ever called.
            JPanel btnPanel = setupButtonsPanel();
            mainPanel.add(btnPanel);

            errorMessage = new JLabel("");
            mainPanel.add(errorMessage);
            errorMessage.setForeground(Color.red);
            errorMessage.setPreferredSize(new Dimension(300, 20));
            errorMessage.setVisible(true);

            add(mainPanel);

            // Calls getCurrentValue, so type must already be set by attachEnv for the default pair
            // to match the property.
            initPanelText();

            // set dialog in the center
            Toolkit kit = Toolkit.getDefaultToolkit();

            Dimension screenSize = kit.getScreenSize();

            // Centering example: on a 1920x1080 screen with a 300x200 preferred size the top left
            // lands at (810, 440).
            int winWidth = (int) this.getPreferredSize().getWidth();
            int winHeight = (int) this.getPreferredSize().getHeight();

            setLocation(screenSize.width / 2 - winWidth / 2, screenSize.height
                    / 2 - winHeight / 2);

            setModal(true);
            setResizable(true);

        }

        private void initPanelText() {
            PairValueObject pv = (PairValueObject) editor.getCurrentValue();
            lable1.setText(pv.getTitle1());
            lable2.setText(pv.getTitle2());
            // Negative components, such as the -1 default, show as blank fields.
            textField1.setText((pv.getValue1() < 0) ? "" : (pv.getValue1() + ""));
            textField2.setText((pv.getValue2() < 0) ? "" : (pv.getValue2() + ""));

        }

        /**
         * Puts Save and Cancel side by side in one GridBag row, each 80x25; Save stores the value,
         * Cancel only hides the dialog and leaves the value as it was.
         */
        public JPanel setupButtonsPanel() {
            JPanel btnPan = new JPanel();
            GridBagLayout gridBagLayout = new GridBagLayout();
            btnPan.setLayout(gridBagLayout);

            saveBtn = new JButton(SAVE);
            saveBtn.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    saveValue();
                }
            });

            cancelBtn = new JButton(CANCEL);
            cancelBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setVisible(false);
                }
            });

            saveBtn.setPreferredSize(new Dimension(80, 25));
            cancelBtn.setPreferredSize(new Dimension(80, 25));

            btnPan.add(saveBtn);
            btnPan.add(cancelBtn);

            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.weightx = 0.25;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(0, 10, 0, 0);
            ((GridBagLayout) btnPan.getLayout()).setConstraints(saveBtn, gbc);

            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 1;
            gbc.weightx = 0.25;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(0, 10, 0, 10);
            ((GridBagLayout) btnPan.getLayout()).setConstraints(cancelBtn, gbc);

            return btnPan;
        }

        /**
         * Places the right-aligned label in column 0 and the field in column 1 of one GridBag row,
         * both 80x25, with a 10-pixel gap before each and after the field.
         */
        public JPanel setupPairValuePanel(JLabel lable, JTextField textField) {
            // pair value panel
            JPanel pairValuePanel = new JPanel();
            GridBagLayout gridBagLayout = new GridBagLayout();
            pairValuePanel.setLayout(gridBagLayout);
            textField.setPreferredSize(new Dimension(80, 25));

            lable.setPreferredSize(new Dimension(80, 25));
            lable.setHorizontalAlignment(SwingConstants.RIGHT);
            lable.setPreferredSize(new Dimension(80, 25));

            pairValuePanel.add(lable);
            pairValuePanel.add(textField);

            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.weightx = 0.25;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(0, 10, 0, 0);
            ((GridBagLayout) pairValuePanel.getLayout()).setConstraints(lable, gbc);

            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 1;
            gbc.weightx = 0.25;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(0, 10, 0, 10);
            ((GridBagLayout) pairValuePanel.getLayout()).setConstraints(textField, gbc);
            return pairValuePanel;
        }

        /**
         * Cancel stays enabled so a read-only dialog can still be closed.
         */
        public void setTextInputEnabled(boolean b) {
            this.textField1.setEnabled(b);
            this.textField2.setEnabled(b);
            this.saveBtn.setEnabled(b);
        }

        private void saveValue() {
            PairValueObject pairValue = (PairValueObject) editor.getCurrentValue();
            // If either field is empty nothing is saved and the dialog stays open.
            if (textField1.getText() != null && textField2.getText() != null
                    && textField1.getText().length() > 0
                    && textField2.getText().length() > 0) {
                // keyTyped keeps typed input to at most four digits, which parses well within int
                // range.
                int v1 = Integer.parseInt(textField1.getText());
                int v2 = Integer.parseInt(textField2.getText());

                // When both components match the current value the dialog just closes and no
                // change event fires.
                if (pairValue.getValue1() == v1 && pairValue.getValue2() == v2) {
                    // unchanged value, just close the dialog
                    if (pairValue.getValue1() == v1
                            || pairValue.getValue2() == v2) {
                        setVisible(false);
                    }
                } else {
                    pairValue.setValue1(v1);
                    pairValue.setValue2(v2);
                    // A fresh Point or Dimension, chosen by type, is set on the enclosing editor
                    // so property listeners are notified.
                    PairPropertyEdit.this.setValue(editor.type == Point.class ? pairValue
                            .toPoint() : pairValue.toDimension());
                    // setAsText here only checks for null, so this call does not change the stored
                    // value.
                    editor.setAsText(pairValue.toString());
                    setVisible(false);
                }
            }

        }

        @Override
        public void keyTyped(KeyEvent e) {
            // Counts the characters that remain after typing: selected text gets replaced, so its
            // length is subtracted. Example: "1234" with "34" selected counts 2 and a digit is
            // accepted; with nothing selected it counts 4 and the key is consumed.
            int keyChar = e.getKeyChar();
            int takenStringLength = ((JTextField) e.getSource()).getText()
                    .length();
            if (((JTextField) e.getSource()).getSelectedText() != null) {
                takenStringLength = takenStringLength
                        - ((JTextField) e.getSource()).getSelectedText()
                                .length();
            }

            // accept only digits, at most four of them
            if (keyChar >= 48 && keyChar <= 57 && takenStringLength < 4) {
                return;
            } else {
                // Consuming the event keeps the character out of the field; this applies to
                // non-digits and to a fifth digit.
                e.consume();
            }
        }

        @Override
        public void keyPressed(KeyEvent e) {

        }

        @Override
        public void keyReleased(KeyEvent e) {

        }

    }

}

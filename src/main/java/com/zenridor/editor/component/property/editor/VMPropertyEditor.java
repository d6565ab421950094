/*
 * Edits a string property holding a decimal number through a NetBeans property-sheet editor with a
 * modal dialog. For the variable block type, the whole part is a block number and the single
 * tenths digit is a bit index from 0 to 7; other block types show only the whole number. attachEnv
 * must run first to read the enabled flag and block type from the feature descriptor.
 * getCustomEditor then builds the dialog from that block type and the current value, and the OK
 * button writes the combined number back through setValue.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWECommonUtils;
import com.zenridor.common.LWEI18N;
import com.zenridor.core.ui.EditableNumericSpinner;
import com.zenridor.libs.Logo8;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditorSupport;
import java.math.BigDecimal;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

public class VMPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor {

	private VMPanel panel;
	private boolean canEdit = false ;
	public static String ENABLED = "enabled";
	
	private boolean isInit = false;
	
	private String blocktype;
	
	

	/**
	 * Variable types show the stored text unchanged. Other types cut it to its integer part, so
	 * "12.3" is shown as "12". A null value shows as an empty string.
	 */
	@Override
	public String getAsText() {
		String vm = (String) this.getValue();
		if(vm == null){
			return "";
		}
		if (Logo8.BLOCKTYPE_VARIABLE.equals(blocktype)) {
			return vm + "";
		}else{
			return (int)Double.parseDouble(vm) + ""; 
		}
	}

	/**
	 * Both "" and a lone "." clear the value to null. Any other text is stored as given, without a
	 * number check here.
	 */
	@Override
	public void setAsText(String str) throws IllegalArgumentException {
        if (str == null)
            throw new IllegalArgumentException("null");

        if("".equals(str)){
        	setValue(null);
        	return;
        }
        
        if(".".equals(str)){
        	setValue(null);
        	return;
        }
        
        setValue(str);
	}

	/**
	 * Marks the editor as initialised, so supportsCustomEditor now follows canEdit, which stays
	 * false when the descriptor has no ENABLED value. A missing block type value becomes the
	 * four-character text "null" because of the string concatenation.
	 */
	@Override
	public void attachEnv(PropertyEnv env) {
		isInit = true;
		Object cp = env.getFeatureDescriptor().getValue(ENABLED);
        if (null != cp)
        	canEdit = (Boolean) cp;
        blocktype = env.getFeatureDescriptor().getValue(BlockNumberPropertyEditor.BLOCKTYPE)+"";
	}


	@Override
	public Component getCustomEditor() {
		// Rebuilt whenever it is not showing, so it starts from the current value and block type.
		if(panel==null || !panel.isVisible()){
			if(panel!=null){
				panel.dispose();
			}
			panel = new VMPanel(this,blocktype);
		}
		return panel;
	}
	
	/**
	 * 是否支持编辑
	 */
	@Override
	public boolean supportsCustomEditor() {
		// Returns true before attachEnv has run; after that it returns the ENABLED flag.
		if(isInit){
			return canEdit;
		}
		return true;
	}
	
	/**
	 * Modal dialog with two numeric spinners, one for the block number and one for the bit. OK
	 * writes to the outer editor; Cancel only hides the dialog.
	 */
	private class VMPanel extends JDialog {
		private final JPanel mainPanel;

		public VMPanel(VMPropertyEditor editor) {
			this(editor, Logo8.BLOCKTYPE_VARIABLE);
		}
		public VMPanel(VMPropertyEditor editor,String blockType) {
			setIconImages(LWECommonUtils.LWE_DEFAULT_ICON_LIST);
			mainPanel = new JPanel();
			BoxLayout layout = new BoxLayout(mainPanel, BoxLayout.Y_AXIS);
			mainPanel.setLayout(layout);
			mainPanel.setPreferredSize(new Dimension(300, 100));
			mainPanel.add(Box.createVerticalStrut(10));
			add(mainPanel);
			
			JPanel p1 = new JPanel();
			JPanel p2 = new JPanel();
			mainPanel.add(p1);
			mainPanel.add(p2);

			JLabel label = new JLabel(blockType + ":");
			final EditableNumericSpinner fDBSpinner1 = new EditableNumericSpinner();
			// The upper bound depends on the block type, so the dialog must be rebuilt when the
			// type changes; getCustomEditor does this by recreating it whenever it is hidden.
			fDBSpinner1.setMinMax(0, Logo8.getBlockNumberMaxByBlockType(blockType));
			fDBSpinner1.setSpinnerWidth(80);
			JLabel labe2 = new JLabel(LWEI18N.getInstance().getProperty("i18n.VMPROPERTYEDITOR_Bits","Bits")+":");//位
			final EditableNumericSpinner fDBSpinner2 = new EditableNumericSpinner();
			fDBSpinner2.setMinMax(0, 7);
			fDBSpinner2.setSpinnerWidth(80);
			initValue(fDBSpinner1,fDBSpinner2);

			JButton okButton = new JButton(LWEI18N.getInstance().getProperty("i18n.VMPROPERTYEDITOR_Ok","OK"));//确定
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Puts the bit in the tenths place: block 12 and bit 3 give 12 + 0.3, stored
					// as "12.3". Hiding the dialog ends the modal wait.
					int vb = fDBSpinner1.getValue();
					int bits = fDBSpinner2.getValue();
					double dBits = bits/10.0;
					Double val = vb + dBits;
					editor.setValue(val.toString());
					setVisible(false);
				}
			});
			JButton cancelButton = new JButton(LWEI18N.getInstance().getProperty("i18n.VMPROPERTYEDITOR_Cancel","Cancel"));//取消
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
				    setVisible(false);
				}
			});

			okButton.setPreferredSize(new Dimension(100, 25));
			cancelButton.setPreferredSize(new Dimension(100, 25));

			p1.add(label);
			p1.add(fDBSpinner1);
			p1.add(labe2);
			p1.add(fDBSpinner2);
			p2.add(okButton);
			p2.add(cancelButton);

			setResizable(true);
			// Only the variable block type keeps the bit label and spinner visible.
			if(!isShowBitByBlockType(blockType)){
				labe2.setVisible(false);
				fDBSpinner2.setVisible(false);
			}
			
			setMinimumSize(new Dimension(300, 100));
			int windowWidth = 0, windowHeight = 0;
			Dimension newSize = getPreferredSize();
			windowWidth = (int) newSize.getWidth();
			windowHeight = (int) newSize.getHeight();
			//居中处理
			Toolkit kit = Toolkit.getDefaultToolkit();
			Dimension screenSize = kit.getScreenSize();
			int screenWidth = screenSize.width;
			int screenHeight = screenSize.height;
			// Centres the dialog on the screen using its preferred size, computed after all
			// children were added.
			this.setLocation(screenWidth / 2 - windowWidth / 2, screenHeight / 2 - windowHeight / 2);
			this.setModal(true);
		}	
		
		private boolean isShowBitByBlockType(String blockType){
			if(blockType.equals(Logo8.BLOCKTYPE_VARIABLE)){
				return true;
			}
			return false;
		}
		
		/**
		 * Reverses the OK encoding. A null value starts both spinners at 0.
		 */
		private void initValue(EditableNumericSpinner fDBSpinner1,EditableNumericSpinner fDBSpinner2){
			String vmStr = (String)VMPropertyEditor.this.getValue();
			Double vm = (vmStr == null) ? null : new Double(vmStr);
			vm = (vm == null) ? 0 : vm;
			int vb = vm.intValue();
			
			// Rounding both parts to one decimal with BigDecimal avoids binary error in the
			// subtraction: "12.3" gives 12.3 - 12.0 = 0.3, times 10 gives bit 3. A plain double
			// subtraction could give 2.99… and truncate to 2.
			BigDecimal bd1 = new BigDecimal(Double.toString(vm));
			bd1 = bd1.setScale(1,BigDecimal.ROUND_HALF_UP);
			BigDecimal bd2 = new BigDecimal(Double.toString(vb));
			bd2 = bd2.setScale(1,BigDecimal.ROUND_HALF_UP);
			int bits = bd1.subtract(bd2).multiply(new BigDecimal(10)).intValue();
			
			fDBSpinner1.setInitialValue(vb);
			fDBSpinner2.setInitialValue(bits);
		}
		
		
	}

	
	

}

/*
 * A one-row form for a numeric range and its color: a start field, a dash, an end field, a color
 * label and a ColorButton, placed in GridBagLayout columns 0 to 5. keyTyped filters typing in both
 * fields down to digits, periods and one minus sign. getColorScopeValue parses both fields as
 * doubles and writes them, with the button's color, into a ScopeColorObj. It reuses an object
 * given through setColorScopeValue or creates one on the first call. The document listener methods
 * are registered on both fields but have empty bodies.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWEI18N;
import com.zenridor.comm.transfer.BundleUtil;
import com.zenridor.editor.component.property.model.ScopeColorObj;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/*
 * <br>功能简述: 输入数值范围并选择对应颜色的面板
 * <br>
 */
public class ColorScopePanel extends JPanel implements KeyListener, DocumentListener {

	private JLabel scope;
	private JLabel color;

	private JTextField startFiled;
	private JTextField endFiled;

	private ColorButton colorBtn;

	/**
	 * Preferred height shared by both text fields and the color button.
	 */
	private static int HEIGHT = 20;

	private JLabel SYMBOL = new JLabel("----");

	/**
	 * Labels are resolved once at class load through LWEI18N, then passed again through
	 * BundleUtil.getString when the panel is built.
	 */
	private static final String COLOR = LWEI18N.getInstance().getProperty("i18n.BAR_LBL_TEXT_COLOR", "Color");
	private static final String SCOPE = LWEI18N.getInstance().getProperty("i18n.BAR_LBL_TEXT_SCOPE", "Range");

	private ScopeColorObj colorScopeValue;

	public ColorScopePanel() {
		// The default range is 0 to 65535; the null color makes ColorButton fall back to its
		// default color.
		this(0, 65535, null);
	}

	public ColorScopePanel(double start, double end, Color c) {

		scope = new JLabel(BundleUtil.getString(SCOPE) + ":");
		color = new JLabel(BundleUtil.getString(COLOR) + ":");

		startFiled = new JTextField();
		endFiled = new JTextField();
		// On focus, the selection start moves to the beginning of the field's text.
		startFiled.addFocusListener(new FocusAdapter() {
			public void focusGained(final FocusEvent e) {
				startFiled.setSelectionStart(0);
			}
		});
		endFiled.addFocusListener(new FocusAdapter() {
			public void focusGained(final FocusEvent e) {
				endFiled.setSelectionStart(0);
			}
		});
		// Concatenating a double gives text like "0.0" and "65535.0", which parseDouble reads back
		// unchanged.
		startFiled.setText(start + "");
		endFiled.setText(end + "");

		startFiled.addKeyListener(this);
		endFiled.addKeyListener(this);
		endFiled.getDocument().addDocumentListener(this);
		startFiled.getDocument().addDocumentListener(this);

		colorBtn = new ColorButton(c);

		GridBagLayout gridBagLayout = new GridBagLayout();
		this.setLayout(gridBagLayout);
		GridBagConstraints gbc;
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		// Weights share extra width: start field 0.3, end field 0.25, each label 0.05, and the
		// dash and color button none.
		gbc.weightx = 0.05;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(5, 5, 0, 5);
		((GridBagLayout) this.getLayout()).setConstraints(scope, gbc);
		this.add(scope);

		startFiled.setPreferredSize(new Dimension(40, HEIGHT));
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 0.3;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(5, 5, 0, 5);
		((GridBagLayout) this.getLayout()).setConstraints(startFiled, gbc);
		this.add(startFiled);

		// 横线
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(5, 5, 0, 5);
		((GridBagLayout) this.getLayout()).setConstraints(SYMBOL, gbc);
		this.add(SYMBOL);

		endFiled.setPreferredSize(new Dimension(40, HEIGHT));
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.weightx = 0.25;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(5, 5, 0, 5);
		((GridBagLayout) this.getLayout()).setConstraints(endFiled, gbc);
		this.add(endFiled);

		gbc = new GridBagConstraints();
		gbc.gridx = 4;
		gbc.gridy = 0;
		gbc.weightx = 0.05;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(5, 5, 0, 5);
		((GridBagLayout) this.getLayout()).setConstraints(color, gbc);
		this.add(color);

		// This constraint has no fill, so the button keeps its preferred 75 by 20 size instead of
		// stretching.
		colorBtn.setPreferredSize(new Dimension(75, HEIGHT));
		gbc = new GridBagConstraints();
		gbc.gridx = 5;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.insets = new Insets(5, 5, 0, 5);
		((GridBagLayout) this.getLayout()).setConstraints(colorBtn, gbc);
		this.add(colorBtn);
	}

	public Color getColor() {
		return colorBtn.getSelectColor();
	}

	public String getStartVal() {
		return startFiled.getText().trim();
	}

	public String getEndVal() {
		return endFiled.getText().trim();
	}

	public void setColorScopeValue(ScopeColorObj colorScopeValue) {
		this.colorScopeValue = colorScopeValue;

	}

	/**
	 * parseDouble throws NumberFormatException when a field is empty, holds only "-", or has two
	 * periods, because keyTyped accepts every period. The same object is returned on each call, so
	 * a caller holding it sees every later update.
	 */
	public ScopeColorObj getColorScopeValue() {
		if (colorScopeValue == null) {
			colorScopeValue = new ScopeColorObj(Double.parseDouble(getStartVal()), Double.parseDouble(getEndVal()), getColor());
		} else {
			colorScopeValue.setStartVal(Double.parseDouble(getStartVal()));
			colorScopeValue.setEndVal(Double.parseDouble(getEndVal()));
			colorScopeValue.setColor(getColor());
		}
		return colorScopeValue;
	}

	public void setStartVal(String val) {
		this.startFiled.setText(val);
	}

	public void setEndVale(String val) {
		this.endFiled.setText(val);
	}

	@Override
	public void keyTyped(KeyEvent e) {

		// The key char is compared with VK constants whose values equal the characters '.', '0' to
		// '9' and '-'.
		int keyChar = e.getKeyChar();
		// 接收小数点
		if (keyChar == KeyEvent.VK_PERIOD) {
		} else if (keyChar >= KeyEvent.VK_0 && keyChar <= KeyEvent.VK_9) {
			// 接收0-9的数字
		} else if (keyChar == KeyEvent.VK_MINUS) {

			// 只允许一个负号
			if (((JTextField) e.getSource()).getText().indexOf("-") == -1) {
				return;
			}
			e.consume();
			return;
		} else {
			// 过滤其他所有字符
			e.consume();
			return;
		}

	}

	@Override
	public void keyPressed(KeyEvent ke) {

	}

	@Override
	public void keyReleased(KeyEvent ke) {

	}

	@Override
	public void insertUpdate(DocumentEvent de) {

	}

	@Override
	public void removeUpdate(DocumentEvent de) {

	}

	@Override
	public void changedUpdate(DocumentEvent de) {

	}
}

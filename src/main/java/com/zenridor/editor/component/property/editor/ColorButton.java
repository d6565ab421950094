/*
 * A compact color picker made of a swatch panel showing the current color beside a "..." button.
 * Clicking either one opens SimpleColorChooser seeded with the current color, and a non-null
 * result becomes the new color and recolors the swatch. Constructors replace a null color with
 * AnalogBarDynamicColorProperty.DEFAULT_COLOR.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.component.property.AnalogBarDynamicColorProperty;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * 选择颜色的输入框
 */
public class ColorButton extends JPanel implements ActionListener, MouseListener {

	private JPanel colorBox;
	private JButton btn;
	private Color selectedColor;

	public ColorButton() {
		this(AnalogBarDynamicColorProperty.DEFAULT_COLOR);
	}

	public ColorButton(Color c) {
		// Null layout means the fixed bounds below place the swatch at x 0 to 55 and the button at
		// 55 to 75 inside a 75 by 20 panel.
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 75, 20));
		selectedColor = (null == c ? AnalogBarDynamicColorProperty.DEFAULT_COLOR : c);
		colorBox = new JPanel();
		btn = new JButton("...");
		colorBox.setBounds(0, 0, 55, 20);
		btn.setBounds(55, 0, 20, 20);
		colorBox.setBackground(selectedColor);
		colorBox.setBorder(BorderFactory.createLineBorder(selectedColor));
		btn.addActionListener(this);
		colorBox.addMouseListener(this);
		this.add(colorBox);
		this.add(btn);
	}

	/**
	 * The swatch stays 55 pixels wide and the button takes the rest, so a width of 100 gives a
	 * 45-pixel button.
	 */
	public ColorButton(Color c, int width, int height) {
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, width, height));
		selectedColor = (null == c ? AnalogBarDynamicColorProperty.DEFAULT_COLOR : c);
		colorBox = new JPanel();
		btn = new JButton("...");
		colorBox.setBounds(0, 0, 55, height);
		btn.setBounds(55, 0, width - 55, height);
		colorBox.setBackground(selectedColor);
		colorBox.setBorder(BorderFactory.createLineBorder(selectedColor));
		btn.addActionListener(this);
		colorBox.addMouseListener(this);
		this.add(colorBox);
		this.add(btn);
	}

	public Color getSelectColor() {
		return selectedColor;
	}

	public void setSelectColor(Color c) {
		selectedColor = c;
		// Background and border both use the chosen color, so the swatch shows as one solid block.
		colorBox.setBackground(selectedColor);
		colorBox.setBorder(BorderFactory.createLineBorder(selectedColor));
		colorBox.setForeground(c);
	}

	public void actionPerformed(ActionEvent ae) {
		Color color = SimpleColorChooser.showDialog(this, LWEI18N.getInstance().getProperty("i18n.ColorButton.ChooseColor", "Choose Color"), selectedColor);
		// A null result from the chooser leaves the current color and swatch unchanged.
		if (null != color) {
			setSelectColor(color);
		}
	}

	/**
	 * Clicking the swatch reuses the button handler; the event is passed as null, which
	 * actionPerformed never reads.
	 */
	public void mouseClicked(MouseEvent me) {
		actionPerformed(null);
	}

	public void mousePressed(MouseEvent me) {

	}

	public void mouseReleased(MouseEvent me) {

	}

	public void mouseEntered(MouseEvent me) {

	}

	public void mouseExited(MouseEvent me) {

	}
}

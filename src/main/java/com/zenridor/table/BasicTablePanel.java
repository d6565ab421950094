/*
 * An abstract Swing base for editable table panels. It builds a left-aligned title strip with a
 * bold title and a description, and a fixed-position button row holding Apply, Add and Delete plus
 * a hidden red warning label. Subclasses must create titlePanel and buttonPanel first, then call
 * initTitlePanel and initButtonPanel, and only after that initButtonListener, which routes each
 * click to addActionPerformed, deleteActionPerformed or applyActionPerformed. Apply starts
 * disabled; subclasses re-enable it through updateApplyBtnStatus, and a completed apply disables
 * it again.
 */
package com.zenridor.table;

import com.zenridor.common.LWEI18N;
import com.zenridor.common.action.LWEEventDispatcher;
import com.zenridor.common.action.LWESaveStatusEventType;
import com.zenridor.libs.UdwUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

import org.netbeans.api.actions.Savable;
import org.openide.util.Exceptions;
import org.openide.windows.TopComponent;

/**
 * 为表格实现类，提供基本构成因素
 */
public abstract class BasicTablePanel extends JPanel {

    /**
     * Button captions and messages are looked up once, when the class is loaded; the second
     * argument of each lookup is the English default text.
     */
    protected static final String ADD = LWEI18N.getInstance().getProperty("i18n.VARIABLETABLE_Button_Add", "add");
    protected static final String DELETE = LWEI18N.getInstance().getProperty("i18n.VARIABLETABLE_Button_Delete", "delete");
    protected static final String APPLY = LWEI18N.getInstance().getProperty("i18n.VARIABLETABLE_Button_Apply", "apply");
    protected static final String MESSAGE_DELETE = LWEI18N.getInstance().getProperty("i18n.VARIABLETABLE_Message_Delete", "Please select one row");
    protected static final String MESSAGE_ADD = LWEI18N.getInstance().getProperty("i18n.VARIABLETABLE_Message_Add", "Can not add a row");

    protected JLabel titleLable;     //表格标题
    protected JLabel descLable;      //表格说明信息
    protected JButton addButton;     //添加按钮
    protected JButton deleteButton;  //删除按钮
    protected JButton applyButton;   //更新按钮
    protected JLabel wrarningMessge; //警告信息
    protected JScrollPane jScrollPane; //变量表格滚动面板
    protected JPanel buttonPanel;    //按钮面板
    protected JPanel topPanel;       //顶层面板
    protected JPanel titlePanel;     //表格标题面板
    protected DefaultTableModel tableModel; //表格数据模型
    protected String path;

    //初始化表格标题面板
    protected void initTitlePanel(String tableTitle, String tableDesc) {
        // titlePanel is not created here, so it must already exist. The matte border draws only a
        // 2-pixel black line under the strip, and the literal label added between title and
        // description is a spaced separator.
        titlePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        titlePanel.setBorder(BorderFactory.createMatteBorder(0, 0, 2, 0, Color.black));
        titleLable = new JLabel(tableTitle);
        descLable = new JLabel(tableDesc);
        titleLable.setFont(new Font("Dialog", Font.BOLD, 25));
        titlePanel.add(titleLable);
        titlePanel.add(new JLabel("      |     "));
        titlePanel.add(descLable);
    }

    /**
     * 添加按钮事件处理。
     */
    protected abstract void addActionPerformed(ActionEvent evt);

    /**
     * 删除按钮事件处理。
     */
    protected abstract void deleteActionPerformed(ActionEvent evt);

    /**
     * 保存当前编辑器数据。
     */
    protected void applyActionPerformed(ActionEvent evt) {
        // An IOException from save is printed and ends the method, leaving Apply enabled. Otherwise
        // the UPDATE event and the disabled Apply button below follow whether or not there was an
        // editor or a Savable.
        TopComponent currentEditor = UdwUtils.getCurrentEditor();
        if (currentEditor != null) {
            // Saving goes through the Savable that the active editor exposes in its lookup; this
            // class holds no data of its own to write.
            Savable saveObj = currentEditor.getLookup().lookup(Savable.class);
            // 保存数据。
            try {
                if (saveObj != null) {
                    saveObj.save();
                }
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
                return;
            }
        }
        // The UPDATE save-status event goes out through the shared dispatcher instance, not to
        // this panel's listeners.
        LWEEventDispatcher.getInstance().fireSaveStatusEvent(LWESaveStatusEventType.UPDATE);

        // It stays disabled until a caller passes true to updateApplyBtnStatus.
        applyButton.setEnabled(false);
    }

    /**
     * 为按钮添加事件响应。
     */
    protected void initButtonListener() {
        // Each listener only forwards to an overridable handler, so subclasses change behaviour by
        // overriding those. The buttons must already exist, which means initButtonPanel has to run
        // first, or this throws NullPointerException.
        addButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                addActionPerformed(evt);
            }
        });

        deleteButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                deleteActionPerformed(evt);
            }
        });

        applyButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                applyActionPerformed(evt);
            }
        });

    }

    /**
     *添加变量按钮面板。
     */
    protected void initButtonPanel(String warningMessage) {
        // Each call replaces the three buttons and the label with new instances; buttonPanel
        // itself must already exist. Apply is created disabled.
        addButton = new JButton(ADD);
        deleteButton = new JButton(DELETE);
        applyButton = new JButton(APPLY);
        applyButton.setEnabled(false);
        wrarningMessge = new JLabel(warningMessage);
        wrarningMessge.setForeground(Color.red);
        wrarningMessge.setVisible(false);
        // With a null layout no layout manager places the children, so each one needs the explicit
        // setBounds below. The preferred size of 1000 by 40 is what an enclosing layout sees.
        buttonPanel.setLayout(null);
        buttonPanel.setPreferredSize(new Dimension(1000, 40));
        buttonPanel.setBounds(0, 0, 1500, 40);
        buttonPanel.setVisible(true);
        buttonPanel.add(applyButton);
        buttonPanel.add(addButton);
        buttonPanel.add(deleteButton);
        buttonPanel.add(wrarningMessge);
        // Fixed x ranges at y 10 and 25 pixels high: Apply 5 to 105, Add 120 to 220, Delete 220 to
        // 320 so it touches Add's right edge, and the warning label 340 to 1290.
        applyButton.setBounds(5, 10, 100, 25);
        addButton.setBounds(120, 10, 100, 25);
        deleteButton.setBounds(220, 10, 100, 25);
        wrarningMessge.setBounds(340, 10, 950, 25);


    }

    /**
     * 变量表格删除按钮的可用状态与警告信息的显示。
     *
     * @param enable:删除按钮是否可用
     */
    public void updatePanelControlDisplay(boolean enable) {
        // Delete and the warning are kept opposite: an enabled Delete hides the warning and a
        // disabled one shows it. This requires initButtonPanel to have run.
        deleteButton.setEnabled(enable);

        if (enable) {
            wrarningMessge.setVisible(false);
        } else {
            wrarningMessge.setVisible(true);
        }


    }

    //设置应用按钮是否可用
    public void updateApplyBtnStatus(boolean enable) {
        // The null check lets this be called before initButtonPanel has created the button; in
        // that case nothing happens.
        if (applyButton != null) {
            applyButton.setEnabled(enable);
        }
    }

    /**
     * @return the tableModel
     */
    public DefaultTableModel getTableModel() {
        return tableModel;
    }

    /**
     * @param tableModel the tableModel to set
     */
    public void setTableModel(DefaultTableModel tableModel) {
        this.tableModel = tableModel;
    }
}

/*
 * Action on a palette category that lets the user pick a component XML file, validates it against
 * a bundled XSD, and parses it into a resizable component. It adds a node for that component to
 * the category unless a child with the same display name already exists. Control runs from
 * actionPerformed through getCustomizeComponent (chooser, validate, parse), then through
 * getNonRepetitiveComponents (drop duplicates, register in CustomizePaletteNodesCache), and
 * finally adds the nodes to the category. Any validation failure shows a dialog and ends the
 * action with nothing added; isEnabled turns the action off for four fixed category names.
 */
package com.zenridor.editor.palette;

import com.zenridor.common.LWECommonUtils;
import com.zenridor.common.LWEI18N;
import com.zenridor.editor.component.LinkComponent;
import com.zenridor.editor.component.TextComponent;
import com.zenridor.editor.component.customize.BasicCustomizeComponent;
import com.zenridor.editor.component.customize.CustomizeComponentReader;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.xml.XMLConstants;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.nodes.Node;
import org.openide.windows.WindowManager;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class ImportCustomizeComponentAction extends AbstractAction {
    /**
     * Category node from the palette lookup; its name keys the cache, and its children receive the
     * new node.
     */
    private Node parentCategoryNode = null;

    public ImportCustomizeComponentAction(Node parentCategoryNode) {
        this.parentCategoryNode = parentCategoryNode;
        this.putValue(Action.NAME, LWEI18N.getInstance().getProperty("i18n.action.palette.importcomponent", "Import Component"));
    }

    public void actionPerformed(ActionEvent e) {
        // Null when the user cancels or the file fails validation.
        Node[] newComponentNodes = getCustomizeComponent();
        if (newComponentNodes != null && newComponentNodes.length > 0) {
            // Cache registration happens inside this filter, so only nodes that are actually added
            // reach the cache.
            Node[] addComponents = getNonRepetitiveComponents(newComponentNodes, parentCategoryNode);
            if (addComponents != null && addComponents.length > 0) {
                parentCategoryNode.getChildren().add(addComponents);
            }//if end (addComponents != null)
        }//if end (newComponentNodes != null)
    }//public void actionPerformed(ActionEvent e) end

    private Node[] getFakeComponents() {
        ArrayList<Node> nodeList = new ArrayList<Node>();
        TextComponent textComponent = new TextComponent(LWEI18N.getInstance().getProperty("i18n.COMPONENT_Text", "Text"));
        CustomizePaletteComponentNode pcn = new CustomizePaletteComponentNode(parentCategoryNode.getName(), textComponent, 14);
        nodeList.add(pcn);

        LinkComponent linkComponent = new LinkComponent(LWEI18N.getInstance().getProperty("i18n.COMPONENT_Link", "Link"));
        CustomizePaletteComponentNode pcn2 = new CustomizePaletteComponentNode(parentCategoryNode.getName(), linkComponent, 14);
        nodeList.add(pcn2);
        return nodeList.toArray(new Node[nodeList.size()]);
    }//private Node[] getFakeComponents() end

    /**
     * Returns at most one node, or null on cancel or an invalid file; validation runs before
     * parsing, so parsing sees only files the schema accepted.
     */
    private Node[] getCustomizeComponent() {
        ArrayList<Node> nodeList = new ArrayList<Node>();

        File selectedFile = getComponentSpecificationFile();
        if (selectedFile == null) {
            return null;
        }

        //验证组件规范文件
        if (!validate(selectedFile)) {
            return null;
        }

        String xmlFilePath = selectedFile.getAbsolutePath();
        // The absolute path is parsed; the component's full XML file name later keys the cache
        // entry.
        BasicCustomizeComponent customizeComp = CustomizeComponentReader.parseCustomizeComponent(xmlFilePath);
        customizeComp.setResizeAble(true);
        // nameLength 14 is the same value LWEPaletteControllerManager passes for customized
        // component nodes.
        CustomizePaletteComponentNode pcn = new CustomizePaletteComponentNode(parentCategoryNode.getName(), customizeComp, 14);
        nodeList.add(pcn);
        return nodeList.toArray(new Node[nodeList.size()]);
    }//private Node[] getCustomizeComponent() end

    private File getComponentSpecificationFile() {
        File selecedtFile = null;
        String etcPath = LWECommonUtils.getEtcPath();
        // The chooser opens in the components subfolder of the etc path.
        String defaultCompPath = etcPath + "components" + File.separator;
        JFileChooser fileChooser = new JFileChooser(defaultCompPath);
        String title = LWEI18N.getInstance().getProperty("i18n.action.palette.importcomponent", "Import Component");
        fileChooser.setDialogTitle(title);
        fileChooser.setMultiSelectionEnabled(false);

        ComponentFileFilter componentFileFilter = new ComponentFileFilter();
        fileChooser.setFileFilter(componentFileFilter);

        // Modal dialog parented on the main window; any result other than approve leaves the file
        // null.
        int option = fileChooser.showOpenDialog(WindowManager.getDefault().getMainWindow());
        if (option == JFileChooser.APPROVE_OPTION) {
            selecedtFile = fileChooser.getSelectedFile();
        }
        return selecedtFile;
    }//private File getComponentSpecificationFile() end

    /**
     * 获取Palette对话框中用户新定制的组件,去除那些名称重复的组件
     * @param newComponentNodes 新定制的用户组件
     * @param parentCategoryNode 新定制用户组件的父节点
     * @return 不重复的组件
     */
    private Node[] getNonRepetitiveComponents(Node[] newComponentNodes, Node parentCategoryNode) {
        // A node is kept when findChildNode finds no existing child under its display name; each
        // kept node is registered at once under the category name, keyed by its full XML file
        // name.
        List<Node> results = new ArrayList<Node>();
        for (Node node : newComponentNodes) {
            if (LWEPaletteUtils.findChildNode(parentCategoryNode, node.getDisplayName()) == null) {
                results.add(node);
                // Assumes every node came from getCustomizeComponent and wraps a
                // BasicCustomizeComponent.
                BasicCustomizeComponent component = (BasicCustomizeComponent) (BasicCustomizeComponent) ((CustomizePaletteComponentNode) node).getComponent();
                CustomizePaletteNodesCache.getInstance().addCustomizeComponent(parentCategoryNode.getName(),
                        component.getFullXmlFileName(), component);
            }
        }

        // The array is empty when every node was a duplicate, and actionPerformed then adds
        // nothing.
        Node[] nodes = new Node[results.size()];
        for (int i = 0; i < results.size(); ++i) {
            nodes[i] = results.get(i);
        }
        return nodes;
    }

    /**
     * 用组件说明文件的xsd来验证"画布组件规范文件".同时记录验证过程中的错误信息
     * 
     * @param compXmlFile 待验证的画布组件规范文件
     * @return 验证画布组件描述文件是否合法.<code>true</code>表示合法,<code>false</code>表示非法
     */
    private boolean validate(File compXmlFile) {
        // Cleared only by a thrown exception or by recorded schema problems.
        boolean result = true;

        SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        // Final so the anonymous handler can append to it; holds warnings, errors and fatal errors
        // in the order reported.
        final List<SAXParseException> saxParseExceptions = new LinkedList<SAXParseException>();
        try {
            // The schema is a classpath resource stored beside the component reader package.
            URL url = getClass().getClassLoader().getResource("com/zenridor/editor/component/customize/customizeComponent.xsd");
            Schema schema = schemaFactory.newSchema(url);
            Validator validator = schema.newValidator();
            // 禁止被验证的文件引用外部DTD和实体
            validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            validator.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
            // The handler records each problem without rethrowing, so validation continues past
            // the first error and the panel can list every problem.
            validator.setErrorHandler(new ErrorHandler() {

                public void warning(SAXParseException exception) throws SAXException {
                    saxParseExceptions.add(exception);
                }

                public void fatalError(SAXParseException exception) throws SAXException {
                    saxParseExceptions.add(exception);
                }

                public void error(SAXParseException exception) throws SAXException {
                    saxParseExceptions.add(exception);
                }
            });

            Source source = new StreamSource(compXmlFile);
            // An IOException or SAXException from any step in this block sends control to the
            // catch clauses and marks the file invalid.
            validator.validate(source);
        } catch (SAXException exp) {
            exp.printStackTrace();
            result = false;
        } catch (IOException exp) {
            exp.printStackTrace();
            result = false;
        }

        // The exception path shows one generic localized error message.
        if (!result) {
            NotifyDescriptor nd = new NotifyDescriptor.Message(LWEI18N.getInstance().getProperty("i18n.action.palette.importcomponent.unknownerror",
                    "Import component failed because of unknown error!"), NotifyDescriptor.ERROR_MESSAGE);
            DialogDisplayer.getDefault().notify(nd);
        } //if end (result == false)
        else if (result && saxParseExceptions.size() >= 1) {
            // Problems were recorded without an exception: for example, two schema errors give one
            // dialog listing both, and the method returns false.
            result = false;
            Object[] options = new Object[]{"OK"};
            String title = LWEI18N.getInstance().getProperty("i18n.ComponentXmlErrorPanel.title", "Component xml error info");
            // The first problem's system id identifies the file in the panel.
            ComponentXmlErrorPanel innerPane = new ComponentXmlErrorPanel(saxParseExceptions.get(0).getSystemId(), saxParseExceptions);
            // Modal dialog with a single OK option, index 0 as the initial value.
            DialogDescriptor dd = new DialogDescriptor(innerPane, title, true, options, 0, DialogDescriptor.DEFAULT_ALIGN, null, null);
            DialogDisplayer.getDefault().notify(dd);
        }

        return result;
    }//private boolean validate(File compXmlFile) end

    public boolean isEnabled() {
        // Exact, case-sensitive names: categories named Tool, Basic, Data or Miscellaneous disable
        // import, and every other category, including user-made ones, enables it.
        String nodeName = parentCategoryNode.getName();
        if ("Tool".equals(nodeName) ||
                "Basic".equals(nodeName) ||
                "Data".equals(nodeName) ||
                "Miscellaneous".equals(nodeName)) {
            return false;
        }
        return true;
    }//public boolean isEnabled() end
}//public class ImportCustomizeComponentAction extends AbstractAction end

/*
 * Properties of a navigation item: text colour, displayed text, linked page and display style,
 * each building an editJs call for its widget. Setting the link also copies the new value into the
 * component's link text property. When the link's JS call is built, the page title is turned into
 * a page name through LinkPagePropertyEdit first. If that gives nothing, the pages listed in
 * project.xml in the editor's working directory are searched.
 */
package com.zenridor.editor.component.property;

import com.zenridor.common.LWEI18N;
import com.zenridor.core.filetype.page.UdwPageDataObject;
import com.zenridor.core.project.model.ConverterUtil;
import com.zenridor.core.project.model.TPage;
import com.zenridor.core.project.model.TProjectObj;
import com.zenridor.editor.UDWEditorTopComponent;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentConstants;
import com.zenridor.editor.component.NavItemComponent;
import com.zenridor.editor.component.Utils;
import com.zenridor.editor.component.property.editor.ColorPropertyEditor;
import com.zenridor.editor.component.property.editor.LinkPagePropertyEdit;
import com.zenridor.editor.component.property.editor.NavDisplayStyleEditor;
import com.zenridor.libs.UdwUtils;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.openide.util.Exceptions;

/**
 * 导航项的属性
 */
public class NavItemProperty {

    public static class TextColor extends BasicColorProperty {
        public TextColor(Component compObj) {
            super("PROPERTY_NAV_TEXT_COLOR", compObj, Color.class, ComponentConstants.BASIC_SET);
            // White is the default, and the colour editor is set here in the constructor rather
            // than in initialPropertyItem.
            setValue(Color.white);
            setValue("propertyEditor", ColorPropertyEditor.class);
        }

        @Override
        public void initialPropertyItem(Class valuType) {
            setName(propertyName);
        }

        @Override
        public String getJSInterface(String wgtID, Color newVal) {
            String template = "editJs.updateNavItemFontColor(\"{0}\",\"{1}\")";
            // Utils.Color2RGBString turns the colour into the string passed as the second
            // argument.
            String js_api = MessageFormat.format(template, wgtID, Utils.Color2RGBString(newVal));
            return js_api;
        }
    }

    /**
     * 显示的文本内容
     */

    public static class ItemText extends BasicStringProperty {

        public ItemText(Component compObj) {
            super("PROPERTY_Link_Text", compObj, ComponentConstants.VALUES_SET, true);
            // The default text is localized, falling back to "Link".
            setValue(LWEI18N.getInstance().getProperty("i18n.ItemLink.Val", "Link"));
        }

        @Override
        public String getJSInterface(String wgtID, String newVal) {
            String template = "editJs.updateNavItmeText(\"{0}\",\"{1}\")";
            String js_api = MessageFormat.format(template, wgtID, newVal);
            // Newlines and <br/> are stripped after formatting so the JS call stays on one line,
            // e.g. text "A<br/>B" becomes "AB".
            js_api = js_api.replace("\n", "");
            js_api = js_api.replace("<br/>", "");
            return js_api;
        }

        @Override
        public String getValue() {
            // Only the returned copy is stripped of <br/>; the stored value keeps it, and
            // propertyValue must be non-null.
            String val = propertyValue.replace("<br/>", "");
            return val;
        }
    }

    /**
     * 导航项链接
     */
    public static class ItemLink extends BasicStringProperty {
        public ItemLink(Component compObj) {
            super("PROPERTY_Link", compObj, ComponentConstants.VALUES_SET, true);
        }

        @Override
        public void initialPropertyItem(Class valuType) {
            // The link is chosen from pages through LinkPagePropertyEdit; text editing is
            // disabled.
            setValue("propertyEditor", LinkPagePropertyEdit.class);
            setName(propertyName);
            disableEditAsText();
        }

        @Override
        public void setValue(String val) {
            String oldVal = propertyValue;
            propertyValue = val;
            // A null value is stored without an event; otherwise the event and the link text
            // update happen only on a real change.
            if (null != val && !val.equals(oldVal)) {
                fire(propertyName, oldVal, val);
                ((NavItemComponent) component).getLinkText().setValue(val);
            }
        }

        /**
         * 取导航项链接对应的JS接口
         *
         * @param wgtID
         * @param newTitle 链接页面的标题
         * @return
         */
        @Override
        public String getJSInterface(String wgtID, String newTitle) {
            // The result must be non-null; an empty string means the title was not resolved by the
            // editor, so project.xml is searched instead.
            String selectedPage = LinkPagePropertyEdit.getSelectedPageByTitle(newTitle);
            String link = selectedPage.isEmpty() ? getLinkByPageTitle(newTitle) : selectedPage;
            String template = "editJs.updateNavItemLink(\"{0}\",\"{1}\",\"{2}\")";
            // For example, wgtID "n1", link "page2" and title "Home" give
            // editJs.updateNavItemLink("n1","page2","Home").
            String js_api = MessageFormat.format(template, wgtID, link, newTitle);
            return js_api;
        }

        private TProjectObj getProjectObj(String projectPath) {
            String path = projectPath + File.separator + "project.xml";
            File f = new File(path);
            String content = null;
            try {
                // If reading fails the stack trace is printed and content stays null, which is
                // still handed to the converter.
                content = FileUtils.readFileToString(f);
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
            TProjectObj projectObj = (TProjectObj) ConverterUtil.converyToJavaBean(content, TProjectObj.class);
            return projectObj;
        }

        private String getLinkByPageTitle(String newTitle) {
            // The current editor must be a UDWEditorTopComponent whose data object is a
            // UdwPageDataObject.
            UDWEditorTopComponent udwpTopComponent = (UDWEditorTopComponent) UdwUtils.getCurrentEditor();
            UdwPageDataObject obj = (UdwPageDataObject) udwpTopComponent.dataObj();
            TProjectObj projectObj = getProjectObj(obj.getWorkingDir().getPath());
            if (null != projectObj) {
                List<TPage> pages = projectObj.getPages();
                if (null != pages && pages.size() > 0) {
                    for (int i = 0; i < pages.size(); i++) {
                        TPage page = pages.get(i);
                        // The first page whose title equals the given title wins, and its page
                        // name becomes the link.
                        if (page.getPageTitle().equals(newTitle)) {
                            return page.getPageName();
                        }

                    }
                }
            }
            // This text is returned as the link when no project is read or no page matches.
            return "Link not found!";
        }
    }

    public static class NavDisplayStyle extends BasicStringProperty {
        /**
         * @param compObj 所属组件
         */
        public NavDisplayStyle(Component compObj) {
            super("PROPERTY_Nav_Display_Style", compObj, ComponentConstants.STYLE_SET, true);

        }

        @Override
        public void initialPropertyItem(Class valuType) {
            setValue("propertyEditor", NavDisplayStyleEditor.class);
            setName(propertyName);
        }

        @Override
        public String getJSInterface(String wgtID, String val) {
            // Only "1" maps to true; for example "0" gives
            // editJs.updateNavDisplayStyle("w1","false").
            boolean flag = val.equals("1");
            String template = "editJs.updateNavDisplayStyle(\"{0}\",\"{1}\")";
            String js_api = MessageFormat.format(template, wgtID, flag);
            return js_api;
        }
    }
}

/*
 * Holds the user's palette customization. It keeps the category and component-file tree that JAXB
 * reads from customizePalette.xml in the etc folder, and a map from each listed XML file name to
 * the component parsed from that file. getInstance builds it once: the constructor reads the tree,
 * falls back to an empty one, then parses every listed file. The add, remove and rename methods
 * edit the tree and the map in memory, and the palette nodes and actions call them as the user
 * changes the palette.
 */
package com.zenridor.editor.palette;

import com.zenridor.common.JAXBUtils;
import com.zenridor.common.LWECommonUtils;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.customize.BasicCustomizeComponent;
import com.zenridor.editor.component.customize.CustomizeComponentReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomizePaletteNodesCache {
    private static CustomizePaletteNodesCache instance = null;
    /**
     * Never null after construction; categories hold component entries by XML file name.
     */
    private TCustomizePalette customizePalette = null;
    /**
     * Keyed by the file name as stored in the tree; only files that parse get an entry, so a
     * listed file can still map to null.
     */
    private Map<String, Component> customizeComponents = null;

    private CustomizePaletteNodesCache() {
        String etcPath = LWECommonUtils.getEtcPath();
        customizeComponents = new HashMap<String, Component>();

        // The file name is appended straight to the etc path, with no separator added here.
        customizePalette = (TCustomizePalette) JAXBUtils.parseCustomizeXml(TCustomizePalette.class, etcPath + "customizePalette.xml");

        if (customizePalette == null) {
            // A null parse result leaves a palette with an empty, modifiable category list, so the
            // add methods still work.
            customizePalette = this.initCustomizePalette();
        }

        loadComponents(this.customizePalette);
    }

    public static CustomizePaletteNodesCache getInstance() {
        if (instance == null) {
            instance = new CustomizePaletteNodesCache();
        }
        return instance;
    }

    private void loadComponents(TCustomizePalette customizePalette) {
        // Returns early when there is no tree or no categories, leaving the map empty.
        if (null == customizePalette || null == customizePalette.getCustomizeCategories() || customizePalette.getCustomizeCategories().isEmpty()) {
            return;
        }

        List<TCustomizeCategory> customizeCategories = customizePalette.getCustomizeCategories();
        for (TCustomizeCategory tCategory : customizeCategories) {
            List<TCustomizeComponentNode> customizeComponentNodes = tCategory.getComponentNodes();
            for (TCustomizeComponentNode customizeComponentNode : customizeComponentNodes) {
                //将用户自定义的xml文件转化为相应的对象
                BasicCustomizeComponent customizeComp = CustomizeComponentReader.parseCustomizeComponent(customizeComponentNode.getFileName());
                if (null != customizeComp) {
                    //外部自定义组件可以改变大小
                    customizeComp.setResizeAble(true);
                    // The same file listed in two categories shares one map entry, and the later
                    // parse replaces the earlier one.
                    customizeComponents.put(customizeComponentNode.getFileName(), customizeComp);
                }
            }
        }//for end (TCustomizeCategory tCategory : customizeCategories)

        return;
    }

    public TCustomizePalette getCustomizePalette() {
        return customizePalette;
    }

    public Map<String, Component> getCustomizeComponents() {
        return customizeComponents;
    }

    /**
     * Appends the file entry to every category whose name equals categoryName, then maps the file
     * name to the component; if no category matches, the component still enters the map.
     */
    public void addCustomizeComponent(String categoryName, String xmlFileName, Component customizComponent) {
        TCustomizeComponentNode cusCompNode = new TCustomizeComponentNode();
        cusCompNode.setFileName(xmlFileName);
        List<TCustomizeCategory> cusCategories = customizePalette.getCustomizeCategories();
        for (TCustomizeCategory cusCategory : cusCategories) {
            if (cusCategory.getName().equals(categoryName)) {
                cusCategory.getComponentNodes().add(cusCompNode);
            }
        }
        customizeComponents.put(xmlFileName, customizComponent);
    }

    /**
     * In each matching category, removes the first entry with that file name; the break stops the
     * for-each right after the list changes. The map entry is then dropped even if another
     * category still lists the file.
     */
    public void removeCustomizeComponent(String categoryName, String xmlFileName) {
        List<TCustomizeCategory> cusCategories = customizePalette.getCustomizeCategories();
        for (TCustomizeCategory cusCategory : cusCategories) {
            if (cusCategory.getName().equals(categoryName)) {
                List<TCustomizeComponentNode> cusCompNodes = cusCategory.getComponentNodes();
                for (TCustomizeComponentNode cusCompNode : cusCompNodes) {
                    if (cusCompNode.getFileName().equals(xmlFileName)) {
                        cusCompNodes.remove(cusCompNode);
                        break;
                    }
                }
            }
        }
        customizeComponents.remove(xmlFileName);
    }

    /**
     * No duplicate check here; CreateNewCategoryAction checks the name before calling this.
     */
    public void addCustomizeCategory(String newCategoryName) {
        TCustomizeCategory newCategory = new TCustomizeCategory();
        newCategory.setName(newCategoryName);
        customizePalette.getCustomizeCategories().add(newCategory);
    }

    /**
     * Removes only the first category with that name; map entries for its component files remain.
     */
    public void removeCustomizeCategory(String categoryName) {
        List<TCustomizeCategory> cusCategories = customizePalette.getCustomizeCategories();
        for (TCustomizeCategory cusCategory : cusCategories) {
            if (cusCategory.getName().equals(categoryName)) {
                cusCategories.remove(cusCategory);
                break;
            }
        }
    }

    /**
     * Renames only the first match; CustomizeCategoryNode passes its old and new display names.
     */
    public void renameCategory(String oldName, String newName) {
        List<TCustomizeCategory> cusCategories = customizePalette.getCustomizeCategories();
        for (TCustomizeCategory cusCategory : cusCategories) {
            if (cusCategory.getName().equals(oldName)) {
                cusCategory.setName(newName);
                break;
            }
        }
    }

    private TCustomizePalette initCustomizePalette() {
        List<TCustomizeCategory> customizeCategories = new ArrayList<TCustomizeCategory>();
        TCustomizePalette palette = new TCustomizePalette();
        palette.setCustomizeCategories(customizeCategories);
        return palette;
    }

    /**
     * A linear scan over the map values that returns the first exact name match, or null; HashMap
     * order decides which match comes first.
     */
    public Component getPaletteComponent(String componentName) {
        Component paletteComponent = null;
        for (Component comp : customizeComponents.values()) {
            if (comp.getName().equals(componentName)) {
                paletteComponent = comp;
                break;
            }
        }
        return paletteComponent;
    }
}//public class CustomizePaletteNodesCache end

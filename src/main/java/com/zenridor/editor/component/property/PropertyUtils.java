/*
 * Resets an image property to its default value when its file is no longer in the project's img
 * directory.
 */
package com.zenridor.editor.component.property;

import com.zenridor.core.project.UDWProject;
import com.zenridor.editor.component.property.model.ImageObj;

import java.io.File;

import org.openide.util.Utilities;

/**
 * 属性处理类
 *
 */
public class PropertyUtils {
    /**
     * 如果该组件的某个图片属性的图片被外部移除，则设置为默认图片
     * @param cp
     */
    public static void SetImagePropertyToDefaultValueIfImageFileNotExist(ComponentProperty cp) {
        if(null != cp) {
            ImageObj imageObj = (ImageObj) cp.getValue();
            // The project comes from the global action context; when none is found the property is
            // reset as well.
            UDWProject project = (UDWProject) Utilities.actionsGlobalContext().lookup(UDWProject.class);
            if(project == null || 
                    !(new File(project.getProjectDirectory().getPath()+File.separator+"img"+File.separator+imageObj.getRealPath())).exists()) {
                cp.setValue(cp.getDefaultValue());
            }
        }
    }
}

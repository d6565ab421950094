/*
 * Binds the CustomizeFiles root element to one CustomizeComponent element per customized
 * component. JAXB binds its fields directly, and CustomizeComponentFilesManager reads, extends and
 * stores it.
 */
package com.zenridor.core.project;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "CustomizeFiles")
public class TCustomizeFiles {

    @XmlElement(name = "CustomizeComponent", required = false)
    List<TCustomizeComponentFiles> customizeComponentFiles;

    public List<TCustomizeComponentFiles> getCustomizeComponentFiles() {
        return customizeComponentFiles;
    }

    public void setCustomizeComponentFiles(List<TCustomizeComponentFiles> customizeComponentFiles) {
        this.customizeComponentFiles = customizeComponentFiles;
    }
    
    /**
     * Creates the list on first use, so adding works even when the list was never set or was set
     * to null.
     */
    public void addCustomizeComponentFiles(TCustomizeComponentFiles customizeComponentFiles){
        if(this.customizeComponentFiles==null){
            this.customizeComponentFiles= new ArrayList<TCustomizeComponentFiles>();
        }
        this.customizeComponentFiles.add(customizeComponentFiles);
    }
}

/*
 * Holds a directory listing as two lists, files and dirs, bound for XML by JAXB through direct
 * field access; the empty propOrder leaves element order unconstrained.
 */
package com.zenridor.comm.transfer.lfs;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
@XmlType(name = "dirs", propOrder = {})
public class LFSProjectDir
{

    List<TFile> files;

    List<TDir> dirs;

    public List<TFile> getFiles()
    {
        return files;
    }

    public void setFiles(List<TFile> files)
    {
        this.files = files;
    }

    public List<TDir> getDirs()
    {
        return dirs;
    }

    public void setDirs(List<TDir> dirs)
    {
        this.dirs = dirs;
    }

}

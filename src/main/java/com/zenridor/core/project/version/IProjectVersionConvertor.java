package com.zenridor.core.project.version;

import com.zenridor.core.project.UDWProject;

/**
 * The interface of handling project version convertor.
 */
public interface IProjectVersionConvertor {
    /**
     * Convert the specific version project to current version.
     * @param udwProject : UDWProject
     * @return the converted project, or null if the conversion failed
     */
    public UDWProject convertProject2CurrentVersion(UDWProject udwProject);
}

package com.zenridor.core.filetype.pdf;

import java.io.File;

/**
 * links object,url link and pdf link
 *  
 */
public class LinkObj {
    public static final String LINK_TYPE_URL = "0";
    public static final String LINK_TYPE_PDF = "1";
    public static final String PRIFIX_HTTP = "http://";
    /**
     * Appended to the project directory to get the folder of linked files; with a / separator, a
     * project at /p gives /p/file, the folder FileReference scans when it deletes files.
     */
    public static final String RELATIVE_PATH = File.separator + "file";
    private String originalPath = " ";
    private String originalFileName = " ";
    private String uniqueName = " ";
    private String fileSize = "-1";
    private String linkType = LINK_TYPE_URL;
    private String url = PRIFIX_HTTP;

    public LinkObj() {
    }

    public LinkObj(String linkType, String url, String originalPath, String originalFileName, String uniqueName, String fileSize) {
        this.linkType = linkType;
        this.url = url;
        this.originalPath = originalPath;
        this.originalFileName = originalFileName;
        this.uniqueName = uniqueName;
        this.fileSize = fileSize;
    }

    /**
     * Only the URL is reset; the file fields keep their values.
     */
    public void resetUrl() {
        this.url = PRIFIX_HTTP;
    }

    /**
     * Restores the file placeholders set at construction; linkType and url are left as they are.
     */
    public void resetPdf() {
        this.uniqueName = " ";
        this.originalFileName = " ";
        this.originalPath = " ";
        this.fileSize = "-1";
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof LinkObj)) {
            return false;
        } else {
            LinkObj obj = (LinkObj) o;
            return compareTo(obj);
        }
    }

    /**
     * Links of different types never match. For URL links only url counts. For file links
     * originalPath and fileSize must both match, so two links with path a.pdf and size "10" are
     * equal even if their unique names differ.
     */
    public boolean compareTo(LinkObj obj) {
        if (obj.getLinkType().equals(linkType)) {
            if (obj.getLinkType().equals(LINK_TYPE_URL)) {
                return obj.getUrl().equals(url);
            } else {
                return obj.getOriginalPath().equals(originalPath) && obj.getFileSize().equals(fileSize);
            }
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        // Gives the text shown for a link: the URL, or for file links the original file name.
        if (this.linkType.equals(LINK_TYPE_URL)) {
            return url;
        } else {
            return originalFileName;
        }
    }
    /**
     * @return the originalFileName
     */
    public String getOriginalFileName() {
        return originalFileName;
    }

    /**
     * @param originalFileName the originalFileName to set
     */
    public void setOriginalFileName(String originalFileName) {
        this.originalFileName = originalFileName;
    }

    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @return the originalPath
     */
    public String getOriginalPath() {
        // Returns "" instead of null so that compareTo can call equals on the result.
        return null == originalPath ? "" : originalPath;
    }

    /**
     * @param originalPath the originalPath to set
     */
    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    /**
     * @return the uniqueName
     */
    public String getUniqueName() {
        return uniqueName;
    }

    /**
     * @param uniqueName the uniqueName to set
     */
    public void setUniqueName(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    /**
     * @return the linkType
     */
    public String getLinkType() {
        return linkType;
    }

    /**
     * @param linkType the linkType to set
     */
    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    /**
     * @return the fileSize
     */
    public String getFileSize() {
        return fileSize;
    }

    /**
     * @param fileSize the fileSize to set
     */
    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }
}

/*
 * Splits a property's script hook string at its '/' separators into a source path, a file name and
 * a method name. For "lib/gauge.js/setValue" the path is "lib/gauge.js", the file name "gauge.js"
 * and the method "setValue". Without any '/', the path and file name are null and the whole string
 * is the method. A null or blank hook yields no object at all.
 */
package com.zenridor.editor.component.customize;

public class PropertyJsMethod {

    private String path;
    private String fileName;
    private String methodName;

    public static PropertyJsMethod getPropetyJsMethod(String jsMethod) {
        if (jsMethod == null || "".equals(jsMethod.trim())) {
            return null;
        }
        String path = getPropertyJsFilePath(jsMethod);
        String fileName = getPropertyJsFileName(jsMethod);
        String methodName = getPropertyJsMethodName(jsMethod);
        return new PropertyJsMethod(path, fileName, methodName);
    }

    private PropertyJsMethod(String path, String fileName, String methodName) {
        this.path = path;
        this.fileName = fileName;
        this.methodName = methodName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    private static String getPropertyJsFilePath(String jsMethod) {
        if (!jsMethod.contains("/")) {
            return null;
        }
        int endIndex = jsMethod.lastIndexOf("/");
        String path = jsMethod.substring(0, endIndex);
        return path;
    }

    /**
     * Takes the last segment of the path, not of the whole hook, so "a/b/draw" gives path "a/b"
     * and file name "b".
     */
    private static String getPropertyJsFileName(String jsMethod) {
        String path = getPropertyJsFilePath(jsMethod);
        if (path == null) {
            return null;
        }
        int startIndex = path.lastIndexOf("/") + 1;
        String name = path.substring(startIndex);
        return name;
    }

    private static String getPropertyJsMethodName(String jsMethod) {
        int startIndex = jsMethod.lastIndexOf("/") + 1;
        String name = jsMethod.substring(startIndex);
        return name;
    }
}

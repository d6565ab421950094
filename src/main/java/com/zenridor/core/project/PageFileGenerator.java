/*
 * Writes runtime page, login page and navigator HTML files from FreeMarker templates installed
 * with the editor module. A lazily created singleton shares one configuration and the last loaded
 * template. Each public method builds a parameter map and chooses a template by output path.
 * generatFile then loads the template, and saveToFile renders it to disk in UTF-8. The public
 * methods are synchronized because the template field is reused between those two steps.
 */
package com.zenridor.core.project;

import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import org.openide.modules.InstalledFileLocator;
import org.openide.util.Exceptions;

public class PageFileGenerator {

    private Template template;
    private Configuration cfg;
    private final File ROOT_PATH = InstalledFileLocator.getDefault().locate("template", "com.zenridor.editor", false);
    private final String PAGE_TEMPLATE_NAME = "runtimeTemplate.html";
    private final String NAV_TEMPLATE_NAME = "navigatorTemplate.html";
    private final String LOGIN_TEMPLATE_NAME = "loginTemplate.html";
    private final String ENCODING = "UTF-8";
    private static PageFileGenerator generator = null;

    /**
     * Supplies only the page size and a time value; mainDiv and scripts are not passed here.
     */
    public synchronized void generatPageHtmlByInit(String outputFilePath, int pageWidth, int pageHeight) {
        Map parematersMap = new HashMap();
        parematersMap.put("width", pageWidth);
        parematersMap.put("height", pageHeight);
        // Keeps the first nine digits of the current time in milliseconds. For example,
        // 1234567890123 becomes 123456789, so the value changes every ten seconds while the time
        // has thirteen digits.
        parematersMap.put("sysTime", String.valueOf(System.currentTimeMillis()).substring(0, 9));
        // Any occurrence of login anywhere in the path selects the login template, including
        // inside a directory name.
        if (outputFilePath.contains("login")) {
            generatFile(LOGIN_TEMPLATE_NAME, outputFilePath, parematersMap);
        } else {
            generatFile(PAGE_TEMPLATE_NAME, outputFilePath, parematersMap);
        }
    }

    /**
     * Passes the given markup and scripts as mainDiv and scripts, with no size parameters.
     */
    public synchronized void generatPageHtmlBySave(String outputFilePath, String htmlContent, String scripts) {
        Map parematersMap = new HashMap();
        parematersMap.put("mainDiv", htmlContent);
        parematersMap.put("scripts", scripts);
        parematersMap.put("sysTime", String.valueOf(System.currentTimeMillis()).substring(0, 9));
        if (outputFilePath.contains("login")) {
            generatFile(LOGIN_TEMPLATE_NAME, outputFilePath, parematersMap);
        } else {
            generatFile(PAGE_TEMPLATE_NAME, outputFilePath, parematersMap);
        }
    }

    public synchronized void generatNavHtml(String outputFilePath, String htmlContent) {
        Map parematersMap = new HashMap();
        parematersMap.put("mainDiv", htmlContent);
        generatFile(NAV_TEMPLATE_NAME, outputFilePath, parematersMap);
    }

    /**
     * If the constructor throws, the exception is logged and null is returned, and a later call
     * tries again.
     */
    public static PageFileGenerator getIncetence() {
        if (null == generator) {
            synchronized (PageFileGenerator.class) {
                if (null == generator) {
                    try {
                        generator = new PageFileGenerator();
                    } catch (IOException ex) {
                        Exceptions.printStackTrace(ex);
                    } catch (TemplateException ex) {
                        Exceptions.printStackTrace(ex);
                    }
                }
            }
        }
        return generator;
    }

    private PageFileGenerator() throws IOException, TemplateException {
        cfg = new Configuration();
        // The root is the template folder located in the installed editor module; all three
        // template names are looked up there.
        cfg.setDirectoryForTemplateLoading(ROOT_PATH);
        cfg.setObjectWrapper(new DefaultObjectWrapper());
    }

    private void generatFile(String templateName, String outputFilePath, Map parameterMap) {
        try {
            // The loaded template is stored in the shared field that saveToFile renders.
            template = cfg.getTemplate(templateName);
            template.setEncoding(ENCODING);
            saveToFile(outputFilePath, parameterMap);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }

    }

    private void saveToFile(String outputFilePath, Map paremater) {
        Writer out = null;
        try {
            // The output file is created or overwritten. If opening or rendering fails, the error
            // is logged and the finally block still closes any writer that was opened, which can
            // leave a partly written file.
            out = new OutputStreamWriter(new FileOutputStream(outputFilePath), ENCODING);
            template.process(paremater, out);
            out.flush();
        } catch (UnsupportedEncodingException ex) {
            Exceptions.printStackTrace(ex);
        } catch (FileNotFoundException ex) {
            Exceptions.printStackTrace(ex);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        } catch (TemplateException ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

}

/*
 * Renders a FreeMarker template file with string parameters and splits the output into markup and
 * inline script blocks. A lazily created singleton holds the FreeMarker configuration. Each
 * generatHtml call points that configuration at the template's own directory and renders into
 * memory. It then removes line breaks and moves every script element into a separate string.
 */
package com.zenridor.core.project;

import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.openide.modules.InstalledFileLocator;
import org.openide.util.Exceptions;

public class ComponentHtmlGenerator {

    private Template template;
    private Configuration cfg;
    private static ComponentHtmlGenerator generator = null;
    private final File DEFAULT_ROOT_PATH = InstalledFileLocator.getDefault().locate("component", "com.zenridor.editor", false);
    private final String ENCODING = "utf-8";

    /**
     * Synchronized because each call rewrites the shared template directory and the template
     * field.
     */
    public synchronized HashMap<String, String> generatHtml(File template, Map<String, String> parameterMap) {
        HashMap<String,String> map=new HashMap<>();
        String content= generatFile(template, parameterMap);
        // Line breaks are removed first because '.' in the pattern does not match them, so a
        // script spread over several lines would otherwise not be captured.
        content=content.replaceAll("\r", "").replaceAll("\n", "");
        String rgex = "(<script)(.+?)(</script>)";
        Pattern p = Pattern.compile(rgex);
        Matcher m = p.matcher(content);
        String script="";
        // Example: <div>a</div><script>f()</script> gives html <div>a</div> and script
        // <script>f()</script>; several script blocks are joined in the order found.
        while (m.find()) {
            script+= m.group();
        }
        content=m.replaceAll("");
        map.put("html", content);
        map.put("script", script);
        return map;
    }

    public static ComponentHtmlGenerator getIncetence() {
        // If the constructor throws, the exception is logged and null is returned, and the next
        // call tries again.
        if (null == generator) {
            synchronized (ComponentHtmlGenerator.class) {
                if (null == generator) {
                    try {
                        generator = new ComponentHtmlGenerator();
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

    private ComponentHtmlGenerator() throws IOException, TemplateException {
        cfg = new Configuration();
        cfg.setDirectoryForTemplateLoading(DEFAULT_ROOT_PATH);
        cfg.setObjectWrapper(new DefaultObjectWrapper());
        cfg.setDefaultEncoding(ENCODING);
        // Classic compatibility makes missing or null values render as empty text instead of
        // stopping the render.
        cfg.setClassicCompatible(true);
    }

    private String generatFile(File templateFile, Map paremater) {
        Writer out = new StringWriter(2048);
        try {
            // Replaces the root set in the constructor, so templates are resolved in the directory
            // of the given file.
            cfg.setDirectoryForTemplateLoading(templateFile.getParentFile());
            template = cfg.getTemplate(templateFile.getName());
            template.process(paremater, out);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        } catch (TemplateException ex) {
            Exceptions.printStackTrace(ex);
        }
        // On failure the exception is logged and whatever was written before it, possibly nothing,
        // is returned.
        return out.toString();
    }
}

/*
 * Builds JavaScript calls on the page's editJs object from component data and runs them through
 * the web engine. Every text argument goes through quote, so ids, html and file names arrive as
 * string literals. Most calls use excute and ignore any result. The calls that read the page back
 * use excuteAndWait and treat null as no page. A customized component is added in two steps:
 * preLoadCustomizeJSFile starts loading its files and returns a load id, which addDivAfterLoadRedy
 * then waits on.
 */
package com.zenridor.editor.browser.jsEngine;

import com.zenridor.core.project.PageFileGenerator;
import com.zenridor.editor.browser.UDWWebEngine;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.customize.BasicCustomizeComponent;
import com.zenridor.editor.component.property.ComponentProperty;

import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.openide.util.Exceptions;

/**
 * The calls from a scene to the page shown in the editor: each one runs a function of the page's
 * editJs object. Without a web engine (the page not yet created) calls do nothing.
 */
public class JsEngine {

    protected final UDWWebEngine webEngine;

    public JsEngine(UDWWebEngine webEngine) {
        this.webEngine = webEngine;
    }

    public void excute(String js) {
        // An empty script is skipped as well, so a property whose script text is empty sends
        // nothing.
        if (webEngine != null && js != null && !js.isEmpty()) {
            webEngine.execute(js);
        }
    }

    protected Object excuteAndWait(String js) {
        return webEngine == null ? null : webEngine.executeAndWait(js);
    }

    /**
     * A JavaScript string literal of the text.
     */
    public static String quote(String text) {
        // Gives a bare null, so the script receives null rather than a string.
        if (text == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                // Carriage returns are dropped, so a CR LF line end becomes a single \n.
                case '\r': break;
                // The escape reads back as the same character, so no "</" pair appears in the
                // literal; for example a"b<c becomes "a\"b\x3cc".
                case '<': sb.append("\\x3c"); break;
                default: sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    /**
     * Adds the component's div (its html, and its script for the runtime page) at its location.
     */
    public void addDiv(Component comp, boolean isCopy) {
        HashMap<String, String> html = comp.getHtmlStr();
        // The property calls from showCustomizeProperties follow addDiv in the same script, so
        // they run once the div exists.
        excute("editJs.addDiv(" + quote(comp.getId()) + "," + comp.getLocation().getX() + "," + comp.getLocation().getY() + ","
                + quote(html.get("html")) + "," + quote(html.get("script")) + ")" + showCustomizeProperties(comp));
    }

    /**
     * A customized component's div comes from its template: the values of its properties that have
     * a script method are shown through that method once the div is there.
     */
    private static String showCustomizeProperties(Component comp) {
        // Each call is prefixed with ';' so it chains after the one before: two properties give
        // ;js1;js2, and a component that isn't customized gives an empty string.
        StringBuilder js = new StringBuilder();
        if (comp instanceof BasicCustomizeComponent) {
            for (String id : ((BasicCustomizeComponent) comp).getJsMethods().keySet()) {
                ComponentProperty property = comp.getProperty(id);
                // The size is left out because resizeDiv sends its script, and properties without
                // a value have nothing to show.
                if (property != null && property != comp.getSize() && property.getValue() != null) {
                    js.append(';').append(property.getJSInterface(comp.getId(), property.getValue()));
                }
            }
        }
        return js.toString();
    }

    public void deleteDiv(Component comp) {
        excute("editJs.deleteDiv(" + quote(comp.getId()) + ")");
    }

    public void resizeDiv(Component comp) {
        // The size property's own script is the whole call; if it is empty, excute sends nothing.
        excute(comp.getSize().getJSInterface(comp.getId(), comp.getSize().getValue()));
    }

    public void moveDiv(String id, Point location) {
        excute("editJs.moveDiv(" + quote(id) + "," + location.x + "," + location.y + ")");
    }

    public void updateZIndex(String id, int index) {
        excute("editJs.updateZIndex(" + quote(id) + "," + index + ")");
    }

    public void cloneDiv(String sourceId, String newId, Integer x, Integer y) {
        excute("editJs.cloneDiv(" + quote(sourceId) + "," + quote(newId) + "," + x + "," + y + ")");
    }

    public void insertFromCopiedDiv(HashMap<String, String> html, String id, Integer x, Integer y) {
        excute("editJs.addDiv(" + quote(id) + "," + x + "," + y + "," + quote(html.get("html")) + "," + quote(html.get("script")) + ")");
    }

    /**
     * Takes the current html of the component's div into the component, so that copies and undo
     * show it as it is now.
     */
    public void updateHtmlStringToComponent(Component comp) {
        Object html = excuteAndWait("editJs.getDivHtml(" + quote(comp.getId()) + ")");
        // Without an engine, or when the page returns no string, the component keeps its html.
        if (html instanceof String) {
            comp.setHtmlStr((String) html);
        }
    }

    /**
     * Loads the script and CSS files of a customized component into the page; the returned id
     * names the load of the scripts that addDivAfterLoadRedy waits for.
     */
    public String preLoadCustomizeJSFile(Component comp) {
        // For the id c1 this gives c1_load.
        String loadId = comp.getId() + "_load";
        List<String> scripts = comp instanceof BasicCustomizeComponent ? ((BasicCustomizeComponent) comp).getJSFiles() : null;
        List<String> styles = comp instanceof BasicCustomizeComponent ? ((BasicCustomizeComponent) comp).getCSSFiles() : null;
        // Styles and scripts are requested in one script; a component that isn't customized sends
        // two empty arrays.
        excute("editJs.loadStyles(" + array(styles) + ");editJs.loadScripts(" + quote(loadId) + "," + array(scripts) + ")");
        return loadId;
    }

    private static String array(List<String> files) {
        StringBuilder array = new StringBuilder("[");
        if (files != null) {
            for (String file : files) {
                // The builder starts with "[", so a comma goes before every file but the first:
                // a.js and b.js give ["a.js","b.js"].
                array.append(array.length() > 1 ? "," : "").append(quote(file));
            }
        }
        return array.append("]").toString();
    }

    public void addDivAfterLoadRedy(String loadId, Component comp, boolean isCopy) {
        HashMap<String, String> html = comp.getHtmlStr();
        // The div and its property calls are wrapped in a function passed to editJs.afterLoad with
        // the id from preLoadCustomizeJSFile, so they run once that load is done.
        excute("editJs.afterLoad(" + quote(loadId) + ",function(){editJs.addDiv(" + quote(comp.getId()) + "," + comp.getLocation().getX() + ","
                + comp.getLocation().getY() + "," + quote(html.get("html")) + "," + quote(html.get("script")) + ")" + showCustomizeProperties(comp) + "})");
    }

    public void updateCompanyInfo(String company) {
        excute("editJs.updateCompanyInfo(" + quote(company) + ")");
    }

    /**
     * Writes the runtime page (.htm) from the components' html and scripts.
     */
    public void generateRuntimeHtml(String path) {
        Object html = excuteAndWait("editJs.getMainHtml()");
        // Without an engine or main html nothing is written, and the page file is left as it was.
        if (html == null) {
            return;
        }
        Object scripts = excuteAndWait("editJs.getScripts()");
        // The || '' in the script turns a missing value into an empty string.
        Object customizeScripts = excuteAndWait("editJs.getCustomizeScripts() || ''");
        Object customizeStyles = excuteAndWait("editJs.getCustomizeStyles() || ''");
        PageFileGenerator.getIncetence().generatPageHtmlBySave(path, html.toString(), scripts == null ? "" : scripts.toString());
        String scriptFiles = customizeScripts instanceof String ? (String) customizeScripts : "";
        String styleFiles = customizeStyles instanceof String ? (String) customizeStyles : "";
        if (!scriptFiles.isEmpty() || !styleFiles.isEmpty()) {
            // This runs after the page is written, because addCustomizeFiles reads the file at
            // path back. "a.js,b.js" splits into two names, and an empty list splits into one
            // empty name that the loops skip.
            addCustomizeFiles(new File(path), scriptFiles.split(","), styleFiles.split(","));
        }
    }

    /**
     * The runtime page loads the script and CSS files of its customized components as the editor
     * does: a head script or link each, whose id is the file (in the project), as packing takes them.
     */
    private static void addCustomizeFiles(File page, String[] files, String[] styles) {
        try {
            Document doc = Jsoup.parse(page, "UTF-8");
            // Keeps the markup as generated instead of reformatting it when it is written back.
            doc.outputSettings().prettyPrint(false);
            for (String file : files) {
                if (!file.isEmpty()) {
                    // Each tag is appended at the end of head, with the project path as both its
                    // id and its source.
                    doc.head().appendElement("script").attr("type", "text/javascript").attr("id", file).attr("src", file);
                }
            }
            for (String file : styles) {
                if (!file.isEmpty()) {
                    doc.head().appendElement("link").attr("rel", "stylesheet").attr("type", "text/css").attr("id", file).attr("href", file);
                }
            }
            FileUtils.writeStringToFile(page, doc.outerHtml(), StandardCharsets.UTF_8);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Writes the page as it is shown in the editor (.html).
     */
    public void generateEditingHtml(String path) {
        // The script prepends the doctype, which outerHTML leaves out; the Java \\n becomes a
        // newline escape inside the script string.
        Object page = excuteAndWait("'<!DOCTYPE html>\\n'+document.documentElement.outerHTML");
        if (page != null) {
            try {
                FileUtils.writeStringToFile(new File(path), page.toString(), StandardCharsets.UTF_8);
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }
}

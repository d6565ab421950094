/*
 * Abstract base for every editor component. Each instance holds an ordered map of properties keyed
 * by id: the constructor registers name, id, z-index, HTML, location, size, rotation and bounds,
 * and subclass constructors then add their own properties and set TemplateFile. HTML comes from a
 * template file found through InstalledFileLocator. It is produced either by line-by-line
 * MessageFormat parsing, which subclasses call, or by ComponentHtmlGenerator in the default
 * getHtmlStr. In both paths the resulting map is stored in the htmlStr property. Property
 * listeners are attached to each property present in the map when addPropertyListener runs.
 */
package com.zenridor.editor.component;

import com.zenridor.core.project.ComponentHtmlGenerator;
import com.zenridor.editor.BasicScene;
import com.zenridor.editor.EditScene;
import com.zenridor.editor.component.property.BasicProperty;
import com.zenridor.editor.component.property.BorderProperty;
import com.zenridor.editor.component.property.BoundsProperty;
import com.zenridor.editor.component.property.ComponentProperty;
import com.zenridor.editor.component.property.NameProperty;

import java.awt.Dimension;
import java.awt.Point;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.modules.InstalledFileLocator;
import org.openide.util.Exceptions;

public abstract class Component implements ComponentAPI {

    public final static int MAX_DIMENSION_WIDTH = 1400;
    public final static int MAX_DIMENSION_HEIGHT = 800;
    public final static int MIN_DIMENSION_WIDTH = 50;
    public final static int MIN_DIMENSION_HEIGHT = 50;
    /**
     * Instance initializers run before the constructor body, so these bounds already exist when
     * initDefaultProperties hands them to MaxSize and MinSize.
     */
    protected Dimension maxDimension = new Dimension(MAX_DIMENSION_WIDTH, MAX_DIMENSION_HEIGHT);
    protected Dimension minDimension = new Dimension(MIN_DIMENSION_WIDTH, MIN_DIMENSION_HEIGHT);
    
    /**
     * Off by default; the subclasses shown turn it on in their constructors.
     */
    protected boolean resizeAble = false;
    protected String TemplateFolder = "component/";
    /**
     * Set by subclass constructors after super() returns, so the template cannot be located during
     * Component's own constructor.
     */
    protected String TemplateFile;
    /**
     * Subclasses pass this as MessageFormat argument {0}.
     */
    protected String htmlTemplate;
    protected String iconFileName = "";
    /**
     * A LinkedHashMap keeps registration order; putting an existing id again replaces the value
     * but keeps its original position.
     */
    protected Map<String, ComponentProperty> properties = new LinkedHashMap<String, ComponentProperty>();
    protected NameProperty nameProp = null;
    protected BasicProperty.IDProperty id = null;
    protected BasicProperty.ZIndex zIndex = null;
    protected BasicProperty.HtmlStr htmlStr = null;
    protected BoundsProperty.Location location = null;
    protected ComponentProperty size = null;
    protected ComponentProperty degree = null;
    protected BoundsProperty.MaxSize maxSize = null;
    protected BoundsProperty.MinSize minSize = null;
    protected BoundsProperty.MaxPosition maxPosition = null;
    protected BoundsProperty.MinPosition minPosition = null;

    public Component() {
        this("");
    }

    public Component(String name) {
        initDefaultProperties(name);
    }

    /**
     * Registers the shared properties in a fixed order; subclass properties follow them in the
     * map.
     */
    private void initDefaultProperties(String name) {

        nameProp = new NameProperty(this);

        nameProp.setValue(name);
        nameProp.disablePropertySheet();
        properties.put(nameProp.getId(), nameProp);

        id = new BasicProperty.IDProperty(this);
        properties.put(id.getId(), id);

        zIndex = new BasicProperty.ZIndex(this);
        properties.put(zIndex.getId(), zIndex);

        htmlStr = new BasicProperty.HtmlStr(this);
        properties.put(htmlStr.getId(), htmlStr);
      
        location = new BoundsProperty.Location(this);
        properties.put(location.getId(), location);

        size = new BoundsProperty.Size(this);
        properties.put(size.getId(), size);

        degree = new BasicProperty.Degree(this);
        properties.put(degree.getId(), degree);

        maxSize = new BoundsProperty.MaxSize(this, maxDimension);
        properties.put(maxSize.getId(), maxSize);
        
        minSize = new BoundsProperty.MinSize(this, minDimension);
        properties.put(minSize.getId(), minSize);
        
        // Both position limits start at the origin; setMaxPosition can replace the upper limit
        // later.
        maxPosition = new BoundsProperty.MaxPosition(this, new Point(0, 0));
        properties.put(maxPosition.getId(), maxPosition);
        
        minPosition = new BoundsProperty.MinPosition(this, new Point(0, 0));
        properties.put(minPosition.getId(), minPosition);
    }

    /**
     * Resolves "component/" plus TemplateFile relative to the installation, using the runtime
     * class's package name as the code name base, with localized lookup turned off.
     */
    protected File getTemplate() {
        File template = InstalledFileLocator.getDefault().locate(TemplateFolder + TemplateFile, this.getClass().getPackage().getName(), false);
        return template;
    }

    protected HashMap<String, String> parseTemplate(Object[] replaceArgs) {
        return doParseTemplate(replaceArgs);
    }

    /**
     * Passing null makes doParseTemplate append HTML lines verbatim, without MessageFormat.
     */
    protected HashMap<String, String> parseTemplate() {
        return doParseTemplate(null);
    }

    protected HashMap<String, String> parseCompTemplate(String TemplateFile,HashMap<String, String> paraMap) {
        HashMap<String, String> templateStr = new HashMap<String, String>();
        String htmlTemplate = "", scriptStr = "";
        ComponentHtmlGenerator.getIncetence().generatHtml(getTemplate(), paraMap);
        
        return templateStr;

    }

    /**
     * Splits the template into "html" and "script" parts. Lines are concatenated without line
     * breaks. When replaceArgs is given, each HTML line is formatted separately: "<div>{1}</div>"
     * with args {t, 82, 82} becomes "<div>82</div>".
     */
    private HashMap<String, String> doParseTemplate(Object[] replaceArgs) {
        FileObject templ = FileUtil.toFileObject(getTemplate());
        HashMap<String, String> templateStr = new HashMap<String, String>();
        String htmlTemplate = "", scriptStr = "";
        try {
            BufferedReader inputStream = new BufferedReader(new InputStreamReader(templ.getInputStream()));
            String line = null;
            Boolean inScript = false;
            while ((line = inputStream.readLine()) != null) {
                //if line is like <script ></script, then it should be java script, else it should be html              
                if (line.matches(".*<\\s*script\\s.*")) {
                    inScript = true;
                }

                if (inScript) {
                    scriptStr += line;
                    continue;
                }

                if (replaceArgs == null) {
                    htmlTemplate += line;
                } else {
                    try {
                        // MessageFormat also treats single quotes as escapes and formats numbers
                        // for the default locale.
                        MessageFormat form = new MessageFormat(line);
                        htmlTemplate += form.format(replaceArgs);
                    } catch (Exception e) {
                        // A line MessageFormat cannot handle, such as one with an unbalanced
                        // brace, is kept unformatted.
                        htmlTemplate += line;
                    }
                }

            }

            // Entries are stored only after the whole file is read; if any exception occurs, the
            // returned map is empty, and subclass caches then re-parse on the next call.
            templateStr.put("html", htmlTemplate);
            templateStr.put("script", scriptStr);
            inputStream.close();
        } catch (FileNotFoundException ex) {
            Exceptions.printStackTrace(ex);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        return templateStr;
    }

    @Override
    public void setHtmlStr(String htmlStr) {
        this.htmlStr.setHtml(htmlStr);
    }

    @Override
    public String getHtml(){
        return htmlStr.getHtml();
    }

    @Override
    public boolean isResizeAble() {
        return this.resizeAble;
    }

    @Override
    public void setResizeAble(boolean resizeAble) {
        this.resizeAble = resizeAble;
    }

    @Override
    public Map<String,ComponentProperty> getProperties() {
        return this.properties;
    }

    @Override
    public void addPropertyListener(PropertyChangeListener wgt) {
        // Covers only the properties registered at the time of the call; after construction that
        // includes the subclass properties.
        for (ComponentProperty prop : properties.values()) {
            prop.addListener(wgt);
        }
    }

    @Override
    public void removePropertyListener(PropertyChangeListener wgt) {
        for (ComponentProperty prop : properties.values()) {
            prop.removeListener(wgt);
        }
    }

    @Override
    public String getId() {
        return this.id.getValue();
    }

    @Override
    public void setId(String id) {
        this.id.setValue(id);
    }

    @Override
    public String getName() {
        return this.nameProp.getValue();
    }

    @Override
    public void setName(String name) {
        this.nameProp.setValue(name);
    }

    @Override
    public BoundsProperty.Location getLocation() {
        return location;
    }
    
    @Override
    public void setLocation(Point point){
        this.location.setValue(point);
    }

    @Override
    public BoundsProperty.Size getSize() {
        return (BoundsProperty.Size) size;
    }

    @Override
    public BasicProperty.Degree getDegree() {
        return (BasicProperty.Degree) degree;
    }

    @Override
    public BasicProperty.ZIndex getZIndex() {
        return zIndex;
    }

    @Override
    public ComponentProperty getProperty(String id) {
        // Map.get returns null for an unknown id.
        return (ComponentProperty) properties.get(id);
    }

    @Override
    public Dimension getComponentMinSize() {
        // Falls back to the static bound only when the property field is null.
        if (null == minSize) {
            return minDimension;
        }
        return minSize.getValue();
    }
    @Override
    public Dimension getComponentMaxSize() {
        if (null == maxSize) {
            return maxDimension;
        }
        return maxSize.getValue();
    }
    
    @Override
    public void setMaxPosition(Point pos) {
        this.maxPosition.setValue(pos);
    }

    /**
     * The base implementation returns null; subclasses such as CircleComponent override this and
     * the two getters below, so callers must handle null.
     */
    public  String GetHelpID(){
        return null;
    }
    
    public BorderProperty.NoFill getNoFill(){
        return null;
    }
    
    public BorderProperty.BorderWidth getBorderWidth(){
        return null;
    }
    @Override
    public HashMap<String, String> getHtmlStr() {        
        // Unlike the subclass overrides, this always regenerates and does not check the cache. A
        // 100x38 component sends width "82", height "20" and its id to the generator.
        Map<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("width", ((Dimension) this.getSize().getValue()).width - SWING_HTML_OFFSET + "");
        parameterMap.put("height", ((Dimension) this.getSize().getValue()).height - SWING_HTML_OFFSET + "");  
        parameterMap.put("id",this.getId());
        HashMap<String, String> map = ComponentHtmlGenerator.getIncetence().generatHtml(this.getTemplate(), parameterMap);
        this.htmlStr.setValue(map);
        return htmlStr.getValue();
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }
    
    @Override
    public boolean isAllowedToPaste(BasicScene scene){
        // instanceof also accepts subclasses of EditScene; any other BasicScene refuses the paste.
        return scene instanceof EditScene;    
    }
}

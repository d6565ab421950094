/*
 * Caches page-building text in a static map keyed by file name or KEY_ constant: merged built-in
 * JavaScript and nav.css and jqueryui.css from the installed res/web/edit folder, plus the
 * project's https/nav.htm.temp and tagtable.vm. initScritMap must run first because it stores the
 * project that every project path here is built from; clear empties the cache and drops the
 * project. The class also reads project files by relative id, copies unmerged scripts into
 * https/js, and writes https/js/common.js and https/css/common.css. Every read goes through
 * getFileContent, which can wrap text in start and end marker comments.
 */
package com.zenridor.core.project.security;

import com.zenridor.core.project.UDWProject;
import com.zenridor.libs.UdwUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.openide.modules.InstalledFileLocator;
import org.openide.util.Exceptions;

/**
 * A single instance, created through the holder class; the JVM runs that class's initializer once,
 * on the first getInstance call.
 */
public class ScriptMapManager {

    /**
     * Set by initScritMap and set to null by clear; any method that builds project paths needs it
     * set first.
     */
    private UDWProject udwProject;
    private ScriptMapManager() {
    }

    public static ScriptMapManager getInstance() {
        return Base64ImageManagerInstance.instance;
    }

    /**
     * Static and shared; a HashMap with no synchronization, so a later put under the same key
     * replaces the earlier value.
     */
    private static final Map<String, String> scriptMap = new HashMap<>();

    private static class Base64ImageManagerInstance {

        private static final ScriptMapManager instance = new ScriptMapManager();
    }
    /**
     * 要合并js
     */
    private static final String[] MERGED_BUILD_IN_JS_ARRAY = {"jquery.js", "jqueryui" + File.separator + "jqueryui.js", "map.js", "render.js", "utility.js", "storage.js", "ajax.js", "pagecommon.js", "binding.js"};
 
    
    // 没有合并js，echart.js为一个库
    public static final String[] NOT_MERGED_CUSTOMIZE_JS_ARRAY = {"echart.js"};
    /**
     * js关键字
     */
    public static final String KEY_SWE_JS = "KEY_SWE_JS";
    /**
     * nav页面内容关键字
     */
    public static final String KEY_NAV_CONTENT = "KEY_NAV_PAGE_CONTENT";
    /**
     * tagtable页面内容关键字
     */
    public static final String KEY_TAGTABLE_CONTENT = "KEY_TAGTABLE_CONTENT";
    /**
     * 还愿login页面login有关的配置代码，如果login.htm.temp页面存在，则含有登入配置代码，如果不存在，则不含有登入配置代码
     */
    public static final String KEY_LOGIN_CONFIG_TAG = "/*-LOGIN_CONFIG_CONTENT-*/";
    /**
     * Placed before render.js's content, followed by CRLF, when https/login.htm.temp exists in the
     * project.
     */
    public static final String KEY_LOGIN_CONFIG_CONTENT= "var isUserLoginDefined = true;";
    
   

    private final static Logger log = Logger.getLogger("MessageUtil");

    /**
     * The project is stored before the init steps because each of them, including the render.js
     * login check, builds its paths from it; calling again reloads every entry.
     */
    public void initScritMap(UDWProject udwProject) throws IOException {
        this.udwProject = udwProject;
        initBuiltInJs();
        initLweBuiltInCss();
        initNavPageContent();
        initTagTableContent();
    }
    /**
     * The argument is passed through UdwUtils.getFileNameFromPathString before lookup; a key that
     * was never stored returns null.
     */
    public String getFileContentFromCache(String fileName) {
        fileName = UdwUtils.getFileNameFromPathString(fileName);        
        return scriptMap.get(fileName);
    }

    /**
     * Writes the cached KEY_SWE_JS content once: an existing non-empty common.js is left
     * untouched, and mkdir creates only the js folder, not a missing https parent.
     */
    public void generateCommonJSFile() throws IOException {
        String httpsFolderPath = udwProject.getProjectDirectory().getPath() + File.separator + "https";
        String commonJSFolderPathStr = httpsFolderPath + File.separator+ "js";
        String commonJSFileStr = commonJSFolderPathStr + File.separator + "common.js";
        File tarJsFolder = new File(commonJSFolderPathStr);
        if (!tarJsFolder.exists()) {
            tarJsFolder.mkdir();
        }
        File commonJsfile = new File(commonJSFileStr);
        if (commonJsfile.exists() && commonJsfile.length() > 0) {
            return;
        }
        if (commonJsfile.exists() || commonJsfile.createNewFile()) {
            String scriptContent = "";
            String content = ScriptMapManager.getInstance().getFileContentFromCache(ScriptMapManager.KEY_SWE_JS);
            scriptContent += content;            
            FileOutputStream fos = null;
            OutputStreamWriter osw = null;
            BufferedWriter bw = null;
            try {
                fos = new FileOutputStream(commonJSFileStr, false);
                osw = new OutputStreamWriter(fos, "UTF-8");
                bw = new BufferedWriter(osw);
                bw.write(scriptContent);

            } catch (IOException ex) {
                throw ex;
            } finally {
                if (bw != null) {
                    bw.close();
                }
                if (fos != null) {
                    fos.close();
                }
            }
        }
    }
    /**
     * Reads each id from disk and writes common.css only when createNewFile succeeds, so an
     * existing common.css is never rewritten.
     */
    public void generateCommonCSSFile(List<String> scriptIdList) throws IOException {
        String scriptContent = "";
        for (String scriptId : scriptIdList) {
            String content = ScriptMapManager.getInstance().getFileContentById(scriptId);
            scriptContent += content;
        }
        
        String httpsFolderPath = udwProject.getProjectDirectory().getPath() + File.separator + "https";
        String commonCSSFolderPathStr = httpsFolderPath + File.separator+ "css";
        String commonCSSFileStr = commonCSSFolderPathStr + File.separator + "common.css";
        File tarCSSFolder = new File(commonCSSFolderPathStr);
        if(!tarCSSFolder.exists()){
            tarCSSFolder.mkdir();
        }
        File file = new File(commonCSSFileStr);                
        if (file.createNewFile()) {
            FileOutputStream fos = new FileOutputStream(commonCSSFileStr, false);
            fos.write(scriptContent.getBytes());
            fos.close();
        }
    }

    /**
     * nav.css is stored under the key "nav.css" with marker comments; jqueryui.css is stored under
     * "jqueryui.css" after its image reference is swapped for base64 content.
     */
    private void initLweBuiltInCss() {
        File resourceJsFolder = InstalledFileLocator.getDefault().locate("res", this.getClass().getPackage().getName(), false);
        String path = resourceJsFolder.getAbsolutePath() + File.separator + "web" + File.separator + "edit" + File.separator + "css" + File.separator + "nav.css";
        File f = new File(path);
        
        scriptMap.put(f.getName(), getFileContent(f));
        
        //jqueryui css 
        path = resourceJsFolder.getAbsolutePath() + File.separator + "web" + File.separator + "edit" + File.separator + "js" + File.separator + "jqueryui" + File.separator +"jqueryui.css";
        f = new File(path);
        String cssContent = getFileContent(f);
        String replacedCsssContent = replaceJqueryUiCssImages(cssContent);
        scriptMap.put(f.getName(), replacedCsssContent);
    }

    private String replaceJqueryUiCssImages(String content) {
        String path = udwProject.getProjectDirectory().getPath();
        // Every occurrence of "images/uibg5.png" is replaced with what Base64ImageManager returns
        // for that image and the project path.
        content = content.replace("images/uibg5.png", Base64ImageManager.getInstance().getJqueryUiImage64Content("uibg5.png", path));
        return content;
    }

    private void initNavPageContent() {
        String zipFolderPath = udwProject.getProjectDirectory().getPath() + File.separator + "https";
        String path = zipFolderPath + File.separator + "nav.htm.temp";
        StringBuilder content = new StringBuilder();
        File jsFile = new File(path);
        content.append(getFileContent(jsFile, false));
        scriptMap.put(KEY_NAV_CONTENT, content.toString());
    }
    /**
     * Overwrites the cached nav markup with the content of any given file, read the same way as
     * the default one.
     */
    public void initNavPageContent(String filePath) {                
        StringBuilder content = new StringBuilder();
        File jsFile = new File(filePath);
        content.append(getFileContent(jsFile, false));
        scriptMap.put(KEY_NAV_CONTENT, content.toString());
    }
    /**
     * Trimmed, which also drops the leading newline that getFileContent adds.
     */
    private void initTagTableContent() {
        String path = udwProject.getProjectDirectory().getPath()
                + File.separator
                + "tagtable.vm";
        StringBuilder content = new StringBuilder();
        File tagtable = new File(path);
        content.append(getFileContent(tagtable, false).trim());
        scriptMap.put(KEY_TAGTABLE_CONTENT, content.toString());
    }

    private void initBuiltInJs() throws IOException {
        scriptMap.put(KEY_SWE_JS, initBuiltInSweJs());
    }

    /**
     * Joins the files in array order, which becomes their order in common.js, so jquery.js comes
     * first; each file is wrapped in its own start and end markers.
     */
    private String initBuiltInSweJs() throws IOException {
        File jsFolder = InstalledFileLocator.getDefault().locate("res", this.getClass().getPackage().getName(), false);
        String path = jsFolder.getAbsolutePath() + File.separator + "web" + File.separator + "edit" + File.separator + "js" + File.separator;

        StringBuilder content = new StringBuilder();
        for (String fileName : MERGED_BUILD_IN_JS_ARRAY) {
            File jsFile = new File(path + fileName);
            String jsContnent = getFileContent(jsFile);
            if(fileName.equalsIgnoreCase("render.js")){
                // 插入变量，添加到render.js的最前面
                String mergedFolderPath = udwProject.getProjectDirectory().getPath() + File.separator + "https";            
                File loginHtmFile = new File(mergedFolderPath + File.separator + "login.htm.temp");
                if(loginHtmFile.exists()){  
                    String renderWithLoginConfig = ScriptMapManager.KEY_LOGIN_CONFIG_CONTENT+"\r\n"+jsContnent;
                    content.append(renderWithLoginConfig);
                } else {
                    content.append(jsContnent);
                }
            } else {
                content.append(jsContnent);
            }
            
        }
        return content.toString();
    }

    /**
     * Not cached: the file is read from disk on every call, relative to the project directory,
     * with marker comments.
     */
    public String getFileContentById(String fileId) {
        String fullPath = udwProject.getProjectDirectory().getPath() + File.separator + fileId;
        return getFileContent(new File(fullPath));
    }
    
    
    /**
     * The copy goes to https/js under the bare file name, so any subfolders in the id are dropped;
     * mkdirs creates missing parent folders as well.
     */
    public void copyNoMergeCustomizeJs(String fileId) throws IOException {
        String jsFileName = UdwUtils.getFileNameFromPathString(fileId);
        String srcJsPath = udwProject.getProjectDirectory().getPath() + File.separator + fileId;        
                
        String targetJsPath = udwProject.getProjectDirectory().getPath() + File.separator + "https" + File.separator+"js";         
        File srcJSfile = new File(srcJsPath);        
        File tarJsFolder = new File(targetJsPath);
        if(!tarJsFolder.exists()){
            tarJsFolder.mkdirs();
        }
        File targetFile = new File(tarJsFolder+ File.separator+jsFileName);
        UdwUtils.copyFile(srcJSfile, targetFile);
        
    }

    private String getFileContent(File file) {
        return getFileContent(file, true);
    }

    private final static String LINE_KREAK = "\n";

    private String getFileContent(File file, boolean withDescription) {
        StringBuilder sb = new StringBuilder(LINE_KREAK);
        if (null != file) {
            if (withDescription) {
                sb.append("/*[START_").append(file.getName()).append("_START]*/").append(LINE_KREAK);
            }
            Stream<String> stream = null;
            try {
                stream = Files.lines(Paths.get(file.getAbsolutePath()), StandardCharsets.UTF_8);
                Iterator<String> it = stream.iterator();
                while (it.hasNext()) {
                    String next = it.next();
                    sb.append(next).append(LINE_KREAK);
                }
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            } finally {
                if (null != stream) {
                    stream.close();
                }
            }
            if (withDescription) {
                sb.append("/*[END_").append(file.getName()).append("_END]*/").append(LINE_KREAK);
            }

        }
        return sb.toString();
    }

    /**
     * Empties the shared cache and drops the project, so initScritMap must run again before any
     * project path or cached content is used.
     */
    public void clear() {
        scriptMap.clear();
        udwProject = null;
    }
}

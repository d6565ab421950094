/*
 * Prepares a jsoup Document of a page for bundling by inserting shared navigation and tag-table
 * markup, adding placeholder script and style blocks that hold marker comments, and removing the
 * head's script and link tags while recording what they referenced. Images named by div attributes
 * are sorted into lists to embed as base64 or to leave as files. After the document is turned into
 * a string, the append methods swap each marker for joined content from ScriptMapManager or
 * Base64ImageManager, and updatePageFile writes the result as UTF-8. The placeholder methods must
 * therefore run before serialization and the replace methods after it, and ScriptMapManager must
 * already be initialised.
 */
package com.zenridor.core.project.security;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Holds only static constants and static helpers, and keeps no state between calls; each method
 * works solely on the Document, string or lists passed to it.
 */
public class PageContentUtils {
    private final static Logger log = Logger.getLogger("MessageUtil");
    //<editor-fold defaultstate="collapsed" desc="关键字">
    private final static String LINE_BREAK = "\r\n";
    /**
     * 生成js关键字标签，在此关键字后添加内置lib中的js文件内容
     */
     public static final String BUILT_IN_JS_KEY = "/*-BUILT_IN_JS_CONTENT-*/";
    /**
     * 利用保存的js文件content，还愿最终的js代码
     */
    public static final String CUSTIOMIZE_JS_KEY = "/*-CUSTIOMIZE_JS_CONTENT-*/";
    /**
     * 生成css关键字标签，在此关键字后添加内置lib中的css文件内容
     */
     public static final String BUILT_IN_CSS_KEY = "/*-BUILT_IN_CSS_CONTENT-*/";
    /**
     * 利用保存的文件content，还愿最终的css代码
     */
    public static final String CUSTIOMIZE_CSS_KEY = "/*-CUSTIOMIZE_CSS_CONTENT-*/";
    /**
     * 生成js关键字标签，在此关键字后添加用到的image的base64图片
     */
    public static final String IMAGE_BASE64_KEY = "/*-IMAGE_BASE64_CONTENT-*/";
    /**
     * 还愿login页面login有关的配置代码，如果login.htm.temp页面存在，则含有登入配置代码，如果不存在，则不含有登入配置代码
     */
    public static final String LOGINPAGECONFIG_KEY = "/*-LOGIN_CONFIG_CONTENT-*/";
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="关键字">
    /**
     * 导入js的标签
     */
    private static final String SCRIPT_LINK = "<script type='text/javascript' language='javascript' inf='common'>";
    /**
     * 导入css的标签
     */
    private static final String CSS_LINK = "<link rel='stylesheet' type='text/css' inf='common'>";
    
    /**
     * 自动导入的js标签
     */
    private static final String SCRIPT_BLOCK = "<script type='text/javascript' language='javascript' inf='mix'>";
    /**
     * Style block added by createHeadCssTag when the head has no style element; its inf='mix'
     * value is what that method's selectors look for.
     */
    private static final String CSS_BLOCK = "<style type='text/css' inf='mix'>";
    /**
     * 创建js保存image base64对象的标签
     */
    private static final String IMAGE_BLOCK = "<script type='text/javascript' language='javascript' base64='image'>";
    /**
     * 保存合并后的自定义js内容的标签
     */
    private static final String CUSTOMIZED_JS_CONTENT_BLOCK = "<script type='text/javascript' language='javascript' inf='customizedcontent'>";
    /**
     * 导入common js文件的标签
     */
    private static final String LOAD_COMMON_JS_BLOCK = "<script type='text/javascript' language='javascript' inf='commonlink'>";
    // 初始化image base64对象的js代码
    private static final String RUNTIME_IMAGE_MAP = "var initImageMap = function() { _imageMap = new Map();\r\n"
            + IMAGE_BASE64_KEY
            + "}();";
    
    /**
     * Script text that, once the window load event fires, appends script elements for common.js
     * and echart.js, registering through addEventListener, attachEvent or onload, whichever the
     * browser offers first.
     */
    private static final String RUNTIME_LOAD_JS = " function downloadJSAtOnload() {\r\n" +
            "   var elementCommonJs = document.createElement('script');\r\n" +
            "   elementCommonJs.src = 'common.js';\r\n" +
            "   document.body.appendChild(elementCommonJs);\r\n" +
            "   var elementEchartJs = document.createElement('script');\r\n" +
            "   elementEchartJs.src = 'echart.js';\r\n" +
            "   document.body.appendChild(elementEchartJs);\r\n" +
            "  }\r\n" +
            "  if (window.addEventListener)\r\n" +
            "    window.addEventListener('load', downloadJSAtOnload, false);\r\n" +
            "  else if (window.attachEvent)\r\n" +
            "    window.attachEvent('onload', downloadJSAtOnload);\r\n" +
            "  else window.onload = downloadJSAtOnload;\r\n";
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="页面相关属性">
    /**
     * page信道属性名称
     */
    private static final String HTML_BODY_ATTRIBUTE_NAME = "secure_channel_flag";
    // 更改page信道属性值
    private static final String HTML_BODY_ATTRIBUTE_VALUE = "<!--# APP_8 -->";

    /**
     * Every div carrying one of these attributes is read by getUsedImageList, and the attribute
     * value is treated as an image path.
     */
    private static final String[] IMAGE_ATTRIBUTE_ARRAY = {"bg_image", "on_image", "off_image", "hdl_img", "bar_img", "disconnected_image", "connected_image", "manual_refreshing_image", "manual_refresh_trigger_image"};

    /**
     * jsoup's Elements.attr sets the attribute on every matched body element, replacing any value
     * already there.
     */
    public static void updateBodyAttrbute(Document doc) {
        doc.select("body").attr(HTML_BODY_ATTRIBUTE_NAME, HTML_BODY_ATTRIBUTE_VALUE);
    }

    public static void insertNavigatorContent(Document doc, String pageName) {
        // Login and forward pages get no navigation block; pageName must not be null, since equals
        // is called on it.
        if (pageName.equals("login.htm.temp") || pageName.equals("forward.htm.temp") || pageName.equals("login.html")) {
            return;
        }
        // Reads the nav markup that ScriptMapManager cached from https/nav.htm.temp or from
        // initNavPageContent(String).
        String navBody = ScriptMapManager.getInstance().getFileContentFromCache(ScriptMapManager.KEY_NAV_CONTENT);
        String navBlock = "<div>" + navBody + "</div>";
        // The wrapped markup is appended inside every element with id main; when no such element
        // exists, the call changes nothing.
        doc.select("#main").append(navBlock);
        Elements nav = doc.select("#tag");
    }

    public static void insertTagTableContent(Document doc) {
        String tagTableBody = ScriptMapManager.getInstance().getFileContentFromCache(ScriptMapManager.KEY_TAGTABLE_CONTENT);
        // Removing any earlier copy first makes the method repeatable, so a second run replaces
        // the hidden block instead of adding another one.
        doc.select("#tag_table_content").remove();
        String tagTableBlock = "<div id='tag_table_content' style='display:none;z-index:-2'>" + tagTableBody + "</div>";
        // Inserted as a sibling after each #wrap element and hidden with display:none, so its
        // content is in the page without being shown.
        doc.select("#wrap").after(tagTableBlock);
    }

    public static void createHeadCssTag(Document doc) {
        // An existing head style is reused rather than adding a second one; only the last one is
        // marked inf='mix', and the selectors below find it through that attribute.
        if (doc.select("head>style").size() == 0) {
            doc.select("head").append(CSS_BLOCK);
        } else {
            doc.select("head>style").last().attr("inf", "mix");
        }
        // The built-in marker is written before the customized one, so after replacement the
        // customized CSS comes later in the output than the built-in CSS.
        doc.select("head>style[inf='mix']").append(BUILT_IN_CSS_KEY).append(PageContentUtils.LINE_BREAK);
        doc.select("head>style[inf='mix']").append(CUSTIOMIZE_CSS_KEY).append(PageContentUtils.LINE_BREAK);
    }

    public static void createImageTag(Document doc) {
        // Matches a script with a base64 attribute of any value; emptying an existing one drops
        // image entries from an earlier run so they do not pile up.
        if (doc.select("script[base64]").size() == 0) {
            doc.select("body").append(IMAGE_BLOCK);
        } else {
            doc.select("script[base64]").empty();
        }
        // RUNTIME_IMAGE_MAP carries IMAGE_BASE64_KEY inside its function body, and
        // appendImageBese64Content later swaps that marker for one line per image.
        doc.select("script[base64]").append(RUNTIME_IMAGE_MAP).append(PageContentUtils.LINE_BREAK);
    }

    public static void createToMergeCustomizedJSContentTag(Document doc) {
        // As with the image block, an existing block is emptied and reused, so the document holds
        // a single customized-content script whose only text is the marker.
        if (doc.select("script[inf='customizedcontent']").size() == 0) {
            doc.select("body").append(CUSTOMIZED_JS_CONTENT_BLOCK);
        } else {
            doc.select("script[inf='customizedcontent']").empty();
        }
        doc.select("script[inf='customizedcontent']").append(CUSTIOMIZE_JS_KEY).append(PageContentUtils.LINE_BREAK);
    }

    /**
     * Adds one external script tag per path, with inf and src both set to the path; for example,
     * "js/echart.js" yields a script with inf='js/echart.js' and src='js/echart.js'.
     */
    public static void createNoMergeCustomizedJSLink(Document doc, List<String> noMergecustomizeJs) {
        for (String path : noMergecustomizeJs) {
            String LOAD_CUSTOMIZED_JS_BLOCK = "<script type='text/javascript' language='javascript' inf='"+path+"'>";
            if (doc.select("script[inf='"+path+"']").size() > 0) {
                doc.select("script[inf='"+path+"']").clear();
            }
            doc.select("body").append(LOAD_CUSTOMIZED_JS_BLOCK).append(PageContentUtils.LINE_BREAK);
            // The src is set after appending because the block string has no src attribute of its
            // own.
            doc.select("script[inf='"+path+"']").first().attr("src", path);
        }
    }

    /**
     * Adds a script tag with inf='commonlink' to the body and points its src at the given path, as
     * used by generateCommonJSFileAndAddJSLink.
     */
    public static void createCommonJSLink(Document doc, String path) {
        if (doc.select("script[inf='commonlink']").size() > 0) {
            doc.select("script[inf='commonlink']").clear();
        }
        doc.select("body").append(LOAD_COMMON_JS_BLOCK);
        doc.select("script[inf='commonlink']").first().attr("src", path);
    }

    /**
     * Head links without an id count as common stylesheets: their href values are collected in
     * document order and the elements removed; links with an id go through
     * getAndRemoveCustomizeCssLinks, so the two selections never overlap.
     */
    public static List<String> getAndRemoveCommonCssLinks(Document doc) {
        List<String> arr = new ArrayList<>();
        Elements els = doc.select("head>link:not([id])");
        for (Element e : els) {
            arr.add(e.attr("href"));
            e.remove();
        }
        return arr;
    }

    /**
     * 移除head中language属性不为javascript的内置js links
     * 
     * @param doc
     */
    private static void removeBuiltInJsLinks(Document doc) {
        // jsoup's [attr!=value] also matches scripts lacking the attribute and compares
        // case-insensitively, so every head script is removed except one whose language is
        // javascript.
        Elements els = doc.select("head>script[language!='javascript']");
        for (Element e : els) {
            e.remove();
        }
    }

    /**
     * The built-in head scripts are removed and replaced by the single cache key KEY_SWE_JS, whose
     * cached value is the merged built-in JavaScript; the list returned holds only that key,
     * whatever the document contains.
     */
    public static List<String> getAndRemoveCommonJsLinks(Document doc) {
        removeBuiltInJsLinks(doc);
        List<String> arr = new ArrayList<>();
        arr.add(ScriptMapManager.KEY_SWE_JS);
        return arr;
    }

    /**
     * Head scripts whose id starts with script_ stay in place; each other one is sorted by its src
     * and then removed, with its id added to one of the two caller lists, which must be non-null
     * and mutable.
     */
    public static List<String> getAndRemoveCustomizeJsLinks(Document doc, List<String> toMergecustomizeJs, List<String> noMergecustomizeJs) {
        List<String> arr = new ArrayList<>();
        Elements els = doc.select("head>script[id]");
        for (Element e : els) {
            if (e.attr("id").startsWith("script_")) {
                
            } else {
                String[] notMergedJS = ScriptMapManager.NOT_MERGED_CUSTOMIZE_JS_ARRAY;                
                boolean isNotMergedJS = false;
                for (int i = 0; i < notMergedJS.length; i++) {
                    // A plain substring test: a src such as "lib/echart.js" contains "echart.js",
                    // so that script's id goes to the no-merge list.
                    if (e.attr("src").indexOf(notMergedJS[i]) > -1) {
                        isNotMergedJS = true;
                        break;
                    }
                }
                if (!isNotMergedJS) {
                    toMergecustomizeJs.add(e.attr("id"));
                } else {
                    noMergecustomizeJs.add(e.attr("id"));
                }
                e.remove();
            }

        }
        return arr;
    }

    /**
     * Uses the same test as getAndRemoveCustomizeJsLinks but removes nothing and returns only the
     * no-merge ids; it must run before that method, which takes the elements out of the head.
     */
    public static List<String> getNoMergeCustomizeJsLink(Document doc) {
        List<String> arr = new ArrayList<>();
        Elements els = doc.select("head>script[id]");
        for (Element e : els) {
            if (e.attr("id").startsWith("script_")) {
            } else {
                String[] notMergedJS = ScriptMapManager.NOT_MERGED_CUSTOMIZE_JS_ARRAY;                
                boolean isNotMergedJS = false;
                for (int i = 0; i < notMergedJS.length; i++) {
                    if (e.attr("src").indexOf(notMergedJS[i]) > -1) {
                        isNotMergedJS = true;
                        break;
                    }
                }
                if (isNotMergedJS) {
                    arr.add(e.attr("id"));
                }
            }

        }
        return arr;
    }

    /**
     * Ids of head links that have an id are collected and the links removed; those ids are
     * project-relative file paths that appendCustomizeConententByKey or generateCommonCSSFile
     * later read.
     */
    public static List<String> getAndRemoveCustomizeCssLinks(Document doc) {
        List<String> arr = new ArrayList<>();
        Elements sript = doc.select("head>link[id]");
        for (Element el : sript) {
            arr.add(el.attr("id"));
            el.remove();
        }
        return arr;
    }

    // 获取用到的echert component的init代码
    public static List<String> getAndRemoveInitEchartComponentJS(Document doc) {
        // Only scripts inside #wrap that have an id and an info attribute equal to runtime_init,
        // compared case-insensitively, are collected and removed.
        List<String> arr = new ArrayList<>();
        Elements maindDiv = doc.select("#wrap");
        Elements scripts = maindDiv.select("script[id]");
        for (Element el : scripts) {
            if (el.attr("info").equalsIgnoreCase("runtime_init")) {
                arr.add(el.attr("id"));
                el.remove();
            }
        }
        return arr;
    }
    //</editor-fold>

    public static void getUsedImageList(Document doc, List<String> toMergeList, List<String> noMergeList) {
        // Paths are added once per matching div and attribute, so an image used in two places
        // appears twice; duplicates are not removed.
        for (String attrName : IMAGE_ATTRIBUTE_ARRAY) {
            addUsedImageToSet(doc, attrName, toMergeList, noMergeList);
        }
    }

    private static void addUsedImageToSet(Document doc, String attrName, List<String> toMergeList, List<String> noMergeList) {
        Elements el = doc.select("div[" + attrName + "]");
        for (Element e : el) {
            String imagePath = e.attr(attrName);
            // Base64ImageManager decides the split: true sends the path to the embed list, false
            // to the list of files kept separate.
            boolean needBase64 = Base64ImageManager.getInstance().isImageNeedBase64(imagePath);
            if (needBase64) {
                toMergeList.add(imagePath);
            } else {
                noMergeList.add(imagePath);
            }
        }

    }
    
    /**
     * Each image adds its generated line plus CRLF; every occurrence of the marker is replaced, an
     * empty list replaces it with nothing, and a page without the marker comes back unchanged.
     */
    public static String appendImageBese64Content(String pageContent, List<String> imageList){
        String scriptContent = "";
        for (String path : imageList) {
            String content = Base64ImageManager.getInstance().generateRuntimeImageBase64Content(path) + PageContentUtils.LINE_BREAK;
            scriptContent += content;
        }
        return pageContent.replace(PageContentUtils.IMAGE_BASE64_KEY, scriptContent);
    }
    /**
     * Keeps the paths Base64ImageManager says need no base64, in the order given.
     */
    public static List<String> getNoMergeImages(List<String> imageList){
        List<String> arr = new ArrayList<>();
        for (String path : imageList) {
            boolean needBase64 = Base64ImageManager.getInstance().isImageNeedBase64(path);
            if (!needBase64) {
                arr.add(path);
            }
        }
        return arr;
    }

    /**
     * Content comes from the ScriptMapManager cache by key; pieces are joined with no separator,
     * but each cached file text begins with a newline, so files still start on fresh lines.
     */
    public static String appendBuiltInConententByKey(String pageContent, String replaceKey, List<String> scriptIdList) {
        String scriptContent = "";
        for (String scriptId : scriptIdList) {
            String content = ScriptMapManager.getInstance().getFileContentFromCache(scriptId);
            scriptContent += content;
        }
        return pageContent.replace(replaceKey, scriptContent);
    }

    /**
     * Unlike the built-in variant, each id is read from disk relative to the project directory on
     * every call, with start and end marker comments around each file.
     */
    public static String appendCustomizeConententByKey(String pageContent, String replaceKey, List<String> scriptIdList) {
        String scriptContent = "";
        for (String scriptId : scriptIdList) {
            String content = ScriptMapManager.getInstance().getFileContentById(scriptId);
            scriptContent += content;
        }
        return pageContent.replace(replaceKey, scriptContent);
    }

    /**
     * Needs ScriptMapManager.initScritMap to have run; common.js is written only if it is missing
     * or empty, while the link to js/common.js is added on every call.
     */
    public static void generateCommonJSFileAndAddJSLink(Document doc) throws IOException {
        ScriptMapManager.getInstance().generateCommonJSFile();
        String commonJSLink = "js/common.js";
        createCommonJSLink(doc, commonJSLink);
    }

    /**
     * The file is overwritten, not appended to, and written as UTF-8; closing the buffered writer
     * flushes the text before the streams are released.
     */
    public static void updatePageFile(String pageContent, File pageFile) throws FileNotFoundException, IOException {
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        BufferedWriter bw = null;
        try {
            fos = new FileOutputStream(pageFile.getAbsolutePath(), false);
            osw = new OutputStreamWriter(fos, "UTF-8");
            bw = new BufferedWriter(osw);
            bw.write(pageContent);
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

    // 将页面中背景图片的url清空
    public static void updateImgUrlFromAbsolutePathToEmptyForHttpsProject(Document doc) {
        // Finds every element whose style attribute contains the text background-image.
        Elements el = doc.select("*[style*='background-image']");
        for (Element e : el) {
            String style = e.attr("style");

            // The capture is the text between "background-image: url(" and the next ");", with
            // exactly that spacing; "background-image: url(a/img/x.png);" yields "a/img/x.png",
            // and a non-matching style yields "", for which replace leaves the style unchanged.
            String url = getSubUtilSimple(style, "background-image: url\\((.*?)\\);");
            // Every occurrence of the captured URL in the style is removed, leaving an empty
            // url().
            e.attr("style", style.replace(url, ""));
        }
    }

    // 将页面中的绝对路径的img url，更改为img/xxxx.png
    public static void updateImgUrlFromAbsolutePathToRelativePath(Document doc) {
        // Uses the prefix "img/", for pages stored beside the img folder.
        updateImgUrlFromAbsolutePathToRelativePath(doc, "img/");
    }
    
    // 将页面中的绝对路径的img url，更改为../img/xxxx.png
    public static void updateImgUrlFromAbsolutePathToRelativePathForHttpsProject(Document doc) {
        // Uses the prefix "../img/", for pages stored one folder below the img folder.
        updateImgUrlFromAbsolutePathToRelativePath(doc, "../img/");
    }

    /**
     * Rebuilds each background URL from the text after its last "img/": with prefix "../img/",
     * "C:/p/img/bg.png" becomes "../img/bg.png", and "x/img/a/b.png" becomes "../img/a/b.png", so
     * any subfolders after that point are kept.
     */
    private static void updateImgUrlFromAbsolutePathToRelativePath(Document doc,String path) {
        Elements el = doc.select("*[style*='background-image']");
        for (Element e : el) {
            String style = e.attr("style");

            String url = getSubUtilSimple(style, "background-image: url\\((.*?)\\);");
            // Styles whose background URL does not match the pattern are left as they are.
            if (url.isEmpty()) {
                continue;
            }
            // URLs without "img/" are kept, since there is no point from which to build the
            // relative path.
            if (url.lastIndexOf("img/") < 0) {
                continue;
            }
            String newPath = path + url.substring(url.lastIndexOf("img/") + 4);
            e.attr("style", style.replace(url, newPath));
        }
    }

    /**
     * Compiles the pattern on each call and returns the first capture group of the first match, or
     * "" when nothing matches; the pattern must contain at least one group.
     */
    private static String getSubUtilSimple(String soap, String rgex) {
        Pattern pattern = Pattern.compile(rgex);
        /**
         * 定义一个样式模板，此中使用正则表达式，括号中是要抓的内容 
         * 相当于埋好了陷阱匹配的地方就会掉下去
         */
        Matcher m = pattern.matcher(soap);

//如果有符合要求的字符串，则进入
        if (m.find()) {
        // 返回第一个括号中匹配到的内容
            return m.group(1);

        }
        return "";
    }
}

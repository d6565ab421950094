package com.zenridor.core.project.security;

import com.zenridor.libs.UdwUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Converts one copied page (".temp") and then writes the result next to it under the name without
 * ".temp".
 */
public class HttpsPageConvertor{
    public static void convertPage(File page){
        try {
            convertPageContent(page);
            // replace strips every ".temp" in the absolute path, so "https/index.htm.temp" becomes
            // "https/index.htm".
            File targetPage = new File(page.getAbsolutePath().replace(HttpsProjectService.TEMP_FILE_SUFFIX,""));
            UdwUtils.copyFile(page, targetPage);
        } catch (IOException ex) {
            throw new RuntimeException("Failed to convert page: " + page, ex);
        }
    }
    
    private static void convertPageContent(File page)throws IOException {
        if(null != page){
            // Any page whose name contains "nav.htm", including "nav.htm.temp", is copied
            // unchanged.
            if(!page.getName().contains(HttpsProjectService.NAV_HTM_FILE)){
                Document doc = Jsoup.parse(page, "UTF-8");
                String pageContent = convert(doc, page.getName());
                PageContentUtils.updatePageFile(pageContent, page);
            }
        }
    }
    
    private static void copyNoMergeCustomizeJS(List<String> noMergeCustomizeJs)throws IOException{
        for(String scriptId : noMergeCustomizeJs){
            ScriptMapManager.getInstance().copyNoMergeCustomizeJs(scriptId);
        }
    } 
    
    private static void copyNoMergeImage(List<String> noMergeImage)throws IOException{
        for(String imagePath : noMergeImage){
            Base64ImageManager.getInstance().copyNoMergeImageToTargetFolder(imagePath);
        }
    }
    
    /**
     * Steps 1–15 edit the DOM. Steps 17–20 replace keys in the serialized text, so they must come
     * after step 16.
     */
    private static String convert(Document doc, String pageName) throws IOException{
        //1 Get and remove init echart js
        PageContentUtils.getAndRemoveInitEchartComponentJS(doc);
        
        //2 Update img URL from absolute path for https project
        PageContentUtils.updateImgUrlFromAbsolutePathToEmptyForHttpsProject(doc);
        
        //3 Get and remove customize js link, not need merge js files are copied to new folder
        List<String> toMergecustomizeJs = new ArrayList<>();
        List<String> noMergeCustomizeJs = new ArrayList<>();
        PageContentUtils.getAndRemoveCustomizeJsLinks(doc, toMergecustomizeJs, noMergeCustomizeJs);
        // These scripts are copied now, and step 7 links the same list back into the page.
        copyNoMergeCustomizeJS(noMergeCustomizeJs);

        //4 Get and remove customize css link
        List<String> customizeCss = PageContentUtils.getAndRemoveCustomizeCssLinks(doc);
        
        //5 Get and remove common js files link
        PageContentUtils.getAndRemoveCommonJsLinks(doc);
        
        //6 Generate common.js file in new web content
        //Append link to common.js in page
        PageContentUtils.generateCommonJSFileAndAddJSLink(doc);
        
        //7 Insert js link for customized js which not need merge
        PageContentUtils.createNoMergeCustomizedJSLink(doc, noMergeCustomizeJs);        
        
        //8 Get and remove common css files link
        List<String> commonCss = PageContentUtils.getAndRemoveCommonCssLinks(doc);
        
        //9 Get list of used image.
        List<String> toMergeImageList = new ArrayList<>();
        List<String> noMergeImageList = new ArrayList<>();
        // Images are split here: to-merge ones are inlined in step 17, and no-merge ones are
        // copied in step 10.
        PageContentUtils.getUsedImageList(doc, toMergeImageList, noMergeImageList);
        
        //10 Copy not need merge image to image folder
        copyNoMergeImage(noMergeImageList);
        
        //11 Generate common css tag
        PageContentUtils.createHeadCssTag(doc);
        
        //12 Add script for customized js content
        PageContentUtils.createToMergeCustomizedJSContentTag(doc);
        
        //13 Insert image script tag
        PageContentUtils.createImageTag(doc);
        
        //14 Append navigator html to page
        PageContentUtils.insertNavigatorContent(doc, pageName);
        
        //15 Append tag table html
        PageContentUtils.insertTagTableContent(doc);

     
        //16 Get page content
        String pageContent = doc.html();
        
        //17 Add image script content
        pageContent = PageContentUtils.appendImageBese64Content(pageContent, toMergeImageList);
        
        //18 Add common css content
        pageContent = PageContentUtils.appendBuiltInConententByKey(pageContent,
                "/*-BUILT_IN_CSS_CONTENT-*/" , commonCss);

        //19 Add customize css content
        pageContent = PageContentUtils.appendCustomizeConententByKey(pageContent,
                "/*-CUSTIOMIZE_CSS_CONTENT-*/" , customizeCss);

        //20 Add customize js content
        pageContent = PageContentUtils.appendCustomizeConententByKey(pageContent,
                "/*-CUSTIOMIZE_JS_CONTENT-*/" , toMergecustomizeJs);

        return pageContent;
    } 
   
}

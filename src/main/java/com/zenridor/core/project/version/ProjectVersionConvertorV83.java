/*
 * Brings a project with no recorded version up to the current layout by filling in the hooks that
 * the base class calls in a fixed order: version info, template files, the js and img folders,
 * then runtime pages, edit pages and finally the nav pages. Each page upgrade reads the file fully
 * into memory and inserts extra script tags after the jQuery UI import line. It then rewrites old
 * global JavaScript calls and component callbacks into their renderJs forms and writes the result
 * back over the same file. Nav pages are skipped by the general page pass and handled only by
 * updateNav. An IOException from any page step propagates to the base class, which deletes the
 * project folder and returns null.
 */
package com.zenridor.core.project.version;

import com.zenridor.common.Version;
import com.zenridor.core.project.UDWProject;
import com.zenridor.core.project.UDWProjectUtil;
import com.zenridor.libs.UdwUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import org.openide.util.Exceptions;

/**
 * Upgrades a project to the current version:
 * (1).Add template files, js & img folders to the project folder.
 * (2).apply new javascript api--render.js.
 */
public class ProjectVersionConvertorV83 extends AbstractProjectVersionConvertor {

    /**
     * Compared against each page line after trim and lower-casing; since the constant is itself
     * all lower case, the same tag written in upper case also matches, but any extra attribute or
     * different spacing inside the tag does not.
     */
    private static final String JQUERY_UI_JS = "<script type=\"text/javascript\" src=\"js/jqueryui/jqueryui.js\"></script>";
    //Add new file under project directory--file.ref & file folder
    private static final String V83_FILE_REF = "file.ref";
    /**
     * Copied from the template folder as a whole directory, unlike file.ref, which is copied as a
     * single file.
     */
    private static final String V83_FILE_FOLDER_PATH = "file";
    //Script imports added to the pages.
    private static final String EDIT_PAGE_CONTENT_V83 = "<script type=\"text/javascript\" src=\"js/map.js\"></script>" + "\n<script type=\"text/javascript\" src=\"js/load.js\"></script>" + "\n<script type=\"text/javascript\" src=\"js/echart.js\"></script>";
    /**
     * Runtime pages get map.js and echart.js but not the load.js import that edit pages receive.
     */
    private static final String RUNTIME_PAGE_CONTENT_V83 = "<script type=\"text/javascript\" src=\"js/map.js\"></script>"
            + "\n<script type=\"text/javascript\" src=\"js/echart.js\"></script>";

    //Upgrade project html tag <BODY> to <BODY onload=\"loadEditPage()\">
    private static final String OLD_EDIT_TIME_PAGE_CONTENT_BODY = "<BODY>";
    /**
     * Applied with an exact, case-sensitive String.replace on the whole page text, so only the
     * literal upper-case tag with no attributes is changed, and only in .html files.
     */
    private static final String EDIT_TIME_PAGE_CONTENT_BODY_V83 = "<BODY onload=\"loadEditPage()\">";
    //Upgrade project html tag <body> to <body onload=\"loadNavPage()\"> for nav page.
    private static final String OLD_EDIT_TIME_NAV_PAGE_CONTENT = "<body>";
    /**
     * Unlike the body tag of ordinary pages, this one is matched per line after trim and
     * lower-casing, and the whole line is swapped for the new tag, which drops any indentation.
     */
    private static final String EDIT_TIME_NAV_PAGE_CONTENT_V83 = "<body onload=\"loadNavPage()\">";
    //Upgrade component call back method.
    private static final String OLD_CONTENT_ANALOGBAR_COMPONENT = "show_function=\"loadAnalogComponent\"";
    /**
     * Each OLD/V83 pair is a literal search and replacement applied to the whole page text;
     * including the show_function attribute name limits the match to that attribute rather than to
     * any occurrence of the function name.
     */
    private static final String V83_CONTENT_ANALOGBAR_COMPONENT = "show_function=\"_callback_loadAnalogBarComponent\"";
    private static final String OLD_CONTENT_ANALOGSLISER_COMPONENT = "show_function=\"loadAnalogSliderComponent\"";
    private static final String V83_CONTENT_ANALOGSLISER_COMPONENT = "show_function=\"_callback_loadAnalogSliderComponent\"";

    private static final String OLD_CONTENT_ANALOG_DATETIME_COMPONENT = "show_function=\"showDateTime\"";
    private static final String V83_CONTENT_ANALOG_DATETIME_COMPONENT = "show_function=\"_callback_showDateTime\"";
    private static final String OLD_CONTENT_ANALOG_TIME_COMPONENT = "show_function=\"loadAnalogTimeComponent\"";
    private static final String V83_CONTENT_ANALOG_TIME_COMPONENT = "show_function=\"_callback_loadAnalogTimeComponent\"";
    private static final String OLD_CONTENT_DIGITAL_COMPONENT = "show_function=\"loadCustomizedComponent\"";
    private static final String V83_CONTENT_DIGITAL_COMPONENT = "show_function=\"_callback_loadCustomizedComponent\"";
    //Upgrade component method--setDigitalData.
    private static final String OLD_CONTENT_SET_DIGITAL_DATA = "\"setDigitalData(this)\"";
    /**
     * The surrounding double quotes in both strings limit the match to an attribute value exactly
     * equal to setDigitalData(this).
     */
    private static final String V83_CONTENT_SET_DIGITAL_DATA = "\"renderJs.setDigitalData(this)\"";
    //Upgrade component method--getValueByBlockFormat.
    private static final String OLD_CONTENT_GET_VALUE_BY_BLOCK_FORMAT = "= getValueByBlockFormat";
    /**
     * The leading "= " limits replacement to assignment sites. For example, "v =
     * getValueByBlockFormat(x)" becomes "v = renderJs.getValueByBlockFormat(x)", while a call with
     * no space after the equals sign is left alone.
     */
    private static final String V83_CONTENT_GET_VALUE_BY_BLOCK_FORMAT = "= renderJs.getValueByBlockFormat";
    private static final String OLD_CONTENT_GET_MIN_FORMAT_TIME_BY_VM_VAL = "= getMinFormatTimeByVmVal(actVal)";
    private static final String V83_CONTENT_GET_MIN_FORMAT_TIME_BY_VM_VAL = "= renderJs.getMinFormatTimeByVmVal(actVal)";
    private static final String OLD_CONTENT_GET_MS_FORMAT_TIME_BY_VM_VAL = "= getMsFormatTimeByVmVal(actVal)";
    private static final String V83_CONTENT_GET_MS_FORMAT_TIME_BY_VM_VAL = "= renderJs.getMsFormatTimeByVmVal(actVal)";
    private static final String OLD_CONTENT_GET_SEC_FORMAT_TIME_BY_VM_VAL = "= getSecFormatTimeByVmVal(actVal)";
    private static final String V83_CONTENT_GET_SEC_FORMAT_TIME_BY_VM_VAL = "= renderJs.getSecFormatTimeByVmVal(actVal)";
    //Upgrade component method--hideMenu.
    private static final String OLD_CONTENT_HIDE_MENU = "onclick=\"hideMenu()\"";
    private static final String V83_CONTENT_HIDE_MENU = "onclick=\"renderJs.hideMenu()\"";
    //Upgrade component method--navGo.
    private static final String OLD_CONTENT_NAV_GO = "navGo(this)";
    /**
     * Has no surrounding context, so every occurrence of navGo(this) in a nav page is prefixed,
     * whether it sits inside an attribute or a script.
     */
    private static final String V83_CONTENT_NAV_GO = "renderJs.navGo(this)";
    //Upgrade component method--showMenu.
    private static final String OLD_CONTENT_SHOW_MENU = "onclick=\"showMenu()\"";
    private static final String V83_CONTENT_SHOW_MENU = "onclick=\"renderJs.showMenu()\"";

    @Override
    public UDWProject convertProject2CurrentVersion(UDWProject udwProject) {
        // Adds nothing to the base flow; it returns the converted project, or null when an
        // IOException made the base class delete the project folder.
        return super.convertProject2CurrentVersion(udwProject);
    }

    @Override
    protected void updateProjectInfo(UDWProject udwProject) {
        // Runs first in the base flow, so the version is recorded before any file is touched; if a
        // later step throws, the base class deletes the folder anyway.
        UDWProjectUtil.updateUdwProjeVersionInfo(Version.getCurrentVersion().toString(), udwProject);
    }

    @Override
    protected void updateProjectFiles(UDWProject targetProject) {
        // Any IOException here is only logged and never reaches the base class, so a failed copy
        // neither stops the remaining steps nor triggers the folder deletion.
        try {
            //Copy project file reference file.
            doSigleFileCopyAndReplace(targetProject, V83_FILE_REF);
            //Copy file folder to project.
            doDirectioryFilesCopyAndReplace(targetProject, V83_FILE_FOLDER_PATH);

            // Unlike file.ref, these four are copied only when missing, so versions already in the
            // project are kept rather than overwritten by the template.
            addFileIntoProject(targetProject, "tag.ref");
            addFileIntoProject(targetProject, "img.pts");
            addFileIntoProject(targetProject, "iottable.tm");
            addFileIntoProject(targetProject, "iot.ref");

        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    private void addFileIntoProject(UDWProject targetProject, String fileName) throws IOException {
        File target = new File(targetProject.getProjectDirectory().getPath() + File.separator + fileName);
        if (!target.exists()) {
            doSigleFileCopyAndReplace(targetProject, fileName);
        }
    }

    /**
     * Copies the whole template folder named by the base class (js) over the project's folder of
     * the same name.
     */
    @Override
    protected void replaceJSFiles(UDWProject targetProject, String sourcefolderName) {
        //Copy js folder to project.
        doDirectioryFilesCopyAndReplace(targetProject, sourcefolderName);
    }

    /**
     * Same whole-folder copy as for js, here for the img folder passed in by the base class.
     */
    @Override
    protected void replaceIMGFiles(UDWProject targetProject, String sourcefolderName) {
        //Copy img folder to project.
        doDirectioryFilesCopyAndReplace(targetProject, sourcefolderName);
    }

    @Override
    protected void updateRuntimePages(UDWProject udwProject) throws IOException {
        //Upgrade runtime pages of the project.
        updatePageContentByExtension(udwProject, ".htm", RUNTIME_PAGE_CONTENT_V83);
    }

    @Override
    protected void updateEditPages(UDWProject udwProject) throws IOException {
        // Edit pages are identified by the .html extension and runtime pages by .htm; only .html
        // pages also get the BODY onload rewrite in updateEditTimePageBody.
        updatePageContentByExtension(udwProject, ".html", EDIT_PAGE_CONTENT_V83);
    }

    @Override
    protected void updateNav(UDWProject udwProject) throws IOException {
        // Both nav page variants are looked up by exact name and each is processed only if
        // present; they get the navGo rewrite but none of the script imports added to other pages.
        File page = UdwUtils.getFileByName(udwProject.getProjectDirectory(), "nav.html");
        if (null != page) {
            updateNavPageContent(page.getAbsolutePath());
        }

        page = UdwUtils.getFileByName(udwProject.getProjectDirectory(), "nav.htm");
        if (null != page) {
            updateNavPageContent(page.getAbsolutePath());
        }
    }

    private void updatePageContentByExtension(UDWProject udwProject, String extension, String content) throws IOException {
        List<File> pages = UdwUtils.getFilesByExtension(udwProject.getProjectDirectory(), extension);
        for (File page : pages) {
            // The name check is case-insensitive, so NAV.HTML is also left for updateNav; without
            // this skip, nav pages would receive the import and body rewrites meant for ordinary
            // pages.
            if(page.getName().toLowerCase().equals("nav.htm") || page.getName().toLowerCase().equals("nav.html")) {
                continue;
            }
            updatePageContent(page.getAbsolutePath(), content);
        }
    }

    private void updatePageContent(String filePath, String newImportJs) throws FileNotFoundException, IOException {
        File file = new File(filePath);
        FileOutputStream fos = null;
        BufferedReader br = null;
        try {
            // The whole file is read into memory first; reading must finish before the
            // FileOutputStream below truncates the same file.
            br = new BufferedReader(new FileReader(filePath));
            StringBuilder sb = new StringBuilder();

            String temp;
            while ((temp = br.readLine()) != null) {
                if (temp.trim().toLowerCase().equals(JQUERY_UI_JS)) {
                    // The new imports go directly after the matched jQuery UI line; a page without
                    // that exact line gets no new imports but still gets the text rewrites below.
                    temp = temp + "\r\n" + newImportJs + "\r\n";
                }
                // Every line, including the last, is re-joined with CRLF, so the written file uses
                // CRLF line endings whatever it had before.
                sb.append(temp).append("\r\n");
            }

            String content = updateRenderJsApiContent(sb.toString());
            content = updateComponentsCallBackMethod(content);
            content = updateEditTimePageBody(content, file);

            fos = new FileOutputStream(file);
            // Encodes with the platform default charset, the same default FileReader used when
            // reading.
            fos.write(content.getBytes());
        } finally {
            if (null != fos) {
                fos.close();
            }
            if (null != br) {
                br.close();
            }
        }

    }

    private void updateNavPageContent(String filePath) throws FileNotFoundException, IOException {
        File file = new File(filePath);
        FileOutputStream fos = null;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(filePath));
            StringBuilder sb = new StringBuilder();

            String temp;
            while ((temp = br.readLine()) != null) {
                // Only nav.html gets the body onload rewrite; nav.htm lines pass through unchanged
                // apart from the text replacements that follow.
                if (file.getName().toLowerCase().endsWith(".html")
                        && temp.trim().toLowerCase().equals(OLD_EDIT_TIME_NAV_PAGE_CONTENT)) {
                    temp = EDIT_TIME_NAV_PAGE_CONTENT_V83;
                }
                sb.append(temp).append("\r\n");
            }

            String content = updateRenderJsApiContentForNavPage(file.getName(), sb.toString());

            fos = new FileOutputStream(file);
            fos.write(content.getBytes());
        } finally {
            if (null != fos) {
                fos.close();
            }
            if (null != br) {
                br.close();
            }
        }

    }

    private String updateRenderJsApiContentForNavPage(String fileName, String readStr) {
        readStr = readStr.replace(OLD_CONTENT_NAV_GO, V83_CONTENT_NAV_GO);
        //Only update the nav.htm page.
        if (fileName.trim().toLowerCase().endsWith("nav.htm")) {
            readStr = readStr.replace(OLD_CONTENT_SHOW_MENU, V83_CONTENT_SHOW_MENU);
        }
        return readStr;
    }

    private String updateRenderJsApiContent(String readStr) {
        // String.replace swaps every literal occurrence; no old string appears inside any new one,
        // so the order of these replacements does not change the result.
        readStr = readStr.replace(OLD_CONTENT_SET_DIGITAL_DATA, V83_CONTENT_SET_DIGITAL_DATA);

        readStr = readStr.replace(OLD_CONTENT_GET_VALUE_BY_BLOCK_FORMAT, V83_CONTENT_GET_VALUE_BY_BLOCK_FORMAT);
        readStr = readStr.replace(OLD_CONTENT_GET_MIN_FORMAT_TIME_BY_VM_VAL, V83_CONTENT_GET_MIN_FORMAT_TIME_BY_VM_VAL);
        readStr = readStr.replace(OLD_CONTENT_GET_MS_FORMAT_TIME_BY_VM_VAL, V83_CONTENT_GET_MS_FORMAT_TIME_BY_VM_VAL);
        readStr = readStr.replace(OLD_CONTENT_GET_SEC_FORMAT_TIME_BY_VM_VAL, V83_CONTENT_GET_SEC_FORMAT_TIME_BY_VM_VAL);

        readStr = readStr.replace(OLD_CONTENT_HIDE_MENU, V83_CONTENT_HIDE_MENU);

        return readStr;
    }

    private String updateEditTimePageBody(String content, File file) {
        if (file.getName().toLowerCase().endsWith(".html")) {
            // A case-sensitive whole-text replacement, so a lower-case <body> in a .html page is
            // left as is; non-nav .htm runtime pages get no onload handler.
            content = content.replace(OLD_EDIT_TIME_PAGE_CONTENT_BODY, EDIT_TIME_PAGE_CONTENT_BODY_V83);
        }
        return content;
    }

    private String updateComponentsCallBackMethod(String readStr) {
        // Swaps each component's show_function callback name for its _callback_ prefixed form, for
        // example show_function="showDateTime" becomes show_function="_callback_showDateTime".
        readStr = readStr.replace(OLD_CONTENT_ANALOGBAR_COMPONENT, V83_CONTENT_ANALOGBAR_COMPONENT);
        readStr = readStr.replace(OLD_CONTENT_ANALOGSLISER_COMPONENT, V83_CONTENT_ANALOGSLISER_COMPONENT);

        readStr = readStr.replace(OLD_CONTENT_ANALOG_DATETIME_COMPONENT, V83_CONTENT_ANALOG_DATETIME_COMPONENT);
        readStr = readStr.replace(OLD_CONTENT_ANALOG_TIME_COMPONENT, V83_CONTENT_ANALOG_TIME_COMPONENT);
        readStr = readStr.replace(OLD_CONTENT_DIGITAL_COMPONENT, V83_CONTENT_DIGITAL_COMPONENT);

        return readStr;
    }

}

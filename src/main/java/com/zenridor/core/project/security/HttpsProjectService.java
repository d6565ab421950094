/*
 * Builds an https copy of a project's runtime pages. The https folder is wiped and recreated, each
 * top-level .htm page is copied into it with a .temp suffix, and the shared script-map and image
 * managers are initialised. Every file in the folder is then converted on its own pool thread, and
 * the converter writes each result under the name without .temp. Whatever the outcome, both
 * managers are cleared and the top-level .temp files are deleted, and the caller gets back a
 * success flag.
 */
package com.zenridor.core.project.security;

import com.zenridor.common.LWEI18N;
import com.zenridor.core.exceptions.MessageType;
import com.zenridor.core.exceptions.MessageUtil;
import com.zenridor.core.project.UDWProject;
import com.zenridor.libs.SWELog;
import com.zenridor.libs.UdwUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;

public class HttpsProjectService {    
    /**
     * The converter matches pages whose name contains this and copies them to their output name
     * without rewriting their content.
     */
    public static final String NAV_HTM_FILE = "nav.htm";
    public static final String NAV_HTM_TEMP_FILE = "nav.htm.temp";
    public static final String LOGIN_HTM_TEMP_FILE = "login.htm.temp";
    public static final String FORWARD_HTM_TEMP_FILE = "forward.htm.temp";
    public static final String LOGIN_HTML_FILE = "login.html";
    public static final String TAGTABLE_VM_FILE = "tagtable.vm";
    public static final String HTTPS_PROJECT_FOLDER_NAME = "https";    
    /**
     * This is added to each copied page, stripped by the converter to name its output, and used by
     * cleanTempFiles to find the copies to delete.
     */
    public static final String TEMP_FILE_SUFFIX = ".temp";
    public static final String HTM_FILE_SUFFIX = ".htm";
    
    public static final String COMMON_JS_FILE = "common.js";
    public static final String COMMON_CSS_FILE = "common.css";
    
    public static final String JS_FOLDER = "js";
    public static final String CSS_FOLDER ="css";
    public static final String IMAGE_FOLDER = "img";   
    
    /**
     * Returns true only when preparation and every page conversion finish. IOException and
     * InterruptedException are shown in an error dialog, logged, and turned into false, while
     * other runtime exceptions propagate after the finally block.
     */
    public static boolean buildHttpsProject(UDWProject udwProject, boolean showSuccessMessage){
        boolean buildSuccess = false;
        try {
            prepare(udwProject);
            convertPages(udwProject);            
            buildSuccess = true;
            if (showSuccessMessage) {
                MessageUtil.show(LWEI18N.getInstance().getProperty("i18n.dialog.export.httpsProject.message.success", "Build https project success.\nYou can find the project at:\n") +  
                udwProject.getProjectDirectory().getPath(), MessageType.INFO);
            } 
        } catch (IOException ex) {
            MessageUtil.error(LWEI18N.getInstance().getProperty("i18n.dialog.export.httpsProject.message.error", "Convert https page error: ") + ex, ex);
            SWELog.log(HttpsProjectService.class.getName(), Level.SEVERE, ex.toString());  
        }catch (InterruptedException ex) {
            MessageUtil.error(LWEI18N.getInstance().getProperty("i18n.dialog.export.httpsProject.message.error", "Convert https page error: ") + ex, ex);
            SWELog.log(HttpsProjectService.class.getName(), Level.SEVERE, ex.toString());  
        } finally{
            //clear objects
            Base64ImageManager.getInstance().clear();
            // Clearing both managers means a later build depends on prepare running init again.
            // The temp cleanup below runs on every exit path.
            ScriptMapManager.getInstance().clear();
            System.gc();
            
            //clean temp files
            cleanTempFiles(udwProject);
        }   
        return buildSuccess;
    }   

    /**
     * The order matters: the folder must exist before pages are copied into it, and both managers
     * are initialised before any conversion reads them.
     */
    private static void prepare(UDWProject udwProject)throws IOException{
        //init https project folder
        initHttpsProjectFolder(udwProject);
        //copy all .htm file to new folder
        copyRuntimePages2NewFolder(udwProject);
        //init script map
        initScriptMap(udwProject);
        //init image manager
        initImageManager(udwProject);
    }

    /**
     * Converts whatever the https folder holds at this point, one task per entry.
     */
    private static void convertPages(UDWProject udwProject)throws IOException, InterruptedException{
        File folder = new File(udwProject.getProjectDirectory().getPath() + File.separator + HttpsProjectService.HTTPS_PROJECT_FOLDER_NAME);
        if(folder.exists()){
            File[] files = folder.listFiles();
            if (null != files && files.length > 0) {
                ExecutorService service = Executors.newCachedThreadPool();
                // The count equals the number of tasks, and each task counts down in finally, so
                // await returns even when a conversion throws.
                final CountDownLatch latch = new CountDownLatch(files.length);
                final AtomicReference<RuntimeException> failure = new AtomicReference<>();
                for (final File file : files) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                HttpsPageConvertor.convertPage(file);
                            } catch (RuntimeException ex) {
                                // compareAndSet keeps only the first failure and drops any later
                                // ones.
                                failure.compareAndSet(null, ex);
                            } finally {
                                latch.countDown();
                            }
                        }
                    };
                    service.execute(runnable);
                }
                latch.await();
                service.shutdown();
                // The first page that failed fails the build.
                if (failure.get() != null) {
                    // The failure is wrapped as an IOException so buildHttpsProject reports it
                    // through its error path.
                    throw new IOException(failure.get());
                }
            }
        } 
    }
    
    private static void initScriptMap(UDWProject udwProject) throws IOException{
        ScriptMapManager.getInstance().initScritMap(udwProject);
    }
    
    private static void initImageManager(UDWProject udwProject){
        Base64ImageManager.getInstance().init(udwProject);
    }
    
     /**
      * Only names ending in ".htm" are copied, so "index.htm" becomes https/index.htm.temp, while
      * "login.html" is skipped.
      */
     private static void copyRuntimePages2NewFolder(UDWProject udwProject)throws IOException{
        String zipFolderPath = udwProject.getProjectDirectory().getPath() + File.separator + HttpsProjectService.HTTPS_PROJECT_FOLDER_NAME;
        File project = new File(udwProject.getProjectDirectory().getPath());
        if(project.exists()){
            File[] files = project.listFiles();
            if(null != files && files.length > 0){
                for(File file: files){
                    if(file.getName().endsWith(HttpsProjectService.HTM_FILE_SUFFIX)){
                        File targetFile = new File(zipFolderPath + File.separator + file.getName()+TEMP_FILE_SUFFIX);
                        UdwUtils.copyFile(file, targetFile);
                    }
                }
            }
        }
    }
    
    /**
     * Any previous output is deleted in full through UdwUtils.del, so every build starts from an
     * empty folder, and mkdir creates only this one level.
     */
    private static void initHttpsProjectFolder(UDWProject udwProject)throws IOException{
        String path = udwProject.getProjectDirectory().getPath() + File.separator + HTTPS_PROJECT_FOLDER_NAME;
        File file = new File(path);
        if (file.exists()) {
            UdwUtils.del(file);
        }
        file.mkdir();        
    }
    
    /**
     * Only top-level .temp entries are removed, so the converted pages and any subfolders stay in
     * place.
     */
    private static void cleanTempFiles(UDWProject udwProject){
        File folder = new File(udwProject.getProjectDirectory().getPath() + File.separator + HttpsProjectService.HTTPS_PROJECT_FOLDER_NAME);
        if(folder.exists()){
            File[] files = folder.listFiles();
            if(null != files && files.length > 0){
                for(File file : files){
                    if(file.getName().endsWith(HttpsProjectService.TEMP_FILE_SUFFIX)){
                        file.delete();
                    }
                }
            }
        }
        
    }
    
}

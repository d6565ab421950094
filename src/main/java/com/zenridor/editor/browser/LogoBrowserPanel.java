/*
 * Embeds an HTML page from disk in a Swing panel through a JavaFX WebView hosted in a JFXPanel.
 * All WebView work is queued with Platform.runLater, in this order: first the view, its wrapped
 * engine and its listeners are built, then the page URL is loaded. Because runLater runs tasks in
 * the order they were queued, the view exists before the load starts. When a load succeeds, the
 * page is told the view size through a script call.
 */
package com.zenridor.editor.browser;

import java.awt.Dimension;
import java.io.File;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.embed.swing.JFXPanel;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebEvent;
import javafx.scene.web.WebView;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class LogoBrowserPanel extends JPanel {

    protected static final String HTML_PREFIX = "file:///";
    protected String rootPath;
    protected String pageName;
    protected String pagePath;
    protected int viewWidth;
    protected int viewheight;
    /**
     * Assigned on the FX thread inside createSceneView, so it stays null until that queued task
     * has run.
     */
    protected UDWWebEngine webEngine;
    protected JFXPanel jfxPanel;
    protected WebView webView;
    private static final String USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/606.1 (KHTML, like Gecko) JavaFX/8.0 Safari/606.1";

    public LogoBrowserPanel(String rootPath, String pageName, int w, int h) {
        // Keeps the JavaFX runtime alive when its last window closes, so the embedded view can
        // still be used afterwards.
        Platform.setImplicitExit(false);
        this.viewWidth = w;
        this.viewheight = h;
        this.rootPath = rootPath;
        this.pageName = pageName;
        this.pagePath = rootPath + File.separator + pageName + ".html";
        initComponents();
    }

    protected void initComponents() {
        // Creating the JFXPanel starts the JavaFX runtime, which has to happen before the
        // Platform.runLater calls that follow.
        jfxPanel = new JFXPanel();
        createSceneView();
        setBounds(0, 0, viewWidth, viewheight);
        jfxPanel.setLocation(0, 0);
        // This load is queued after the scene task, so it finds the WebView already created.
        loadURL(HTML_PREFIX + pagePath);

        add(jfxPanel);
    }

    protected void createSceneView() {
        Platform.runLater(new Runnable() { // <== Assign Web Engine to Web View
            @Override
            public void run() {
                webView = new WebView();
                webView.setPrefSize(viewWidth, viewheight);
                final WebEngine engine = webView.getEngine();

                webView.getEngine().setUserAgent(USER_AGENT);
                webEngine = new UDWWebEngine(engine);
                engine.getLoadWorker().stateProperty().addListener(new ChangeListener<Worker.State>() {
                    @Override
                    public void changed(ObservableValue<? extends Worker.State> ov, Worker.State oldState, Worker.State newState) {
                        if (newState == Worker.State.SUCCEEDED) {
                            // The page is told its own size (the view's), which the runtime
                            // page takes: 800x600 gives resizeMain(800,600).
                            String script = "editJs.resizeMain(" + viewWidth + "," + viewheight + ")";
                            try {
                                engine.executeScript(script);
                            } catch (Exception e) {
                                // The page could not be resized; the failure is reported and the
                                // page is left as loaded.
                                System.err.println("Resize script failed: " + e);
                            }
                        }
                    }
                });
                engine.setOnStatusChanged(new EventHandler<WebEvent<String>>() {
                    @Override
                    public void handle(final WebEvent<String> event) {
                        // The status event is handed to the Swing thread with an empty task.
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                });
                engine.getLoadWorker().workDoneProperty().addListener(new ChangeListener<Number>() {
                    @Override
                    public void changed(ObservableValue<? extends Number> observableValue, Number oldValue, final Number newValue) {
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                });

                // Putting the view into the JFXPanel's scene is what makes it appear in the Swing
                // panel.
                jfxPanel.setScene(new Scene(webView));
            }
        });
    }

    public void updateSize(int w, int h) {
        // The WebView resize is only queued on the FX thread, while the Swing bounds below change
        // at once, so the two can briefly differ.
        updateWebViewSize(w, h);
        setBounds(0, 0, w, h);
        jfxPanel.setLocation(0, 0);
        jfxPanel.setPreferredSize(new Dimension(w, h));
    }

    private void updateWebViewSize(final int width, final int height) {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                webView.resize(width, height);
            }
        });
    }

    protected void loadURL(final String url) {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                String encodeUrl = url;
                // The percent sign is escaped first so the escapes added next are not escaped
                // again: a#b%c becomes a#b%25c and then a%23b%25c. Escaping # and ? keeps them
                // from being read as a fragment or a query in the file path.
                encodeUrl = encodeUrl.replace("%", "%25").replace("#", "%23").replace("&", "%26").replace("?", "%3F");
                webView.getEngine().load(encodeUrl);
            }
        });
    }

    /**
     * May return null if called before the FX-thread task in createSceneView has run.
     */
    public UDWWebEngine getWebEngine() {
        return webEngine;
    }

    public String getRootPath() {
        return rootPath;
    }

    public String getPagePath() {
        return pagePath;
    }

    public String getPageName() {
        return pageName;
    }
}

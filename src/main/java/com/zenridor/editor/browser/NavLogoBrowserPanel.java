/*
 * Shows a navigation page in the embedded browser and, after each successful load, runs a script
 * that puts translated labels into it. It replaces the base class's scene setup, so no user agent
 * is set and no resize script runs here. The label script is built from translations with English
 * fallbacks, and it adds extra title styling for non-English locales. If the script fails, the
 * page is reloaded once, and that reload brings the labels back through the same success listener.
 */
package com.zenridor.editor.browser;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.browser.jsEngine.JsEngine;

import java.util.Locale;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebEvent;
import javafx.scene.web.WebView;

import javax.swing.SwingUtilities;

public class NavLogoBrowserPanel extends LogoBrowserPanel {

    /**
     * True once a failed label script has triggered a reload; a later successful run clears it.
     */
    private boolean labelRetryDone;

    public NavLogoBrowserPanel(String rootPath, String pageName, int w, int h) {
        super(rootPath, pageName, w, h);
    }

    @Override
    protected void createSceneView() {
        Platform.runLater(new Runnable() { // <== Assign Web Engine to Web View
            @Override
            public void run() {
                webView = new WebView();
                webView.setPrefSize(viewWidth, viewheight);
                // The wrapper is created before any load starts, so the JavaFX listener it
                // registers is already in place.
                webEngine = new UDWWebEngine(webView.getEngine());
                webView.getEngine().getLoadWorker().stateProperty().addListener(new ChangeListener<Worker.State>() {
                    @Override
                    public void changed(ObservableValue<? extends Worker.State> ov, Worker.State oldState, Worker.State newState) {
                        if (newState == Worker.State.SUCCEEDED) {
                            // Runs on the FX thread on every successful load, including the one
                            // started by the retry reload.
                            i18nForNavPage(webView.getEngine());
                        }
                    }
                });
                webView.getEngine().setOnStatusChanged(new EventHandler<WebEvent<String>>() {
                    @Override
                    public void handle(final WebEvent<String> event) {
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                });
                webView.getEngine().getLoadWorker().workDoneProperty().addListener(new ChangeListener<Number>() {
                    @Override
                    public void changed(ObservableValue<? extends Number> observableValue, Number oldValue, final Number newValue) {
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });

                    }
                });
                // Without this step the view never appears in the embedded Swing panel.
                jfxPanel.setScene(new Scene(webView));
            }
        });
    }

    private void i18nForNavPage(WebEngine engine) {
        // Each lookup falls back to the English text given as its second argument when no
        // translation is found.
        String navtitle = LWEI18N.getInstance().getProperty("i18n.navPage.navigation", "Navigation");
        String logOff = LWEI18N.getInstance().getProperty("i18n.navPage.logoff", "logOff");
        String logOn = LWEI18N.getInstance().getProperty("i18n.navPage.logon", "logon");

        // Translations go into the script as string literals, so quotes and backslashes in them
        // stay text.
        StringBuilder execute = new StringBuilder("$('.menuTitle h2').html(" + JsEngine.quote(navtitle) + ");");
        execute.append("$('#logOff a').html(").append(JsEngine.quote(logOff)).append(");");
        execute.append("$('#logOn a').html(").append(JsEngine.quote(logOn)).append(");");

        // Only English keeps the default title look; any other language gets a 77px title height
        // and a 1.2em font.
        if (!LWEI18N.getInstance().getLocale().getLanguage().equals(Locale.ENGLISH.getLanguage())) {
            execute.append("$('.menuTitle').css('height','77px');");
            execute.append("$('.menuTitle').css('font-size','1.2em');");
        }

        try {
            engine.executeScript(execute.toString());
            // Clearing the flag after a success lets a later failure get its own single retry.
            labelRetryDone = false;
        } catch (Exception e) {
            System.out.println(e);
            // Reloading fires SUCCEEDED again, so the script is retried once after a failure.
            if (!labelRetryDone) {
                labelRetryDone = true;
                engine.reload();
            }
        }
    }

}

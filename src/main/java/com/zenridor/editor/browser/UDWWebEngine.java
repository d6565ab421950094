package com.zenridor.editor.browser;

import com.zenridor.core.exceptions.MessageUtil;

import java.util.concurrent.CountDownLatch;

import javafx.application.Platform;
import javafx.scene.web.WebEngine;

import org.openide.util.Exceptions;
import org.w3c.dom.Document;

/**
 * Runs JavaScript on the JavaFX thread, whichever thread it is called from.
 */
public class UDWWebEngine {

    private final WebEngine engine;

    UDWWebEngine(WebEngine engine) {
        this.engine = engine;
    }

    private class JSCommand {

        private String execute;
        private Object result;

        private void execute() {
            try {
                // Line breaks are removed, so "a();\nb();" runs as "a();b();". A // comment would
                // then hide everything after it.
                result = engine.executeScript(execute.replaceAll("\r", "").replaceAll("\n", ""));
            } catch (Exception e) {
                // On error the result stays null.
                MessageUtil.error("[=JS Error=]: <" + execute + ">   -" + e, e);
            }
        }
    }

    public void execute(final String excute) {
        final JSCommand command = new JSCommand();
        command.execute = excute;

        if (Platform.isFxApplicationThread()) {
            // Already on the FX thread, the script runs at once; queueing and waiting here would
            // deadlock.
            command.execute();
        } else {
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    command.execute();
                }
            });
        }

    }

    /**
     * Blocks until the script has run. Returns null if the script failed or the wait was
     * interrupted.
     */
    public Object executeAndWait(final String excute) {
        final JSCommand command = new JSCommand();
        command.execute = excute;

        if (Platform.isFxApplicationThread()) {
            command.execute();
        } else {
            final CountDownLatch latch = new CountDownLatch(1);
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    command.execute();
                    latch.countDown();
                }
            });
            try {
                latch.await();
            } catch (InterruptedException ex) {
                Exceptions.printStackTrace(ex);
            }
        }

        return command.result;
    }

    public Document getDocument() {
        return engine.getDocument();
    }

}

package com.zenridor.editor.browser;

import com.zenridor.core.exceptions.MessageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.scene.web.WebEngine;

import org.openide.util.Exceptions;
import org.w3c.dom.Document;

/**
 * Runs JavaScript on the JavaFX thread, whichever thread it is called from. Scripts given while
 * the page loads wait for the load to end, in the order given, since the page's script objects
 * (editJs) exist only then.
 */
public class UDWWebEngine {

    private final WebEngine engine;
    /**
     * Used on the FX thread only.
     */
    private final List<JSCommand> waiting = new ArrayList<JSCommand>();

    UDWWebEngine(WebEngine engine) {
        this.engine = engine;
        engine.getLoadWorker().stateProperty().addListener(new ChangeListener<Worker.State>() {
            @Override
            public void changed(ObservableValue<? extends Worker.State> ov, Worker.State oldState, Worker.State newState) {
                if (!isLoading()) {
                    List<JSCommand> ready = new ArrayList<JSCommand>(waiting);
                    waiting.clear();
                    for (JSCommand command : ready) {
                        command.run();
                    }
                }
            }
        });
    }

    private boolean isLoading() {
        Worker.State state = engine.getLoadWorker().getState();
        return state == Worker.State.READY || state == Worker.State.SCHEDULED || state == Worker.State.RUNNING;
    }

    private class JSCommand {

        private String execute;
        private Object result;
        private CountDownLatch done;

        /**
         * Runs now, or once the page has loaded.
         */
        private void run() {
            if (isLoading()) {
                waiting.add(this);
                return;
            }
            execute();
            if (done != null) {
                done.countDown();
            }
        }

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
            // Already on the FX thread, the script runs at once (or once the page has loaded);
            // queueing and waiting here would deadlock.
            command.run();
        } else {
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    command.run();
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
            command.done = new CountDownLatch(1);
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    command.run();
                }
            });
            try {
                command.done.await();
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

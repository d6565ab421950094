/*
 * Wraps a java.util.logging Logger named "Transfer" in a lazily created singleton whose info and
 * warning calls print any exception to standard output instead of throwing it. init adds file
 * output only when WRITE_TO_FILE is true. That flag is false here and nothing in the class sets
 * it, so records go only to the logger's inherited handlers. When file output is on, the
 * FileHandler gets a MySimpleFormatter that writes one line per record.
 */
package com.zenridor.comm.transfer;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class UDWTransferLogger {

    //日志的开关
    private static boolean              WRITE_TO_FILE = false;
    //日志文件的路径
    private static String               LOG_FILE_PATH = "d:/lwe.log";
    //日志的名字
    private static String               LOG_NAME      = "Transfer";
    //日志的单例
    private static UDWTransferLogger instance      = null;
    //构造日志的对象
    private Logger              logger        = null;
    //日志记录的文件
    private FileHandler         fh            = null;
    //格式化模板的对象
    private MySimpleFormatter   formatter     = null;

    //私有构造,只提供单例获取
    private UDWTransferLogger() {
        this.init();
    }

    //获取日志的单例
    public static UDWTransferLogger getInstance() {
        // The first call builds the instance and runs init; later calls return the same object.
        if (UDWTransferLogger.instance == null) {
            UDWTransferLogger.instance = new UDWTransferLogger();
        }

        return UDWTransferLogger.instance;
    }

    //获得日志的实例
    private void init() {
        logger = Logger.getLogger(LOG_NAME);
        // fh must exist before setFormatter, so initFileHandler runs first as addHandler's
        // argument. If creating the file fails, the IOException is printed, fh stays null and the
        // logger keeps its default handlers.
        if (WRITE_TO_FILE) {
            try {
                //初始化
                this.logger.addHandler(this.initFileHandler());
                this.formatter = new UDWTransferLogger.MySimpleFormatter();
                this.fh.setFormatter(this.formatter);
            } catch (IOException ex) {
                System.out.println("UDWTransferLogger fail: " + ex);
            }
        }
    }

    //日志文件的初始化
    private FileHandler initFileHandler() throws IOException {
        // Returns the existing handler on later calls instead of opening the file again.
        if (fh == null) {
            fh = new FileHandler(LOG_FILE_PATH);
        }

        return fh;
    }

    //提供接口,info级别打印日志
    public void info(String info) {
        try {
            logger.info(info);
        } catch (Exception ex) {
            System.out.println("[==UDWTransferLogger fail==]: " + ex);
        }
    }

    //提供接口,warning级别打印日志
    public void warning(String info) {
        try {
            logger.warning(info);
        } catch (Exception ex) {
            System.out.println("[==UDWTransferLogger fail==]: " + ex);
        }
    }

    //日志的格式化是一个内部类
    public class MySimpleFormatter extends Formatter {
        /**
         * DateTimeFormatter is immutable, so one pattern object serves every call.
         */
        private final DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        @Override
        public synchronized String format(LogRecord record) {
            // The time is taken when the record is formatted, not from the record itself.
            String time    = LocalDateTime.now().format(format);
            String level   = record.getLevel().getName();
            String logName = simplifyLoggerName(record.getLoggerName());
            String message = formatMessage(record);
            String throwable = "";
            
            // A thrown exception's stack trace is appended after a line break. Without one, the
            // last field is empty and leaves a space before the line separator.
            if (record.getThrown() != null) {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                pw.println();
                record.getThrown().printStackTrace(pw);
                pw.close();
                throwable = sw.toString();
            }
            
            return String.format("%s %s %s %s%n", time, level, message, throwable);
        }
        
        /**
         * Shortens every package part to its first letter, so "com.zenridor.Transfer" becomes
         * "c.u.Transfer". A name without dots is returned as is.
         */
        private String simplifyLoggerName(String loggerName) {
            // For example, "com.zenridor.Transfer" splits into com, zenridor and Transfer and
            // keeps the first letters of the first two, giving "c.z.Transfer". LOG_NAME "Transfer"
            // has one part and comes back unchanged.
            if (loggerName == null) {
                return "unknown";
            }
            String[] parts = loggerName.split("\\.");
            if (parts.length == 1) {
                return parts[0];
            }
            String prefix = Arrays.stream(Arrays.copyOf(parts, parts.length - 1))
                    .map(s -> String.valueOf(s.charAt(0)))
                    .collect(Collectors.joining("."));
            return prefix + "." + parts[parts.length - 1];
        }
    }
}

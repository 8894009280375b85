/*
 * Decides whether a file is old enough to delete by comparing its base name, as text, with a
 * cutoff computed relative to now. Mode 1 handles daily log files with a five-day cutoff. Mode 0
 * handles crash files with a three-day cutoff and a crash- prefix. Any other mode handles files
 * stamped to the second, with a three-day cutoff. Each step is logged.
 */
package app.support;

import app.util.FileUtils2;
import app.util.CommonUtils;
import com.zenlelio.ham.activity.LogHelper;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 按传入的模式筛选过期文件的过滤器
 */
public final class OutdatedFileFilter implements FilenameFilter {

    public final int mode;

    public OutdatedFileFilter(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean accept(File dir, String fileName) {
        String after;
        String dateFromFileName;
        String crossDateStr;
        int daysAgo;
        String string;
        switch (this.mode) {
            case 1:
                string = "deleteLogFileOutOfDate,原始文件名==" + fileName;
                CommonUtils.logInfo("ham_LogPrintUtil", string);
                dateFromFileName = FileUtils2.getFileBaseName(fileName);
                string = "deleteLogFileOutOfDate,去掉拓展名(后缀)得到的文件名dateFromFileName==" + dateFromFileName;
                CommonUtils.logInfo("ham_LogPrintUtil", string);
                daysAgo = 5;
                final String formatDateOffset = "" + CommonUtils.formatDateOffset(-daysAgo, "yyyy-MM-dd");
                string = "deleteLogFileOutOfDate,跟今天比," + Math.abs(-5) + "天前的日期是date==" + formatDateOffset;
                CommonUtils.logInfo("ham_LogPrintUtil", string);
                // Plain String.compareTo works as a date test because yyyy-MM-dd is zero-padded
                // and runs from year to day. A file named for exactly five days ago compares equal
                // and is accepted, while one named for four days ago is kept.
                boolean logOutOfDate = formatDateOffset.compareTo(dateFromFileName) >= 0;
                string = "deleteLogFileOutOfDate,date.compareTo(dateFromFileName) >= 0 ==";
                LogHelper.logFlag(string, "ham_LogPrintUtil", logOutOfDate);
                return logOutOfDate;
            case 0:
                string = "autoClear,原始文件名==" + fileName;
                CommonUtils.logInfo("ham_CrashHandler", string);
                dateFromFileName = FileUtils2.getFileBaseName(fileName);
                string = "autoClear,去掉拓展名(后缀)得到的文件名dateFromFileName==" + dateFromFileName;
                CommonUtils.logInfo("ham_CrashHandler", string);
                daysAgo = 3;
                // The prefix lines the cutoff up with the crash-plus-date names that
                // CrashHandler.getCrashFilePath builds, so the comparison again comes down to the
                // dates.
                final String formatDateOffset2 = "crash-" + CommonUtils.formatDateOffset(-daysAgo, "yyyy-MM-dd");
                string = "autoClear,跟今天比," + Math.abs(-3) + "天前的日期是date==" + formatDateOffset2;
                CommonUtils.logInfo("ham_CrashHandler", string);
                boolean crashOutOfDate = formatDateOffset2.compareTo(dateFromFileName) >= 0;
                string = "autoClear,date.compareTo(dateFromFileName) >= 0 ";
                LogHelper.logFlag(string, "ham_CrashHandler", crashOutOfDate);
                return crashOutOfDate;
            default:
                after = "deleteIdtLogFileOutOfDate,原始文件名==" + fileName;
                CommonUtils.logInfo("ham_LogPrintUtil", after);
                dateFromFileName = FileUtils2.getFileBaseName(fileName);
                after = "deleteIdtLogFileOutOfDate,去掉拓展名(后缀)得到的文件名dateFromFileName==" + dateFromFileName;
                CommonUtils.logInfo("ham_LogPrintUtil", after);
                // The cutoff carries the current time of day, so a file stamped three days ago is
                // accepted only if its time is at or before the current time.
                crossDateStr = CommonUtils.formatDateOffset(-3, "yyyy-MM-dd_HH-mm-ss");

                after = "deleteIdtLogFileOutOfDate,跟今天比," + Math.abs(-3) + "天前的日期是date==" + crossDateStr;
                CommonUtils.logInfo("ham_LogPrintUtil", after);
                // A base name that is a prefix of the cutoff, or that sorts below it for any other
                // reason, is accepted as well.
                boolean idtLogOutOfDate = crossDateStr.compareTo(dateFromFileName) >= 0;
                after ="deleteIdtLogFileOutOfDate,date.compareTo(dateFromFileName) >= 0 ==";
                LogHelper.logFlag(after, "ham_LogPrintUtil", idtLogOutOfDate);
                return idtLogOutOfDate;
        }
    }
}

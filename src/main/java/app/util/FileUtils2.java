/*
 * Provides static file helpers built on java.io.File. They clear a folder's direct files,
 * optionally only those whose names match a filter, take the base name of a path, and create
 * directories with their parents. Each helper logs its steps and outcomes through CommonUtils and
 * returns early on an empty path. Each of them also returns early when the path does not exist.
 * SecurityException from the directory helpers is logged instead of thrown.
 */
package app.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Objects;

/**
 * 文件工具类
 */

public abstract class FileUtils2 {
    private static final String TAG = "ham_FileUtils";

    public static final int DEFAULT_MODE = 0;
    /** 路径分隔符 */
    private static final String PATH_SEPARATOR = File.separator;
    /** 外部存储根目录 */
    private static final String EXTERNAL_STORAGE_ROOT = Objects.toString(Environment.getExternalStorageDirectory());

    /**
     * 删除指定文件夹下的所有文件
     * @param folderPath 文件夹路径
     */
    public static void deleteAllFilesInFolder(String folderPath) {
        CommonUtils.logInfo(TAG,"deleteAllFileInFolder,传入的路径:" + folderPath);
        if (TextUtils.isEmpty(folderPath)) {
            CommonUtils.logError(TAG,"deleteAllFileInFolder,传入的路径是空的");
            return;
        }

        // 使用传入的folderPath创建File对象
        File folder = new File(folderPath);
        // 如果路径不存在，则返回
        if (!folder.exists()) {
            CommonUtils.logError(TAG,"deleteAllFileInFolder,传入的路径 不存在");
            return;
        }

        // A plain file at the path is deleted itself; the isDirectory check that follows is then
        // false, so the method returns.
        if (folder.isFile()) {
            boolean deleteResult = folder.delete();
            CommonUtils.logInfo(TAG,"deleteAllFileInFolder,是文件," + folder.getAbsolutePath() + " 删除结果:"+ deleteResult);
        }

        if (!folder.isDirectory()) {
            return;
        }

        // 获取文件夹中的所有文件和文件夹
        File[] filesAndFolders = folder.listFiles();

        //无法列出文件时直接返回
        if (filesAndFolders == null) {
            CommonUtils.logInfo(TAG,"deleteAllFileInFolder,已经是空文件夹");
            return;
        }

        // 遍历文件和文件夹，删除文件
        for (File fileOrFolder : filesAndFolders) {
            // Only direct child files are deleted. Subfolders and everything inside them are left
            // untouched.
            if (fileOrFolder.isFile()) {
                boolean deleteResult = fileOrFolder.delete();
                CommonUtils.logInfo(TAG,"deleteAllFileInFolder,文件夹下的文件" + fileOrFolder.getAbsolutePath() + ",删除结果:" + deleteResult);
            }
        }
    }

    /**
     * 删除指定文件夹下符合过滤条件的文件
     * @param folderPath 文件夹路径
     * @param filter 文件名过滤器
     */
    public static void deleteFilesMatching(String folderPath, FilenameFilter filter) {
        CommonUtils.logInfo(TAG,"deleteSpecifiedFile," + folderPath);
        if(TextUtils.isEmpty(folderPath)){
            return;
        }

        // 使用传入的folderPath创建File对象
        File folder = new File(folderPath);
        // 如果路径不存在，则返回
        if (!folder.exists()) {
            return;
        }

        // A file at the path is deleted even if its name would not pass the filter.
        if (folder.isFile()) {
            boolean deleteResult = folder.delete();
            CommonUtils.logInfo(TAG,"deleteSpecifiedFile,是文件," + folder.getAbsolutePath() + "删除结果:"+ deleteResult);
        }

        if (!folder.isDirectory()) {
            return;
        }
        // 获取文件夹中符合过滤条件的文件和文件夹
        File[] filesAndFolders = folder.listFiles(filter);
        //无法列出文件时直接返回
        if (filesAndFolders == null) {
            return;
        }
        // 遍历文件和文件夹，删除文件
        for (File fileOrFolder : filesAndFolders) {
            if (fileOrFolder.isFile()) {
                boolean deleteResult = fileOrFolder.delete();
                CommonUtils.logInfo(TAG,"deleteSpecifiedFile," + fileOrFolder.getAbsolutePath() + ",删除结果:" + deleteResult);
            }
        }

    }
    
    /**
     * 从文件路径中提取文件名（不包含扩展名）
     * 
     * 处理逻辑：
     * 1. 如果路径为空或null，返回原路径
     * 2. 查找最后一个扩展名点(.)的位置
     * 3. 查找最后一个路径分隔符的位置
     * 4. 如果没有路径分隔符，说明路径就是文件名，直接去掉扩展名
     * 5. 如果没有扩展名，直接返回分隔符之后的部分
     * 6. 从文件名部分提取，去掉扩展名
     * 
     * 示例：
     * - 输入："/storage/emulated/0/files/record.mp3"
     *   输出："record"
     * - 输入："record.mp3"
     *   输出："record"
     * - 输入："record"
     *   输出："record"
     * 
     * @param filePath 文件路径
     * @return 文件名（不包含扩展名）
     */
    public static String getFileBaseName(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return filePath;
        }
        
        // 查找最后一个扩展名点(.)的位置，如果不存在则返回-1
        int dotIndex = filePath.lastIndexOf(".");
        // 查找最后一个路径分隔符的位置，如果不存在则返回-1
        int separatorIndex = filePath.lastIndexOf(PATH_SEPARATOR);
        
        // 如果没有路径分隔符，说明路径就是文件名，直接去掉扩展名
        if (separatorIndex == -1) {
            if (dotIndex != -1) {
                return filePath.substring(0, dotIndex);
            }
            return filePath;
        }
        
        // 如果没有扩展名，直接返回分隔符之后的部分
        if (dotIndex == -1) {
            return filePath.substring(separatorIndex + 1);
        }
        
        // 从文件名部分提取，去掉扩展名
        // 注意：如果.在分隔符之前，说明.属于目录名，文件名没有扩展名，直接从分隔符后开始提取
        return separatorIndex < dotIndex 
            ? filePath.substring(separatorIndex + 1, dotIndex)
            : filePath.substring(separatorIndex + 1);
    }

    /**
     * 在目录不存在（或不是目录）时创建该目录，必要时同时创建父目录。
     * @param dir 要创建的目录
     */
    public static void createDirectory(File dir) {
        try {
            // 如果目录不存在, 则创建目录
            // exists 判断路径下是不是已经存在一个文件，和该文件是不是文件夹无关
            if (!dir.exists() || !dir.isDirectory()) {
                //创建该目录，必要时同时创建父目录
                dir.mkdirs();
            }
        } catch (SecurityException e) {
            CommonUtils.logException(TAG, "创建目录" + dir.getAbsolutePath() + "失败,可能是没有写文件的权限,或文件夹名称不合法", e);
        }
    }
    /**
     * 确保目录存在
     * 如果目录不存在，会自动创建
     * 
     * @param dir 目录路径
     * @return 目录已存在或创建成功时返回 true
     */
    public static boolean ensureDirectory(String dir) {
        if(TextUtils.isEmpty(dir)){
            return false;
        }
        boolean createResult = false;
        CommonUtils.logWarning(TAG, "传入的目录是" + dir);

        try {
            //确保目录名称以 / 结尾
            if (!dir.endsWith("/")) {
                // java.io.File drops a trailing separator, so the appended slash changes only the
                // logged text, not which path is created.
                dir = dir + "/";
                CommonUtils.logDebug(TAG, "在末尾追加/后" + dir);
            }
            File file = new File(dir);

            if (file.exists() && file.isDirectory()) {
                createResult = true;
                CommonUtils.logWarning(TAG, "目录" + dir + "已存在,无需再次创建.");
            } else {
                // 创建目录路径（包括所有父目录）
                createResult = file.mkdirs();
                if (createResult) {
                    CommonUtils.logDebug(TAG, "目录" + dir + "创建成功。");
                } else {
                    CommonUtils.logError(TAG, "目录" + dir + "创建失败。");
                }
            }
        } catch (SecurityException e) {
            CommonUtils.logException(TAG, "创建目录" + dir + "失败,可能是没有写文件的权限,或文件夹名称不合法", e);
        }

        // True only for an existing directory or a successful mkdirs. False for an empty path, a
        // failed creation or a caught SecurityException.
        return createResult;
    }
}

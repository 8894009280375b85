/*
 * File helpers that copy a file, delete the files in a directory, build a numbered file name, and
 * append raw audio bytes to files under Constant.RootDirectory. Streams are closed explicitly and
 * then again through closeQuietly in finally, and closing a file stream a second time does
 * nothing. Errors are logged or printed and are never thrown to the caller.
 */
package com.renronor.idtma.util;

import com.renronor.idtma.util.constants.Constant;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
        /**
         * Creates the target's parent directories if needed, overwrites the target in 1024-byte
         * chunks, and returns false on any exception after logging its message.
         */
        public static boolean copyFile(String oldPath, String newPath) {
            File file = new File(newPath);
            String  dPath = file.getParent();
            File mFile = new File(dPath);
            if  (!mFile.exists()) {
                mFile.mkdirs();
            }
            FileInputStream inStream = null;
            FileOutputStream fs = null;
            try {
                int byteRead;
                File oldFile = new File(oldPath);
                inStream = new FileInputStream(oldFile);
                fs = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                while ((byteRead = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteRead);
                }
                inStream.close();
                fs.close();
                return true;
            }

            catch  (Exception e) {
                IdsLog.d("Exception", e.getMessage());
                return false;
            } finally {
                closeQuietly(inStream);
                closeQuietly(fs);
            }
        }

    public static void cleanCustomCache(String filePath) {
        deleteFilesByDirectory(new File(filePath));
        return;
    }

    /**
     * Deletes only direct children. A subdirectory that is not empty stays, because File.delete
     * fails on it, and failed deletions are ignored.
     */
    private static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                item.delete();
            }
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * If the name has an extension, counts the entries in ss whose name without ".mp4" contains
     * the base name without ".mp4", then puts that count before the extension. For "a.mp4" and
     * {"a.mp4","a(1).mp4","b.mp4"}, the count is 2 and the result is "a(2).mp4". With no match the
     * result is "a(0).mp4".
     */
    public static String getNewFileName2(String fileNamebase,String[] ss){
        int pos = fileNamebase.lastIndexOf(".");
        String suffix = pos == -1 ? "" : fileNamebase.substring(pos + 1);
        String newFileName = "";
        if (pos != -1) {
            String fileName = fileNamebase.substring(0,pos);
            int nseqnum = 0;
            for (int i = 0; i < ss.length; i++) {
                if (ss[i].replace(".mp4","").contains(fileNamebase.replace(".mp4",""))) {
                    nseqnum++;
                }
            }
            newFileName = fileName + "(" + nseqnum + ")." + suffix;
            return newFileName;
        }
        // With no extension, each exact match appends "(n)", and later entries are compared
        // against the renamed value. For "a" and {"a","a(1)"}, the result is "a(1)(2)", so the
        // result depends on the order of ss.
        int nseqnum=0;
        for (int i = 0; i < ss.length; i++) {
            if (fileNamebase.equals(ss[i])) {
                nseqnum++;
                fileNamebase = fileNamebase + "(" + nseqnum + ")" +suffix;
            }
        }
        return fileNamebase;
    }

    /**
     * Appends the first length bytes to the file, creating the file but not the IDT-MA directory.
     */
    public static void saveAudio(byte[] audio, String fileName, int length){
        File file = new File(Constant.RootDirectory + "/IDT-MA/"+fileName);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file, true);
            fileOutputStream.write(audio, 0, length);
            fileOutputStream.close();;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fileOutputStream);
        }
    }

    /**
     * The second argument is the number of bytes written, and the bytes are appended to mic1.pcm.
     */
    public static void saveAudio(byte[] audio, int isRemote){
        File file = new File(Constant.RootDirectory + "/mic1.pcm");
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file, true);
            fileOutputStream.write(audio, 0, isRemote);
            fileOutputStream.close();;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fileOutputStream);
        }
    }

    /**
     * Same as above, but the bytes go to fileName directly under RootDirectory.
     */
    public static void saveAudio(byte[] audio, int isRemote, String fileName){
        File file = new File(Constant.RootDirectory + "/"+fileName);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file, true);
            fileOutputStream.write(audio, 0, isRemote);
            fileOutputStream.close();;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fileOutputStream);
        }
    }
}

/*
 * Deletes single files, the top-level files of a folder or a whole folder tree, and copies one
 * file to another path, reporting each result as a boolean. The private delete checks that the
 * path exists, then hands it to deleteSingleFile or, for anything that is not a plain file, to
 * deleteDirectory, which calls itself for each subfolder. The Context parameter is used only for
 * Toast messages, which appear only when delete finds no path, when deleteAllFiles has no folder
 * to clear or when one of its deletions fails.
 */
package com.bririvio.intelligent.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtil {
    /**
     * Tag used by the copyFile log lines.
     */
    static String TAG = FileUtil.class.getName();

    /**
     * 删除文件或文件夹
     *
     * @param delFile 要删除的文件或文件夹路径
     * @return 删除成功返回true，否则返回false
     */
    private boolean delete(Context context, String delFile) {
        File file = new File(delFile);
        if (!file.exists()) {
            Toast.makeText(context, "删除文件失败:" + delFile + "不存在！", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // Anything that exists but is not a plain file goes to the recursive folder removal.
            if (file.isFile())
                return deleteSingleFile(context, delFile);
            else
                return deleteDirectory(context, delFile);
        }
    }

    /**
     * 删除单个文件
     *
     * @param filePath$Name 要删除的文件的文件名
     * @return 单个文件删除成功返回true，否则返回false
     */
    public static boolean deleteSingleFile(Context context, String filePath$Name) {
        File file = new File(filePath$Name);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            // A missing path, a folder, or a delete that File.delete refuses all end in false,
            // with no Toast.
            if (file.delete()) {
                Log.e("--Method--", "Copy_Delete.deleteSingleFile: 删除单个文件" + filePath$Name + "成功！");
                return true;
            }
        }
        return false;
    }

    /**
     * 删除目录下的文件（不包括子目录，也不删除目录本身）
     *
     * @param filePath 目录的文件路径
     * @return 文件全部删除成功返回true，否则返回false
     */
    public static boolean deleteAllFiles(Context context, String filePath) {
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            Toast.makeText(context, "删除目录失败：" + filePath + "不存在！", Toast.LENGTH_SHORT).show();
            return false;
        }
        boolean flag = true;
        // 删除文件夹下的所有文件(不包括子目录)
        File[] files = dirFile.listFiles();
        // Only plain files are deleted, and subfolders are skipped without touching flag. The
        // first failed deletion stops the loop, so the files after it are left in place.
        for (File file : files) {
            // 删除子文件
            if (file.isFile()) {
                flag = deleteSingleFile(context, file.getAbsolutePath());
                if (!flag)
                    break;
            }
        }
        if (!flag) {
            Toast.makeText(context, "删除文件失败！", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            Log.d("FileUtil", "deleteAllFiles: " + "删除所有文件成功");
            return true;
        }
    }


    /**
     * 删除目录以及目录下的文件
     *
     * @param filePath 被删除目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public static boolean deleteDirectory(Context context, String filePath) {
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // Depth first: each subfolder is emptied and removed before the loop moves on. The first
        // failure ends the whole walk, so what was deleted before it stays deleted.
        for (File file : files) {
            // 删除子文件
            if (file.isFile()) {
                flag = deleteSingleFile(context, file.getAbsolutePath());
                if (!flag) break;
            }
            // 删除子目录
            else if (file.isDirectory()) {
                flag = deleteDirectory(context, file.getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) return false;
        // 删除当前目录
        if (dirFile.delete()) {
            Log.e("--Method--", "Copy_Delete.deleteDirectory: 删除目录" + filePath + "成功！");
            return true;
        } else {
            return false;
        }
    }


    public static boolean copyFile(String oldPath, String newPath) {
        boolean result = false;
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                // Creates newPath or truncates it if it exists. A missing parent folder throws
                // here and ends in the catch, returning false.
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];
                // read returns -1 at end of stream, and only byteread bytes of each chunk are
                // written. A 3000-byte file is copied as 1444, 1444 and 112 bytes.
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; //字节数 文件大小
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
                // Reached only when reading, writing and both close calls all succeeded.
                result = true;
            } else {
                Log.d(TAG, "copyFile: 原文件不存在");
            }
        } catch (Exception e) {
            // Any failure, from opening either stream to closing them, leaves result false.
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
            Log.d(TAG, "copyFile: 复制单个文件操作出错 " + e.getMessage());

        }
        return result;
    }
}

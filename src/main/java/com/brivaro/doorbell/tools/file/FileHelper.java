/*
 * Static helpers for local storage: picking a root path by whether external storage is mounted,
 * and checking, reading, writing, copying and deleting files and directory trees. They also pack a
 * directory subtree into a zip, list subfolders and image files, and run a few unrelated checks:
 * bitmap scaling, free space, a time-of-day window and image bounds decoding. Every method is
 * static, and the class keeps no mutable state; methods share only the loggers and the buffer
 * constant. Writers such as writeFile and copyFile first clear whatever occupies the target path
 * and create parent directories, then open an output stream. Zipping runs from zipFile through
 * dirToZip and fileToZip recursively, and getEntryName turns each absolute path into an entry name
 * relative to the base directory.
 */
package com.brivaro.doorbell.tools.file;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.format.Time;

import com.brivaro.icvss.utils.ELog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class FileHelper {
	private static final String	TAG					= "FileHelper";
	private static final CommonLog	log					= LogFactory.createLog();

	/**
	 * Used only by fileToZip: 50 * 1024 = 51200 bytes per read. The other copy loops use their own
	 * 1024-byte buffers.
	 */
	private static final int FILE_BUFFER_SIZE    = 50 * 1024;	//拷贝文件缓冲大小


	/**
	 * 判断是否有SD卡
	 * @return 存在返回true，否则返回false
	 */
	public static boolean hasSDCard()
	{
		// Only the fully mounted, writable state counts; a read-only mount is a different state
		// and makes this return false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 根据有没有SD卡，得到文件存储的根路径
	 * @return 文件存储的根路径
	 */
	public static String getRootFilePath()
	{
		// The result always ends with "/" so callers can append a file name directly;
		// getRootFilePathForLogs returns the same roots without the trailing slash.
		String rootPath = "";
		if (hasSDCard()) {
			rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";//filePath:/sdcard/
		} else {
			rootPath = Environment.getDataDirectory().getAbsolutePath() + "/";//filePath:/data/
		}
		return rootPath;
	}

	/**
	 * 根据有没有SD卡，得到文件存储的根路径
	 * @return 文件存储的根路径
	 */
	public static String getRootFilePathForLogs()
	{
		String rootPath = "";
		if (hasSDCard()) {
			rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();//filePath:/sdcard
		} else {
			rootPath = Environment.getDataDirectory().getAbsolutePath();//filePath:/data
		}
		return rootPath;
	}

	/**
	 * Check if the file is exist by "filePath"
	 * @param filePath	the absolute file path name from which the pathname is to be opened (cannot be null)
	 * @return true if the file exists, false otherwise
	 */
	public static boolean fileIsExist(String filePath) {
		// A null or empty path is rejected with an error log before any File object is built.
		if (null == filePath || filePath.length() < 1) {
			log.e("param invalid, filePath: " + filePath);
			return false;
		}
		File f = new File(filePath);
		return f.exists();
	}

	/**
	 * Read a file by "filePath"
	 * @param filePath	the absolute file path name from which the pathname is to be opened (cannot be null)
	 * @return a file read stream if the file is read success, null otherwise
	 */
	private static InputStream readFile(String filePath) {
		if (null == filePath) {
			log.e(" Invalid param. filePath is null... ");
			return null;
		}

		InputStream fileInputStream = null;
		try {
			// A missing file yields null instead of a FileNotFoundException; callers must check
			// for null and close the stream they receive.
			if (fileIsExist(filePath)) {
				File file = new File(filePath);
				fileInputStream = new FileInputStream(file);
			}
		} catch (Exception ex) {
			log.e("Exception, ex: " + ex.toString());
		}
		return fileInputStream;
	}

	/**
	 * This function create directory from string of path.
	 * @param filePath path of the directory that you want to create
	 * @return true if the directory exists or was created, false otherwise
	 */
	public static boolean createDirectory(String filePath) {
		if (filePath == null) {
			return false;
		}
		// A path that already exists counts as success even if it is a plain file rather than a
		// directory.
		boolean res = true;
		File file = new File(filePath);
		if (file.exists()) {
			ELog.i(TAG, " Capture file.exists true");
		} else {
			// mkdirs also creates missing parents and returns false if any level can't be created.
			res = file.mkdirs();
			ELog.i(TAG, " Capture file.mkdirs: ", res);
		}

		return res;
	}

	/**
	 * 删除文件夹，注意：包含文件夹自身。
	 * @param pPath	文件或目录路径
	 * @return 成功true，失败false
	 */
	public static boolean deleteDirectory(String pPath)
	{
		if (null == pPath) {
			log.e(" Invalid param. deleteDirectory() pPath is null... ");
			return false;
		}
		File dir = new File(pPath);
		// 如果是目录则递归删除，否则直接删除该文件
		if (dir.isDirectory() == true) {
			return deleteDirAndFile(dir, true);
		}
		
		return dir.delete();
	}


	/**
	 * 删除文件夹，注意：包含文件夹自身。
	 * @param dirFile 文件夹
	 * @param withFile 是否包函文件夹自身
	 * @return 成功true，失败false
	 */
	private static boolean deleteDirAndFile(File dirFile, boolean withFile)
	{
		if (null == dirFile || !dirFile.exists() || !dirFile.isDirectory()) {
			log.e(" Invalid param. deleteDirWihtFile() dirFile is null or not exists or not isDirectory... ");
			return false;
		}
		
		//先删除文件夹里面的所有文件  
		File[] files = dirFile.listFiles();
		// Results of the individual deletes are ignored, so true comes back even if some entries
		// stayed; only the precondition check above yields false.
		if (files != null && files.length > 0) {
			for (File file : files) {
				if (file.isFile()) {
					file.delete();
				} else if (file.isDirectory()) {
					deleteDirAndFile(file, true);
				}
			}
		}
		// With withFile false the directory is emptied but kept, which is how deleteDirectoryFile
		// can leave the folder in place.
		if (withFile) {
			dirFile.delete(); //再删除空文件夹
		}

		return true;
	}

	/**
	 * 删除文件夹下的所有文件，可以保留文件夹或不保留。
	 * @param filePath
	 * @param withFile: true: 删除目录自身，false: 保留目录
	 * @return 成功true，失败false
	 */
	public static boolean deleteDirectoryFile(String filePath, boolean withFile) {
		if (null == filePath) {
			log.e(" Invalid param. filePath is null... ");
			return false;
		}

		// Unlike deleteDirectory, a path that is a plain file or does not exist returns false and
		// deletes nothing.
		return deleteDirAndFile(new File(filePath), withFile);
	}

	/**
	 * Write the file by string of absolute file path name.
	 * @param filePath : the path of a new file to be created
	 * @param fis : the inputStream of a new file to be created
	 * @return true(write file config database successful),false(failed)
	 */
	public static boolean writeFile(String filePath, InputStream fis){
		if (null == filePath || filePath.length() < 1) {
			return false;
		}
		if (null == fis) {
			return false;
		}

		try {
			File targetFile = new File(filePath);

			// Whatever already sits at the target, file or directory tree, is removed first so
			// that createNewFile below can succeed.
			if (targetFile.exists()) {
				deleteDirectory(filePath);
			}
			// The parent is everything before the last "/"; a path with no "/" makes lastIndexOf
			// return -1, substring throws, and the catch turns that into false.
			String path = filePath.substring(0, filePath.lastIndexOf("/"));
			if (true != createDirectory(path)) {
				log.e("createDirectory fail path = " + path);
				return false;
			}

			boolean isCream = targetFile.createNewFile();
			if (true != isCream) {
				log.e("createNewFile fail filePath = " + filePath);
				return false;
			}
			ELog.e(TAG, "FileHelper-->writeFile start, currentTimeMillis: ", String.valueOf(System.currentTimeMillis()));
			FileOutputStream fos = new FileOutputStream(targetFile);
			byte[] buffer = new byte[1024];
			int temp = 0;
			// The copy runs until read returns -1; only fos is closed here, so the caller still
			// owns fis and must close it.
			temp = fis.read(buffer);
			while ((-1) != temp) {
				fos.write(buffer, 0, temp);
				temp = fis.read(buffer);
			}

			fos.flush();
			fos.close();
			ELog.e(TAG, "FileHelper-->writeFile end, currentTimeMillis: ", String.valueOf(System.currentTimeMillis()));

			return true;
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}

	/**
	 * 得到一个文件的大小
	 * @param filePath
	 * @return 返回文件的大小
	 */
	public static long getFileSize(String filePath) {
		long fileSize = 0;
		// Null and missing paths both give 0, so an empty existing file can't be told apart from
		// an absent one by the result alone.
		if (null == filePath) {
			log.e(" Invalid param. filePath is null... ");
			return fileSize;
		}
		File file = new File(filePath);
		if (!file.exists()) {
			return 0L;
		}

		return file.length();
	}
	
	/**
	 * 得到一个文件的修改时间
	 * @param filePath
	 * @return 返回文件的修改时间
	 */
	public static long getFileModifyTime(String filePath) {
		long fileModifyTime = 0L;
		if (null == filePath) {
			log.e(" Invalid param. filePath is null... ");
			return fileModifyTime;
		}

		File file = new File(filePath);
		if (!file.exists()) {
			return 0L;
		}

		return file.lastModified();
	}

	/**
	 * 设置文件修改时间
	 * @param filePath
	 * @return 设置成功返回true，否则返回false
	 */
	public static boolean setFileModifyTime(String filePath, long time) {
		if (null == filePath) {
			log.e(" Invalid param. filePath is null... ");
			return false;
		}

		File file = new File(filePath);
		if (!file.exists()) {
			return false;
		}

		// setLastModified returns false where the file system refuses to change the time stamp.
		return file.setLastModified(time);
	}

	/**
	 * 拷贝文件
	 * @param fromPath 源文件
	 * @param destPath 目的文件
	 * @return copy成功返回true, 失败返回false
	 */
	public static boolean copyFile(ContentResolver cr, String fromPath, String destPath) {
		if (null == cr ||
		    null == fromPath || fromPath.length() < 1 ||
		    null == destPath || destPath.length() < 1) {
			log.e("copyFile Invalid param. cr=" + cr + ", fromPath=" + fromPath+ ", destUri=" + destPath);
			return false;
		}

		OutputStream out = null;
		// The source stream is closed by try-with-resources; out is declared outside because its
		// type depends on the destination, and it is closed in finally.
		try (InputStream in = new FileInputStream(fromPath); ) {
			File out_f = null;

			String destUriStr = destPath.toLowerCase();
			Uri destUri = null;
			if (destUriStr.startsWith("content://")) {
				destUri = Uri.parse(destPath);
				// A null destPath marks the content route for the branch below.
				destPath = null;
			} else if (destUriStr.startsWith("file://")) {
				destUri = Uri.parse(destPath);
				destPath = destUri.getPath();
			}

			if (null == destPath) {
				// AutoCloseOutputStream closes the descriptor together with the stream;
				// openFileDescriptor throws FileNotFoundException when the provider can't open the
				// URI, which ends in false.
				out = new ParcelFileDescriptor.AutoCloseOutputStream(cr.openFileDescriptor(destUri, "w"));
			} else {
				out_f = new File(destPath);
				String path = destPath.substring(0, destPath.lastIndexOf("/"));
				//0.环境准备
				File file = new File(path);
				// A plain file sitting where the parent directory should be is deleted so that
				// mkdirs can create the directory.
				if (file.exists() && !file.isDirectory()){
					file.delete();
				}
				file = new File(path + java.io.File.separator);
				if (!file.exists() && !file.mkdirs()) {
					log.e("Can't make dirs, path=" + path);
				}
				file = new File(destPath);
				// The destination is cleared, whether it is a file or a directory tree, before
				// FileOutputStream creates it afresh.
				if (file.exists()) {
					if (file.isDirectory()) {
						FileHelper.deleteDirectory(destPath);
					} else {
						file.delete();
					}
				}
				out = new FileOutputStream(destPath);
				out_f.setLastModified(System.currentTimeMillis());
			}
			//1.复制文件
			byte[] buffer = new byte[1024];
			int temp = 0;
			temp = in.read(buffer);
			while ((-1) != temp) {
				out.write(buffer,0,temp);
				temp = in.read(buffer);
			}
			out.flush();
			out.close();

			return true;
		} catch (Exception e){
			log.e("Exception, ex: " + e.toString());
		} finally {
			if (null != out) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return false;
	}

	/**
	 * 拷贝一个文件
	 * @param oldFile 原文件路径:/xxx/xxx/01.txt
	 * @param newFile 复制后的文件路径:/xxx/xxx/xxx/xxx/01.txt
	 * @return true 如果拷贝成功
	 */
	private static boolean copyFileTo(File oldFile, File newFile) throws IOException {
		// Refuses when either side is an existing directory; newFile's parent directories must
		// already exist, or FileOutputStream throws.
		if (oldFile.isDirectory() || newFile.isDirectory()) {
			return false;
		}

		FileInputStream fileInputStream = new FileInputStream(oldFile);
		FileOutputStream fileOutputStream = new FileOutputStream(newFile);
		byte[] buffer = new byte[1024];
		int byteRead = 0;
		while ((byteRead = fileInputStream.read(buffer)) != -1) {
			fileOutputStream.write(buffer, 0, byteRead);
		}
		fileOutputStream.flush();
		fileOutputStream.close();
		fileInputStream.close();

		return true;
	}

	/**
	 * 拷贝该目录下的所有文件到另一个目录(该目录下的文件)
	 * @param oldFile 原目录
	 * @param newFile 目标目录
	 * @return true 如查拷贝成功
	 */
	private static boolean copyFilesTo(File oldFile, File newFile) throws IOException {
		// Both arguments must be existing directories, otherwise false is returned and nothing is
		// copied.
		if (!oldFile.isDirectory() || !newFile.isDirectory()) {
			return false;
		} else if (!newFile.exists()) {
			return false;
		}

		//如果是目录
		File[] files = oldFile.listFiles();
		for (File file : files) {
			if (file.isFile()) {
				// "//" joins the parent and the name, and File collapses the doubled separator, so
				// "/dst" and "a.txt" become "/dst/a.txt".
				copyFileTo(file,new File(newFile.getPath() + "//" + file.getName()));
			} else if (file.isDirectory()) {
				File newDir = new File(newFile.getPath() + "//" + file.getName());
				// Each subdirectory is created before recursing because the recursive call
				// requires an existing target directory; per-file results are ignored, so true
				// reflects only the top-level check.
				newDir.mkdirs();
				copyFilesTo(file, newDir);
			}
		}
		return true;
	}

	/**
	 * 拷贝一个文件
	 * @param oldFilePath 原文件路径:/xxx/xxx/01.txt
	 * @param newFilePath 复制后的文件路径:/xxx/xxx/xxx/xxx/01.txt
	 * @return true 如果拷贝成功
	 */
	public static boolean copyFileTo(String oldFilePath, String newFilePath) throws IOException {
		// The paths are wrapped without checks; a null path makes the File constructor throw
		// NullPointerException.
		File oldFile = new File(oldFilePath);
		File newFile = new File(newFilePath);
		ELog.e("test_upload_log:"," copyFileTo 文件 ");
		return copyFileTo(oldFile,newFile);
	}

	/**
	 * 拷贝该目录下的所有文件到另一个目录(该目录下的文件)
	 * @param oldPath 原目录
	 * @param newPath 目标目录
	 * @return true 如查拷贝成功
	 */
	public static boolean copyFilesTo(String oldPath, String newPath) throws IOException {
		File oldFile = new File(oldPath);
		File newFile = new File(newPath);

		return copyFilesTo(oldFile,newFile);
	}

	/**
	 * 读取inputStream流中的所有内容
	 * @param in : 输入流
	 * @return 返回该流中的所有数据
	 */

	private static byte[] readAll(InputStream in) throws Exception {
		// The whole stream is buffered in memory, so the returned array holds every byte read; the
		// method does not close in.
		ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
		byte[] buff = new byte[1024];
		int rc = 0;
		rc = in.read(buff);
		while ((-1) != rc) {
			baos.write(buff,0,rc);
			rc = in.read(buff);
		}
		baos.flush();
		baos.close();
		return baos.toByteArray();
	}

	/**
	 * 读取ctx.uri的数据
	 * @param ctx: 
	 * @param uri: 指定的一个uri
	 * @return 返回该uri存有的数据
	 */
	public static byte[] readFile(android.content.Context ctx, android.net.Uri uri) {
		if (null == ctx || null == uri) {
			log.e("Invalid param. ctx: " + ctx + ", uri: " + uri);
			return null;
		}

		InputStream in = null;
		// file URIs are read straight from their path; if that yields null, for example because
		// the file is missing, the content resolver is tried below as a fallback.
		if ("file".equals(uri.getScheme().toLowerCase())) {
			in = readFile(uri.getPath());
		}
		try {
			if (null == in) {
				in = ctx.getContentResolver().openInputStream(uri);
			}
			if (null != in) {
				byte[] content = readAll(in);
				in.close();
				
				return content;
			}
		} catch (FileNotFoundException fne) {
			log.e("FilNotFoundException, ex: " + fne.toString());
		} catch (Exception ex) {
			log.e("Exception, ex: " + ex.toString());
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return null;
	}

	/**
	 * 将content写入filePath对应的文件中
	 * @param filePath: 目标文件
	 * @param content: 待写入的数据
	 * @return 写入成功返回true，否则返回false
	 */
	public static boolean writeFile(String filePath, byte[] content) {
		if (null == filePath || null == content) {
			log.e("Invalid param. filePath: " + filePath +
				", content: " + Arrays.toString(content));
			return false;
		}
		FileOutputStream out = null;
		try {
			// As in copyFile, the parent is the text before the last "/", and a path with no "/"
			// throws into the catch, giving false.
			String path = filePath.substring(0, filePath.lastIndexOf("/"));
			//0.环境准备
			File file = new File(path);
			if (file.exists() && !file.isDirectory()){
				file.delete();
			}
			file = new File(filePath);
			if (file.exists()) {
				if (file.isDirectory()) { //若是目录则删除该目录
					FileHelper.deleteDirectory(filePath);
				} else { //若是文件，则删除该文件
					file.delete();
				}
			}
			file = new File(path + java.io.File.separator);
			if (!file.exists() && !file.mkdirs()) {
				log.e("Can't make dirs, path=" + path);
			}
			out = new FileOutputStream(filePath);
			out.write(content); //写入数据
			out.flush();
			out.close();
			file.setLastModified(System.currentTimeMillis());//写入后更新所在目录的最后修改时间

			return true;
		} catch (Exception ex) {
			log.e("Exception, ex: " + ex.toString());
		} finally {
			if (null != out) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return false;
	}

	/**
	 * write file byte to file
	 *
	 * @param filePath
	 *            : the path of a new file to be created
	 * @param file
	 *            : the File whose content is written to the new file
	 * @return true(write file config database successful),false(failed)
	 */
	public static boolean writeFile(String filePath, File file){
		if (null == filePath || filePath.length() < 1) {
			return false;
		}

		try {
			File targetFile = new File(filePath);

			if (targetFile.exists()) {
				deleteDirectory(filePath);
			}
			String path = filePath.substring(0, filePath.lastIndexOf("/"));
			if (!createDirectory(path)) {
				log.e("createDirectory fail path = " + path);
				return false;
			}

			boolean isCream = targetFile.createNewFile();
			if (!isCream) {
				log.e("createNewFile fail filePath = " + filePath);
				return false;
			}

			// When file is null the source becomes targetFile itself, which was just created
			// empty, so no bytes are copied and the result is an empty file.
			try (FileInputStream fis = new FileInputStream(null != file ? file : targetFile);
				FileOutputStream fos = new FileOutputStream(targetFile)) {

				byte[] buffer = new byte[1024];
				int temp = 0;
				temp = fis.read(buffer);
				while ((-1) != temp) {
					fos.write(buffer, 0, temp);
					temp = fis.read(buffer);
				}

				fos.flush();
				fos.close();
			}

			return true;
		}catch(Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	//读取zip文件，将各条目的crc和大小追加到buffer中
	public static boolean readZipFile(String zipFilePath, StringBuffer buffer) {
		ZipInputStream zip = null;
		try {
			zip = new ZipInputStream(new FileInputStream(zipFilePath));
			ZipEntry ze;
			// Each entry appends its CRC, then ", size: ", then its size, with no separator
			// between entries. Two entries give "123, size: 10456, size: 20". Entries read from a
			// stream report -1 for both values when the local header lacks them.
			while ((ze = zip.getNextEntry()) != null) {
				long size = ze.getSize();
				long crc = ze.getCrc();
				buffer.append(crc);
				buffer.append(", size: ");
				buffer.append(size);
			}
			// A null buffer throws NullPointerException on the first append; the catch turns it
			// into false.
			zip.close();
		} catch (Exception ex) {
			log.e("Exception: " + ex.toString());
			return false;
		}
		return true;
	}

	/**
     * 读gz压缩文件
     * @param zipFileName gz文件名
     * @return gz压缩文件的数据
     */
	public static byte[] readGZipFile(String zipFileName) {
		// Returns the file's raw stored bytes without decompressing them; a missing file or an
		// empty or null name gives null.
		if (fileIsExist(zipFileName)) {
			log.i("zipFileName: " + zipFileName);
			try (FileInputStream fis = new FileInputStream(zipFileName)) {
				byte[] buff = new byte[1024];

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int len = 0;
				while (-1 != (len = fis.read(buff, 0, 1024))) {
					baos.write(buff, 0, len);
				}

				return baos.toByteArray();
			} catch (Exception ex) {
				log.i("read zipRecorder file error");
				return null;
			}
		}
		return null;
	}




	/**
	 * 将目录下指定的文件或子目录压缩为zip文件
	 * @param zipFileName
	 * @param recorderName
	 * @param extFilePath
	 * @return 成功true，失败返回false
	 */
	public static boolean zipFile(String zipFileName, String recorderName, String extFilePath) throws IOException {
		// zipFileName is the base directory, not the archive: recorderName names a child under it,
		// and extFilePath is the zip that gets written.
		if (null == zipFileName || "".equals(zipFileName)) {
			return false;
		}

		File f = new File(zipFileName);
		if ((!f.exists()) || (!f.isDirectory())){
			return false;
		}
		// Entry names are made relative to this absolute base path through getEntryName.
		String relPath = f.getAbsolutePath();

		File zipFile = new File(extFilePath);
		// The zip is created or truncated before recorderName is checked; a recorderName that does
		// not exist goes to dirToZip, which returns false and leaves an empty archive.
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
		File subFiles = new File(f, recorderName);
		boolean ret = false;
		if (subFiles.isFile()) {
			ret = fileToZip(relPath, subFiles, zos);
		} else {
			ret = dirToZip(relPath, subFiles, zos);
		}

		// Closing writes the archive's central directory; without it the zip can't be read.
		zos.close();
		return ret;
	}

	private static boolean fileToZip(String relPath,
			File absFile,
			ZipOutputStream zos) throws IOException {
		byte[] buf = new byte[FILE_BUFFER_SIZE];
		try (FileInputStream in = new FileInputStream(absFile);) {
			// Each entry is opened before its bytes are written and closed after them, so every
			// file's data lands in its own entry.
			zos.putNextEntry(new ZipEntry(getEntryName(relPath,absFile)));
			int len = 0;
			len = in.read(buf);
			while (len != -1) {
				zos.write(buf,0,len);
				len = in.read(buf);
			}
			zos.closeEntry();
			return true;
		} catch (IOException ioe) {
			log.e("Exception, ex: " + ioe.toString());
		} finally {
			// After a successful closeEntry no entry is open, so this second closeEntry does
			// nothing.
			if (null != zos) {
				zos.closeEntry();
			}
		}
		return false;
	}

	private static boolean dirToZip(String relPath,
			File absFile,
			ZipOutputStream zos) throws IOException {
		if (!absFile.isDirectory()) {
			return false;
		}

		File[] dirs = absFile.listFiles();
		// An empty directory is stored as one entry whose name ends in "/" so that it survives in
		// the archive; results for the children are ignored and true is returned.
		if (dirs.length == 0) {
			ZipEntry zipEntry = new ZipEntry(getEntryName(relPath,absFile));
			try {
				zos.putNextEntry(zipEntry);
				zos.closeEntry();
			} catch (IOException ioe) {
				log.e("Exception, ex: " + ioe.toString());
			}
		}

		for (File dir : dirs) {
			if (dir.isFile()) {
				fileToZip(relPath, dir, zos);
			} else {
				dirToZip(relPath, dir, zos);
			}
		}

		return true;
	}

	/**
	 * Strips the base prefix. With relPath "/data/rec", the file "/data/rec/day1/a.mp4" gets relP
	 * "/data/rec/" and the entry "day1/a.mp4", while the directory "/data/rec/day1" becomes
	 * "day1/".
	 */
	private static String getEntryName(String relPath, File absFile) {
		String relP = relPath;
		if (!relPath.endsWith(File.separator)) {
			relP = relPath + File.separator;
		}
		String absPath = absFile.getAbsolutePath();
		if (absFile.isDirectory()) {
			absPath = absPath + "/";
		}
		// The base must appear in the absolute path, which holds for files reached by walking down
		// from the base directory.
		int index = absPath.indexOf(relP) + relP.length();
		return absPath.substring(index);
	}

	/**
	 * 对图片进行缩放
	 * @param bitmap
	 * @param width
	 * @param height
	 * @return Bitmap
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height){
		//1.得到图片原始的高宽
	int bitmapWidth = bitmap.getWidth(); //原始宽度
	int bitmapHeight = bitmap.getHeight(); //原始高度
	//2.得到需要缩放的高宽
		float scaleWidth = ((float)width)/bitmapWidth;
		float scaleHeight = ((float)height)/bitmapHeight;
		//3.缩放比例
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		//4.创建新的图片
		Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
		return newBitmap;
	}

	/** 删除文件夹和文件夹里面的文件 */
	private static void delFolder(String folderPath) {
		// The directory's contents are removed via delAllFile, then the now empty directory is
		// deleted; exceptions are printed, not rethrown.
		try {
			// 删除文件夹里面的所有文件  
			delAllFile(folderPath);
			java.io.File myFilePath = new java.io.File(folderPath);
			// 删除空文件夹
			myFilePath.delete();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/** 删除指定文件夹下所有文件  */
	public static void delAllFile(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return;
		}
		if (!file.isDirectory()){
			return;
		}
		String[] tempList = file.list();
		File temp = null;
		for (String temp_tmp : tempList) {
			// The child path gets a separator only if path lacks a trailing one; the recursive
			// calls below always add a separator.
			if (path.endsWith(File.separator)) {
				temp = new File(path + temp_tmp);
			} else {
				temp = new File(path + File.separator + temp_tmp);
			}
			if (temp.isFile()) {
				temp.delete();
			}
			// For a subdirectory delAllFile runs here and again inside delFolder; the second pass
			// finds it empty and delFolder then removes the folder.
			if (temp.isDirectory()) {
				delAllFile(path + File.separator + temp_tmp); //先删除文件夹里面的文件  
				delFolder(path + File.separator + temp_tmp);// 再删除空文件夹
			}
		}
	}

	/**
	 * 获取给定文件夹文件夹名称
	 */
	public static String[] getPathFolderName(String pathName) {
		// Only the names of non-empty subdirectories are returned; empty ones are deleted as a
		// side effect, and plain files are skipped. A missing pathName gives an empty array, not
		// null.
		List<String> nameList = new ArrayList<>();

		File pathFile = new File(pathName);
		String[] names = pathFile.list();
		if (names != null){
			for (String folderName : names){
				String mPathFolder = pathName + java.io.File.separator + folderName;
				java.io.File mFolderFile = new java.io.File(mPathFolder);
				if (mFolderFile.isDirectory()){
					if (mFolderFile.list().length > 0) {
						nameList.add(mFolderFile.getName());
					} else { // 如果该目录为一个空文件，则删除该目录-在升级过程中，由于断电等特殊情况可能会产生空的文件夹，因此需要在初始化时判断
						deleteDirectory(mPathFolder);
					}
				}
			}
		}
		// 将数据转换为数组 
		String[] allNames = new String[nameList.size()];
		for (int i = 0; i < nameList.size(); i++){
			allNames[i] = nameList.get(i);
		}

		return allNames;
	}

	/**
	 * Returns null when the directory is missing, unreadable or empty, but an empty array when it
	 * has entries and none of them is an image.
	 */
	public static String[] getPathImageNames(String pathName){
		java.io.File path = new java.io.File(pathName);
		String[] files01 = path.list();
		if (files01 == null){
			ELog.e(TAG,"ERROR, getPathImageNames file.list() is Null...");
			return null;
		} else if (files01.length <= 0){
			ELog.e(TAG,"ERROR, getPathImageNames files01.length <= 0...");
			return null;
		}

		String[] fileNames = null;
		List<String> fileList = new ArrayList<>();
		for(int i = 0; i< files01.length; i++){
			String pathFile = pathName + File.separator + files01[i]; // 目录 + 间隔符 + 文件名（存在命名规则）
			java.io.File mFith = new java.io.File(pathFile);
			if (!mFith.isDirectory()){
				String imageName = mFith.getName();
				if (isImageFile(imageName)){
					fileList.add(mFith.getName());
				}
			}
		}

		fileNames = new String[fileList.size()];
		for (int i = 0; i < fileList.size(); i++){
			fileNames[i] = fileList.get(i);
		}

		return fileNames;
	}

	/**
	 * The extension is the text after the last "."; a name with no dot is compared whole, so a
	 * file named "png" matches. "a.JPG" matches ignoring case, while "a.jpeg" does not.
	 */
	private static boolean isImageFile(String fileName){
		boolean ret = true;
		fileName = fileName.substring(fileName.lastIndexOf(".") + 1);
		ret = fileName.equalsIgnoreCase("jpg")
			|| fileName.equalsIgnoreCase("png")
			|| fileName.equalsIgnoreCase("bmp");

		return ret;
	}

	/** 获取手机可以用空间大小，单位Byte  */
	@SuppressWarnings("deprecation")
	private static long getSdInfo(android.content.Context ctx)	{
		// ctx plays no part in the measurement; available bytes are block size times the blocks
		// free to this app on the root path.
		android.os.StatFs statFs = new android.os.StatFs(getRootFilePath());

		final long size = statFs.getBlockSizeLong();
		long freeBlocks = statFs.getAvailableBlocksLong();

		return size * freeBlocks;
	}

	/** 可用空间大于50MB返回TRUE，否则返回FALSE */
	public static boolean getMemorySize(android.content.Context ctx) {
		long size = getSdInfo(ctx);
		System.out.println(size);
		// Integer division floors the value to whole MiB, so 52,428,800 bytes (exactly 50 MiB)
		// gives 50 and false; at least 51 full MiB are needed for true.
		long ff = size / (1024 * 1024);
		boolean result = false;
		if (ff > 50) {
			ELog.v(TAG," getMemorySize size: ",ff);
			result = true;
		}

		return result;
	}

	public static ArrayList<String> readFileByLines(String fileName) {
		File file = new File(fileName);
		BufferedReader reader = null;
		ArrayList<String> arrayList  =  new  ArrayList<>();

		try{
			// A missing file makes FileReader throw FileNotFoundException, which is an
			// IOException, so an empty list comes back; lines are read without their terminators.
			reader = new BufferedReader(new FileReader(file));
			String line = null;
			while((line = reader.readLine()) != null){
				arrayList.add(line);
			}
		}catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(reader != null){
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return arrayList;
	}

	/**
	 * 判断当前的时间是否在允许的时间段内
	 * @param startHour: startMinute: 起始时间
	 * @param endHour: endMinute: 结束时间
	 * @return 在允许时间段内返回true，否则返回false
	 */
	public static boolean isCurrentInTimeScope(int startHour, int startMinute, int endHour, int endMinute) {
		// start and end are built from the current instant with only the hour and minute replaced,
		// so all three share today's date and the current second.
		boolean result = false;
		final long startAt = System.currentTimeMillis();

		android.text.format.Time cur = new Time();
		cur.set(startAt);

		android.text.format.Time start = new Time();
		start.set(startAt);
		start.hour = startHour;
		start.minute = startMinute;

		android.text.format.Time end = new Time();
		end.set(startAt);
		end.hour = endHour;
		end.minute = endMinute;

		// Same-day window: 08:00 to 18:00 with now at 12:30 is inside, because both bounds are
		// inclusive.
		if (start.before(end)) {
			if ((!cur.before(start)) && (!cur.after(end))) {
				result = true;
			}
		} else {
			// Covers a window that wraps past midnight, or equal bounds. For 22:00 to 06:00, start
			// becomes yesterday 22:00, so 03:00 falls between it and today's 06:00.
			start.set(start.toMillis(true) - (24 * 60 * 60 * 1000)); // start set to yesterday
			if ((!cur.before(start)) && (!cur.after(end))) {
				result = true;
			} else {
				// Evening side of a wrapping window: at 23:00 the check above fails, but 23:00 is
				// not before today's 22:00, so the result is true. With equal start and end, every
				// time of day ends up true.
				Time tomorrow_time = new Time();
				tomorrow_time.set(start.toMillis(true) + (24 * 60 * 60 * 1000)); // back to today's start
				if (!cur.before(tomorrow_time)){
					result = true;
				}
			}
		}

		return result;
	}

	/**
	 * 判断图像是否无法解码出尺寸
	 * @param filePath 图像文件的存储路径
	 * @return 解码被取消或宽高无效返回true，否则返回false
	 */
	public static boolean isComplete(String filePath) {
		BitmapFactory.Options opt = new BitmapFactory.Options();

		opt.inJustDecodeBounds = true;
		// Only the header is read, so no pixel memory is allocated; a missing file or a non-image
		// leaves outWidth and outHeight at -1.
		BitmapFactory.decodeFile(filePath, opt);

		return opt.mCancel || opt.outWidth == -1 || opt.outHeight == -1;
	}

	// 取得文件大小
	public static long getFileSize(File f) throws Exception {
		long size = 0;
		if (f.exists()) {
			FileInputStream fis = null;
			fis = new FileInputStream(f);
			// On a freshly opened FileInputStream, available reports the bytes left to read, which
			// here is the whole regular file; a missing file gives 0, and other open failures
			// throw.
			size = fis.available();
			fis.close();
		}
		return size;
	}
}

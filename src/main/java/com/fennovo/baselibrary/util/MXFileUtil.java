package com.fennovo.baselibrary.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

@SuppressWarnings("ProhibitedExceptionCaught")
public class MXFileUtil {

    /**
     * Does nothing when the source is missing. An existing target is deleted and rewritten. Both
     * streams are closed, and an exception ends the copy without being thrown.
     *
     * @return true when the whole source was copied; false when it is missing or the copy failed
     */
    public static boolean copyFile(String fromFile, String toFile) {
        File filefrom = new File(fromFile);
        if (filefrom.exists()) {
            try (FileInputStream is = new FileInputStream(fromFile)) {
                File file = new File(toFile);
                if (file.exists()) {
                    file.delete();
                }
                try (FileOutputStream fos = new FileOutputStream(toFile)) {

                    byte[] buffer = new byte[1024];
                    int count;

                    // read returns -1 at end of stream, which ends the loop.
                    while ((count = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                }
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * 2 × 1024 × 1024 = 2,097,152 bytes.
     */
    public static int THESHOLD_LARGE_FILE = 2 * 1024 * 1024;

    /**
     * 文件总大小是否超过2MB
     *
     * @param fileInfos 文件路径列表
     * @return true=大于2MB  false=小于2MB
     */
    public static boolean isFilesSizeLarger(List<String> fileInfos) {
        long filesSize = 0;
        for (String fileInfo : fileInfos) {
            // Missing files add 0. The total is kept in a long, which holds totals past 2 GB.
            filesSize = filesSize + getFileSize(fileInfo);
        }
        return filesSize > THESHOLD_LARGE_FILE;
    }

    /**
     * 获取文件大小
     *
     * @param filePath 文件路径
     * @return 文件大小
     */
    public static int getFileSize(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return 0;
        }
        int s = 0;
        try {
            FileInputStream fis = new FileInputStream(file);
            s = fis.available();
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }
    private static DecimalFormat mDecimalFormat = null;

    /**
     * 获取多个文件的大小
     *
     * @param path
     * @return
     */
    public static String getFileSizes(List<String> path) {
        // A null list gives an empty string; entries for missing files are skipped.
        if (path == null) {
            return "";
        }
        long result = 0;
        for (String s : path) {
            File file = new File(s);
            if (file.exists()) {
                result = result + file.length();
            }
        }
        // 大于1M的文件用MB表示,小于1M的用KB表示
        long kb = result / 1024;
        // Below 1024 KB the result is truncated whole KB, so 1536 bytes gives "1KB". Otherwise it
        // is MB with one decimal, so 1572864 bytes gives "1.5MB".
        if (kb < 1024) {
            return kb + "KB";
        } else {
            if (mDecimalFormat == null) {
                mDecimalFormat = new DecimalFormat("0.0");
            }
            return mDecimalFormat.format((float) result / (1024 * 1024)) + "MB";
        }

    }

    /**
     * 把指定字符串,写入到指定的文件中
     *
     * @param filePath 要保存的文件路径
     * @param msg      要写入文件的内容
     */
    public static void writeContentToFile(String filePath, String msg) {
    	try (FileOutputStream fos = new FileOutputStream(filePath)) {
	        // The file is truncated and overwritten, not appended to; getBytes uses the platform
	        // default charset. The stream is closed even when the write throws.
	        fos.write(msg.getBytes());
    	} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

}

/*
 * Reads a file from the app's assets into a String in two ways: as raw bytes decoded with the
 * platform default charset, or line by line with the line breaks dropped. Both methods close their
 * streams in finally and print any exception. After a failure the byte version returns null and
 * the line version returns an empty string.
 */
package com.bellenor.piaolian.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetsUtil {
    public static String readData(Context context, String fileName) {  //context 上下文  fileName  Assets文件夹下的文件名称；
        InputStream input = null;
        String str = null;  //用来装Assets文件夹下的文件内容
        try {
            input = context.getResources().getAssets().open(fileName);
            // The buffer is sized from available() and read until it is full.
            int size = input.available(); // 获得文件的大小
            byte[] buffer = new byte[size];
            // readFully throws EOFException, an IOException, if the stream ends before the buffer
            // is full, and the method then returns null.
            new DataInputStream(input).readFully(buffer); // 将文件的内容读进来
            // new String(byte[]) decodes with the platform default charset.
            str = new String(buffer);  // 对 文件内容做个   String的转换
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return str;  // 返回文件中的内容
    }

    public static String getFromAssets(Context context, String fileName) {

//        文件名     fileName
        InputStreamReader inputReader = null;
        BufferedReader bufferReader = null;
        try {
//            打开assets目录下的文件，然后读取为一个 Reader对象；
            inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
//        将读取过的数据块够送给下一个阅读器；
            bufferReader = new BufferedReader(inputReader);
// 创建字符串缓冲区；
            String line;
            StringBuffer Result = new StringBuffer();
// 按行读取文件数据内容；
            while ((line = bufferReader.readLine()) != null) {
                // 将指定的字符串的指定实际参数字符串追加到此字符序列。
                Result.append(line);
            }
            // Line terminators are not appended, so a file with lines "a" and "b" returns "ab".
            return Result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputReader != null) {
                    inputReader.close();
                }
                if (bufferReader != null) {
                    bufferReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // This is reached only after an exception, because the try block returns on success.
        return "";
    }
}

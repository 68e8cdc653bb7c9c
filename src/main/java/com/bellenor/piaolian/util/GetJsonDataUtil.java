/*
 * Reads an asset file line by line into one string with the line breaks dropped. The reader is
 * closed by try-with-resources.
 */
package com.bellenor.piaolian.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class GetJsonDataUtil {

    public String getJson(Context context, String fileName) {
//当需要解析大量数据的时候，使用字符串拼接会非常慢，此时用Stringbuilder更快；
//       另外和String 最大的区别就是，Stringbuilder为可变字符串，而String为不可变字符串；
        StringBuilder stringBuilder = new StringBuilder();
//        assets资源管理器
        AssetManager assetManager = context.getAssets();
//        通过管理器打开文件并读取

//           此处的BufferedReader 是一个装饰器模式;
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On an IOException the text appended so far is returned, which is empty if the file could
        // not be opened.
        return stringBuilder.toString();
    }
}

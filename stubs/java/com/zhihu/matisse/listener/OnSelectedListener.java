package com.zhihu.matisse.listener;

import android.net.Uri;
import android.support.annotation.NonNull;

import java.util.List;

/**
 * Stand-in for Matisse's selection callback (com.zhihu.matisse.listener.OnSelectedListener): told
 * the current selection whenever it changes in the picker.
 */
public interface OnSelectedListener {

    void onSelected(@NonNull List<Uri> uriList, @NonNull List<String> pathList);
}

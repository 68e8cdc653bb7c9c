/*
 * Shows web content in a WebView with a toolbar title taken from ARG_TITLE. initData loads the URL
 * in ARG_URL when it is non-empty. Otherwise it renders the ARG_CONTENT text as HTML through
 * AndroidUtil.getHtmlData. When neither argument has text, nothing is loaded.
 */
package com.fennovo.baselibrary.base;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.fennovo.baselibrary.R;
import com.fennovo.baselibrary.util.AndroidUtil;

public class WebViewFragment extends BaseFragment {

    public static String TAG = WebViewFragment.class.getName();

    WebView mWebView;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_web_view;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        setToolbarTitleText(getTitle());
        mWebView = view.findViewById(R.id.web_view);
    }

    @Override
    protected void initData() {
        super.initData();
        // Sets the title again in initData, after initViews has already set it once.
        setToolbarTitleText(getTitle());
        // The URL takes precedence, and the HTML content is used only when there is no URL.
        if (!TextUtils.isEmpty(getUrl())) {
            mWebView.loadUrl(getUrl());
        } else if (!TextUtils.isEmpty(getContent())) {
            mWebView.loadDataWithBaseURL("file://",
                    AndroidUtil.getHtmlData(getContent()), "text/html", "UTF-8", "about:blank");
        }
    }


    private String getUrl() {
        if (super.getArguments() != null) {
            return super.getArguments().getString(AppDefs.ARG_URL);
        }
        // Returns an empty string when there are no arguments, and null when the key is missing.
        // TextUtils.isEmpty treats both as empty.
        return "";
    }

    private String getContent() {
        if (super.getArguments() != null) {
            return super.getArguments().getString(AppDefs.ARG_CONTENT);
        }
        return "";
    }

    private String getTitle() {
        if (super.getArguments() != null) {
            return super.getArguments().getString(AppDefs.ARG_TITLE);
        }
        return "";
    }
}

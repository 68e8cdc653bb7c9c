/*
 * Reads the title from the launching URI and shows it in the toolbar, with a back button that
 * closes the screen. The first time the activity is built, it adds the chat fragment with that
 * title as its argument.
 */
package com.bellenor.piaolian.ui.message;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fennovo.baselibrary.base.BaseActivity;
import com.bellenor.piaolian.R;
import com.bellenor.piaolian.ui.message.rongyun.MyConversationFragment;

/**
 * The chat with one user, opened through rong://com.bellenor.piaolian/conversation/private?targetId=..&title=..
 */
public class ConversationActivity extends BaseActivity {

    /**
     * Set before the chat is opened right after a gift was sent; the next chat screen takes it.
     */
    public static boolean sShowXing;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_conversation;
    }

    @Override
    protected void initViews() {
        sShowXing = false;
        Uri uri = getIntent().getData();
        // A launch without a data URI gets a null title, which setText shows as empty text.
        String title = uri != null ? uri.getQueryParameter("title") : null;
        ((TextView) findViewById(R.id.toolbar_title)).setText(title);
        findViewById(R.id.toolbar_left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // After a recreation such as rotation, the fragment manager has already restored the
        // fragment into the container, so adding it again would stack a second chat.
        if (getSupportFragmentManager().findFragmentById(R.id.conversation_container) == null) {
            MyConversationFragment fragment = new MyConversationFragment();
            Bundle args = new Bundle();
            args.putString("title", title);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.conversation_container, fragment).commit();
        }
    }
}

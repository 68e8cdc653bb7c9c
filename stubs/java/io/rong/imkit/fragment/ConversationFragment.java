/*
 * Every message takes the same path: the send button and the plugins write through RongIMClient,
 * and its change listener then makes showMessages reload the whole list for the open target. That
 * listener is registered in onViewCreated and removed in onDestroyView, and showMessages does
 * nothing while the views are gone. The plugin row is read once in onCreate, always for a private
 * conversation. Unlike the real kit, nothing goes to a server, so the list only ever shows the
 * texts held in memory for this process.
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * Stand-in for the IM kit's conversation screen (io.rong.imkit.fragment.ConversationFragment). Its
 * views are built in code: the conversation's messages (kept in memory by RongIMClient), an input
 * with a send button, and a row with the plugins of the registered extension module.
 * The conversation is the data uri of the hosting activity's intent
 * (rong://&lt;package&gt;/conversation/private?targetId=..&amp;title=..): once the views exist the
 * fragment hands it to initFragment.
 */
public class ConversationFragment extends Fragment {

    private List<IPluginModule> mPluginModules = new ArrayList<>();
    private String mConversationTargetId;
    private RongExtension mExtension;

    private ListView mMessageListView;
    private ArrayAdapter<String> mMessageAdapter;
    private EditText mInputEdit;

    private final RongIMClient.OnMessagesChangedListener mMessagesChangedListener = new RongIMClient.OnMessagesChangedListener() {
        @Override
        public void onMessagesChanged(String targetId) {
            if (TextUtils.equals(targetId, mConversationTargetId)) {
                showMessages();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPluginModules = RongIM.getExtensionModule().getPluginModules(Conversation.ConversationType.PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        int padding = dp(8);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        mMessageAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        mMessageListView = new ListView(context);
        mMessageListView.setAdapter(mMessageAdapter);
        root.addView(mMessageListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setOrientation(LinearLayout.HORIZONTAL);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        inputRow.setPadding(padding, 0, padding, 0);
        mInputEdit = new EditText(context);
        mInputEdit.setHint("输入消息");
        inputRow.addView(mInputEdit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mInputEdit.getText().toString();
                if (!TextUtils.isEmpty(text.trim())) {
                    onSendToggleClick(v, text);
                }
            }
        });
        inputRow.addView(sendButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(inputRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout pluginRow = new LinearLayout(context);
        pluginRow.setOrientation(LinearLayout.HORIZONTAL);
        pluginRow.setPadding(0, padding, 0, padding);
        for (final IPluginModule plugin : mPluginModules) {
            TextView pluginView = new TextView(context);
            pluginView.setGravity(Gravity.CENTER);
            pluginView.setText(plugin.obtainTitle(context));
            Drawable icon = plugin.obtainDrawable(context);
            if (icon != null) {
                icon.setBounds(0, 0, dp(40), dp(40));
                pluginView.setCompoundDrawables(null, icon, null, null);
            }
            pluginView.setClickable(true);
            pluginView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    plugin.onClick(ConversationFragment.this, mExtension);
                }
            });
            pluginRow.addView(pluginView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(pluginRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RongIMClient.getInstance().addOnMessagesChangedListener(mMessagesChangedListener);
        initFragment(getActivity().getIntent().getData());
    }

    /**
     * Opens the conversation named by the uri's "targetId" parameter; a null uri leaves it without
     * a peer, so nothing can be sent.
     */
    protected void initFragment(Uri uri) {
        mConversationTargetId = uri != null ? uri.getQueryParameter("targetId") : null;
        mExtension = new RongExtension(mConversationTargetId);
        showMessages();
    }

    /**
     * Called by the send button with the typed text. Sends it to the conversation's peer and, if it
     * went, empties the input when it still holds that text.
     */
    public void onSendToggleClick(View v, String text) {
        if (RongIMClient.getInstance().sendTextMessage(mConversationTargetId, text)
                && mInputEdit != null && TextUtils.equals(mInputEdit.getText(), text)) {
            mInputEdit.setText("");
        }
    }

    /**
     * Results of the activities the plugins started go back to the plugins.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (IPluginModule plugin : mPluginModules) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeOnMessagesChangedListener(mMessagesChangedListener);
        mMessageListView = null;
        mMessageAdapter = null;
        mInputEdit = null;
        super.onDestroyView();
    }

    private void showMessages() {
        if (mMessageAdapter == null) {
            return;
        }
        mMessageAdapter.clear();
        mMessageAdapter.addAll(RongIMClient.getInstance().getTextMessages(mConversationTargetId));
        mMessageListView.setSelection(mMessageAdapter.getCount() - 1);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}

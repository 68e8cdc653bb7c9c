/*
 * Supplies the plugin buttons of the chat input panel: a fresh list holding the image, file,
 * voice, video and gift plugins, in that order.
 */
package com.bellenor.piaolian.ui.message.rongyun;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class MyExtensionModule extends DefaultExtensionModule {

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {//返回要加载的插件模版
        List<IPluginModule> pluginModules = new ArrayList<IPluginModule>();
        pluginModules.add(new MyImagePlugin());// 图片选择
        pluginModules.add(new MyFilePlugin());// 文件
        pluginModules.add(new MyAudioPlugin());// 实时语音
        pluginModules.add(new MyVideoPlugin());// 实时视频
        pluginModules.add(new MyGiftPlugin());// 礼物
        return pluginModules;
    }
}

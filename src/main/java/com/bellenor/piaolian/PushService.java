package com.bellenor.piaolian;

import cn.jpush.android.service.JCommonService;

/**
 * 集成 JCommonService 实现极光推送
 *
 */
public class PushService extends JCommonService {
}

/*
 * Subclasses the JPush SDK's JCommonService, adding no behavior of its own.
 */
package com.bririvio.intelligent.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}

/*
 * Declares an activity whose behaviour all comes from AbsWXCallbackActivity; it adds no members.
 */
package com.bririvio.intelligent.wxapi;

import io.dcloud.share.mm.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {

}

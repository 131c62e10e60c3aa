// Stand-in for the JPush SDK (cn.jiguang.sdk:jpush, not served): the result of setting tags and an alias
// (code 0 is success).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}

// Stand-in for the JPush SDK's TagAliasCallback (push service), for com.dream.xcyf.zhousan12345: the interface alone.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}

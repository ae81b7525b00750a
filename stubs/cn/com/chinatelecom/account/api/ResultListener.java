// Stand-in for the China Telecom one-tap gateway SDK's (cn.com.chinatelecom.account.api) result listener.
package cn.com.chinatelecom.account.api;

public interface ResultListener {
    void onResult(String result);
}

/*
 * Generic result callback: a code plus a payload of the type the caller chooses.
 */
package cn.jiguang.verifysdk.api;

/**
 * 请求回调
 */
public interface RequestCallback<T> {
    void onResult(int code, T content);
}

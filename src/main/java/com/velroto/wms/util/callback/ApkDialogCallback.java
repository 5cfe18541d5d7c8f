/*
 * Single no-argument callback that implementers run on a success event.
 */
package com.velroto.wms.util.callback;

/**
 * 更新升级回调接口
 */
public interface ApkDialogCallback {
    void onSuccess();
}

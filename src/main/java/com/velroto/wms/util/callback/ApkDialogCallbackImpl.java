/*
 * Abstract class that leaves onSuccess abstract, so every subclass must implement it.
 */
package com.velroto.wms.util.callback;

public abstract class ApkDialogCallbackImpl implements ApkDialogCallback {
    @Override
    public abstract void onSuccess();
}

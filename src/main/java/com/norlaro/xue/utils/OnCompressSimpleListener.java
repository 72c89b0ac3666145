/*
 * Gives empty defaults for Luban's compression callbacks, so subclasses override only the events
 * they need.
 */
package com.norlaro.xue.utils;

import java.io.File;

import top.zibin.luban.OnCompressListener;

public abstract class OnCompressSimpleListener implements OnCompressListener {
    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(File file) {

    }

    @Override
    public void onError(Throwable e) {

    }
}

/*
 * Implements FtpUtils.FtpListener with empty onProgress, Success and Failed bodies, so every event
 * is ignored unless a subclass overrides it.
 */
package com.renronor.idtma.ftp;

import androidx.annotation.Nullable;

public class FtpListenerUtils implements FtpUtils.FtpListener {
    @Override
    public void onProgress(long currentSize, String number) {

    }

    @Override
    public void Success(String ftpFilePath) {

    }

    @Override
    public void Failed(int code, @Nullable Exception e) {

    }
}

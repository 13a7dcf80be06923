// Stand-in for OkGo (com.lzy.okgo): callback that writes the body to destFileDir/destFileName, reports
// downloadProgress on the main thread and gives the File.
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public void downloadProgress(Progress progress) {
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        File dir = new File(destFileDir);
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        // A null destFileName makes the File constructor throw a NullPointerException here, unlike
        // OkGo, which takes the file name from the response headers or the URL when none is given.
        File file = new File(dir, destFileName);
        long total = response.body().contentLength();
        long done = 0;
        long last = 0;
        byte[] buf = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                done += n;
                long now = SystemClock.uptimeMillis();
                if (now - last >= 100) {
                    last = now;
                    progress(total > 0 ? (float) done / total : 0f);
                }
            }
        } catch (IOException e) {
            file.delete();
            throw e;
        }
        progress(1f);
        return file;
    }

    private void progress(float fraction) {
        final Progress p = new Progress();
        p.fraction = fraction;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                downloadProgress(p);
            }
        });
    }
}

/*
 * Downloads an ad video into an "AdVideo" folder under the app's external files directory and
 * answers whether a URL's video is already stored there. Each file takes its name from the last
 * path segment of the URL. A download first writes to "<name>.tmp" and keeps the file only when it
 * is complete. getInstance returns a shared object whose init must run before any other method,
 * because init sets the Context and the OkHttp client those methods use.
 */
package com.sysaren.linkme.loading;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.webkit.URLUtil;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.sysaren.linkme.immutable.log.Lg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

@NBSInstrumented
public class VideoDownLoader {

    /**
     * Built in init; stays null until init has run.
     */
    private OkHttpClient mClient;
    private static final String VIDEO_DOWNLOAD_DIR = "AdVideo";
    /**
     * Content-Length of the most recent response, or -1 when the server sent none.
     */
    private long videoLength;
    private Context context;
    /**
     * Marked volatile so the double-checked locking in getInstance never hands another thread a
     * partly built object.
     */
    private volatile static VideoDownLoader mInstance;

    public static VideoDownLoader getInstance(){
        if (mInstance == null) {
            synchronized (VideoDownLoader.class){
                if(mInstance == null){
                    mInstance = new VideoDownLoader();
                }
            }
        }
        return mInstance;
    }

    /**
     * Keep the Context this receives: every path lookup and download uses it.
     */
    public void init(Context context){
        this.context = context;
        mClient = NBSOkHttp3Instrumentation.builderInit().build();
    }

    /**
     * Returns null when external storage is not mounted, and every caller then does nothing.
     * Otherwise it creates the folder if needed and returns its absolute path, for example
     * "<external files dir>/AdVideo".
     */
    private String getExternalFilesDir(Context context, String destRootDir){
        String externalFilesDir = null;

        String state = android.os.Environment.getExternalStorageState();
            if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
                StringBuilder sb = new StringBuilder();
                // This can return null, for example when storage is unavailable. The path is then
                // built by hand under Android/data/<package>/files.
                File file = context.getExternalFilesDir(null);
                if (file != null) {
                    sb.append(file.getAbsolutePath());
                    sb.append(File.separator)
                            .append(destRootDir)
                            .append(File.separator);
                } else {
                    sb.append(Environment.getExternalStorageDirectory()
                            .getPath());
                    sb.append("/Android/data/")
                            .append(context.getPackageName())
                            .append("/files/")
                            .append(File.separator)
                            .append(destRootDir)
                            .append(File.separator);
                }

                File file1 = new File(sb.toString());
                if (!file1.exists() || !file1.isDirectory()) {
                    file1.mkdirs();
                }
                externalFilesDir = file1.getAbsolutePath();
            }
        return externalFilesDir;
    }

    /**
     * Deletes each file in the video folder whose upper-cased name ends in "MP4" or "TMP". Any
     * exception is logged, and no error reaches the caller.
     */
    public void deleteVideos() {
        String videoDir = getExternalFilesDir(context, VIDEO_DOWNLOAD_DIR);
        if (videoDir != null) {
            try {
                File destCacheDir = new File(videoDir);
                File[] files = destCacheDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        // The check is case-insensitive, so both "clip.mp4" and a leftover
                        // "clip.mp4.tmp" match.
                        if (file.getName().toUpperCase().endsWith("MP4") || file.getName().toUpperCase()
                                .endsWith("TMP")) {
                            file.delete();
                        }
                    }
                }
            } catch(Exception e){
                Lg.w(e);
            }
        }

    }

    public boolean isVideoExisted(String url){
        boolean isVedioLoaded = false;
        if (!URLUtil.isNetworkUrl(url)) {
            Lg.d("invalid url");
        } else {
            Uri uri = Uri.parse(url);
            String fileName = uri.getLastPathSegment();
            String videoDir = getExternalFilesDir(context, VIDEO_DOWNLOAD_DIR);
            File output;
            if (videoDir != null) {
                output = new File(videoDir, fileName);
                if (output.exists() && output.isFile()) {
                    isVedioLoaded = true;
                }
            }
        }
        return isVedioLoaded;
    }

    /**
     * Despite its name this returns the full path of the stored video file, not a folder. It
     * returns null in the same cases in which isVideoExisted returns false.
     */
    public String getVideoDir(String url) {
        String videoDir = null;
        if (!URLUtil.isNetworkUrl(url)) {
            Lg.d("invalid url");
        } else {
            Uri uri = Uri.parse(url);
            String fileName = uri.getLastPathSegment();
            String videoParentDir = getExternalFilesDir(context, VIDEO_DOWNLOAD_DIR);
            File output;
            if (videoParentDir != null) {
                output = new File(videoParentDir, fileName);
                if (output.isFile() && output.exists()){
                    videoDir = output.getAbsolutePath();
                }
            }
        }
        return videoDir;
    }

    /**
     * Does nothing for a non-network URL or unmounted storage. When the final file already exists
     * it only calls the callback. Otherwise it fetches the URL on the calling thread, so it must
     * not run on the main thread, as downloadVideo ensures. An IOException from the request itself
     * propagates to the caller.
     */
    public void download(@NonNull String url, ShowVideoCallBack video_call_back) throws IOException {
        if (!URLUtil.isNetworkUrl(url)) {
            Lg.d("invalid url");
        } else {
            Uri uri = Uri.parse(url);
            String fileName = uri.getLastPathSegment();
            String videoDir = getExternalFilesDir(context, VIDEO_DOWNLOAD_DIR);
            File output = null;
            File outputTmp = null;
            if (videoDir != null) {
                output = new File(videoDir, fileName);
                outputTmp = new File(videoDir, fileName + ".tmp");
                if (!output.exists() || !output.isFile()) {
                    if (!outputTmp.exists() || !outputTmp.isFile()) {
                         try {
                             File destParentDir = outputTmp.getParentFile();
                             if (!destParentDir.exists()) {
                                 destParentDir.mkdirs();
                             }
                         } catch (Exception e) {
                             Lg.e("Exception", e);
                         }
                    }
                    // Runs before the request, so any older video and any half-written temp file
                    // are removed and only the newest video is kept.
                    deleteVideos();

                    Request request = new Request.Builder().url(uri.toString()).build();
                    Response response = mClient.newCall(request).execute();
                    // Writing to the .tmp file means an interrupted download never appears under
                    // the final name that isVideoExisted checks.
                    BufferedSink sink = Okio.buffer(Okio.sink(outputTmp));
                    Buffer sinkBuffer = sink.buffer();

                    // Reads at most 204,800 bytes per pass.
                    int bufferSize = 200 * 1024;
                    BufferedSource source = response.body().source();
                    videoLength = response.body().contentLength();

                    try {
                        while (source.read(sinkBuffer, bufferSize) != -1) {
                            // Pushes completed buffered segments to the file so the whole video is
                            // never held in memory.
                            sink.emit();
                        }
                        // Keep the file only when complete (a length of -1 means the server
                        // sent none); copy if rename is not possible
                        if (response.isSuccessful() && (videoLength < 0 || outputTmp.length() == videoLength) && !outputTmp.renameTo(output)) {
                            copyStream(new FileInputStream(outputTmp),
                                    new FileOutputStream(output), 10 * 1024);
                            outputTmp.delete();
                        }
                    } catch (Exception e) {
                        Lg.e("Exception", e);
                    }
                    // Reached after a read failure as well, because that exception is caught and
                    // logged above. A non-2xx reply or a short body leaves only the .tmp file,
                    // which the next download's deleteVideos removes.
                    source.close();
                    sink.close();
                }else {
                    // This is the only path that calls the callback: the video was already
                    // downloaded.
                    if (video_call_back != null) {
                        video_call_back.downLoadOk();
                    }
                }
            }
        }
    }
    /**
     * Copies is to os in chunks of bufferSize and flushes. Both streams are closed in the finally
     * block even when a read or write throws, and that exception still reaches the caller. It
     * returns true only when the copy finished.
     */
    private boolean copyStream(InputStream is, OutputStream os, int bufferSize) throws IOException {
        boolean copySuccess = false;
        try {
            int current = 0;
            byte[] bytes = new byte[bufferSize];
            int count = 0;
            while ((count = is.read(bytes, 0, bufferSize)) != -1) {
                os.write(bytes, 0, count);
                current += count;
            }
            os.flush();
            copySuccess = true;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    Lg.e("Exception", e);
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    Lg.e("Exception", e);
                }
            }
        }
        return copySuccess;
    }

}

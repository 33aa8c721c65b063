/*
 * Runs resumable HTTP file downloads on a pool of three threads, tracking one task per URL in a
 * map. A call to download starts a task that compares the local file size with the size the server
 * reports. It then requests only the missing byte range, appends to the file and reports progress
 * and completion to every registered listener. Listeners are called on the pool thread running the
 * task. The stop and getDownloadPersent methods look up the task for a URL in the same map.
 */
package com.evsabex.ismartandroid2.manager;

import com.ixdelor.ismartandroid2.utils.GLog;
import com.p2p.rtdoobell.BaseRunnable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile DownloadManager mInstance;
    /**
     * A copy-on-write list lets listeners be added or removed while a pool thread is iterating
     * over it to send callbacks.
     */
    private List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    private ExecutorService mSendPool;
    /**
     * At most three downloads transfer at once; further submissions wait in the pool's queue.
     */
    private static final int MAX_THREAD = 3;
    /**
     * Keyed by URL; entries are replaced but never removed here, so a finished task keeps
     * reporting its last progress.
     */
    private Map<String, DownloadRunnable> mapCache;

    private DownloadManager() {
        mSendPool = Executors.newFixedThreadPool(MAX_THREAD);
        mapCache = new HashMap<>();
    }

    public static DownloadManager getInstance() {
        if (mInstance == null) {
            synchronized (DownloadManager.class) {
                if (mInstance == null) {
                    mInstance = new DownloadManager();
                }
            }
        }
        return mInstance;
    }

    public void addDownloadListener(DownloadListener downloadListener) {
        listeners.add(downloadListener);
    }

    public void removeDownloadListenr(DownloadListener downloadListener) {
        listeners.remove(downloadListener);
    }

    /**
     * Only a task that is still running is told to stop; an unknown URL or a finished task is
     * ignored.
     */
    public void stop(String uri) {
        DownloadRunnable downloadRunnable = mapCache.get(uri);
        if (downloadRunnable == null) {
            return;
        }
        if (downloadRunnable.isRunning()) {
            downloadRunnable.stop();
        }
    }

    /**
     * 根据 url 开始下载
     *
     * @param uri  网络地址
     * @param path 本地全路径名称
     */
    public void download(String uri, String path) {
        // A null or empty URL starts nothing.
        if (uri == null || uri.isEmpty()) {
            return;
        }
        DownloadRunnable downloadRunnable = mapCache.get(uri);
        GLog.i("  downloadRunnable:" + downloadRunnable);
        if (downloadRunnable != null) {
            if (downloadRunnable.isRunning()) {
                return;
            }
        }
        // A fresh task is built for every accepted call, so a restarted download measures the
        // local file again and resumes from its current size.
        if (downloadRunnable == null || !downloadRunnable.isRunning()) {
            downloadRunnable = new DownloadRunnable(uri, path);
        }
        // Replaces any earlier finished task for this URL before the new one is queued.
        mapCache.put(uri, downloadRunnable);
        mSendPool.submit(downloadRunnable);
    }

    /**
     * Returns 0 when the URL has never been downloaded; otherwise returns the task's fraction,
     * from 0 to 1.
     */
    public float getDownloadPersent(String uri) {
        float persent = 0;
        DownloadRunnable downloadRunnable = mapCache.get(uri);
        if (downloadRunnable != null) {
            GLog.i("  isRunning:" + downloadRunnable.isRunning());
            persent = downloadRunnable.getDownloadPersent();
        }
        return persent;
    }

    public interface DownloadListener {
        void onDownloadProgress(String url, float persent);

        void onDownloadComplete(String url, String path);
    }

    private class DownloadRunnable extends BaseRunnable {

        private String uri;
        private String path;
        private long localFileLenght;
        private long netFileLenght;

        /**
         * Gives a fraction rather than a percentage: 512 bytes on disk of a 2048-byte file gives
         * 0.25. A server size of 0 returns 0 instead of dividing by zero.
         */
        public float getDownloadPersent() {
            if (netFileLenght == 0) {
                return 0;
            }
            return (float) localFileLenght / netFileLenght;
        }

        public DownloadRunnable(String uri, String path) {
            this.uri = uri;
            this.path = path;
        }

        /**
         * Makes two requests: one to learn the full size, then a ranged request for the rest. A
         * size of -1 or 0, meaning unknown or failed, matches neither branch, so no transfer and
         * no callback happen.
         */
        @Override
        public void run() {
            HttpURLConnection conn = null;
            try {
                //本地文件的长度
                localFileLenght = getLocalFileSize(path);
                //网络请求的车长度
                netFileLenght = getNetFileSize(uri);
                if (localFileLenght < netFileLenght) {//判断文件是否下载完全
                        //创建http请求
                        URL url = new URL(uri);
                        conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestMethod("GET");
                        conn.setRequestProperty("Range", "bytes=" + localFileLenght + "-");//断点续传下载文件的位置
                        conn.connect();
                        GLog.i("  code:" + conn.getResponseCode());
                        // A plain 200 means the server ignored Range and sends the whole body,
                        // which is then written from the start of the file.
                        if (conn.getResponseCode() == 200 || conn.getResponseCode() == 206) {//请求网络成功的返回
                            GLog.i("头：" + conn.getHeaderFields());
                            InputStream is = conn.getInputStream();
                            File file = new File(this.path);
                            // Opening in "rw" mode keeps existing bytes, so writing from the seek
                            // position continues the partial file.
                            RandomAccessFile raf = new RandomAccessFile(file, "rw");
                            // On this path the old file is shorter than the full body, so writing
                            // from offset 0 overwrites all of it.
                            if (conn.getResponseCode() == 200) {
                                localFileLenght = 0;
                            }
                            raf.seek(localFileLenght);//从某一个位置开始下载
                            int temp;
                            byte[] b = new byte[1024];
                            // The running flag is checked once per 1 KB chunk, so a stop request
                            // ends the transfer after the current chunk.
                            while ((temp = is.read(b)) != -1 && isRunning) {
                                //写文件，从每次下载以后的目前的位置写
                                raf.write(b, 0, temp);
                                localFileLenght += temp;
                                for (DownloadListener downloadListener : listeners) {
                                    downloadListener.onDownloadProgress(uri,
                                            (float) ((localFileLenght * 1.0 / netFileLenght) * 100));
                                }
                            }
                            raf.close();
                            is.close();
                            conn.disconnect();
                            // A stopped or short transfer leaves the length below the server size,
                            // so no completion is reported and the next download resumes from
                            // there.
                            if (localFileLenght >= netFileLenght) {
                                GLog.i("下载完成");
                                for (DownloadListener downloadListener : listeners) {
                                    downloadListener.onDownloadComplete(uri, path);
                                }

                            }
                        }
                } else if (netFileLenght > 0) {
                    GLog.i("下载已完成");
                    for (DownloadListener downloadListener : listeners) {
                        downloadListener.onDownloadComplete(uri, path);
                    }
                    isRunning = false;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Cleared on every exit path, including exceptions, so download accepts a new
                // request for this URL.
                isRunning = false;
            }
        }

        /**
         * 获取本地文件大小
         *
         * @param path
         * @return
         */
        private long getLocalFileSize(String path) {
            // A missing file counts as length 0, so the download starts from the beginning.
            long length = 0;
            File file = new File(path);
            if (file.exists()) {
                length = file.length();
            }
            return length;
        }

        /**
         * 获取网络指定文件的大小
         *
         * @param uri
         * @return
         */
        private long getNetFileSize(String uri) {
            long length = 0;
            //创建http请求
            HttpURLConnection conn = null;
            try {
                URL url = new URL(uri);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.connect();
                GLog.i("  code:" + conn.getResponseCode());
                // Only a 200 response gives a size; getContentLength returns -1 when the server
                // sends no length, and any other status or an I/O error leaves 0.
                if (conn.getResponseCode() == 200) {//请求网络成功的返回
                    length = conn.getContentLength();
                    GLog.i("头：" + conn.getHeaderFields());
                    GLog.i("length .." + length);
                }
                conn.disconnect();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return length;
        }
    }
}

/*
 * Downloads images described by ImageLoade entries, each with a URL and a file name, into a qyxh
 * folder at the root of external storage. Each download runs on its own thread and posts a 10086
 * or 10087 message to a Handler. The Handler passes a two-string result to OnUpResultListener. The
 * constructor starts a limited batch at once, and every handled message starts the next entry
 * until the array is used up. downloadFileFinal is synchronized, so downloads through one instance
 * write one file at a time.
 */
package com.zalroro.qyxh.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.zalroro.qyxh.entity.ImageLoade;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * The Handler is an anonymous inner subclass, which lint reports as a possible leak; this
 * annotation silences that warning for the class.
 */
@SuppressLint("HandlerLeak")
public class UpImageUitls {

    private boolean ifLimtedFlag = false;
    private ImageLoade[] uriArr = null;
    private String key = null;
    private int currtentPositon = -1;
    private Context context;
    private OnUpResultListener onUpResultListener;

    /**
     * Bound to the constructing thread's Looper, so callbacks and the start of the next download
     * run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 10086: // 成功
                    onUpResultListener.success((String[]) msg.obj);
                    break;
                case 10087: // 失败
                    onUpResultListener.failure((String[]) msg.obj);
                    break;

                default:
                    break;
            }

            if (ifLimtedFlag) {
                limitedUpListener.upNextImg();
            }
        }

    };

    /**
     * The batch starts inside the constructor, after context and listener are set, because
     * downloadImg needs both at once.
     */
    public UpImageUitls(Context context, ImageLoade[] imageLoade,
                        int mostUpNum, OnUpResultListener onUpResultListener) {
        this.context = context;
        this.onUpResultListener = onUpResultListener;
        downloadImg(imageLoade, mostUpNum);
    }

    /**
     * 下载图片
     *
     * @param imageLoade
     */
    public void downloadImg(final ImageLoade imageLoade) {
        // imageLoade itself must not be null; only a null URL is reported. Results are two
        // strings, "state:N" then "msg:...", with state 1 for success and 3 for failure. Failures
        // also go through the handler, so a limited download still starts the next entry.
        if (null == imageLoade.getUrl()) {
            handler.obtainMessage(10087, new String[]{"state:3","msg:图片路径不能为null"}).sendToTarget();
        } else if (CommonUtils.isNetWorkConnected(context)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    downloadFileFinal(imageLoade, handler);
                }
            }).start();
        } else {
            handler.obtainMessage(10087, new String[]{"state:3","msg:网络不可用"}).sendToTarget();
        }
    }

    /**
     * 下载多个图片
     *
     * @param list 多个图片
     */
    public void downloadImg(List<ImageLoade> list) {
        // A null list goes straight to the listener and does not advance any limited batch.
        // Otherwise every entry starts at once, with no cap.
        if (list == null) {
            onUpResultListener.failure(new String[]{"state:3","msg:图片路径不能为null"});
        } else {
            for (int i = 0; i < list.size(); i++) {
                ImageLoade imageLoade = list.get(i);
                downloadImg(imageLoade);

            }
        }
    }

    /**
     * @param urlArr        有限个图片
     * @param mostUpNum 最大同时下载个数
     */
    public void downloadImg(ImageLoade[] urlArr, int mostUpNum) {
        if (urlArr == null) {
            onUpResultListener.failure(new String[]{"state:3","msg:图片路径不能为null"});
        } else if (mostUpNum < 1) {
            // Unlike the other failures, this array is {"error", text} rather than state:/msg:
            // pairs, so result parsing has to accept both shapes.
            onUpResultListener.failure(new String[]{"error","同时下载图片最大个数不能小于1"});
        } else {
            uriArr = urlArr;
            ifLimtedFlag = true;
            // Example: with 3 entries and mostUpNum 5 the cap becomes 3, so all three start and
            // currtentPositon is 3. Later callbacks then find nothing left to start.
            if (mostUpNum > uriArr.length) {
                mostUpNum = urlArr.length;
            }

            currtentPositon = mostUpNum;
            for (int i = 0; i < mostUpNum; i++) {

                downloadImg(urlArr[i]);
            }

        }
    }

    /**
     * 下载文件
     *
     * @param imageLoade
     * @param handler
     */
    public synchronized void downloadFileFinal(ImageLoade imageLoade,
                                             Handler handler) {
        /** 准备一个消息对象，用来给handler传递消息 */
        Message message = new Message();
        try {
            /** 创建文件路径时SD卡存在且有权限 */
            File dir = new File(Environment.getExternalStorageDirectory(), "qyxh");
            // Created on first use. If it cannot be created, opening the output file throws and
            // the catch reports the failure.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            /** 指定下载文件的名字 */
            String fileName = imageLoade.getName();
            File imageFile = new File(dir, fileName);
            // Canonical paths resolve ".." parts, so a name such as "../a.jpg" lands outside the
            // folder. Such a name is rejected before any network request is made.
            if (!isInsideDir(dir, imageFile)) {
                message.what = 10087;
                message.obj = new String[]{"state:3","msg:10087"};
                handler.sendMessage(message);
                return;
            }

            URL url = new URL(imageLoade.getUrl());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            /** 设置请求方式为GET */
            conn.setRequestMethod("GET");
            /** 设置连接超时为20秒 */
            conn.setConnectTimeout(20000);

            /** 请求状态为200，表示请求成功 */
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                /** 以字节流形式获取要下载的文件 */
                InputStream inputStream = conn.getInputStream();
                /** 数据分批读入，然后将读入的部分数据写入文件 */
                byte[] buffer = new byte[4096];
                int len = 0;
                // Any existing file with the same name is replaced.
                FileOutputStream outStream = new FileOutputStream(imageFile);
                while ((len = inputStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }

                outStream.close();
                /** 将消息标识设为10086 */
                message.what = 10086;
				/* 下载完成 */
                message.obj = new String[]{"state:1","msg:success"};
                handler.sendMessage(message);

            } else if (conn.getResponseCode() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                /** 将消息标识设为10087 */
                message.what = 10087;
				/* 下载失败，保存失败 */
                message.obj = new String[]{"state:3","msg:请求超时"};
                // A 500 status is reported with the text meaning request timeout. Every other
                // non-200 status gets the generic msg:10087 text in the else branch.
                handler.sendMessage(message);
            } else {
                /** 将消息标识设为10087 */
                message.what = 10087;
				/* 下载失败，保存失败 */
                message.obj = new String[]{"state:3","msg:10087"};
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            // Every exception, including an I/O error from isInsideDir or a malformed URL, is
            // reported as msg: followed by its toString text.
            e.printStackTrace();
            /** 将消息标识设为10087 */
            message.what = 10087;
			/* 下载出错，保存失败 */
            message.obj = new String[]{"state:3","msg:"+ e.toString()};
            handler.sendMessage(message);
        }
    }

    /**
     * Appending File.separator stops a sibling folder from passing the check. With dir /root/qyxh,
     * /root/qyxh2/a.jpg fails the prefix test while /root/qyxh/a.jpg passes.
     */
    private static boolean isInsideDir(File dir, File target) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.startsWith(dirPath + File.separator);
    }

    //下载回调方法
    public interface OnUpResultListener {
        //成功的回调
        public void success(String[] args);

        //失败的回调
        public void failure(String[] args);

    }

    private interface LimitedUpListener {
        public void upNextImg();
    }

    /**
     * Runs on the handler's thread after every message. The bound check ends the chain once all
     * entries have been started.
     */
    private LimitedUpListener limitedUpListener = new LimitedUpListener() {
        @Override
        public void upNextImg() {
            if (currtentPositon < uriArr.length) {
                downloadImg(uriArr[currtentPositon++]);
            }

        }
    };

}

/*
 * Uploads local image files to a server URL as multipart POSTs, each on its own thread, and
 * reports every outcome to an OnUpResultListener through a Handler. The constructor stores the URL
 * and a resize mode, then starts a limited batch right away: at most mostUpNum uploads begin at
 * once. Every handled callback, success or failure, starts the next pending path through
 * limitedUpListener. Each worker loads or downsamples the image, re-encodes it as JPEG, sends it
 * and posts message 10086 (success) or 10087 (failure) back. uploadFileFinal is synchronized, so
 * uploads through one instance transmit one at a time even though several threads are started.
 */
package com.zalroro.qyxh.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.UUID;

/**
 * 上传图片到服务器工具类
 *
 */
public class ImageUitls {
    private static final String TAG = "ImageUitls";
    /** What uploadFile returns on failure; uploadFileFinal reports it through the failure callback. */
    private static final String UPLOAD_ERROR = "网络出错!";
    private Context context;
    private OnUpResultListener onUpResultListener;

    /**
     * Set only by the limited uploadImg overload. Once it is true, every handled message pulls the
     * next path, including messages from the single-image and unlimited overloads.
     */
    private boolean ifLimtedFlag = false;
    private ArrayList<String> uriArr = null;
    private String fileUploadUrl = null;
    /**
     * Index of the next path to start in uriArr. It begins at the number of uploads already
     * started and advances only in upNextImg.
     */
    private int currtentPositon = -1;
    /**
     * A value other than 1, 2 or 3 makes uploadFileFinal send no message, so that upload never
     * calls back and never starts the next path.
     */
    private int type;//上传方式：1原图，2按宽800压缩，3按宽450压缩

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * this object. Both listener callbacks and upNextImg therefore run on that thread, not on the
     * upload threads.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 10086: // 成功
                    onUpResultListener.success((String) msg.obj);
                    break;
                case 10087: // 失败
                    onUpResultListener.failure((String) msg.obj);
                    break;

                default:
                    break;
            }

            // Runs after either callback, so a failed image still frees its slot for the next
            // path.
            if (ifLimtedFlag) {
                limitedUpListener.upNextImg();
            }
        }

    };

    /**
     * The fields are assigned before uploadImg because the worker threads read type and
     * fileUploadUrl as soon as they start.
     */
    public ImageUitls(Context context, ArrayList<String> list,
                      String fileUploadUrl, int mostUpNum, int type,
                      OnUpResultListener onUpResultListener) {
        this.context = context;
        this.onUpResultListener = onUpResultListener;
        this.fileUploadUrl = fileUploadUrl;
        this.type = type;
        uploadImg(list, mostUpNum);
    }

    /**
     * 上传图片
     *
     * @param image
     */
    public void uploadImg(final String image) {
        // Failures go through the handler too, so a limited upload still starts the next image.
        if (null == image) {
            handler.obtainMessage(10087, "图片路径不能为null").sendToTarget();
        } else if (CommonUtils.isNetWorkConnected(context)) {
            // One new thread per image keeps the blocking HTTP call off the caller's thread. How
            // many run at once depends only on how many calls are made.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    uploadFileFinal(image, fileUploadUrl, handler);
                }
            }).start();
        } else {
            handler.obtainMessage(10087, "网络不可用").sendToTarget();
        }
    }

    /**
     * 上传图片
     *
     * @param list 多个图片
     */
    public void uploadImg(ArrayList<String> list) {
        // A null list goes straight to the listener, not through the handler, so it never triggers
        // upNextImg. A non-null list starts every path at once, with no cap.
        if (list == null) {
            onUpResultListener.failure("图片路径不能为null");
        } else {
            for (int i = 0; i < list.size(); i++) {
                String image = list.get(i);
                uploadImg(image);

            }
        }
    }

    /**
     * @param list        有限个图片
     * @param mostUpNum 最大同时上传个数
     */
    public void uploadImg(ArrayList<String> list, int mostUpNum) {
        if (list == null) {
            onUpResultListener.failure("图片路径不能为null");
        } else if (mostUpNum < 1) {
            onUpResultListener.failure("同时下载图片最大个数不能小于1");
        } else {
            uriArr = list;
            ifLimtedFlag = true;
            // Clamps the start loop to the list. Example: with 5 paths and mostUpNum 2, paths 0
            // and 1 start and currtentPositon becomes 2; later callbacks start paths 2, 3 and 4,
            // and at 5 upNextImg stops. An empty list clamps to 0, starts nothing and gives no
            // callback.
            if (mostUpNum > uriArr.size()) {
                mostUpNum = list.size();
            }

            currtentPositon = mostUpNum;
            for (int i = 0; i < mostUpNum; i++) {

                uploadImg(list.get(i));
            }

        }
    }

    /**
     * 上传文件
     *
     * @param path
     * @param fileUploadUrl
     */
    public synchronized void uploadFileFinal(String path,
                                             String fileUploadUrl, Handler handler) {
        /** 准备一个消息对象，用来给handler传递消息 */
        Message message = new Message();

        // Only the file name is used, as the multipart filename; the image itself is read by path
        // below.
        File file = new File(path);
        String name = file.getName();

        // Mode 1 sends the full-size decode, while modes 2 and 3 first downsample to roughly 800
        // or 450 pixels wide. In every branch the message is a failure exactly when uploadFile
        // returned UPLOAD_ERROR; otherwise it carries the server's response body.
        if (type == 1) {
            String result = uploadFile(BitmapFactory.decodeFile(path), fileUploadUrl, name);
            message.what = UPLOAD_ERROR.equals(result) ? 10087 : 10086;
            message.obj = result;
            handler.sendMessage(message);
        } else if (type == 2) {
            Bitmap bitmap = ImageUitls.compressBySize(path, 800, 0);
            String result = uploadFile(bitmap, fileUploadUrl, name);
            message.what = UPLOAD_ERROR.equals(result) ? 10087 : 10086;
            message.obj = result;
            handler.sendMessage(message);
        } else if (type == 3) {
            Bitmap bitmap = ImageUitls.compressBySize(path, 450, 0);
            String result = uploadFile(bitmap, fileUploadUrl, name);
            message.what = UPLOAD_ERROR.equals(result) ? 10087 : 10086;
            message.obj = result;
            handler.sendMessage(message);
        }


    }

    /**
     * 按适合宽高压缩
     *
     * @param targetWidth  目标宽
     * @param targetHeight 目标高
     */
    public static Bitmap compressBySize(String pathName, int targetWidth,
                                        int targetHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;// 不去真的解析图片，只是获取图片的头部信息，包含宽高等；
        // With inJustDecodeBounds set, decodeFile only fills opts.outWidth and opts.outHeight and
        // returns null, so this first bitmap value is discarded.
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, opts);
        // 得到图片的宽，高
        int imgWidth = opts.outWidth;
        int imgHeight = opts.outHeight;
        // 分别计算图片宽，高与目标宽，高的比例；取大于该比例的最小整数；
        int widthRatio = (int) Math.ceil(imgWidth / (float) targetWidth);
        int heightRatio = (int) Math.ceil(imgHeight / (float) imgHeight);
        // Example for mode 2: a 3000-pixel-wide photo gives ceil(3000 / 800.0) = 4, so
        // inSampleSize 4 decodes it about 750 pixels wide. A photo 800 pixels wide or less gives
        // 1, keeps the default sample size and is never enlarged.
        if (widthRatio > 1 || heightRatio > 1) {
            if (widthRatio > heightRatio) {
                opts.inSampleSize = widthRatio;
            } else {
                opts.inSampleSize = heightRatio;
            }
        }
        // 设置好缩放比例后，加载图片进内容；
        opts.inJustDecodeBounds = false;
        // The second decode reuses opts with the sample size. If the file cannot be decoded it
        // returns null, and uploadFile then fails with UPLOAD_ERROR.
        bitmap = BitmapFactory.decodeFile(pathName, opts);
        return bitmap;
    }

    /**
     * @param src
     * @param uploadUrl POST请求URL
     * @param filename  文件名
     */
    public String uploadFile(Bitmap src, String uploadUrl, String filename) {
        String end = "\r\n";
        String twoHyphens = "--";
        // A random UUID serves as the multipart boundary, so it is very unlikely to appear inside
        // the JPEG bytes.
        String boundary = UUID.randomUUID().toString();
        try {
            URL url = new URL(uploadUrl);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url
                    .openConnection();
            httpURLConnection.setDoInput(true);// 允许输入流
            httpURLConnection.setDoOutput(true);// 允许输出流
            httpURLConnection.setUseCaches(false);// 不允许使用缓存
            httpURLConnection.setRequestMethod("POST");// 请求方式
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");// 保持连接
            httpURLConnection.setRequestProperty("Charset", "UTF-8");// 设置编码
            httpURLConnection.setRequestProperty("Content-Type",
                    "multipart/form-data;" + "boundary=" + boundary);

            DataOutputStream dos = new DataOutputStream(httpURLConnection
                    .getOutputStream());
            // The body is built as: --boundary and CRLF, a part header naming field uploadFile and
            // the file name, a blank line, the JPEG bytes, CRLF, then --boundary-- and CRLF, which
            // closes the body.
            dos.writeBytes(twoHyphens + boundary + end);
            dos.writeBytes("Content-Disposition: form-data; name=\"uploadFile\"; filename=\"" + filename + "\"" + end);
            dos.writeBytes(end);


            // The whole JPEG is already in memory; the loop only copies it out in 8 KB chunks.
            InputStream srcis = Bitmap2IS(src);
            byte[] buffer = new byte[8192]; // 8k
            int count = 0;
            // 读取文件
            while ((count = srcis.read(buffer)) != -1) {
                dos.write(buffer, 0, count);
            }
            srcis.close();

            dos.writeBytes(end);
            dos.writeBytes(twoHyphens + boundary + twoHyphens + end);
            dos.flush();

            // The status is only logged. For an error status getInputStream below throws, and the
            // catch turns that into UPLOAD_ERROR.
            int res = httpURLConnection.getResponseCode();
            LogUtil.debug(TAG, " httpURLConnection responseCode : " + res);

            InputStream is = httpURLConnection.getInputStream();
            InputStreamReader isr = new InputStreamReader(is, "utf-8");
            BufferedReader br = new BufferedReader(isr);
            String result = "";
            String sl;

            // Lines are joined without their line breaks, so a multi-line response arrives as one
            // string.
            while ((sl = br.readLine()) != null) {
                result += sl;
            }
            br.close();
            is.close();
            LogUtil.debug(TAG, result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return UPLOAD_ERROR;
        }
    }

    private InputStream Bitmap2IS(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 这里是去压缩可以改变图片大小
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return new ByteArrayInputStream(baos.toByteArray());
    }

    //上传回调方法
    public interface OnUpResultListener {
        //成功的回调
        public void success(String uploadUrl);

        //失败的回调
        public void failure(String uploadUrl);

    }

    private interface LimitedUpListener {
        public void upNextImg();
    }

    /**
     * Called only from handleMessage, so currtentPositon is read and advanced on one thread. The
     * bound check ends the chain once every path has been started.
     */
    private LimitedUpListener limitedUpListener = new LimitedUpListener() {
        @Override
        public void upNextImg() {
            if (currtentPositon < uriArr.size()) {
                uploadImg(uriArr.get(currtentPositon++));
            }

        }
    };



}

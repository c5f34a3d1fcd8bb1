/*
 * Downloads a URL into an mxx folder at the external storage root, blocking the calling thread,
 * and reports through a PublishSubject. Subscribers receive a start string, then rising Integer
 * percentages, then the saved File and completion. A malformed URL or an I/O failure goes to
 * onError instead. The two timeout setters affect only downloads started after they are called.
 */
package com.rendano.mxx.utils;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import rx.subjects.PublishSubject;

public class UpAppDown {

    /**
     * Timeouts are in milliseconds, as HttpURLConnection expects, so 15000 is 15 seconds.
     */
    private int connectTimeout = 15000;
    private int readTimeout = 15000;

    /**
     * 设置连接超时时间
     *
     * @param connectTimeout 时间
     */
    public final void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /**
     * 设置读取时间
     *
     * @param readTimeout 时间
     */
    public final void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    /**
     * 下载文件到sd卡的 mxx 目录
     *
     * @param url        下载地址
     * @param myFileName 文件名称
     * @param subject    回调
     */
    public final void downloadFile(String url, String myFileName, PublishSubject<Object> subject) {

        URL resUrl = null;//1.建立一个URL链接
        try {
            resUrl = new URL(url);
        } catch (MalformedURLException e) {
            //如果地址不在限定的格式内则执行这个异常
            subject.onError(e);
            // Returning here means no connection is attempted after onError.
            return;
        }

        try {
            HttpURLConnection connection = (HttpURLConnection) resUrl.openConnection();//2.打开URL的连接
            connection.setConnectTimeout(connectTimeout);// 连接超时时间
            connection.setReadTimeout(readTimeout);//读取的超时时间
            //3.得到网络返回的输入流
            InputStream inputStream = connection.getInputStream();
            int readLength = 0;//每次读取的长度
            String mkdirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            File mkDir = new File(mkdirPath, "mxx");
            if (!mkDir.exists()) {
                // mkdir creates only this last folder, not any missing parents.
                mkDir.mkdir();
            }
            File myFile = new File(mkDir, myFileName);
            if (myFile.exists()) {
                // An earlier file with the same name is removed so that the download replaces it.
                myFile.delete();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(myFile);
            BufferedInputStream in = new BufferedInputStream(inputStream);
            byte[] buf = new byte[8192];
            double counts = 0.00;
            int percent = 0;
            subject.onNext("开始下载");
            // getContentLength gives -1 when the server sends no length; counts / -1 is then
            // negative and never above percent's starting 0, so no percentage is emitted in that
            // case.
            double length = connection.getContentLength();
            while ((readLength = in.read(buf)) != -1) {
                fileOutputStream.write(buf, 0, readLength);
                counts += readLength;
                // For a 200000-byte file, after the first 8192 bytes this is (int)(0.04096 * 100)
                // = 4. The check below sends each new whole percent once and skips any that a
                // single read jumps over.
                int progress = (int) ((counts / length) * 100);
                if (percent < progress) {
                    subject.onNext(progress);
                    percent = progress;
                }
            }

            fileOutputStream.close();
            in.close();
            inputStream.close();
            subject.onNext(myFile);//传递文件对象
            subject.onCompleted();
        } catch (IOException e) {
            subject.onError(e);
        }
    }
}

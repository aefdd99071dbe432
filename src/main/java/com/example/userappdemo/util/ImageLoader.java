/*
 * Returns a bitmap for a URL from an in-memory soft-reference cache while it is still held;
 * otherwise it starts a background thread that reads the image from a file on external storage
 * named after the URL's last path segment, or downloads it, caches it in memory and saves it to
 * that file. Results reach the listener on the Handler's thread, so a cache miss returns null at
 * once and the image arrives later through the callback.
 */
package com.example.userappdemo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ImageLoader {
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the ImageLoader,
     * so it must be built on a thread with a Looper, such as the main thread.
     */
    private Handler handler=new Handler();
    /**
     * One field shared by all calls: each miss replaces it, so pending downloads report to the
     * most recently passed listener.
     */
    private BitmapDownLoaderListener listener;
    private Map<String,SoftReference<Bitmap>> map=Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

    /**
     * 下载图片,如果本地Sd中有,就从sd拿出来返回,否则就从网络拿,然后存储本地sd,返回给用户
     * @param url 网址
     * @param myListener 接口
     * @return 图片
     */
    public Bitmap downLoad(final String url, BitmapDownLoaderListener myListener){

        if(map.containsKey(url))
        {
            SoftReference<Bitmap> softReference=map.get(url);
            // The entry may still exist after the garbage collector cleared the bitmap, so the
            // referent is checked and a cleared one falls through to a reload.
            if(softReference.get()!=null)
            {
                return softReference.get();
            }
        }

        listener=myListener;

        new Thread(){
            @Override
            public void run() {
                String path= Environment.getExternalStorageDirectory().getAbsolutePath()+url.substring(url.lastIndexOf("/"), url.length());

                try {
                    File file=new File(path);
                    if(file.exists()){//如果sd卡中存在该文件,就从sd卡读取
                        InputStream in=new FileInputStream(file);
                        Bitmap bitmap;
                        try {
                            bitmap=android.graphics.BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                        refreshMain(url, bitmap);
                    }else{//否则就从网络上请求
                        InputStream in=new URL(url).openStream();
                        Bitmap bitmap;
                        try {
                            bitmap=android.graphics.BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                        //有软引用的,这一次操作是将图片存起来,方便更多应用
                        map.put(url, new SoftReference<Bitmap>(bitmap));
                        BitmapUtil.saveBitmapToSDCard(bitmap, path);

                        refreshMain(url, bitmap);

                    }
                } catch (Exception e) {
                    // On any failure the error is only printed and the listener is never called
                    // for that URL.
                    e.printStackTrace();
                }
                super.run();
            }
        }.start();

        // A null return means "not cached yet"; callers must wait for completeDownload.
        return null;

    }

    private void refreshMain(final String url,final  Bitmap bitmap) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.completeDownload(url, bitmap);
            }
        });
    }

    public interface BitmapDownLoaderListener{
        public void completeDownload(String url, Bitmap bitmap);
    }
}

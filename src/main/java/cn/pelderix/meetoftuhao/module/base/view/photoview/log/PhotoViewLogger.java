package cn.pelderix.meetoftuhao.module.base.view.photoview.log;

import frame.storage.Logger;

// PhotoView 的日志输出
public class PhotoViewLogger {

    private static final PhotoViewLogger instance = new PhotoViewLogger();

    public static PhotoViewLogger getInstance() {
        return instance;
    }

    public void error(String tag, String msg) {
        Logger.log(tag, msg);
    }
}

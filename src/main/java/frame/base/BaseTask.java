/*
 * Base for Runnable tasks that each start on a new thread. A task can be registered with
 * FrameHelper under an owner, so that releasing the owner calls stop; run itself decides how to
 * honour stopped.
 */
package frame.base;

import frame.net.FrameHelper;
import frame.net.ResponseSink;

/**
 * 在自己的线程中运行的任务
 */
public abstract class BaseTask implements Runnable {
    /**
     * 页面销毁后置为true，任务不再回调
     */
    protected volatile boolean stopped = false;
    /**
     * Never reset, so maxTimes bounds the total number of retries over the task's life.
     */
    private int retryCount = 0;

    @Override
    public abstract void run();

    public void start() {
        new Thread(this).start();
    }

    /**
     * 启动任务，页面释放(FrameHelper.release)时任务随之停止
     */
    public void start(Object owner, String name) {
        // Registration happens before the thread starts, so a release at any time after start
        // reaches this task.
        FrameHelper.register(owner, this);
        Thread thread = new Thread(this);
        thread.setName(name);
        thread.start();
    }

    /**
     * The sink becomes the owner and the class name becomes the thread name.
     */
    public void execute(ResponseSink sink, String cacheDir) {
        start(sink, getClass().getName());
    }

    /**
     * 重新运行，已重试maxTimes次时返回false
     */
    public boolean retry(int maxTimes) {
        if (stopped || retryCount >= maxTimes) {
            return false;
        }
        retryCount++;
        // run executes on the calling thread, not on a new one.
        run();
        return true;
    }

    public void stop() {
        stopped = true;
    }
}

package frame.net;

/**
 * 请求结果的接收方，随任务一起传递
 */
public interface ResponseSink {
}

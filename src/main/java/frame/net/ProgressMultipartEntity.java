/*
 * Extends its superclass so that the stream handed to writeTo is wrapped, and each write reports
 * the running total of bytes sent to a ProgressCallback.
 */
package frame.net;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.httpclient.Params;
import org.apache.commons.httpclient.a.a.c;
import org.apache.commons.httpclient.a.a.d;

/**
 * 上传时回调已发送字节数的multipart实体
 */
public class ProgressMultipartEntity extends c
{
	private final ProgressCallback callback;

	public ProgressMultipartEntity(d[] parts, Params params, ProgressCallback callback)
	{
		super(parts, params);
		this.callback = callback;
	}

	@Override
	public void writeTo(OutputStream target) throws IOException
	{
		super.writeTo(new FilterOutputStream(target)
		{
			// A new wrapper is made on each writeTo call, so the total starts again at zero if the
			// body is written again.
			long transferred = 0;

			@Override
			public void write(byte[] b, int off, int len) throws IOException
			{
				// Writes the whole range straight to the target, because FilterOutputStream's own
				// array write would send it byte by byte through write(int).
				out.write(b, off, len);
				transferred += len;
				callback.onProgress(transferred);
			}

			@Override
			public void write(int b) throws IOException
			{
				// Single bytes go through the array path so they are counted too.
				write(new byte[] { (byte) b }, 0, 1);
			}
		});
	}

	public interface ProgressCallback
	{
		void onProgress(long transferredBytes);
	}
}

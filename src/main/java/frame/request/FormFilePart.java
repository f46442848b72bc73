/*
 * Wraps a file for the parent class a, paired with a content type that a() reports. An empty
 * content type falls back to a looked-up default.
 */
package frame.request;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringHelper;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.commons.httpclient.a.a.a;

public class FormFilePart extends a {
	String contentType = StringHelper.lookup("");

	public FormFilePart(String name, File file, String contentType)
			throws FileNotFoundException {
		super(name, file);
		// TextUtils.isEmpty is true for both null and the empty string, so either one gets the
		// default.
		if (TextUtils.isEmpty(contentType)) {
			contentType = StringHelper.lookup("");
		}
		this.contentType = contentType;
		d(contentType);
	}

	@Override
	public String a() {
		return contentType;
	}

}

/*
 * Gathers file parts into a list: addPart builds a FormFilePart with a looked-up content type and
 * appends it. getParts returns that same list object, so callers that change it change this form.
 */
package frame.request;

import cn.pelderix.meetoftuhao.StringHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.a.a.d;

public class MultipartForm {
	private ArrayList<d> parts = new ArrayList<d>();

	public void addPart(String key, File f) throws FileNotFoundException {
		FormFilePart flp = new FormFilePart(key, f,
				StringHelper.lookup(""));
		parts.add(flp);
	}

	public List<d> getParts() {
		return parts;
	}

	/**
	 * Builds a part without adding it to any form; a null or empty mime gets FormFilePart's
	 * default.
	 */
	public static d createPart(String key, File f,
			String mime) throws FileNotFoundException {
		return new FormFilePart(key, f, mime);
	}
}

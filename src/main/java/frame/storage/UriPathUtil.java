/*
 * Resolves an image Uri to a file path. A file: uri gives its own path; any other uri is queried
 * for the MediaStore DATA column, falling back to the uri's path.
 */
package frame.storage;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 把图片的Uri转为文件路径
 */
public class UriPathUtil {

	public static String getPath(Context context, Uri uri) {
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] projection = { MediaStore.Images.Media.DATA };
		// query may return null, for example for an unknown provider, hence the fallback.
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		if (cursor == null) {
			return uri.getPath();
		}
		try {
			if (cursor.moveToFirst()) {
				// getColumnIndexOrThrow throws if the provider has no DATA column.
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			return uri.getPath();
		} finally {
			// The cursor is closed on every path, including that throw.
			cursor.close();
		}
	}
}

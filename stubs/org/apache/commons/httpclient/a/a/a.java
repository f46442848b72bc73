/* Stand-in for the obfuscated commons-httpclient the app was built with; real HTTP over HttpURLConnection. Written from the callers, not recalled from any vendor source. */
package org.apache.commons.httpclient.a.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** A file part: the file's bytes, streamed, under its name. */
public class a extends d {

    private final File file;

    public a(String name, File file) throws FileNotFoundException {
        super(name, "application/octet-stream");
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        this.file = file;
    }

    @Override
    String fileName() {
        return file.getName();
    }

    @Override
    long length() {
        return file.length();
    }

    @Override
    void writeData(OutputStream out) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            in.transferTo(out);
        }
    }
}

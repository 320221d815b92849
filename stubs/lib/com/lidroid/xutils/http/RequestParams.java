// Stand-in for xUtils 2 (com.lidroid.xutils) RequestParams: the named values (text or files) of one
// request, and their encodings (form-urlencoded, or multipart/form-data once a file is added) that
// HttpUtils sends.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike xUtils' own RequestParams, which gives HttpUtils the whole body as an HttpEntity from
 * getEntity(), this stub leaves the choice of encoding to its caller, which writes the body itself
 * with toFormString or writeMultipart.
 */
public class RequestParams {

    private final String charset;
    private final List<Param> params = new ArrayList<Param>();

    public RequestParams() {
        this("UTF-8");
    }

    public RequestParams(String charset) {
        this.charset = charset;
    }

    public void addBodyParameter(String name, String value) {
        params.add(new Param(name, value, null, null));
    }

    public void addBodyParameter(String name, File file) {
        addBodyParameter(name, file, "application/octet-stream");
    }

    public void addBodyParameter(String name, File file, String mimeType) {
        params.add(new Param(name, null, file, mimeType));
    }

    public String getCharset() {
        return charset;
    }

    /** True once a file was added: the body must then be multipart/form-data. */
    public boolean hasFile() {
        for (Param p : params) {
            if (p.file != null) {
                return true;
            }
        }
        return false;
    }

    /** The text values as name=value&amp;... (a null value is sent empty). */
    public String toFormString() throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Param p : params) {
            if (p.file != null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(p.name, charset)).append('=');
            sb.append(URLEncoder.encode(p.value == null ? "" : p.value, charset));
        }
        return sb.toString();
    }

    /** Writes every value, in the order added, as the parts of a multipart/form-data body. */
    public void writeMultipart(OutputStream out, String boundary) throws IOException {
        for (Param p : params) {
            out.write(("--" + boundary + "\r\n").getBytes(charset));
            if (p.file == null) {
                out.write(("Content-Disposition: form-data; name=\"" + p.name + "\"\r\n\r\n").getBytes(charset));
                out.write((p.value == null ? "" : p.value).getBytes(charset));
            } else {
                out.write(("Content-Disposition: form-data; name=\"" + p.name + "\"; filename=\""
                        + p.file.getName() + "\"\r\nContent-Type: " + p.mimeType + "\r\n\r\n").getBytes(charset));
                InputStream in = new FileInputStream(p.file);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
            }
            out.write("\r\n".getBytes(charset));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(charset));
    }

    private static class Param {
        final String name;
        final String value;
        final File file;
        final String mimeType;

        Param(String name, String value, File file, String mimeType) {
            this.name = name;
            this.value = value;
            this.file = file;
            this.mimeType = mimeType;
        }
    }
}

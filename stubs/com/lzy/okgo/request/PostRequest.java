// Stand-in for OkGo (com.lzy.okgo): POST request; body from upRequestBody, else multipart from
// addFileParams, else empty.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private RequestBody requestBody;
    private final List<String> fileKeys = new ArrayList<>();
    private final List<File> files = new ArrayList<>();

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upRequestBody(RequestBody body) {
        requestBody = body;
        return this;
    }

    /** Every file goes as a multipart part under the field key. */
    public PostRequest<T> addFileParams(String key, List<File> list) {
        if (key != null && list != null) {
            for (File f : list) {
                fileKeys.add(key);
                files.add(f);
            }
        }
        return this;
    }

    @Override
    protected void method(okhttp3.Request.Builder builder) {
        RequestBody body = requestBody;
        if (body == null && !files.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (int i = 0; i < files.size(); i++) {
                File f = files.get(i);
                String type = URLConnection.guessContentTypeFromName(f.getName());
                MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                multipart.addFormDataPart(fileKeys.get(i), f.getName(), RequestBody.create(mediaType, f));
            }
            body = multipart.build();
        }
        builder.post(body != null ? body : RequestBody.create(null, new byte[0]));
    }
}

/*
 * Builds a POST request from the inherited url and params. With no files queued it sends a
 * url-encoded form. Otherwise it sends multipart/form-data holding every param and then every
 * file, each file typed from its name.
 */
package com.bririvio.intelligent.okhttp.builder;

import com.bririvio.intelligent.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST 表单；带文件时以 multipart 提交
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    /**
     * Queued uploads in the order added; any entry switches build to multipart.
     */
    private final List<FileInput> files = new ArrayList<>();

    public PostFormBuilder files(String key, Map<String, File> files) {
        // All files in the map share the form field name key, and each map key becomes the
        // uploaded file name.
        for (Map.Entry<String, File> entry : files.entrySet()) {
            this.files.add(new FileInput(key, entry.getKey(), entry.getValue()));
        }
        return this;
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new FileInput(name, filename, file));
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as "" because FormBody.add rejects null values.
                builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            body = builder.build();
        } else {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            for (FileInput input : files) {
                String type = URLConnection.guessContentTypeFromName(input.filename);
                // The type is guessed from the file name's extension, e.g. "a.jpg" gives
                // image/jpeg. Unknown extensions fall back to application/octet-stream.
                MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                // The body refers to the File, whose contents are read when the request is
                // written.
                builder.addFormDataPart(input.key, input.filename, RequestBody.create(mediaType, input.file));
            }
            body = builder.build();
        }
        // Request.Builder.url throws for a null or malformed url.
        Request request = new Request.Builder().url(url).post(body).build();
        return new RequestCall(request, id);
    }

    private static class FileInput {
        final String key;
        final String filename;
        final File file;

        FileInput(String key, String filename, File file) {
            this.key = key;
            this.filename = filename;
            this.file = file;
        }
    }
}

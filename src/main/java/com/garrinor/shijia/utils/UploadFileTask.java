/*
 * Uploads files or input streams as a multipart POST to the attachment endpoint, on the same host
 * as the configured API URL, and parses the JSON reply into an UploadFileResponse. The
 * constructors build the multipart body up front with businessType, the token if logged in,
 * appVersion and any file parts. addFile can then append more files to that body. loadObject
 * builds the HTTP request only when the task runs, and isResultOK turns a server error into the
 * failure toast text.
 */
package com.garrinor.shijia.utils;

import android.content.Context;
import android.net.Uri;

import com.pridalin.utils.task.GsonAsyncTask;
import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.model.base.UploadFileResponse;
import com.garrinor.shijia.model.common.AppConfig;
import com.garrinor.shijia.utils.gson.GsonUtil;
import com.garrinor.shijia.utils.log.DebugLogger;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;

public abstract class UploadFileTask extends GsonAsyncTask<UploadFileResponse> {
    /**
     * Built by initRequest in the constructors, added to by addFile, and read by loadObject when
     * the task runs.
     */
    MultipartEntity entity;

    private static MultipartEntity createBaseMultiPart(String businessType) throws Exception {
        // Browser-compatible mode with a UTF-8 charset, used for the form fields and file parts.
        MultipartEntity mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null,
                Charset.forName("UTF-8"));

        mpEntity.addPart("businessType", new StringBody(businessType));
        // The token field is sent only when a logged-in token exists; anonymous uploads omit it.
        if (AccountHelp.getLoggedToken() != null) {
            mpEntity.addPart("token", new StringBody(AccountHelp.getLoggedToken()));
        }
        mpEntity.addPart("appVersion", new StringBody(MyApp.getVersionNameFormat()));
        return mpEntity;
    }

    private static HttpPost createRequest(MultipartEntity entity) {
        // Only the scheme and host of the API URL are kept. Its port and path are dropped, so
        // every upload goes to /system/attachment/upload at the root of that host.
        String url = AppConfig.getAppConfig(MyApp.getContext()).getUrlForApi();
        Uri uri = Uri.parse(url);
        HttpPost post = new HttpPost(uri.getScheme() + "://" + uri.getHost()
                + "/system/attachment/upload");
        try {
            // The log call is wrapped so that a failure while logging never stops the request from
            // being built.
            DebugLogger.d(UploadFileTask.class.getSimpleName(), "UploadFileUrl: "
                    + post.getURI().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        post.setEntity(entity);
        return post;
    }

    public UploadFileTask(Context context, String businessType) {
        super(context);
        // An empty array gives a body with only the base fields; files can be added afterwards
        // with addFile.
        initRequest(businessType, new File[0]);
        // Default failure toast text ("upload failed"); isResultOK replaces it with the server's
        // error text when the response carries one.
        setToast(null, "上传失败");
    }

    public UploadFileTask(Context context, String businessType, File... files) {
        super(context);
        initRequest(businessType, files);
        setToast(null, "上传失败");
    }

    public UploadFileTask(Context context, String businessType, InputStream... is) {
        super(context);
        initRequest(businessType, is);
        setToast(null, "上传失败");
    }

    private void initRequest(String businessType, InputStream... is) {
        try {
            entity = createBaseMultiPart(businessType);
            for (InputStream stream : is) {
                // Every stream goes under the same "files[]" field with the same fixed filename,
                // so the server can tell the parts apart only by their order.
                entity.addPart("files[]", new InputStreamBody(stream, "noName.stream"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRequest(String businessType, File... files) {
        try {
            entity = createBaseMultiPart(businessType);
            for (File file : files) {
                // Goes through addFile, so constructor files and files added later get identical
                // parts.
                addFile(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns this for chaining. Parts added any time before the task runs are included, because
     * the request is built in loadObject.
     */
    public UploadFileTask addFile(File file) {
        entity.addPart("files[]", new FileBody(file, "application/octet-stream",
                "UTF-8"));
        return this;
    }

    @Override
    protected UploadFileResponse loadObject() throws Exception {
        // The request is created here rather than in the constructor, so it includes every part
        // added so far.
        setRequest(createRequest(entity));
        UploadFileResponse response = super.loadObject();
        DebugLogger.d(UploadFileTask.class.getSimpleName(), "UploadFileResponse:\n"
                + GsonUtil.prettyGson.toJson(response));
        return response;
    }

    @Override
    protected boolean isResultOK(UploadFileResponse result) {
        // A null response fails. A response with an error sets the toast to the server's error
        // text and fails. Otherwise the result must pass both the base check and isSuccess.
        if (result == null) {
            return false;
        }
        if (result.getError() != null) {
            setToast(null, result.getError().getErrorInfo());
            return false;
        }
        if (super.isResultOK(result) && result.isSuccess()) {
            return true;
        }
        return false;
    }

    @Override
    protected Class<UploadFileResponse> getEntityClass() {
        // Tells GsonAsyncTask which class to parse the JSON reply into.
        return UploadFileResponse.class;
    }
}

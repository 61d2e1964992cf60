/*
 * Uploads files or streams as one multipart POST to the attachment upload path on the API host,
 * and parses the reply as an UploadFileResponse. The constructors build the multipart entity with
 * businessType, the token when logged in, and appVersion, then add each file or stream as a
 * files[] part; addFile can append more before the task runs. The HTTP request is built only in
 * loadObject, so every part added before the task runs is sent. isResultOK requires no error, the
 * parent's check and the response's success flag.
 */
package com.garrinor.shijia.framework.common.utils.rest;

import android.content.Context;
import android.net.Uri;

import com.pridalin.utils.task.GsonAsyncTask;
import com.garrinor.shijia.framework.base.model.UploadFileResponse;
import com.garrinor.shijia.framework.bridge.AppBuildConfig;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.utils.gson.GsonUtil;
import com.garrinor.shijia.framework.common.utils.log.DebugLogger;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

public abstract class UploadFileTask extends GsonAsyncTask<UploadFileResponse> {
    /**
     * Built by initRequest. If the base parts fail to build, the exception is printed and this
     * stays null, so addFile cannot be used.
     */
    MultipartEntity entity;


    /**
     * The token part is added only when a logged-in token exists; in debug builds the same three
     * fields are also logged as JSON.
     */
    private static MultipartEntity createBaseMultiPart(String businessType) throws Exception {
        MultipartEntity mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
        mpEntity.addPart("businessType", new StringBody(businessType));

        if (AccountHelp.getLoggedToken() != null)
            mpEntity.addPart("token", new StringBody(AccountHelp.getLoggedToken()));

        mpEntity.addPart("appVersion", new StringBody(MyAppUtils.getVersionNameFormat()));

        if (AppBuildConfig.DEBUG) try {
            JSONObject json = new JSONObject();
            json.put("businessType", businessType);
            json.put("token", AccountHelp.getLoggedToken());
            json.put("appVersion", MyAppUtils.getVersionNameFormat());
            DebugLogger.d(UploadFileTask.class.getSimpleName(), "UploadFile:\n" + json.toString(2));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mpEntity;
    }

    private static HttpPost createRequest(MultipartEntity entity) {
        String url = AppConfig.getAppConfig(MyAppUtils.getContext()).getUrlForApi();
        Uri uri = Uri.parse(url);
        HttpPost httpPost = new HttpPost(uri.getScheme() + "://" + uri.getHost() + "/system/attachment/upload");
        try {
            DebugLogger.d(UploadFileTask.class.getSimpleName(), "UploadFileUrl: " + httpPost.getURI().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpPost.setEntity(entity);
        return httpPost;
    }


    /**
     * Each constructor sets the upload-failed text as the default toast; isResultOK replaces it
     * with the server's error info when the reply carries one.
     */
    public UploadFileTask(Context context, String businessType) {
        super(context);
        initRequest(businessType, new File[0]);
        setToast(null, "上传失败");
    }

    public UploadFileTask(Context context, String businessType, File... files) {
        super(context);
        initRequest(businessType, files);
        setToast(null, "上传失败");
    }

    public UploadFileTask(Context context, String businessType, InputStream... inputStreams) {
        super(context);
        initRequest(businessType, inputStreams);
        setToast(null, "上传失败");
    }

    /**
     * Every stream part uses the same file name, noName.stream; the streams are read when the
     * entity is written during the request.
     */
    private void initRequest(String businessType, InputStream... inputStreams) {
        try {
            entity = createBaseMultiPart(businessType);
            for (InputStream inputStream : inputStreams) {
                entity.addPart("files[]", new InputStreamBody(inputStream, "noName.stream"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRequest(String businessType, File... files) {
        try {
            entity = createBaseMultiPart(businessType);
            for (File file : files) {
                addFile(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns this for chaining. Parts must be added before the task runs, because loadObject
     * sends the entity as it is then.
     */
    public UploadFileTask addFile(File file) {
        entity.addPart("files[]", new FileBody(file, "application/octet-stream", "UTF-8"));
        return this;
    }

    /**
     * The POST is rebuilt on each load, so parts added after construction are included;
     * super.loadObject then produces the parsed response, which is pretty-printed to the debug
     * log.
     */
    @Override
    protected UploadFileResponse loadObject() throws Exception {
        setRequest(createRequest(entity));
        UploadFileResponse fileResponse = super.loadObject();
        DebugLogger.d(UploadFileTask.class.getSimpleName(), "UploadFileResponse:\n" + GsonUtil.prettyGson.toJson(fileResponse));
        return fileResponse;
    }

    /**
     * An error in the reply sets its info as the toast and fails; otherwise both the parent's
     * check and isSuccess must hold. A null result fails without changing the toast.
     */
    @Override
    protected boolean isResultOK(UploadFileResponse result) {
        boolean ok = false;
        if (result != null) {
            if (result.getError() != null) {
                setToast(null, result.getError().getErrorInfo());
            } else {
                if (super.isResultOK(result) && result.isSuccess()) ok = true;
            }
        }
        return ok;
    }

    @Override
    protected Class<UploadFileResponse> getEntityClass() {
        return UploadFileResponse.class;
    }
}

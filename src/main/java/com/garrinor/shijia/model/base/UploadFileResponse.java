/*
 * Result of a file upload, made of a success flag, an optional RestError and one FileInfo per
 * uploaded file carrying a server id and url. localPath is transient, so it is never serialized.
 * It is set afterwards through setLocalPath to tie each server entry to its local file.
 */
package com.garrinor.shijia.model.base;

import java.io.Serializable;
import java.util.ArrayList;

public class UploadFileResponse implements Serializable {
    public static class FileInfo implements Serializable {
        String id;
        String url;
        transient String localPath;

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }
    }

    boolean success;
    RestError error;
    ArrayList<FileInfo> files;

    public RestError getError() {
        return error;
    }

    public ArrayList<FileInfo> getFiles() {
        return files;
    }

    public boolean isSuccess() {
        return success;
    }
}

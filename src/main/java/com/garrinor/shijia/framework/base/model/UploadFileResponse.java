/*
 * Serializable upload result holding an error, a success flag and a list of file entries, each
 * with an id and URL.
 */
package com.garrinor.shijia.framework.base.model;

import java.io.Serializable;
import java.util.ArrayList;

public class UploadFileResponse implements Serializable {

    RestError error;
    ArrayList<FileInfo> files;
    boolean success;

    public RestError getError() {
        return error;
    }

    public ArrayList<FileInfo> getFiles() {
        return files;
    }

    public boolean isSuccess() {
        return success;
    }

    public static class FileInfo implements Serializable {

        String id;
        String url;
        /**
         * Transient, so a path set through setLocalPath is not kept when the entry is serialized.
         */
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
}

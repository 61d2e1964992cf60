package com.pridalin.utils.http;

/**
 * An HTTP reply read as text: its status code and body.
 */
public class StringResponse {
    private final int code;
    private final String content;

    public StringResponse(int code, String content) {
        this.code = code;
        this.content = content;
    }

    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }
}

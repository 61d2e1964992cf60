/*
 * Carries the evaluation tags as an array; nothing initializes it, so it stays null until set.
 */
package com.garrinor.shijia.model.user;

import com.garrinor.shijia.model.ColorTag;
import com.garrinor.shijia.model.base.BaseRestResponse;

/**
 * 标签请求响应
 */
public class EvaluateColorTagsResponse implements BaseRestResponse {
    ColorTag[] evaluateTags;

    public ColorTag[] getEvaluateTags() {
        return evaluateTags;
    }
}

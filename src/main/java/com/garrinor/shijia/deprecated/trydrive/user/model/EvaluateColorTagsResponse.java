/*
 * Holds the array of Driver.ColorTag values from the evaluate-list reply; the getter returns the
 * array field itself, which may be null.
 */
package com.garrinor.shijia.deprecated.trydrive.user.model;

import com.garrinor.shijia.framework.base.model.ResponseBody;
import com.garrinor.shijia.framework.common.model.Driver;

public class EvaluateColorTagsResponse implements ResponseBody {
    Driver.ColorTag[] evaluateTags;

    public Driver.ColorTag[] getEvaluateTags() {
        return evaluateTags;
    }
}

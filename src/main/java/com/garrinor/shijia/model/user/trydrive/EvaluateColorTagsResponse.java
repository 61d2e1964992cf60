/*
 * Response body holding the evaluation tags as an array of ColorTag, returned as stored.
 */
package com.garrinor.shijia.model.user.trydrive;

import com.garrinor.shijia.model.base.ResponseBody;
import com.garrinor.shijia.model.common.ColorTag;

public class EvaluateColorTagsResponse implements ResponseBody {
	ColorTag[] evaluateTags;

	public ColorTag[] getEvaluateTags() {
		return evaluateTags;
	}

}

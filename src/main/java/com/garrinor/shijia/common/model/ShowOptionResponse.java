/*
 * Serializable wrapper around a private list of ChooseOptionPageActivity.ChooseOption entries,
 * with no accessors declared.
 */
package com.garrinor.shijia.common.model;

import com.garrinor.shijia.framework.common.activity.ChooseOptionPageActivity;

import java.io.Serializable;
import java.util.List;

public class ShowOptionResponse implements Serializable{
    private List<ChooseOptionPageActivity.ChooseOption> options;
}

/*
 * Records each TextWatcher added through this view in its own list so that
 * clearTextChangedListeners can detach all of them in one call. Removal keeps that list in step
 * with the watchers registered on the parent.
 */
package com.garrinor.shijia.framework.common.views;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class TextWatchEditText extends ClearEditText {

    public TextWatchEditText(Context context) {
        super(context);
    }

    public TextWatchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextWatchEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Created lazily on the first add and set back to null by clearTextChangedListeners. A watcher
     * added twice is recorded twice.
     */
    private List<TextWatcher> mTextWatcherList;

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        if (mTextWatcherList == null) {
            mTextWatcherList = new ArrayList<TextWatcher>();
        }
        mTextWatcherList.add(watcher);
        super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (mTextWatcherList != null) {
            // indexOf matches with equals and only the first match is dropped. The super call
            // below still runs when the watcher was never recorded here.
            int i = mTextWatcherList.indexOf(watcher);
            if (i >= 0) {
                mTextWatcherList.remove(i);
            }
        }
        super.removeTextChangedListener(watcher);
    }

    public void clearTextChangedListeners() {
        if (mTextWatcherList != null) {
            for (TextWatcher textWatcher : mTextWatcherList) {
                // Calls the parent's remove directly instead of the override, which would delete
                // from mTextWatcherList while it is being iterated and throw
                // ConcurrentModificationException.
                super.removeTextChangedListener(textWatcher);
            }
            mTextWatcherList.clear();
            mTextWatcherList = null;
        }
    }

}

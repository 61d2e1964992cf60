/*
 * Drives a MapGroupPicker from a tree of NameItemsPair. toMap turns the list into nested
 * LinkedHashMaps keyed by the pairs themselves, so each column shows pairs in list order; leaf
 * item lists stay as lists. After the columns are built, the chain of pairs leading to the first
 * selected pair is chosen column by column. The stored list is then used to map the chosen column
 * objects back to pairs.
 */
package com.garrinor.shijia.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.garrinor.shijia.model.common.NameItemsPair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NameItemsPicker extends MapGroupPicker {
    List<NameItemsPair.WrapSelfPair> list;

    public NameItemsPicker(Context context, List<NameItemsPair.WrapSelfPair> list) {
        super(context, toMap(list));

        // When nothing in the tree is selected, the chain is null and chooseObjectValues returns
        // without changing anything.
        chooseObjectValues(getSelectedObjectChain(list));
        // The list is kept for filterChooseItem and getChooseItems, which look the first chosen
        // object up in it.
        this.list = list;
    }

    public NameItemsPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NameItemsPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(NameItemsPair.WrapSelfPair[] list) {
        setAdapter(Arrays.asList(list));
    }

    public void setAdapter(List<NameItemsPair.WrapSelfPair> list) {
        super.setAdapter(toMap(list));
        chooseObjectValues(getSelectedObjectChain(list));
        this.list = list;
    }

    @Deprecated
    @Override
    public void setAdapter(Map map) {
        // A plain map leaves the stored list unchanged, so the item getters still resolve against
        // the previous list.
        super.setAdapter(map);
    }

    public @Nullable NameItemsPair.WrapSelfPair filterChooseItem() {
        ArrayList<Object> list = new ArrayList(Arrays.asList(getChooseObjects()));
        if (0 == list.size())
            return null;

        // The first column's object is matched by equals() against the top-level pairs.
        Object firstObj = list.remove(0);
        for (NameItemsPair.WrapSelfPair firstWrapPair : this.list) {
            if (firstObj.equals(firstWrapPair)) {
                NameItemsPair.WrapSelfPair wsp = firstWrapPair;
                // Each later chosen object is passed in turn to removeExceptItem on the previous
                // result. The matching top-level pair is what gets returned.
                for (Object obj : list) {
                    wsp = wsp.removeExceptItem(obj);
                }
                return firstWrapPair;
            }
        }
        return null;
    }


    public ArrayList<NameItemsPair.WrapSelfPair> getChooseItems() {
        ArrayList<Object> list = new ArrayList(Arrays.asList(getChooseObjects()));
        // null when there are no columns, but an empty list when the first choice matches no
        // top-level pair.
        if (0 == list.size())
            return null;

        ArrayList<NameItemsPair.WrapSelfPair> result = new ArrayList<>();
        Object firstObj = list.remove(0);
        NameItemsPair.WrapSelfPair wsp = null;
        for (NameItemsPair.WrapSelfPair firstWrapPair : this.list) {
            if (firstObj.equals(firstWrapPair)) {
                result.add(wsp = firstWrapPair);
                break;
            }
        }
        if (wsp == null)
            return result;
        for (Object obj : list) {
            // Each later choice is resolved inside the previous pair with getItem, giving one pair
            // per column from left to right.
            wsp = wsp.getItem(obj);
            result.add(wsp);
        }
        return result;
    }

    public static <T extends Serializable> NameItemsPair<T> createFromList(T[] list) {
        return createFromList(Arrays.asList(list));
    }

    public static <T extends Serializable> NameItemsPair<T> createFromList(List<T> list) {
        NameItemsPair nameItemsPair = new NameItemsPair();
        nameItemsPair.setItems(list);
        return nameItemsPair;
    }

    public static Map toMap(List<? extends NameItemsPair> nameItemsPairs) {

        // Insertion order is kept, so columns list pairs in the same order as the source list.
        Map result = new LinkedHashMap();
        for (NameItemsPair pair : nameItemsPairs) {
            ArrayList list;
            // Only the first item's type decides nesting. A pair with no items maps to itself,
            // which ends the columns under that key.
            if ((list = (ArrayList) pair.getItems()) != null && list.size() > 0) {
                if (list.get(0) instanceof NameItemsPair)
                    result.put(pair, toMap(list));
                else
                    result.put(pair, list);
            } else {
                result.put(pair, pair);
            }
        }
        return result;
    }


    @Nullable
    public static Object[] getSelectedObjectChain(List nameItemsPairs) {
        List<NameItemsPair> list = new ArrayList<>();
        if (getSelectedObjectChain(list, nameItemsPairs))
            return list.toArray();
        else
            return null;
    }

    /**
     * Searches depth-first and stops at the first selected pair. Each ancestor is inserted at the
     * front on the way back out, so the chain runs from root to selection; for example, an
     * unselected A holding a selected B gives [A, B]. Items that are not NameItemsPair are
     * skipped.
     */
    private static boolean getSelectedObjectChain(List<NameItemsPair> list, List nameItemsPairs) {
        if (nameItemsPairs == null)
            return false;

        for (Object obj : nameItemsPairs) {
            if (obj instanceof NameItemsPair) {
                NameItemsPair pair = (NameItemsPair) obj;
                if (pair.isSelected()) {
                    list.add(pair);
                    return true;
                } else if (getSelectedObjectChain(list, pair.getItems())) {
                    list.add(0, pair);
                    return true;
                }
            }
        }
        return false;
    }
}

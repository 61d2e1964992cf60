/*
 * Turns a list of NameItemsPair trees into the nested LinkedHashMap that the parent picker shows,
 * preselects the chain that leads to the first pair marked selected, and maps the picker's chosen
 * values back to pairs. toMap and getSelectedObjectChain walk the same tree recursively. The list
 * kept in the field is the one that filterChooseItem and getChooseItems search. Each of those two
 * matches the first chosen value against the top level with equals and then walks down one level
 * per remaining value. The AttributeSet constructors leave the list null, so one of the list
 * setAdapter overloads must run before any choice is read.
 */
package com.garrinor.shijia.framework.common.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.garrinor.shijia.framework.common.model.NameItemsPair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NameItemsPicker extends MapGroupPicker {

    /**
     * Top-level pairs from the last list constructor or list setAdapter call, stored after the
     * parent has been given the map and selection.
     */
    List<NameItemsPair.WrapSelfPair> list;
    public NameItemsPicker(Context context, List<NameItemsPair.WrapSelfPair> list) {
        super(context, toMap(list));
        chooseObjectValues(getSelectedObjectChain(list));
        this.list = list;
    }

    public NameItemsPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NameItemsPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(NameItemsPair.WrapSelfPair[] list){
        setAdapter(Arrays.asList(list));
    }

    public void setAdapter(List<NameItemsPair.WrapSelfPair> list){
        super.setAdapter(toMap(list));
        chooseObjectValues(getSelectedObjectChain(list));
        this.list = list;
    }
    @Deprecated
    @Override
    public void setAdapter(Map adapter) {
        super.setAdapter(adapter);
    }

    /**
     * Returns the pair instance held in the list itself rather than a new one, so whatever
     * removeExceptItem does at each level is seen through the list's own pair. Returns null when
     * nothing is chosen or when the first choice matches no top-level pair.
     */
    public NameItemsPair.WrapSelfPair filterChooseItem(){
        ArrayList<Object> choose = new ArrayList<>(Arrays.asList(getChooseObjects()));
        if (choose.size() != 0) {
            NameItemsPair.WrapSelfPair item = null;
            Object first = choose.remove(0);
            for (NameItemsPair.WrapSelfPair pair : list){
                if (first.equals(pair)){
                    item = pair;
                    break;
                }
            }
            if (item != null){
                // strip every level down to the chosen items, then return the top-level pair
                NameItemsPair.WrapSelfPair child = item;
                for (Object value : choose){
                    child = child.removeExceptItem(value);
                }
                return item;
            }
        }
        return null;
    }

    /**
     * Returns null when nothing is chosen and an empty list when the first choice matches no
     * top-level pair. Otherwise it returns one pair per chosen value, ordered from the top level
     * down, each found with getItem on the previous one.
     */
    public ArrayList<NameItemsPair.WrapSelfPair> getChooseItems(){
        ArrayList<Object> choose = new ArrayList<>(Arrays.asList(getChooseObjects()));
        if (choose.size() != 0) {
            ArrayList<NameItemsPair.WrapSelfPair> items = new ArrayList<>();
            NameItemsPair.WrapSelfPair item = null;
            Object firstChoose = choose.remove(0);
            for (NameItemsPair.WrapSelfPair pair : list){
                if (firstChoose.equals(pair)){
                    item = pair;
                    break;
                }
            }
            if (item != null) {
                items.add(item);
                for (Object value : choose) {
                    item = item.getItem(value);
                    items.add(item);
                }
            }
            return items;
        }
        return null;
    }

    public static <T extends Serializable> NameItemsPair<T> createFromList(T[] list){
        return createFromList(Arrays.asList(list));
    }

    /**
     * Wraps the given values as the items of a fresh NameItemsPair; this code sets nothing else on
     * it.
     */
    public static <T extends Serializable> NameItemsPair<T> createFromList(List<T> list){
        NameItemsPair<T> item = new NameItemsPair<T>();
        item.setItems(list);
        return item;
    }

    /**
     * The first item alone decides how a pair is mapped. If it is a NameItemsPair, the pair maps
     * to a nested map; otherwise it maps to its raw item list. A pair with null or empty items
     * maps to itself as a leaf. For example, A with items [B] where B holds ["x","y"] gives {A:
     * {B: ["x","y"]}}. LinkedHashMap keeps the list order.
     */
    public static Map toMap(List<? extends NameItemsPair> obj){
        Map map = new LinkedHashMap();
        for (NameItemsPair pair : obj){
            ArrayList items = pair.getItems();
            if (items != null && items.size()>0){
                Object item = items.get(0);
                if (item instanceof NameItemsPair){
                    map.put(pair, toMap(items));
                    continue;
                }else {
                    map.put(pair, items);
                    continue;
                }
            }
            map.put(pair, pair);
        }
        return map;
    }

    @Nullable
    public static Object[] getSelectedObjectChain(List list){
        ArrayList<NameItemsPair> temp = new ArrayList<>();
        return getSelectedObjectChain(temp, list) ? temp.toArray() : null;
    }

    /**
     * The search recurses only into pairs that are not themselves selected. On success each
     * ancestor is inserted at index 0 as the recursion unwinds. For A holding B holding a selected
     * C, C is added first, then B in front of it, then A in front of B, which gives [A, B, C].
     */
    private static boolean getSelectedObjectChain(List<NameItemsPair> targetList, List innerList){
        if (innerList != null){
            for (Object obj : innerList){
                if (obj instanceof NameItemsPair){
                    NameItemsPair pair = (NameItemsPair) obj;
                    if (pair.isSelected()){
                        targetList.add(pair);
                        return true;
                    } else if (getSelectedObjectChain(targetList, pair.getItems())){
                        targetList.add(0,pair);
                        return true;
                    }
                }
            }
        }
        return false;
    }

}

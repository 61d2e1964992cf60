/*
 * Models one node of a multi-level picker, holding a name, an opaque value, a nullable selected
 * flag and a list of child items. Children are found or pruned either by equals or by their
 * toString text, and pairs are equal when their names and values are. WrapSelfPair nests pairs of
 * its own type, so selection can be searched and set through the whole tree. The static toMap and
 * getSelectedObjectChain walk any list of pairs to build a nested ordered map or the path down to
 * the first selected node.
 */
package com.garrinor.shijia.framework.common.model;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 二级或多级对象拾取器：名称、值及子项
 *
 * @param <Item> 子项类型
 */
public class NameItemsPair<Item extends Serializable> implements Serializable {

    Object value;

    String name;
    Boolean selected;//是否被选中
    ArrayList<Item> items;//子项

    //根据item的toString进行比较
    public Item getItem(String itemToString) {
        // Returns the first non-null child whose toString equals the text, else null. For
        // NameItemsPair children, toString is the name.
        if (items != null && items.size() > 0) {
            for (Item item : items) {
                if (item != null && item.toString().equals(itemToString)) {
                    return item;
                }
            }
        }
        return null;
    }

    public Item getItem(Object itemObj) {
        // Same search, but using the child's equals, so a NameItemsPair child matches only with an
        // equal name and value.
        if (items != null && items.size() > 0) {
            for (Item item : items) {
                if (item != null && item.equals(itemObj)) {
                    return item;
                }
            }
        }
        return null;
    }

    //删除非目标元素，返回目标元素
    public Item removeExceptItem(Object itemObj) {
        // The loop walks a copy, so removing from items while iterating does not throw
        // ConcurrentModificationException. Null children and matches after the first one are
        // removed too. With no match the list ends up empty and null is returned.
        Item target = null;
        if (items != null && items.size() > 0) {
            ArrayList<Item> tempList = new ArrayList<>(items);
            for (Item item : tempList) {
                if (target == null && item != null && item.equals(itemObj)) {
                    target = item;
                } else {
                    items.remove(item);
                }
            }
        }
        return target;
    }

    public Item removeExceptItem(String itemToString) {
        Item target = null;
        if (items != null && items.size() > 0) {
            ArrayList<Item> tempList = new ArrayList<>(items);
            for (Item item : tempList) {
                if (target == null && item != null && item.toString().equals(itemToString)) {
                    target = item;
                } else {
                    items.remove(item);
                }
            }
        }
        return target;
    }

    public ArrayList<Item> getItems() {
        return items;
    }

    public boolean hasItems() {
        return items != null && items.size() > 0;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public boolean isSelected() {
        // A null flag, as on a pair made by createFromList, reads as not selected.
        return selected!=null && selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return name;
    }

    public static <T extends Serializable> NameItemsPair<T> createFromList(final T[] strings) {
        return createFromList(Arrays.asList(strings));
    }

    public static <T extends Serializable> NameItemsPair<T> createFromList(final List<T> strings) {
        // Only items is set, as a copy of the given list; the name, value and selected flag stay
        // null.
        NameItemsPair<T> pair = new NameItemsPair<>();
        pair.items = new ArrayList<>(strings);
        return pair;
    }

    public static class WrapSelfPair extends NameItemsPair<NameItemsPair.WrapSelfPair> {

        public boolean containDeep(NameItemsPair pair) {
            // Searches depth-first and returns true if this node or any descendant equals pair by
            // name and value; null children are skipped.
            if (equals(pair)) {
                return true;
            }
            if (items != null && items.size() != 0) {
                for (WrapSelfPair item : items) {
                    if (item != null && item.containDeep(pair)) {
                        return true;
                    }
                }
            }
            return false;
        }

        public void setItemSelectDeep(NameItemsPair pair) {
            // A leaf only ever turns itself on. For an inner node, each child that has children is
            // switched off and searched further, and each leaf child is selected exactly when it
            // equals pair. Below this node, only matching leaves stay selected.
            if (!hasItems()) {
                if (equals(pair)) {
                    setSelected(true);
                }
            } else {
                for (WrapSelfPair item : items) {
                    if (item.hasItems()) {
                        item.setSelected(false);
                        item.setItemSelectDeep(pair); //继续遍历
                    } else if (item.equals(pair)) {
                        item.setSelected(true);
                    } else {
                        item.setSelected(false);
                    }
                }
            }
        }

        public void setItemSelect(NameItemsPair pair) {
            // Only direct children are changed: a matching child is selected, the others are
            // cleared and null children are skipped. Grandchildren keep their flags.
            if (items != null) {
                for (WrapSelfPair item : items) {
                    if (item != null && item.equals(pair)) {
                        item.setSelected(true);
                    } else {
                        if (item != null) {
                            item.setSelected(false);
                        }
                    }
                }
            }
        }

        public NameItemsPair getDeepFirstChild() {
            // Follows the first child at each level. For example, A with children [B, C], where B
            // has children [D], gives D; a pair with no items gives itself.
            NameItemsPair pair = this;
            while (pair.hasItems()) {
                pair = (NameItemsPair) pair.getItems().get(0);
            }
            return pair;
        }
    }

    public static Map toMap(final NameItemsPair[] nameItemsPairs) {
        return toMap(Arrays.asList(nameItemsPairs));
    }

    public static Map toMap(final List<? extends NameItemsPair> nameItemsPairs) {
        Map map = new LinkedHashMap();
        for (NameItemsPair nameItemsPair : nameItemsPairs) {
            ArrayList items= nameItemsPair.getItems();
            // Only the first child decides the branch. If it is a NameItemsPair, the child list
            // becomes a nested map; otherwise the raw list is stored. A pair without children maps
            // to itself.
            if (items != null && items.size()>0) {
                Object obj = items.get(0);
                if( obj instanceof NameItemsPair){
                    map.put(nameItemsPair, toMap(items));
                }else {
                    map.put(nameItemsPair, items);
                }
            } else {
                map.put(nameItemsPair, nameItemsPair);
            }
        }
        return map;
    }

    @Nullable
    public Object[] getSelectedObjectChain(){
        return getSelectedObjectChain(getItems());
    }

    @Nullable
    public static Object[] getSelectedObjectChain(List items){
        ArrayList<Object> temp = new ArrayList<>();
        return getSelectedObjectChain(temp, items)?temp.toArray() : null;
    }

    private static boolean getSelectedObjectChain(ArrayList<Object> deepPairs,List items){
        // Example: items [A], where A is unselected with children [B, C] and only C is selected.
        // At A's level the recursion into [B, C] passes B (unselected, no items) and appends C. A
        // is then inserted at index 0, giving [A, C]. The search stops at the first selected pair
        // and skips items that are not pairs.
        if(items==null){
            return false;
        }else for (Object item : items) {
            if(item instanceof NameItemsPair){
                NameItemsPair pair = (NameItemsPair) item;
                if(pair.isSelected()){
                    deepPairs.add(pair);
                    return true;
                }else if(getSelectedObjectChain(deepPairs,pair.getItems())){
                    deepPairs.add(0,pair);
                    return true;
                }
            }
        }
        return false;
    }

    public void setItems(Item[] items) {
        this.items = new ArrayList<>(Arrays.asList(items));
    }

    public void setItems(List<Item> items) {
        this.items = new ArrayList<>(items);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NameItemsPair ?
                equals( (NameItemsPair) o):
                super.equals(o);
    }

    public boolean equals(NameItemsPair nameItemsPair) {
        boolean equals =false;
        if (nameItemsPair != null) {
            // TextUtils.equals treats two null names as equal, and selected and items are ignored.
            // For example, name "A" with value 1 does not equal name "A" with value null.
            equals = TextUtils.equals(name,nameItemsPair.name);
            equals = equals && (value == null ? nameItemsPair.value == null : value.equals(nameItemsPair.value));
        }
        return equals;
    }
}

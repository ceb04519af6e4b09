// Stand-in for the tree RecyclerView adapter library (com.baozi.treerecyclerview), which no registry serves:
// makes one item of the given class for each element of a data list.
package com.baozi.treerecyclerview.factory;

import android.util.Log;

import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.item.TreeItemGroup;

import java.util.ArrayList;
import java.util.List;

public class ItemHelperFactory {

    private static final String TAG = "ItemHelperFactory";

    public static List<TreeItem> createItems(List list, Class<? extends TreeItem> iClass) {
        return createItems(list, iClass, null);
    }

    /**
     * A null list gives null. An exception while an item takes its data (a group builds its
     * children then) is logged, and the item is kept with its data and no children.
     */
    @SuppressWarnings("unchecked")
    public static List<TreeItem> createItems(List list, Class<? extends TreeItem> iClass, TreeItemGroup parent) {
        if (list == null) {
            return null;
        }
        List<TreeItem> items = new ArrayList<>();
        for (Object data : list) {
            TreeItem item;
            try {
                item = iClass.newInstance();
            } catch (Exception e) {
                Log.e(TAG, "cannot create " + iClass.getName(), e);
                continue;
            }
            try {
                item.setData(data);
            } catch (Exception e) {
                Log.e(TAG, "cannot build " + iClass.getName(), e);
            }
            item.setParentItem(parent);
            items.add(item);
        }
        return items;
    }
}

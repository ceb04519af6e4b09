// Stand-in for the tree RecyclerView adapter library (com.baozi.treerecyclerview), which no registry serves:
// how the adapter shows a tree of items.
package com.baozi.treerecyclerview.adpater;

public enum TreeRecyclerType {
    /** Every item of the tree is a row; groups can't be expanded or collapsed. */
    SHOW_ALL,
    /** A group's children are rows only while it is expanded; a tap on a group row toggles it. */
    SHOW_EXPAND
}

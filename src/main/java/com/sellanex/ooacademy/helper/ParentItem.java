package com.sellanex.ooacademy.helper;

import java.util.List;

/**
 * One category row: its name, its id and the items shown inside it.
 */
public class ParentItem<T> {

    private String itemTitle;
    private String itemId;
    private List<T> subItemList;

    public ParentItem(String itemTitle, String itemId, List<T> subItemList) {
        this.itemTitle = itemTitle;
        this.itemId = itemId;
        this.subItemList = subItemList;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getItemId() {
        return itemId;
    }

    public List<T> getSubItemList() {
        return subItemList;
    }
}

package com.sellanex.ooacademy.Ebook;

import java.util.List;

/**
 * One category row of the ebook store: its title, its id (both the category name here) and the
 * ebooks shown in it.
 */
public class Ebook_ParentItem {
    private final String itemTitle;
    private final String itemId;
    private final List<Ebook_ChildItem> subItemList;

    public Ebook_ParentItem(String itemTitle, String itemId, List<Ebook_ChildItem> subItemList) {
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

    public List<Ebook_ChildItem> getSubItemList() {
        return subItemList;
    }
}

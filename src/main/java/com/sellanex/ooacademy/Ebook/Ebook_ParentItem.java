package com.sellanex.ooacademy.Ebook;

import com.sellanex.ooacademy.helper.ParentItem;

import java.util.List;

/**
 * One category row of the ebook store: its title, its id (both the category name here) and the
 * ebooks shown in it.
 */
public class Ebook_ParentItem extends ParentItem<Ebook_ChildItem> {

    public Ebook_ParentItem(String itemTitle, String itemId, List<Ebook_ChildItem> subItemList) {
        super(itemTitle, itemId, subItemList);
    }
}

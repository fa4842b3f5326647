package com.sellanex.ooacademy.OldPaper;

import java.util.List;

/**
 * One old-paper category row: its name, its id and the exams shown inside it.
 */
public class OldPaper_ParentItem {

    private String itemTitle;
    private String itemId;
    private List<OldPaper_ChildItem> subItemList;

    public OldPaper_ParentItem(String itemTitle, String itemId, List<OldPaper_ChildItem> subItemList) {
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

    public List<OldPaper_ChildItem> getSubItemList() {
        return subItemList;
    }
}

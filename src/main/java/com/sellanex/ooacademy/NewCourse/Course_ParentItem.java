package com.sellanex.ooacademy.NewCourse;

import java.util.List;

/**
 * One category row: its name, its id and the courses shown inside it.
 */
public class Course_ParentItem {

    private String itemTitle;
    private String itemId;
    private List<Course_ChildItem> subItemList;

    public Course_ParentItem(String itemTitle, String itemId, List<Course_ChildItem> subItemList) {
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

    public List<Course_ChildItem> getSubItemList() {
        return subItemList;
    }
}

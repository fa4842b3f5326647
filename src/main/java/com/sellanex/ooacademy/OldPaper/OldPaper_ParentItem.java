package com.sellanex.ooacademy.OldPaper;

import com.sellanex.ooacademy.helper.ParentItem;

import java.util.List;

/**
 * One category row of the old papers: its name, its id and the exams shown inside it.
 */
public class OldPaper_ParentItem extends ParentItem<OldPaper_ChildItem> {

    public OldPaper_ParentItem(String itemTitle, String itemId, List<OldPaper_ChildItem> subItemList) {
        super(itemTitle, itemId, subItemList);
    }
}

/*
 * Holds one ebook card: the Context it was built with, plus the title, detail, price, sample file
 * name and full file name exactly as given. EbookActivity creates one for each ebook in a
 * category, and Ebook_ChildItemAdapter reads it for the card text and for the purchase dialog.
 */
package com.sellanex.ooacademy.Ebook;

import android.content.Context;

public class Ebook_ChildItem {
    private Context context;
    private String ebook_title;
    private String ebook_detail;
    /**
     * Already carries the rupee suffix added in EbookActivity, for example "150 ₹", and confirm
     * compares it as text.
     */
    private String ebook_price;
    /**
     * Name of the file that the Sample button opens.
     */
    private String ebook_file;
    /**
     * Name of the file that the Download button opens and that the Buy button passes on.
     */
    private String ebook_filefull;

    public Ebook_ChildItem(Context context,String ebook_title, String ebook_detail, String ebook_price,String ebook_file,String ebook_filefull) {
        this.context = context;
        this.ebook_title = ebook_title;
        this.ebook_detail = ebook_detail;
        this.ebook_price = ebook_price;
        this.ebook_file = ebook_file;
        this.ebook_filefull = ebook_filefull;
    }
    public Context getActivityContext() {
        return context;
    }

    public void setActivityContext(Context activityContext) {
        this.context = activityContext;
    }

    public String getEbook_title() {
        return ebook_title;
    }

    public void setEbook_title(String ebook_title) {
        this.ebook_title = ebook_title;
    }

    public String getEbook_detail() {
        return ebook_detail;
    }

    public void setEbook_detail(String ebook_detail) {
        this.ebook_detail = ebook_detail;
    }

    public String getEbook_price() {
        return ebook_price;
    }

    public void setEbook_price(String ebook_price) {
        this.ebook_price = ebook_price;
    }

    public String getEbook_file() {
        return ebook_file;
    }

    public void setEbook_file(String ebook_file) {
        this.ebook_file = ebook_file;
    }

    public String getEbook_filefull() {
        return ebook_filefull;
    }

    public void setEbook_filefull(String ebook_filefull) {
        this.ebook_filefull = ebook_filefull;
    }
}

/*
 * Mutable record for one e-book entry, holding title, filename, price and date as strings, each
 * with a getter and setter. EbookAdapter shows all four as text. It reuses the filename both as an
 * extra for the PDF screen and as the end of the download URL. toString prints every field and
 * writes null for any that are unset.
 */
package com.sellanex.ooacademy.purchase;

public class EbookModel {


    private String title_ebook;
    private String filename_ebook;
    private String price_ebook;
    private String date_ebook;

    @Override
    public String toString() {
        return "RecyclerModel{" +
                "title_ebook='" + title_ebook + '\'' +
                ", filename_ebook='" + filename_ebook + '\'' +
                ", price_ebook='" + price_ebook + '\'' +
                ", date_ebook='" + date_ebook + '\'' +
                '}';
    }

    public String getTitle_ebook() {
        return title_ebook;
    }

    public void setTitle_ebook(String title_ebook) {
        this.title_ebook = title_ebook;
    }

    public String getFilename_ebook() {
        return filename_ebook;
    }

    public void setFilename_ebook(String filename_ebook) {
        this.filename_ebook = filename_ebook;
    }

    public String getPrice_ebook() {
        return price_ebook;
    }

    public void setPrice_ebook(String price_ebook) {
        this.price_ebook = price_ebook;
    }

    public String getDate_ebook() {
        return date_ebook;
    }

    public void setDate_ebook(String date_ebook) {
        this.date_ebook = date_ebook;
    }
}

package com.sellanex.ooacademy.purchase;

/**
 * One bought mock-test pack: its id, name, price, purchase date (yyyy-MM-dd HH:mm:ss), category
 * and status, "active" or "deactive" once its days of validity have run out.
 */
public class MockTestModel {

    private String packId, packName, price, date, categoryId, status;

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

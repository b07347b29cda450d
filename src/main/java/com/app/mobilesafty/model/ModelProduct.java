/*
 * Holds one registered product as a mutable bean whose data fields are all Strings, so item value,
 * dates and percentages arrive and leave exactly as text, with no parsing or checks. It can be
 * built empty and filled through setters, or filled at once by the 17-argument constructor. A
 * separate selected flag carries a row's checked state apart from the product data.
 */
package com.app.mobilesafty.model;

/**
 * One registered product, as the products and profile lists show it.
 */
public class ModelProduct {
    /**
     * Each value stays as the text it was given, so an item value such as "12000" is not a number
     * here. Any arithmetic or comparison must parse it first, and an absent value is simply null.
     */
    private String SerialNo, StreachNumber, Modelno, PlanID, Plan, MobileNumber, IsActive, PolicyNo, BrandName, Model, InvoiceDate, ItemValue, DipercationAmount, Status, CustomerName, DipercationPercentage, UserID, StatusID;
    /**
     * Neither constructor sets this, so it starts false and changes only through setSelected.
     */
    private boolean selected;

    /**
     * Leaves all eighteen strings null and selected false until the setters run.
     */
    public ModelProduct() {
    }

    /**
     * Assigns seventeen fields in exactly this parameter order. Because all of them are Strings,
     * swapping two arguments still compiles but puts the values in the wrong fields. StatusID is
     * not among them and stays null until setStatusID is called.
     */
    public ModelProduct(String SerialNo, String StreachNumber, String Modelno, String PlanID, String Plan,
                        String MobileNumber, String IsActive, String PolicyNo, String BrandName, String Model,
                        String InvoiceDate, String ItemValue, String DipercationAmount, String Status,
                        String CustomerName, String DipercationPercentage, String UserID) {
        this.SerialNo = SerialNo;
        this.StreachNumber = StreachNumber;
        this.Modelno = Modelno;
        this.PlanID = PlanID;
        this.Plan = Plan;
        this.MobileNumber = MobileNumber;
        this.IsActive = IsActive;
        this.PolicyNo = PolicyNo;
        this.BrandName = BrandName;
        this.Model = Model;
        this.InvoiceDate = InvoiceDate;
        this.ItemValue = ItemValue;
        this.DipercationAmount = DipercationAmount;
        this.Status = Status;
        this.CustomerName = CustomerName;
        this.DipercationPercentage = DipercationPercentage;
        this.UserID = UserID;
    }

    public String getSerialNo() {
        return SerialNo;
    }

    public void setSerialNo(String SerialNo) {
        this.SerialNo = SerialNo;
    }

    public String getStreachNumber() {
        return StreachNumber;
    }

    public void setStreachNumber(String StreachNumber) {
        this.StreachNumber = StreachNumber;
    }

    public void setModelno(String Modelno) {
        this.Modelno = Modelno;
    }

    public String getPolicyNo() {
        return PolicyNo;
    }

    public void setPolicyNo(String PolicyNo) {
        this.PolicyNo = PolicyNo;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String BrandName) {
        this.BrandName = BrandName;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String Model) {
        this.Model = Model;
    }

    public String getInvoiceDate() {
        return InvoiceDate;
    }

    public void setInvoiceDate(String InvoiceDate) {
        this.InvoiceDate = InvoiceDate;
    }

    public String getItemValue() {
        return ItemValue;
    }

    public void setItemValue(String ItemValue) {
        this.ItemValue = ItemValue;
    }

    public String getDipercationAmount() {
        return DipercationAmount;
    }

    public void setDipercationAmount(String DipercationAmount) {
        this.DipercationAmount = DipercationAmount;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public void setCustomerName(String CustomerName) {
        this.CustomerName = CustomerName;
    }

    public void setDipercationPercentage(String DipercationPercentage) {
        this.DipercationPercentage = DipercationPercentage;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public void setStatusID(String StatusID) {
        this.StatusID = StatusID;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * This changes only the flag; no other field of the object depends on it.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

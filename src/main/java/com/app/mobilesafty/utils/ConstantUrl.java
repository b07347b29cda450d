/*
 * Builds each backend endpoint once as a string by joining BASE_URL with a path. Constants ending
 * in "=" are query prefixes, and the caller appends exactly one value. For example, GetRetailer +
 * "12" gives BASE_URL + "Master/GetRetailerByDistrictId?DistrictID=12". The other constants are
 * complete paths used as they are.
 */
package com.app.mobilesafty.utils;

/**
 * BASE_URL ends in "/", so each endpoint adds a path with no leading slash. The system property
 * mobilesafty.base_url, when set, points the app at another backend (the tests' stand-in).
 */
public class ConstantUrl {
    /**
     * Every field below is computed from this one during static initialization, so the property
     * must be set before ConstantUrl is first loaded; setting it afterwards changes none of the
     * endpoint strings.
     */
    public static final String BASE_URL = System.getProperty("mobilesafty.base_url", "https://api.backend.example/api/");

    /**
     * The user id is appended directly after "UserID=", with nothing added between.
     */
    public static final String GetContectList = BASE_URL + "Customer/GetContectList?UserID=";
    public static final String login = BASE_URL + "ClientAuth/AuthenticateUser";
    public static final String SubmitGiftDetail = BASE_URL + "Customer/SubmitGiftDetail";
    public static final String GetPrizeByScratchNo = BASE_URL + "Customer/GetPrizeByScratchNo?scratchNo=";
    public static final String GetState = BASE_URL + "Master/GetState";
    public static final String GetDistrict = BASE_URL + "Master/GetDistrict";
    public static final String GetRetailer = BASE_URL + "Master/GetRetailerByDistrictId?DistrictID=";
    public static final String EditAddressAndBank = BASE_URL + "Customer/EditAddressAndBank";
    public static final String GetBank = BASE_URL + "Master/GetBank";
    public static final String GetBrand = BASE_URL + "Master/GetBrand";
    public static final String GetModel = BASE_URL + "Master/GetModel";
    public static final String CheckStreachNumber = BASE_URL + "Customer/CheckStreachNumber";
    public static final String GetInsuranceCompanyList = BASE_URL + "Master/GetInsuranceCompanyByStateID?StateID=";
    public static final String ApplyInsurance = BASE_URL + "Customer/ApplyInsurance";
    public static final String ViewProfileDetail = BASE_URL + "Customer/ViewProfileDetail?ScratchNo=";
    public static final String GetClaimList = BASE_URL + "Insurance/GetClaimList?Emailid=";
    public static final String GetStreachNumber = BASE_URL + "Insurance/GetStreachNumber?Emailid=";
    public static final String ViewProfile = BASE_URL + "Customer/ViewProfile?Emailid=";
    public static final String ClaimInsurance = BASE_URL + "Insurance/ClaimInsurance";
    public static final String ViewClaim = BASE_URL + "Insurance/ViewClaim?ScratchNo=";
    public static final String InsertClaimInsurance = BASE_URL + "Insurance/InsertClaimInsurance";
}

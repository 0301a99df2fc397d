/*
 * Holds one "AdNetwork" database child: Google and Facebook ad IDs plus an isGAds string flag.
 * Firebase creates it with the no-arg constructor and fills it through the setters, and the
 * screens read it through the getters.
 */
package com.qualetia.rapidchemistry;

public class Model {
    String GsdkID, GbannerID, GfsID, FbsdkID, FbbannerID, FbfsID,isGAds;

    /**
     * Firebase needs this empty constructor to create instances.
     */
    public Model() {

    }

    public String getGsdkID() {
        return GsdkID;
    }

    public void setGsdkID(String gsdkID) {
        GsdkID = gsdkID;
    }

    public String getGbannerID() {
        return GbannerID;
    }

    public void setGbannerID(String gbannerID) {
        GbannerID = gbannerID;
    }

    public String getGfsID() {
        return GfsID;
    }

    public void setGfsID(String gfsID) {
        GfsID = gfsID;
    }

    public String getFbsdkID() {
        return FbsdkID;
    }

    public void setFbsdkID(String fbsdkID) {
        FbsdkID = fbsdkID;
    }

    public String getFbbannerID() {
        return FbbannerID;
    }

    public void setFbbannerID(String fbbannerID) {
        FbbannerID = fbbannerID;
    }

    public String getFbfsID() {
        return FbfsID;
    }

    public void setFbfsID(String fbfsID) {
        FbfsID = fbfsID;
    }

    /**
     * Stored as a String, not a boolean; callers treat only "true" as selecting Google ads.
     */
    public String getIsGAds() {
        return isGAds;
    }

    public void setIsGAds(String isGAds) {
        this.isGAds = isGAds;
    }



}

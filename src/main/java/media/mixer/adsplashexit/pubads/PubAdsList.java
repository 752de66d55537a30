/*
 * Holds one promoted app entry with its name, link, icon, description and three ad values.
 * PubAdsListJSONParser fills it from one element of the server's data array.
 */
package media.mixer.adsplashexit.pubads;

public class PubAdsList {

    /**
     * Filled from application_name, application_link and icon_link without any change.
     */
    private String adsAppName;
    private String adsAppUrl;
    private String adsAppImage;

    /**
     * The parser prefixes banner, interstitial and native with Globals.strBanner, while the
     * description is stored exactly as received.
     */
    private String adsBanner;
    private String adsDescription;
    private String adsInterstitial;
    private String adsNative;

    public String getAdsAppName() {
        return adsAppName;
    }

    public void setAdsAppName(String adsAppName) {
        this.adsAppName = adsAppName;
    }

    public String getAdsAppUrl() {
        return adsAppUrl;
    }

    public void setAdsAppUrl(String adsAppUrl) {
        this.adsAppUrl = adsAppUrl;
    }

    public String getAdsAppImage() {
        return adsAppImage;
    }

    public void setAdsAppImage(String adsAppImage) {
        this.adsAppImage = adsAppImage;
    }

    public String getAdsBanner() {
        return adsBanner;
    }

    public void setAdsBanner(String adsBanner) {
        this.adsBanner = adsBanner;
    }

    public String getAdsDescription() {
        return adsDescription;
    }

    public void setAdsDescription(String adsDescription) {
        this.adsDescription = adsDescription;
    }

    public String getAdsInterstitial() {
        return adsInterstitial;
    }

    public void setAdsInterstitial(String adsInterstitial) {
        this.adsInterstitial = adsInterstitial;
    }

    public String getAdsNative() {
        return adsNative;
    }

    public void setAdsNative(String adsNative) {
        this.adsNative = adsNative;
    }
}

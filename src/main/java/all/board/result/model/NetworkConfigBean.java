/*
 * Holds network settings: three host strings and a nested Ads entry, each stored and returned
 * unchanged.
 */
package all.board.result.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NetworkConfigBean {

    /**
     * A nested object under the ads key, deserialized into an Ads instance; it stays null until
     * filled.
     */
    @Expose
    @SerializedName("ads")
    private Ads ads;

    /**
     * Host values are kept exactly as given; nothing here checks or trims them as URLs.
     */
    private String app_host;

    private String board_host;

    private String host_analytics;

    public Ads getAds() {
        return ads;
    }

    public String getAppHost() {
        return app_host;
    }

    public String getBoardHost() {
        return board_host;
    }

    public String getHost_analytics() {
        return host_analytics;
    }

    public void setAds(Ads ads) {
        this.ads = ads;
    }

    public void setAppHost(String app_host) {
        this.app_host = app_host;
    }

    public void setBoardHost(String board_host) {
        this.board_host = board_host;
    }

    public void setHost_analytics(String host_analytics) {
        this.host_analytics = host_analytics;
    }
}

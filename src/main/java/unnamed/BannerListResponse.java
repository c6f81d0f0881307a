/*
 * Response wrapper whose single array of AppInfoWithImages is bound to the "banners" JSON key and
 * returned by getBanners.
 */
package unnamed;

public class BannerListResponse {

    @JsonField(value = "banners")
    AppInfoWithImages[] banners;

    public BannerListResponse() {

    }

    public BannerListResponse(AppInfoWithImages[] banners) {
        this.banners = banners;
    }

    public final AppInfoWithImages[] getBanners() {
        return banners;
    }

}

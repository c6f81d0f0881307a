package unnamed;

/**
 * Wraps the JSON "banners" array; the field stays null until something assigns it.
 */
public class BannerListResponse {

    @JsonField(value = "banners")
    BannerInfo[] banners;

    public BannerListResponse() {

    }

    public BannerListResponse(BannerInfo[] banners) {
        this.banners = banners;
    }

    public final BannerInfo[] getBanners() {
        return banners;
    }

}

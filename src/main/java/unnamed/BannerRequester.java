/*
 * Runs the banner and office-tool list requests on background tasks and hands each result to one
 * shared ResultListener. Both API clients point at the same banner_officetool_url resource and are
 * built without retries. Each task calls its API in doInBackground and turns any exception into a
 * null result. onPostExecute then passes that result, null or not, to whichever listener is set at
 * that moment.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.R;

public final class BannerRequester {
    public BannerTask bannerTask;
    BannerApi bannerApi;
    public ResultListener listener;
    public OfficeToolTask officeToolTask;
    OfficeToolApi officeToolApi;

    public final class BannerTask extends BackgroundTask2 {
        private BannerTask() {
        }

        /**
         * The byte argument is ignored; this constructor only gives public access to the private
         * one.
         */
        public BannerTask(byte b) {
            this();
        }

        /**
         * Only the first request in the array is sent.
         */
        private BannerListResponse fetchBanner(AppBannerRequest... appBannerRequestArr) {
            BannerListResponse bannerListResponse = null;
            try {
                bannerListResponse = bannerApi.fetchBanners(appBannerRequestArr[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bannerListResponse;
        }

        @Override
        protected final Object doInBackground(Object[] objArr) {
            return fetchBanner((AppBannerRequest[]) objArr);
        }

        @Override
        protected final void onPostExecute(Object obj) {
            BannerListResponse bannerListResponse = (BannerListResponse) obj;
            if (listener != null) {
                listener.onBannerLoaded(bannerListResponse);
            }
        }
    }

    /**
     * Either callback may receive null when its request failed.
     */
    public interface ResultListener {
        void onBannerLoaded(BannerListResponse bannerListResponse);

        void onOfficeToolLoaded(AppListResponse appListResponse);
    }

    public final class OfficeToolTask extends BackgroundTask2 {
        private OfficeToolTask() {
        }

        /**
         * As with BannerTask, the byte argument is ignored.
         */
        public OfficeToolTask(byte b) {
            this();
        }

        /**
         * Only the first query in the array is sent.
         */
        private AppListResponse fetchOfficeTool(AppQuery... appQueryArr) {
            AppListResponse appListResponse = null;
            try {
                appListResponse = officeToolApi.fetchApps(appQueryArr[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return appListResponse;
        }

        @Override
        protected final Object doInBackground(Object[] objArr) {
            return fetchOfficeTool((AppQuery[]) objArr);
        }

        @Override
        protected final void onPostExecute(Object obj) {
            AppListResponse appListResponse = (AppListResponse) obj;
            if (listener != null) {
                listener.onOfficeToolLoaded(appListResponse);
            }
        }
    }

    /**
     * The false flag leaves out the back-off and retry setup in HttpClientBase.
     */
    public BannerRequester(Context context) {
        this.bannerApi = new BannerApi(context.getResources().getString(R.string.banner_officetool_url), false);
        this.officeToolApi = new OfficeToolApi(context.getResources().getString(R.string.banner_officetool_url), false);
    }
}

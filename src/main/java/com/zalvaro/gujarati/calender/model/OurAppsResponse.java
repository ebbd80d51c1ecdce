/*
 * Wraps a response code and a list of app entries, each entry holding a title, description, image
 * URL and redirect URL as read-only strings.
 */
package com.zalvaro.gujarati.calender.model;

import java.util.ArrayList;

public class OurAppsResponse {
    private int responseCode;
    private ArrayList<OurApps> arrlstOurApps;

    public ArrayList<OurApps> getArrlstOurApps() {
        return arrlstOurApps;
    }

    public int getResponseCode() {
        return responseCode;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing OurAppsResponse instance.
     */
    public class OurApps {
        String desc;
        String img_url;
        String redirect_url;
        String title;

        public String getDesc() {
            return desc;
        }

        public String getImgUrl() {
            return img_url;
        }

        public String getRedirectUrl() {
            return redirect_url;
        }

        public String getTitle() {
            return title;
        }
    }
}

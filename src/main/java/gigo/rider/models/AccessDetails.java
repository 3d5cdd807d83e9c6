package gigo.rider.models;

import gigo.rider.R;

/**
 * Where the app's services live and how it names itself. serviceurl is the backend and mapsurl
 * the map web services (geocoding, distance, places); both are settings, read from the system
 * properties gigo.serviceurl and gigo.mapsurl, and point at this machine unless set.
 */
public class AccessDetails {
    public static String serviceurl = System.getProperty("gigo.serviceurl", "http://localhost:8000");
    /**
     * Copies serviceurl's value when the class loads. Changing serviceurl later does not move
     * mapsurl.
     */
    public static String mapsurl = System.getProperty("gigo.mapsurl", serviceurl);
    public static String clientid = "2";
    public static String passport = "";
    public static String siteTitle = "Gigo Rider";
    public static int site_icon = R.mipmap.ic_launcher;
}

/*
 * Builds the server endpoint addresses the app calls, each formed by appending a script name to
 * one base URL when the class loads.
 */
package com.mirarel.monitoringapp.ConstantClass;

public class Config {

    // where the monitoring server is: the system property monitoring.url, else the server's own address
    public static final String URL = System.getProperty("monitoring.url", "https://health-monitor.example/lhw_monitoring_app/");

    // LOGIN URL
    public static final String Login_URL = URL + "user_login.php";

    // PROFILE
    public static final String PROFILE_URL = URL + "get_women_profile.php";
    /**
     * Because the base URL ends in a slash, each constant is a full address. The system property
     * must be set before this class is first used, since every concatenation is fixed at class
     * load.
     */
    public static final String PROFILE_DELETE_URL = URL + "profile_check.php";
    public static final String PROFILE_BAR_CHART = URL + "get_profile_count.php";



    // VISIT
    public static final String VISIT_URL = URL + "get_visits.php";
    public static final String VISIT_DELETE_URL = URL + "visit_check.php";
    public static final String VISIT_BAR_CHART = URL + "get_visit_count.php";



    // REFREAL
    public static final String REFREAL_URL = URL + "get_referal.php";
    public static final String REFERAL_DELETE_URL = URL + "referal_check.php";
    public static final String REFREAL_BAR_CHART = URL + "refaral_count.php";




}

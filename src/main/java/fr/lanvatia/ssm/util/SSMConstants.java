/*
 * Application-wide constant strings; the name and version also form the settings and temporary
 * folder names elsewhere.
 */
package fr.lanvatia.ssm.util;

public class SSMConstants {

    public static final String APP_NAME             = "SSM";
    public static final String APP_VERSION          = "1.0.0";
    public static final String APP_JAVA_MIN_VERSION = "1.6.0.0";
    public static final String WEBSITE_URL          = "http://www.project.example/index.php?page=mhm";

}

package com.iflytek.cloud.resource;

import java.util.Locale;

/**
 * Stand-in for the iFlytek MSC SDK's UI resources (com.iflytek.cloud.resource.Resource): the
 * language of the SDK's own prompts.
 */
public class Resource {
    private static Locale language = Locale.CHINA;

    public static synchronized Locale getLanguage() {
        return language;
    }

    public static synchronized void setUILanguage(Locale locale) {
        language = locale;
    }
}

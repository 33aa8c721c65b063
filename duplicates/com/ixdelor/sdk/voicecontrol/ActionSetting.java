/*
 * Keeps two ordered tables, one Chinese and one English, that map regular-expression patterns of
 * spoken commands to integer action codes, and hands one out by language. Each table is a
 * LinkedHashMap, so iteration returns patterns in the order they are put. Several phrasings share
 * a code: close, off and remove all give 2.
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.LinkedHashMap;
import java.util.Map;

public class ActionSetting {
    private final static Map<String, Integer> ACTIONS_CN = new LinkedHashMap<String, Integer>() {

        // The anonymous subclass inherits Serializable from LinkedHashMap, which is why it has a
        // serial version field.
        private static final long serialVersionUID = 2672348697412559451L;

        {
            // Needs a character other than 开 right before 关 or 熄, so "请关灯" matches, while "关灯"
            // (nothing before 关) and "开关" do not.
            put(".*[^开][关熄].*", 2);
            put(".*锁[死门好上].*", 2);
            // Needs a character other than 关 after 开, so "开灯" matches, but a bare "开" or "开关" does
            // not.
            put(".*开[^关].*", 1);
            put(".*摇头.*", 301);
            put(".*撤防.*", 2);
            put(".*设防.*", 1);
            put(".*最亮.*", 65283);
            put(".*最暗.*", 65027);
            put(".*停.*", 3);
            put(".*(自然).*", 50435);
            put(".*(随机|自由).*", 4);
            put(".*([调变]亮|亮.*点).*", 64771);
            put(".*([调变]暗|暗.*点).*", 64515);
            put(".*((改变.*颜色)|(颜色.*改变)).*", 64259);
            put(".*粉.*", 64003);
            put(".*紫.*", 61443);
            put(".*黄.*", 49155);
            put(".*白.*", 49411);
            put(".*蓝.*", 49667);
            put(".*绿.*", 49923);
            put(".*红.*", 50179);
            // Numbers are plain substrings, so "130" contains 30 and matches here.
            put(".*30.*", 30);
            put(".*29.*", 29);
            put(".*28.*", 28);
            put(".*27.*", 27);
            put(".*26.*", 26);
            put(".*25.*", 25);
            put(".*24.*", 24);
            put(".*23.*", 23);
            put(".*22.*", 22);
            put(".*21.*", 21);
            put(".*20.*", 20);
            put(".*19.*", 19);
            put(".*18.*", 18);
            put(".*17.*", 17);
            put(".*16.*", 16);
            put(".*静音.*", 101);
            put(".*[向往调]上.*", 3);
            put(".*[向往调]下.*", 5);
        }
    };
    private final static Map<String, Integer> ACTIONS_EN = new LinkedHashMap<String, Integer>() {

        private static final long serialVersionUID = 2672348697412559451L;

        {
            // The \s requires whitespace before the word, so an utterance that begins with "open"
            // or "off" does not match these entries.
            put(".*\\sclose.*", 2);
            put(".*\\sopen.*", 1);
            put(".*\\soff.*", 2);
            // The word boundary after "on" keeps words starting with "on", such as " one", from matching.
            put(".*\\son\\b.*", 1);
            put(".*shack.*", 301);
            put(".*remove.*", 2);
            put(".*set up.*", 1);
            put(".*brightest.*", 65283);
            put(".*darkest.*", 65027);
            put(".*stop.*", 3);
            put(".*(natural).*", 50435);
            put(".*(free|random).*", 4);
            put(".*brighter.*", 64771);
            put(".*dim.*", 64515);
            put(".*change color.*", 64259);
            put(".*pink.*", 64003);
            put(".*purple.*", 61443);
            put(".*yellow.*", 49155);
            put(".*white.*", 49411);
            put(".*blue.*", 49667);
            put(".*green.*", 49923);
            put(".*red.*", 50179);
            put(".*thirty.*", 30);
            put(".*twenty nine.*", 29);
            put(".*twenty eight.*", 28);
            put(".*twenty seven.*", 27);
            put(".*twenty six.*", 26);
            put(".*twenty five.*", 25);
            put(".*twenty four.*", 24);
            put(".*twenty three.*", 23);
            put(".*twenty two.*", 22);
            put(".*twenty one.*", 21);
            // "twenty one" through "twenty nine" also contain "twenty", so the specific entries
            // are placed before this one in iteration order.
            put(".*twenty.*", 20);
            put(".*nineteen.*", 19);
            put(".*eighteen.*", 18);
            put(".*seventeen.*", 17);
            put(".*sixteen.*", 16);
            put(".*mute.*", 101);
            // The lookbehind keeps "set up", listed earlier as its own command, from matching as up.
            put(".*(?<!set\\s)up.*", 3);
            put(".*down.*", 5);
        }
    };

    /**
     * Language 0 gives the Chinese table and any other value gives the English one. The shared
     * static map itself is returned, so changes made through it reach every later caller.
     */
    public static Map<String, Integer> getActions(int language) {

        switch (language) {
            case 0:
                return ACTIONS_CN;
            default:
                return ACTIONS_EN;
        }
    }

}

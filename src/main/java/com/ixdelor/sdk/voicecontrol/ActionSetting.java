/*
 * Maps spoken-command patterns to action codes for voice control, with one table for Chinese and
 * one for English. Each key is a regular expression padded with .* on both sides, so it matches
 * the phrase anywhere when tested against the whole utterance. Its value is the code to use.
 * getActions picks the table by language code: 0 gives Chinese and any other value gives English.
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.LinkedHashMap;
import java.util.Map;

public class ActionSetting {
    /**
     * LinkedHashMap keeps insertion order, so callers walking it see patterns in this order;
     * every entry that matches gives its code, none takes priority.
     */
    private static final Map<String, Integer> ACTIONS_CN = new LinkedHashMap<String, Integer>() {
        private static final long serialVersionUID = 2672348697412559451L;

        {
            // The close pattern needs some character other than 开 before 关 or 熄, and the open
            // pattern needs a character other than 关 after 开. So 开关 on its own matches neither,
            // and an utterance that begins with 关 or ends with 开 does not match these.
            put(".*[^开][关熄].*", 2);
            put(".*锁[死门好上].*", 2);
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
            // Digit patterns match anywhere in the text, so 16 also matches inside 160.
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
            // These share code 3 and code 5 with other entries; 3 is also the code used for 停.
            put(".*[向往调]上.*", 3);
            put(".*[向往调]下.*", 5);
        }
    };
    private static final Map<String, Integer> ACTIONS_EN = new LinkedHashMap<String, Integer>() {
        private static final long serialVersionUID = 2672348697412559451L;

        {
            // The leading \\s requires whitespace before close, open, off and on, so an utterance
            // that starts with one of these words matches none of them. The \\b after on keeps a
            // word such as once from matching.
            put(".*\\sclose.*", 2);
            put(".*\\sopen.*", 1);
            put(".*\\soff.*", 2);
            put(".*\\son\\b.*", 1);
            put(".*shake.*", 301);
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
            // Every matching key fires, so "twenty" alone must not match the compound numbers.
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
            // 'twenty five' fails the lookahead, so only 25 matches, while 'twenty degrees' passes
            // it and gives 20.
            put(".*twenty(?!\\s(one|two|three|four|five|six|seven|eight|nine)).*", 20);
            put(".*nineteen.*", 19);
            put(".*eighteen.*", 18);
            put(".*seventeen.*", 17);
            put(".*sixteen.*", 16);
            put(".*mute.*", 101);
            // The lookbehind keeps set up (code 1) from also matching up (code 3); a word such as
            // cup still matches.
            put(".*(?<!set\\s)up.*", 3);
            put(".*down.*", 5);
        }
    };

    /**
     * Returns the shared static map itself, so any change a caller makes to it affects every later
     * lookup.
     */
    public static Map<String, Integer> getActions(int lan) {
        switch (lan) {
            case 0:
                return ACTIONS_CN;
            default:
                return ACTIONS_EN;
        }
    }
}

/*
 * Classifies short Chinese or English voice commands as music and hotel actions by matching them
 * against ordered regex tables. getActions picks a table. filterKeyword walks the Chinese table
 * and then the English one, and returns the ControlKeyword of the first regex that covers the
 * whole text. For play and volume-value matches, filterMatchs re-runs that regex to pull out the
 * trailing text as the action. Other matches return the shared table entry itself.
 */
package com.ixdelor.ismartandroid2.music;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MusicFilterSetting {
    /**
     * Shared and writable language code. getActions treats 1 as English and any other value as
     * Chinese, while filterKeyword tries both tables without reading this field.
     */
    public static int LAN = 0;


    /**
     * Action codes carried in ControlKeyword.type run from 0 to 18, plus 100 for a hotel message,
     * and several patterns can share one code, such as the ORDER and PLAY_LOVE entries.
     */
    public static final int ACTION_TYPE_PLAY = 0;
    public static final int ACTION_TYPE_CONTROL_LAST = 1;
    public static final int ACTION_TYPE_CONTROL_NEXT = 2;
    public static final int ACTION_TYPE_CONTROL_STOP = 3;
    public static final int ACTION_TYPE_CONTROL_CONTINUE = 4;
    public static final int ACTION_TYPE_CONTROL_REPLACE = 5;
    public static final int ACTION_TYPE_CONTROL_VOICE_ADD = 6;
    public static final int ACTION_TYPE_CONTROL_VOICE_REDUCE = 7;
    public static final int ACTION_TYPE_CONTROL_VOICE_MAX = 8;
    public static final int ACTION_TYPE_CONTROL_VOICE_MIN = 9;
    public static final int ACTION_TYPE_CONTROL_VOICE_VAULE = 10;
    public static final int ACTION_TYPE_CONTROL_PLAY_NAME = 11;
    public static final int ACTION_TYPE_CONTROL_SINGER = 12;
    public static final int ACTION_TYPE_CONTROL_RANDOM = 13;
    public static final int ACTION_TYPE_CONTROL_ORDER = 14;
    public static final int ACTION_TYPE_CONTROL_ADD_LOVE = 15;
    public static final int ACTION_TYPE_CONTROL_PLAY_LOVE = 16;
    public static final int ACTION_TYPE_CONTROL_PLAY_MUSIC = 17;
    public static final int ACTION_TYPE_CONTROL_PLAY_HOT = 18;
    public static final int ACTION_TYPE_CONTROL_HOTEL_MESSAGE = 100;

    /**
     * Insertion order is match order, because filterKeyword returns the first key whose regex
     * matches the whole text. Specific patterns must come before the catch-alls that also cover
     * them: "音量最大" would match the generic volume pattern too. The play and message patterns
     * accept nearly any text containing 放 or 我要, so they sit last.
     */
    private static final Map<String, ControlKeyword> ACTIONS_CN = new LinkedHashMap<String, ControlKeyword>() {
        private static final long serialVersionUID = 2672348697412559451L;

        {
            put(".*上(一|1)(首|曲).*", new ControlKeyword(ACTION_TYPE_CONTROL_LAST, "上一首"));
            put(".*下(一|1)(首|曲).*", new ControlKeyword(ACTION_TYPE_CONTROL_NEXT, "下一首"));
            put(".*(停止播放|暂停播放|停止|暂停|关闭背景音乐).*", new ControlKeyword(ACTION_TYPE_CONTROL_STOP, "暂停"));
            put(".*(继续播放|打开背景音乐).*", new ControlKeyword(ACTION_TYPE_CONTROL_CONTINUE, "继续播放"));
            put(".*换(.*)(首|曲)(.*).*", new ControlKeyword(ACTION_TYPE_CONTROL_REPLACE, "换一首"));
            put(".*音量(增加|增大|变大|调大|调高).*", new ControlKeyword(ACTION_TYPE_CONTROL_VOICE_ADD, "音量增加"));
            put(".*音量(减少|减小|变小|调小|调低).*", new ControlKeyword(ACTION_TYPE_CONTROL_VOICE_REDUCE, "音量减小"));
            put(".*音量最大.*", new ControlKeyword(ACTION_TYPE_CONTROL_VOICE_MAX, "音量最大"));
            put(".*音量最小.*", new ControlKeyword(ACTION_TYPE_CONTROL_VOICE_MIN, "音量最小"));
            put(".*(音量)(.*).*", new ControlKeyword(ACTION_TYPE_CONTROL_VOICE_VAULE, "音量值"));
            put(".*(.*)(当前|现在)(.*)播放(.*)什么歌.*", new ControlKeyword(ACTION_TYPE_CONTROL_PLAY_NAME, "播报歌名"));
            put(".*单曲循环.*", new ControlKeyword(ACTION_TYPE_CONTROL_SINGER, "单曲循环"));
            put(".*随机(|播放).*", new ControlKeyword(ACTION_TYPE_CONTROL_RANDOM, "随机播放"));
            put(".*顺序(|播放).*", new ControlKeyword(ACTION_TYPE_CONTROL_ORDER, "顺序播放"));
            put(".*列表循环.*", new ControlKeyword(ACTION_TYPE_CONTROL_ORDER, "顺序播放"));
            // Putting an existing key again replaces only the value and leaves the entry in its
            // first position in the LinkedHashMap.
            put(".*列表循环.*", new ControlKeyword(ACTION_TYPE_CONTROL_ORDER, "顺序播放"));
            put(".*(把|将)这首歌(加入|添加)(.*)喜(欢|爱)(.*)列表.*", new ControlKeyword(ACTION_TYPE_CONTROL_ADD_LOVE, "加入喜欢列表"));
            put(".*喜(欢|爱)(.*)(歌|列表).*", new ControlKeyword(ACTION_TYPE_CONTROL_PLAY_LOVE, "播放喜欢列表"));
            put(".*播放(.*)我(.*)喜(欢|爱)(.*)(歌|列表).*", new ControlKeyword(ACTION_TYPE_CONTROL_PLAY_LOVE, "播放喜欢列表"));
            put(".*热门推荐.*", new ControlKeyword(ACTION_TYPE_CONTROL_PLAY_HOT, "热门推荐"));
            put(".*播放音乐.*", new ControlKeyword(ACTION_TYPE_CONTROL_PLAY_MUSIC, "播放音乐"));
            // Group 2 holds whatever follows the last play word, and filterKeyword turns it into
            // the song query.
            put(".*(播放一首|播放|放一首|放)(.*).*", new ControlKeyword(ACTION_TYPE_PLAY, "播放歌曲"));
            put(".*(让前台|前台帮我|告诉前台|服务员帮我|前台|服务员|我要|我需要|帮我)(.*).*", new ControlKeyword(ACTION_TYPE_CONTROL_HOTEL_MESSAGE, "客房消息"));
        }
    };


    /**
     * The same ordering rule applies here. The whole input is matched, case is only covered by the
     * listed alternatives, and "Hot" matches anywhere, so it stays last, below the play patterns
     * too.
     */
    private static final Map<String, ControlKeyword> ACTIONS_EN = new LinkedHashMap<String, ControlKeyword>() {
        private static final long serialVersionUID = 2672348697412559451L;

        {
            put(".*(previous|Previous) song.*", new ControlKeyword(ACTION_TYPE_CONTROL_LAST, "previous song"));
            put(".*(next|Next) song.*", new ControlKeyword(ACTION_TYPE_CONTROL_NEXT, "next song"));
            put(".*(stop|Stop) play.*", new ControlKeyword(ACTION_TYPE_CONTROL_STOP, "stop"));
            put(".*(continue|Continue) to play.*", new ControlKeyword(ACTION_TYPE_CONTROL_CONTINUE, "continue"));
            put(".*(change|Change)(.*)song.*", new ControlKeyword(ACTION_TYPE_CONTROL_REPLACE, "change song"));
            put(".*(volume|Volume) up.*", new ControlKeyword(ACTION_TYPE_CONTROL_VOICE_ADD, "volume up"));
            put(".*(volume|Volume) down.*", new ControlKeyword(ACTION_TYPE_CONTROL_VOICE_REDUCE, "volum down"));
            put(".*(max|Max) volume.*", new ControlKeyword(ACTION_TYPE_CONTROL_VOICE_MAX, "max volum"));
            put(".*(min|Min) volume.*", new ControlKeyword(ACTION_TYPE_CONTROL_VOICE_MIN, "min volum"));
            put(".*(volume|Volume)(.*).*", new ControlKeyword(ACTION_TYPE_CONTROL_VOICE_VAULE, "volume value"));
            put(".*(What|what) song is playing now.*", new ControlKeyword(ACTION_TYPE_CONTROL_PLAY_NAME, "plau music name"));
            put(".*(Single|single) loop.*", new ControlKeyword(ACTION_TYPE_CONTROL_SINGER, "single loop"));
            put(".*(random|Random) play.*", new ControlKeyword(ACTION_TYPE_CONTROL_RANDOM, "random play"));
            put(".*(List|list) loop.*", new ControlKeyword(ACTION_TYPE_CONTROL_ORDER, "list loop"));
            put(".*(add|Add) (this|the) music to (favorite|love) list.*", new ControlKeyword(ACTION_TYPE_CONTROL_ADD_LOVE, "add favorite list"));
            put(".*(favorite|Favorite|love|Love) (.*)(song|list).*", new ControlKeyword(ACTION_TYPE_CONTROL_PLAY_LOVE, "favorite list"));
            put(".*(play|Play)(.*)(My|I)(.*)(favorite|love)(.*)(song|list).*", new ControlKeyword(ACTION_TYPE_CONTROL_PLAY_LOVE, "favorite list"));
            put(".*(play|Play) music.*", new ControlKeyword(ACTION_TYPE_CONTROL_PLAY_MUSIC, "play music"));
            put(".*(play|Play) (.*).*", new ControlKeyword(ACTION_TYPE_PLAY, "play"));
            put(".*(Hot|hot).*", new ControlKeyword(ACTION_TYPE_CONTROL_PLAY_HOT, "hot"));
        }
    };


    /**
     * Returns one of the two shared tables, not a copy. The value 1 selects English, and every
     * other value, 0 included, selects Chinese.
     */
    public static Map<String, ControlKeyword> getActions(int lan) {
        Map<String, ControlKeyword> actions = null;
        switch (lan) {

            case 1:
                actions = ACTIONS_EN;
                break;
            default:
                actions = ACTIONS_CN;
                break;
        }
        return actions;
    }


    // Tries the Chinese patterns first, then the English ones; the first matching pattern wins.
    public static ControlKeyword filterKeyword(String text) {
        ControlKeyword controlKeyword;
        // Codes 0 then 1 match getActions, so a Chinese pattern wins whenever both tables could
        // match.
        List<Integer> lanList = new ArrayList<>();
        lanList.add(0);
        lanList.add(1);
        for (Integer lan : lanList) {
            Map<String, ControlKeyword> actions = getActions(lan);
            Set<String> regexs = actions.keySet();
            for (String each : regexs) {
                // String.matches needs the regex to cover the entire text, which is why every
                // pattern is wrapped in .*; text must not be null.
                if (text.matches(each)) {
                    controlKeyword = actions.get(each);
                    // Only play and volume-value matches carry captured text. Every other type
                    // returns the map's own entry, and its public fields are shared by later
                    // calls.
                    if (controlKeyword.type == ACTION_TYPE_PLAY) {
                        // A new ControlKeyword carries the captured text; the map's entry stays as
                        // it is.
                        controlKeyword = new ControlKeyword(controlKeyword.type, filterMatchs(text, each));
                    } else if (controlKeyword.type == ACTION_TYPE_CONTROL_VOICE_VAULE) {
                        controlKeyword = new ControlKeyword(controlKeyword.type, filterMatchs(text, each));
                    }
                    return controlKeyword;
                }
            }

        }
        // No pattern in either table matched.
        return null;
    }

    /**
     * Result of a match: type is one of the ACTION_TYPE codes, and action is either the fixed
     * label from the table or, for play and volume-value, the captured text.
     */
    public static class ControlKeyword {
        public int type;
        public String action;

        public ControlKeyword(int type, String action) {
            this.type = type;
            this.action = action;
        }

    }

    /**
     * Re-runs the matched regex with find and keeps its last group. For "播放放一首刘德华的歌曲", the greedy
     * leading .* backs off from the end until "放一首" fits at the third character, so group 2 is
     * "刘德华的歌曲". With "播放" alone, group 1 is the final "放" and group 2 is empty, giving an empty
     * action.
     */
    private static String filterMatchs(String testString, String sceneRegex) {
        Pattern p = Pattern.compile(sceneRegex);
        Matcher m = p.matcher(testString);
        String keyword = "";
        while (m.find()) {
            System.out.println(m.groupCount());
            for (int i = 0; i <= m.groupCount(); i++) {
            }
            // The first find already spans the whole text, so this runs once and takes the last
            // group, the (.*) after the keyword.
            keyword = m.group(m.groupCount());
        }
        System.out.println(" keyword:" + keyword);
        return keyword;
    }


    /**
     * Manual check: the sample text reaches the play pattern, so the captured query "刘德华的歌曲" is
     * printed.
     */
    public static void main(String[] args) {
        String temp = "播放放一首刘德华的歌曲";
        ControlKeyword controlKeyword = filterKeyword(temp);
        System.out.println(" controlKeyword:" + controlKeyword);
        if (null != controlKeyword && controlKeyword.action != null && !controlKeyword.action.isEmpty()) {
            System.out.println(" controlKeyword:" + controlKeyword.action);
        }

    }
}

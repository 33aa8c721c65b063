/*
 * Turns a spoken or typed command into a ControlKeyword, which holds an action type and a label,
 * by testing the text against ordered regex tables. filterKeyword walks the Chinese table first
 * and then the English one, and returns the first entry whose pattern matches the whole text.
 * Every Chinese pattern needs a Chinese literal, so pure English text always reaches the English
 * table. For song playback and volume-value entries, filterMatchs replaces the fixed label with
 * the text captured by the pattern's last group. Both tables are static and are built once when
 * the class loads.
 */
package com.ixdelor.ismartandroid2.music;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MusicFilterSetting {
    /**
     * Only ACTION_TYPE_PLAY and ACTION_TYPE_CONTROL_VOICE_VAULE results carry text taken from the
     * input; every other type carries the fixed label from its table entry.
     */
    public static final int ACTION_TYPE_PLAY = 0;
    public static final int ACTION_TYPE_CONTROL_HOTEL_MESSAGE = 100;
    public static final int ACTION_TYPE_CONTROL_LAST = 1;//上一曲
    public static final int ACTION_TYPE_CONTROL_NEXT = 2;//下一曲
    public static final int ACTION_TYPE_CONTROL_STOP = 3;//停止播放
    public static final int ACTION_TYPE_CONTROL_CONTINUE = 4;//继续播放
    public static final int ACTION_TYPE_CONTROL_REPLACE = 5;//换一首
    public static final int ACTION_TYPE_CONTROL_VOICE_ADD = 6;//增大音量
    public static final int ACTION_TYPE_CONTROL_VOICE_REDUCE = 7;//减小音量
    public static final int ACTION_TYPE_CONTROL_VOICE_MAX = 8;//音量最大
    public static final int ACTION_TYPE_CONTROL_VOICE_MIN = 9;//音量最小
    public static final int ACTION_TYPE_CONTROL_VOICE_VAULE = 10;//音量值
    public static final int ACTION_TYPE_CONTROL_PLAY_NAME = 11; //播放曲名
    public static final int ACTION_TYPE_CONTROL_SINGER = 12; //单曲循环
    public static final int ACTION_TYPE_CONTROL_RANDOM = 13; //随机播放
    public static final int ACTION_TYPE_CONTROL_ORDER = 14; //顺序播放、列表循环
    public static final int ACTION_TYPE_CONTROL_ADD_LOVE = 15; //将当前音乐添加到喜欢列表
    public static final int ACTION_TYPE_CONTROL_PLAY_LOVE = 16; //播放喜欢列表
    public static final int ACTION_TYPE_CONTROL_PLAY_MUSIC = 17; //播放音乐
    public static final int ACTION_TYPE_CONTROL_PLAY_HOT = 18; //热门推荐

    public static int LAN;

    /**
     * Keys are regexes used with String.matches, which must cover the whole text, hence the
     * leading and trailing .*. LinkedHashMap keeps insertion order, which is also the checking
     * order, and the first match wins, so narrow patterns must stay above broad ones such as the
     * volume-value, play and room-message entries.
     */
    private static final Map<String, ControlKeyword> ACTIONS_CN = new LinkedHashMap<String, ControlKeyword>() {
        private static final long serialVersionUID = 2672348697412559451L;

        {
            //关键字：动作
            put(".*上(一|1)(首|曲).*", new ControlKeyword(ACTION_TYPE_CONTROL_LAST, "上一首"));
            put(".*下(一|1)(首|曲).*", new ControlKeyword(ACTION_TYPE_CONTROL_NEXT, "下一首"));
            // Stop and continue come before the play entry, which would otherwise take 暂停播放 or
            // 继续播放 because both contain 播放.
            put(".*(停止播放|暂停播放|停止|暂停|关闭背景音乐).*", new ControlKeyword(ACTION_TYPE_CONTROL_STOP, "暂停"));
            put(".*(继续播放|打开背景音乐).*", new ControlKeyword(ACTION_TYPE_CONTROL_CONTINUE, "继续播放"));
            // Matches any text with 换 followed somewhere later by 首 or 曲, for example 换个曲子.
            put(".*换(.*)(首|曲)(.*).*", new ControlKeyword(ACTION_TYPE_CONTROL_REPLACE, "换一首"));
            put(".*音量(增加|增大|变大|调大|调高).*", new ControlKeyword(ACTION_TYPE_CONTROL_VOICE_ADD, "音量增加"));
            put(".*音量(减少|减小|变小|调小|调低).*", new ControlKeyword(ACTION_TYPE_CONTROL_VOICE_REDUCE, "音量减小"));
            put(".*音量最大.*", new ControlKeyword(ACTION_TYPE_CONTROL_VOICE_MAX, "音量最大"));
            put(".*音量最小.*", new ControlKeyword(ACTION_TYPE_CONTROL_VOICE_MIN, "音量最小"));
            // Catch-all for volume text that the four entries above do not take; for 音量调到三十 the
            // last group is 调到三十, and that becomes the action.
            put(".*(音量)(.*).*", new ControlKeyword(ACTION_TYPE_CONTROL_VOICE_VAULE, "音量值"));
            put(".*(.*)(当前|现在)(.*)播放(.*)什么歌.*", new ControlKeyword(ACTION_TYPE_CONTROL_PLAY_NAME, "播报歌名"));
            put(".*单曲循环.*", new ControlKeyword(ACTION_TYPE_CONTROL_SINGER, "单曲循环"));
            put(".*随机(|播放).*", new ControlKeyword(ACTION_TYPE_CONTROL_RANDOM, "随机播放"));
            put(".*顺序(|播放).*", new ControlKeyword(ACTION_TYPE_CONTROL_ORDER, "顺序播放"));
            put(".*列表循环.*", new ControlKeyword(ACTION_TYPE_CONTROL_ORDER, "顺序播放"));
            put(".*列表循环.*", new ControlKeyword(ACTION_TYPE_CONTROL_ORDER, "顺序播放"));
            // Must stay above the next entry: 把这首歌加入喜欢列表 also matches the broader favourites
            // pattern and would play the list instead.
            put(".*(把|将)这首歌(加入|添加)(.*)喜(欢|爱)(.*)列表.*", new ControlKeyword(ACTION_TYPE_CONTROL_ADD_LOVE, "加入喜欢列表"));
            put(".*喜(欢|爱)(.*)(歌|列表).*", new ControlKeyword(ACTION_TYPE_CONTROL_PLAY_LOVE, "播放喜欢列表"));
            put(".*播放(.*)我(.*)喜(欢|爱)(.*)(歌|列表).*", new ControlKeyword(ACTION_TYPE_CONTROL_PLAY_LOVE, "播放喜欢列表"));
            put(".*热门推荐.*", new ControlKeyword(ACTION_TYPE_CONTROL_PLAY_HOT, "热门推荐"));
            // Placed above the play entry so that 播放音乐 yields ACTION_TYPE_CONTROL_PLAY_MUSIC
            // rather than a play request for a song called 音乐.
            put(".*播放音乐.*", new ControlKeyword(ACTION_TYPE_CONTROL_PLAY_MUSIC, "播放音乐"));

            //播放
            put(".*(播放一首|播放|放一首|放)(.*).*", new ControlKeyword(ACTION_TYPE_PLAY, "播放歌曲"));
            // Last-resort entry for room requests; its action stays the fixed label 客房消息, because
            // only play and volume-value entries get text extracted.
            put(".*(让前台|前台帮我|告诉前台|服务员帮我|前台|服务员|我要|我需要|帮我)(.*).*", new ControlKeyword(ACTION_TYPE_CONTROL_HOTEL_MESSAGE, "客房消息"));

        }
    };
    /**
     * English counterpart with the same first-match ordering; only the first letter's case is
     * allowed for, so "NEXT song" matches nothing here.
     */
    private static final Map<String, ControlKeyword> ACTIONS_EN = new LinkedHashMap<String, ControlKeyword>() {
        private static final long serialVersionUID = 2672348697412559451L;

        {
            put(".*(previous|Previous) song.*", new ControlKeyword(ACTION_TYPE_CONTROL_LAST, "previous song"));//上一首
            put(".*(next|Next) song.*", new ControlKeyword(ACTION_TYPE_CONTROL_NEXT, "next song"));//下一首
            put(".*(stop|Stop) play.*", new ControlKeyword(ACTION_TYPE_CONTROL_STOP, "stop"));//停止播放
            put(".*(continue|Continue) to play.*", new ControlKeyword(ACTION_TYPE_CONTROL_CONTINUE, "continue"));//继续播放
            put(".*(change|Change)(.*)song.*", new ControlKeyword(ACTION_TYPE_CONTROL_REPLACE, "change song"));//换首歌
            put(".*(volume|Volume) up.*", new ControlKeyword(ACTION_TYPE_CONTROL_VOICE_ADD, "volume up"));//音量增加
            put(".*(volume|Volume) down.*", new ControlKeyword(ACTION_TYPE_CONTROL_VOICE_REDUCE, "volum down"));//音量减小
            put(".*(max|Max) volume.*", new ControlKeyword(ACTION_TYPE_CONTROL_VOICE_MAX, "max volum"));//音量最大
            put(".*(min|Min) volume.*", new ControlKeyword(ACTION_TYPE_CONTROL_VOICE_MIN, "min volum"));//音量最小
            // Comes after the up, down, max and min entries so that those win; for "volume 20" the
            // last group is " 20", leading space included.
            put(".*(volume|Volume)(.*).*", new ControlKeyword(ACTION_TYPE_CONTROL_VOICE_VAULE, "volume value"));// 音量值
            put(".*(What|what) song is playing now.*", new ControlKeyword(ACTION_TYPE_CONTROL_PLAY_NAME, "plau music name"));//播报歌名
            put(".*(Single|single) loop.*", new ControlKeyword(ACTION_TYPE_CONTROL_SINGER, "single loop"));//单曲循环
            put(".*(random|Random) play.*", new ControlKeyword(ACTION_TYPE_CONTROL_RANDOM, "random play"));//随机播放
            put(".*(List|list) loop.*", new ControlKeyword(ACTION_TYPE_CONTROL_ORDER, "list loop"));//顺序播放、列表循环
            put(".*(add|Add) (this|the) music to (favorite|love) list.*", new ControlKeyword(ACTION_TYPE_CONTROL_ADD_LOVE, "add favorite list"));//将当前音乐添加到喜欢列表
            put(".*(favorite|Favorite|love|Love) (.*)(song|list).*", new ControlKeyword(ACTION_TYPE_CONTROL_PLAY_LOVE, "favorite list"));//播放喜欢的音乐（列表）
            put(".*(play|Play)(.*)(My|I)(.*)(favorite|love)(.*)(song|list).*", new ControlKeyword(ACTION_TYPE_CONTROL_PLAY_LOVE, "favorite list"));//播放我的喜欢（列表）
            // Sits above the generic play entry, which would otherwise treat "music" as a song
            // title.
            put(".*(play|Play) music.*", new ControlKeyword(ACTION_TYPE_CONTROL_PLAY_MUSIC, "play music"));//播放音乐
            // The last group holds whatever follows "play "; "hot" matches anywhere, so it comes
            // after this.
            put(".*(play|Play) (.*).*", new ControlKeyword(ACTION_TYPE_PLAY, "play"));//播放 歌曲
            put(".*(Hot|hot).*", new ControlKeyword(ACTION_TYPE_CONTROL_PLAY_HOT, "hot"));//热门推荐

        }
    };

    /**
     * Any value other than 1 selects the Chinese table.
     */
    public static Map<String, ControlKeyword> getActions(int lan) {
        return (lan == 1) ? ACTIONS_EN : ACTIONS_CN;
    }

    /**
     * text must not be null, since matches would throw NullPointerException. Returns null when no
     * pattern in either table matches. For types that do not extract text, the instance stored in
     * the table is itself returned, so changing its public fields changes what later calls return.
     */
    public static ControlKeyword filterKeyword(String text) {
        List<Integer> lans = new ArrayList<>();
        lans.add(0);
        lans.add(1);
        for (Integer lan : lans) {
            Map<String, ControlKeyword> actions = getActions(lan);
            Set<String> filters = actions.keySet();
            for (String filter : filters) {
                if (text.matches(filter)) {
                    ControlKeyword controlKeyword = actions.get(filter);
                    // Play and volume-value hits get a fresh ControlKeyword whose action is the
                    // last captured group, which leaves the table entry unchanged.
                    if (controlKeyword.type == ACTION_TYPE_PLAY) {
                        controlKeyword = new ControlKeyword(controlKeyword.type, filterMatchs(text, filter));
                    } else if (controlKeyword.type == ACTION_TYPE_CONTROL_VOICE_VAULE) {
                        controlKeyword = new ControlKeyword(controlKeyword.type, filterMatchs(text, filter));
                    }
                    return controlKeyword;
                }
            }

        }
        return null;
    }

    /**
     * Returns the last capture group of the final match of filter in text. The pattern's leading
     * greedy .* backtracks from the end, so the group starts after the rightmost trigger: for
     * 播放放一首刘德华的歌曲 the trigger is 放一首 and the result is 刘德华的歌曲.
     */
    private static String filterMatchs(String text, String filter) {
        // 实例化Pattern
        Pattern pattern = Pattern.compile(filter);
        // 实例化Matcher
        Matcher matcher = pattern.matcher(text);
        String rs = "";
        // The leading .* lets the first find cover the whole text, and every pattern needs literal
        // characters, so no second match follows; rs stays empty only when nothing matches.
        while (matcher.find()) {
            System.out.println(matcher.groupCount());
            for (int i = 0; i <= matcher.groupCount(); i++) {
            }
            rs = matcher.group(matcher.groupCount());// 取最后一个分组的内容
        }
        System.out.println(" keyword:" + rs);
        return rs;
    }


    /**
     * Sample run on the text traced in filterMatchs; it prints the result and returns early when
     * nothing matched or the extracted action is empty.
     */
    public static void main(String[] args) {
        ControlKeyword map = filterKeyword("播放放一首刘德华的歌曲");
        System.out.println(" controlKeyword:" + map);
        if (map == null || map.action == null || map.action.isEmpty()) return;
        System.out.println(" controlKeyword:" + map.action);
    }

    /**
     * Result pair: type is one of the ACTION_TYPE constants, and action is either a fixed label or
     * text extracted from the input.
     */
    public static class ControlKeyword {
        public int type;
        public String action;

        public ControlKeyword(int type, String action) {
            this.type = type;
            this.action = action;
        }
    }
}

/*
 * Holds the keyword tables that turn spoken phrases into scene keys: one map for Chinese and one
 * for English, each mapping a scene key to the phrases that trigger it. getScenes picks the table
 * by language code. VoiceControl looks up each stored scene's lowercased name here and tests the
 * user's message against every phrase in the returned list. A scene whose name is not a key here
 * is matched by its own name instead.
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SceneSetting {

	/**
	 * Chinese phrases are matched as plain substrings of the message, so a phrase hits anywhere in
	 * it; for example "我要睡觉了" contains "睡觉" and selects ixdelor_sleep.
	 */
	private static final Map<String, List<String>> SCENE_CN = new LinkedHashMap<String, List<String>>() {
		private static final long serialVersionUID = 2672348697412559451L;

		{
			// 场景
			put("ixdelor_home", new ArrayList<String>() {
				{
					add("回家");
					add("回去");
					add("回来了");
				}
			});
			put("ixdelor_out", new ArrayList<String>() {
				{
					add("出门");
					add("外出");
					add("出去");
					add("走了");
				}
			});

			put("ixdelor_party", new ArrayList<String>() {
				{
					add("聚会");
					add("派对");
					add("嗨起来");
				}
			});

			put("ixdelor_sleep", new ArrayList<String>() {
				{
					add("睡觉");
					add("睡眠");
					add("睡了");
					add("困了");
				}
			});

			put("ixdelor_read", new ArrayList<String>() {
				{
					add("阅读");
					add("看书");
					add("读书");
					add("看报");
					add("学习");
				}
			});

			put("ixdelor_romantic", new ArrayList<String>() {
				{
					add("浪漫");
				}
			});

			put("ixdelor_eat", new ArrayList<String>() {
				{
					add("吃饭");
					add("吃东西");
					add("用餐");
					add("用饭");
					add("开吃");
					add("恰饭");
					add("开饭");
				}
			});

			put("ixdelor_rest", new ArrayList<String>() {
				{
					add("休息");
					add("歇息");
					add("放松");
					add("歇一会");
					add("躺一会");
				}
			});

			put("ixdelor_movie", new ArrayList<String>() {
				{
					add("电影");
					add("看片");
					add("影片");
				}
			});

			put("ixdelor_shower", new ArrayList<String>() {
				{
					add("冲凉");
					add("淋浴");
					add("沐浴");
					add("洗澡");
				}
			});

			put("ixdelor_music", new ArrayList<String>() {
				{
					add("音乐");
					add("放歌");
					add("听歌");
				}
			});

			put("ixdelor_game", new ArrayList<String>() {
				{
					add("游戏");
					add("玩耍");
					// "打游戏" contains "游戏", so when a message hits both, matchScene keeps the
					// longer one; this is how a more specific phrase beats a shorter one listed
					// before it.
					add("打游戏");
				}
			});
		}
	};

	/**
	 * English phrases are tested as whole words against the lowercased message: a phrase must not
	 * touch a letter or digit on either side, so "play" matches "play a game" but not "display".
	 * Only the message is lowercased, so every entry here must stay lowercase to match at all.
	 */
	private static final Map<String, List<String>> SCENE_EN = new LinkedHashMap<String, List<String>>() {
		private static final long serialVersionUID = 2672348697412559451L;

		{
			// 场景
			put("ixdelor_home", new ArrayList<String>() {
				{
					add("return");
					add("back");
					add("home");
				}
			});
			put("ixdelor_out", new ArrayList<String>() {
				{
					add("out");
					add("leave");
					add("depart");
					add("journey");
				}
			});

			put("ixdelor_party", new ArrayList<String>() {
				{
					add("party");
					add("stag");
					add("gaudy");
					add("congregate");
					add("assemble");
					add("together");
					add("gather");
					add("meet");
					// Multi-word phrases are quoted literally into the pattern, so they match only
					// with exactly one space between the words; "family  reunion" with two spaces
					// does not hit.
					add("family reunion");
					add("conference");
                    add("social evening");
				}
			});

			put("ixdelor_sleep", new ArrayList<String>() {
				{
					add("sleep");
					add("go to bed");
					add("slumber");
					add("sleepiness");
					add("drowsiness");
					add("oversleep");
					add("retire for the night");
					add("sleeping");
					add("asleep");
				}
			});

			put("ixdelor_read", new ArrayList<String>() {
				{
					add("reading");
					add("review");
					add("read");
					add("go over");
				}
			});

			put("ixdelor_romantic", new ArrayList<String>() {
				{
					add("romance");
					add("romanticism");
					add("loose");
					add("enjoy this christmas with you");
                    add("romantic");
				}
			});

			put("ixdelor_eat", new ArrayList<String>() {
				{
					add("eat");
					add("drink");
					add("snacks");
					add("dinner");
					add("lunch");
					add("breakfast");
					add("meal");
				}
			});

			put("ixdelor_rest", new ArrayList<String>() {
				{
					add("break");
					add("nap");
					// "go to bed" also appears under ixdelor_sleep; a message containing it matches
					// both scenes, and the first matched scene in adapter order wins.
					add("go to bed");
					add("rest");
					add("breather");
				}
			});

			put("ixdelor_movie", new ArrayList<String>() {
				{
					add("movie");
					add("films");
					add("motion pictures");
				}
			});

			put("ixdelor_shower", new ArrayList<String>() {
				{
					add("shower");
					add("bath");
					add("wash");
					add("clean");
				}
			});

			put("ixdelor_music", new ArrayList<String>() {
				{
					add("music");
					add("song");
				}
			});

			put("ixdelor_game", new ArrayList<String>() {
				{
					add("game");
					add("play");
					add("recreation");
				}
			});
		}
	};

	/**
	 * Code 0 gives the Chinese table, and every other value, not just 1, gives the English one;
	 * for example, 7 returns SCENE_EN. The shared static map itself is returned, so any change a
	 * caller makes to it or to its lists is seen by every later lookup.
	 */
	public static Map<String, List<String>> getScenes(int lan) {
		switch (lan) {
		case 0:
			// 中文
			return SCENE_CN;
		case 1:
		default:
			// 英文
			return SCENE_EN;
		}
	}
}

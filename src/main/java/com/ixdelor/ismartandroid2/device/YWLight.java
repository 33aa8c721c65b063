/*
 * Drives a two-channel yellow/white light. It turns channel percentages into an 8-byte payload and
 * sends it through the inherited command path. The darker, brighter, darkest, brightest and
 * natural actions each run in two steps. Step 1 sends function 0xff with no data under a sequence
 * kept for that action. When a reply carrying that sequence reaches callbackSuccess, the status is
 * stored and step 2 computes and sends the new levels. setCMD uses the sequence's high part to tag
 * outgoing statuses with the action's function code. Blinking runs on a background thread that
 * alternates channels and then restores the saved levels.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.response.YwLightStatus;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

public class YWLight extends SmartDevice<YwLightStatus> {
	private int colorSeqH;
	private int darkerSeqH;
	private int darkerSeqTemp;
	private int brighterSeqH;
	private int brighterSeqTemp;
	private int darkestSeqH;
	private int darkestSeqTemp;
	private int brightestSeqH;
	private int brightestSeqTemp;
	private int blinkSeqTemp;
	private int blinkTimes;
	private int blinkInterval;
	private int naturalSeqH;
	private int naturalSeqTemp;
	private YwLightStatus preStatus;
	private Thread blinkThread;
	private YwLightStatus status;
	
	public YwLightStatus getLightStatus() {
		return status;
	}

	public YWLight(String mac, String gw) {
		super(16, 16, mac, gw);
	}

	/**
	 * Raw level sent for 100 percent in calcData; these are static and public, so a change affects
	 * every instance.
	 */
	public static int whitefixfull = 512;
	public static int yellowfixfull = 512;

	public int setBrightness(int yellow, int white) {
		// Zero means no high sequence part has been taken yet, so one is fetched once and reused
		// for all colour commands.
		if (colorSeqH == 0) {
			colorSeqH = netService.getSeqH();
		}
		int seq = netService.getSeq(colorSeqH);
		setBrightness(seq, yellow, white);
		return seq;
	}

	private void setBrightness(int seq, int yellow, int white) {
		sendCmd(seq, (byte) 0x03, calcData(yellow, white));
	}

	/**
	 * Each percent is scaled to 0..fixfull and stored big-endian, yellow in bytes 4-5 and white in
	 * 6-7, with bytes 0-3 left zero. For example, yellow 50 gives round(0.5*512)=256, which is
	 * 0x01,0x00, and white 100 gives 512, which is 0x02,0x00.
	 */
	public static byte[] calcData(int yellow, int white) {
		int yellowTemp = Math.round(yellow / 100f * yellowfixfull);
		int whiteTemo = Math.round(white / 100f * whitefixfull);
		byte yellow1 = (byte) (yellowTemp >> 8);
		byte yellow2 = (byte) yellowTemp;
		byte white1 = (byte) (whiteTemo >> 8);
		byte white2 = (byte) whiteTemo;

		byte[] bs = new byte[8];
		bs[4] = yellow1;
		bs[5] = yellow2;
		bs[6] = white1;
		bs[7] = white2;
		return bs;
	}

	private void sendCmd(int seq, byte func, byte[] data) {
		sendCMD(false, func, seq, data, null);
	}

	@Override
	public void callbackSuccess(YwLightStatus obj) {
		// The status is stored before dispatch because step 2 of each action reads its levels from
		// this field.
		status = obj;
		GLog.v("YWLight", "callbackSuccess");
		if (obj.getSeq() == darkerSeqTemp) {
			darker(2);
		} else if (obj.getSeq() == brighterSeqTemp) {
			brighter(2);
		} else if (obj.getSeq() == brightestSeqTemp) {
			brightest(2);
		} else if (obj.getSeq() == darkestSeqTemp) {
			darkest(2);
		} else if (obj.getSeq() == blinkSeqTemp) {
			blink(blinkTimes, blinkInterval);
		} else if (obj.getSeq() == naturalSeqTemp) {
			natural(2);
		} else {
			if (obj != null) {
				addResponse(obj.getSeq(), obj.getModelJSONObj(), true);
			}
			super.callbackSuccess(obj);

			if (callbackInterface != null) {
				callbackInterface.onSuccess(obj);
			}
		}
	}

	@Override
	public void callbackFail(YwLightStatus obj) {
		super.callbackFail(obj);
		GLog.v("YWLight", "callbackFail");
		if (callbackInterface != null) {
			callbackInterface.onFail(obj);
		}
		if (obj != null) {
			addResponse(obj.getSeq(), obj.getModelJSONObj(), false);
		}
	}

	@Override
	protected void setCMD(Status status) {
		super.setCMD(status);
		// The high part of the sequence identifies which action produced the command. The status
		// is then given that action's function code and its stored step-1 sequence.
		int tag = status.getSeq() >> 8;
		if (tag == colorSeqH) {
			status.setFunc((byte) 0x03);
		} else if (tag == darkerSeqH) {
			status.setFunc((0xfc03));
			status.setSeq(darkerSeqTemp);
		} else if (tag == brighterSeqH) {
			status.setFunc((0xfd03));
			status.setSeq(brighterSeqTemp);
		} else if (tag == brightestSeqH) {
			status.setFunc((0xff03));
			status.setSeq(brightestSeqTemp);
		} else if (tag == darkestSeqH) {
			status.setFunc((0xfe03));
			status.setSeq(darkestSeqTemp);
		} else if (tag == naturalSeqH) {
			status.setFunc((0xc503));
			status.setSeq(naturalSeqTemp);
		}

	}

	@Override
	public int executeCMD(int func, String data) {
		int seq = 0;
		GLog.v("YWLight", "func=" + func);
		// Each function code maps to an action's step 1. For 0x03, the data string is converted to
		// bytes and sent as-is under the colour sequence.
		if (func == 0xc003) {
			seq = yellow();
		} else if (func == 0xc103) {
			seq = white();
		} else if (func == 0xfc03) {
			seq = darker(1);
		} else if (func == 0xfd03) {
			seq = brighter(1);
		} else if (func == 0xfe03) {
			seq = darkest(1);
		} else if (func == 0xff03) {
			seq = brightest(1);
		} else if (func == 0xc503) {
			seq = natural(1);
		} else if (func == 0x03) {
			if (colorSeqH == 0) {
				colorSeqH = netService.getSeqH();
			}
			seq = netService.getSeq(colorSeqH);
			sendCmd(seq, (byte) func, ConvertUtils.boxAddrStringToByteArray(data));
		} else {
			seq = super.executeCMD(func, data);
		}
		return seq;
	}

	public int darker(int step) {
		if (step == 1) {
			if (darkerSeqH == 0) {
				darkerSeqH = netService.getSeqH();
			}
			darkerSeqTemp = netService.getSeq(darkerSeqH);
			sendCmd(darkerSeqTemp, (byte) 0xff, null);
		} else {
			// Step 2 keeps the channel ratio and snaps brightness down to 50 or 5. For example,
			// yellow 80 and white 40 give ratios 1.0 and 0.5 with brightness 80; 80-10=70 is at
			// least 50, so 50 and 25 are sent. With both channels at 0, the ratios are NaN and the
			// cast yields 0.
			float yellowPerc = 0.0f;
			float whitePerc = 0.0f;
			float brightPerc = 0.0f;
			yellowPerc = status.getYellow() / 100f;
			whitePerc = status.getWhite() / 100f;
			float maxPerc = yellowPerc > whitePerc ? yellowPerc : whitePerc;
			brightPerc = maxPerc * 100;
			yellowPerc = yellowPerc / maxPerc;
			whitePerc = whitePerc / maxPerc;
			if (brightPerc > 0) {
				brightPerc = brightPerc - 10;
				if (brightPerc >= 50) {
					brightPerc = 50;
				} else {
					brightPerc = 5;
				}
			}
			int seq = netService.getSeq(darkerSeqH);
			setBrightness(seq, (int) (yellowPerc * brightPerc), (int) (whitePerc * brightPerc));
		}
		// The step-1 sequence is returned even from step 2.
		return darkerSeqTemp;
	}

	public int brighter(int step) {
		if (step == 1) {
			if (brighterSeqH == 0) {
				brighterSeqH = netService.getSeqH();
			}
			brighterSeqTemp = netService.getSeq(brighterSeqH);
			sendCmd(brighterSeqTemp, (byte) 0xff, null);
		} else {
			float yellowPerc = 0.0f;
			float whitePerc = 0.0f;
			float brightPerc = 0.0f;
			yellowPerc = status.getYellow() / 100f;
			whitePerc = status.getWhite() / 100f;
			float maxPerc = yellowPerc > whitePerc ? yellowPerc : whitePerc;
			brightPerc = maxPerc * 100;
			yellowPerc = yellowPerc / maxPerc;
			whitePerc = whitePerc / maxPerc;
			// Brightness snaps up to 50 or 100. For example, 30,30 gives 40, which is under 50, so
			// 50,50 is sent; 45 becomes 55, so 100 is sent. Zero stays zero.
			if (brightPerc > 0) {
				brightPerc = brightPerc + 10;
				if (brightPerc >= 50) {
					brightPerc = 100;
				} else {
					brightPerc = 50;
				}
			}
			int seq = netService.getSeq(brighterSeqH);
			setBrightness(seq, (int) (yellowPerc * brightPerc), (int) (whitePerc * brightPerc));
		}
		return brighterSeqTemp;
	}

	public int brightest(int step) {
		if (step == 1) {
			if (brightestSeqH == 0) {
				brightestSeqH = netService.getSeqH();
			}
			brightestSeqTemp = netService.getSeq(brightestSeqH);
			sendCmd(brightestSeqTemp, (byte) 0xff, null);
		} else {
			float yellowPerc = 0.0f;
			float whitePerc = 0.0f;
			float brightPerc = 0.0f;
			yellowPerc = status.getYellow() / 100f;
			whitePerc = status.getWhite() / 100f;
			float maxPerc = yellowPerc > whitePerc ? yellowPerc : whitePerc;
			// The stronger channel is set to 100 while the ratio is kept, so 40,20 becomes 100,50.
			brightPerc = 100;
			yellowPerc = yellowPerc / maxPerc;
			whitePerc = whitePerc / maxPerc;
			int seq = netService.getSeq(brightestSeqH);
			setBrightness(seq, (int) (yellowPerc * brightPerc), (int) (whitePerc * brightPerc));
		}
		return brightestSeqTemp;
	}

	public int darkest(int step) {
		if (step == 1) {
			if (darkestSeqH == 0) {
				darkestSeqH = netService.getSeqH();
			}
			darkestSeqTemp = netService.getSeq(darkestSeqH);
			sendCmd(darkestSeqTemp, (byte) 0xff, null);
		} else {
			float yellowPerc = 0.0f;
			float whitePerc = 0.0f;
			float brightPerc = 0.0f;
			yellowPerc = status.getYellow() / 100f;
			whitePerc = status.getWhite() / 100f;
			float maxPerc = yellowPerc > whitePerc ? yellowPerc : whitePerc;
			// The stronger channel is set to 5; 40,20 becomes 5,2 because the int cast truncates
			// 2.5.
			brightPerc = 5;
			yellowPerc = yellowPerc / maxPerc;
			whitePerc = whitePerc / maxPerc;
			int seq = netService.getSeq(darkestSeqH);
			setBrightness(seq, (int) (yellowPerc * brightPerc), (int) (whitePerc * brightPerc));
		}
		return darkestSeqTemp;
	}

	public int natural(int step) {
		// The high part is allocated before branching, so step 2 always has it. Step 2 ignores the
		// current status and always sends 25,25.
		if (naturalSeqH == 0) {
			naturalSeqH = netService.getSeqH();
		}
		if (step == 1) {
			naturalSeqTemp = netService.getSeq(naturalSeqH);
			sendCmd(naturalSeqTemp, (byte) 0xff, null);
		} else {
			float yellowPerc = 0.5f;
			float whitePerc = 0.5f;
			float brightPerc = 50f;
			int seq = netService.getSeq(naturalSeqH);
			setBrightness(seq, (int) (yellowPerc * brightPerc), (int) (whitePerc * brightPerc));
		}
		return naturalSeqTemp;
	}

	public int yellow() {
		return setBrightness(100, 0);
	}

	public int white() {
		return setBrightness(0, 100);
	}

	public int blink(final int times, final int interval) {
		blinkTimes = times;
		blinkInterval = interval;
		// The query's sequence is remembered so that callbackSuccess calls blink again with the
		// stored times and interval.
		if (status == null) {
			// status unknown yet: query it, blinking resumes in callbackSuccess
			blinkSeqTemp = queryStatus();
		} else {
			if (status.isOn()) {
				// Only one blink thread runs at a time. A call made while it is alive only
				// overwrites blinkTimes and blinkInterval, which the running loop reads on each
				// pass.
				if (blinkThread == null || !blinkThread.isAlive()) {
					blinkThread = new Thread() {
						@Override
						public void run() {
							saveStatus();
							while (blinkTimes > 0) {
								blinkTimes--;
								// The remaining count picks the channel. With times 3, counts 2, 1
								// and 0 give yellow, white, yellow.
								if (blinkTimes % 2 == 0) {
									yellow();
								} else {
									white();
								}
								try {
									Thread.sleep(blinkInterval);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							// The levels saved at the start are restored after the last flash.
							setBrightness(preStatus.getYellow(), preStatus.getWhite());
						}
					};
					blinkThread.start();
				}
			}
		}
		return 0;
	}

	public int alarm(int times, int interval) {
		byte[] data = new byte[34];
		// This uses the inherited seqH rather than a per-action high part.
		int seq = netService.getSeq(seqH);
		data[8] = 2;
		data[17] = 5;
		data[24] = 2;
		data[27] = 2;
		data[29] = 0x10;
		data[30] = (byte) (times >> 8);
		data[31] = (byte) times;
		// The interval is converted to 40-unit steps; 1000 gives 25, sent as 0x00,0x19. Times and
		// interval are truncated to 16 bits each.
		interval = interval / 40;
		data[32] = (byte) (interval >> 8);
		data[33] = (byte) interval;
		sendCmd(seq, (byte) 0x40, data);
		return seq;
	}

	private void saveStatus() {
		// The levels are copied into a separate object so that later callbacks replacing status do
		// not change the values restored after blinking.
		preStatus = new YwLightStatus(null);
		preStatus.setYellow(status.getYellow());
		preStatus.setWhite(status.getWhite());
	}
}

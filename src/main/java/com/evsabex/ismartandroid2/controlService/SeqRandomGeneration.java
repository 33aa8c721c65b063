package com.evsabex.ismartandroid2.controlService;

import java.util.Random;

/**
 * Sequence numbers of packets: seq = seqH << 8 | low byte. Every command kind of a device keeps
 * its own seqH (0 means "not taken yet"), so seqH values are handed out in turn over 1..255 from
 * a random start, and the low byte is random.
 */
public class SeqRandomGeneration {
	private final Random random = new Random();
	private int nextH;

	public SeqRandomGeneration() {
		// Starts anywhere in 1..255, never 0, which means "not taken".
		nextH = 1 + random.nextInt(255);
	}

	public synchronized byte getSeqH() {
		int h = nextH;
		// Wraps from 255 to 1, skipping 0.
		nextH = nextH == 255 ? 1 : nextH + 1;
		return (byte) h;
	}

	public int getSeq(byte h) {
		// h 0x05 with low byte 0x3A gives 0x053A; the high byte is kept unsigned.
		return ((h & 0xFF) << 8) | random.nextInt(256);
	}
}

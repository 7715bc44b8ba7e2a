// Stand-in for Minecraft's FriendlyByteBuf: a growable byte buffer with read and write indexes.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public class FriendlyByteBuf {
	private byte[] data = new byte[64];
	private int readerIndex, writerIndex;

	public int readableBytes() {
		return writerIndex - readerIndex;
	}

	public FriendlyByteBuf writeByte(int b) {
		if (writerIndex == data.length) data = Arrays.copyOf(data, data.length * 2);
		data[writerIndex++] = (byte) b;
		return this;
	}

	public byte readByte() {
		if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("Read past the end of the buffer");
		return data[readerIndex++];
	}

	public FriendlyByteBuf writeBoolean(boolean b) {
		return writeByte(b ? 1 : 0);
	}

	public boolean readBoolean() {
		return readByte() != 0;
	}

	public FriendlyByteBuf writeLong(long v) {
		for (int s = 56; s >= 0; s -= 8) writeByte((int) (v >>> s));
		return this;
	}

	public long readLong() {
		long v = 0;
		for (int i = 0; i < 8; i++) v = v << 8 | readByte() & 0xFF;
		return v;
	}

	/** Seven bits per byte, low bits first, high bit set while more follow. */
	public FriendlyByteBuf writeVarInt(int v) {
		for (; (v & ~0x7F) != 0; v >>>= 7) writeByte(v & 0x7F | 0x80);
		return writeByte(v);
	}

	public int readVarInt() {
		int v = 0;
		for (int shift = 0; shift < 35; shift += 7) {
			byte b = readByte();
			v |= (b & 0x7F) << shift;
			if (b >= 0) return v;
		}
		throw new IllegalArgumentException("VarInt too big");
	}

	/** Fails when the string has more than max chars. */
	public FriendlyByteBuf writeUtf(String s, int max) {
		// Overlong strings throw IllegalArgumentException here and in readUtf, where Minecraft's
		// buffer throws EncoderException on write and DecoderException on read.
		if (s.length() > max) throw new IllegalArgumentException("String too big (" + s.length() + " > " + max + " characters)");
		byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
		writeVarInt(bytes.length);
		for (byte b : bytes) writeByte(b);
		return this;
	}

	public String readUtf(int max) {
		int len = readVarInt();
		if (len < 0 || len > readableBytes() || len > max * 3L) throw new IllegalArgumentException("Bad string length " + len);
		String s = new String(data, readerIndex, len, StandardCharsets.UTF_8);
		readerIndex += len;
		if (s.length() > max) throw new IllegalArgumentException("String too long (" + s.length() + " > " + max + " characters)");
		return s;
	}

	public FriendlyByteBuf writeUUID(UUID id) {
		return writeLong(id.getMostSignificantBits()).writeLong(id.getLeastSignificantBits());
	}

	public UUID readUUID() {
		return new UUID(readLong(), readLong());
	}
}

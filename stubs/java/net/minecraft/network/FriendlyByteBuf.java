// Stand-in for Minecraft (packet buffer), not the real code.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

// A growable big-endian buffer with separate read and write positions.
public class FriendlyByteBuf {
    private ByteBuffer data = ByteBuffer.allocate(64);
    private int readerIndex;

    private ByteBuffer reserve(int n) {
        if (data.remaining() < n) {
            ByteBuffer bigger = ByteBuffer.allocate(Math.max(data.capacity() * 2, data.position() + n));
            data.flip();
            bigger.put(data);
            data = bigger;
        }
        return data;
    }

    private ByteBuffer take(int n) {
        if (readerIndex + n > data.position()) throw new IndexOutOfBoundsException("Read past the end of the buffer");
        ByteBuffer view = ByteBuffer.wrap(data.array(), readerIndex, n);
        readerIndex += n;
        return view;
    }

    public FriendlyByteBuf writeByte(int v) { reserve(1).put((byte) v); return this; }
    public byte readByte() { return take(1).get(); }
    public FriendlyByteBuf writeInt(int v) { reserve(4).putInt(v); return this; }
    public int readInt() { return take(4).getInt(); }
    public FriendlyByteBuf writeFloat(float v) { reserve(4).putFloat(v); return this; }
    public float readFloat() { return take(4).getFloat(); }

    public FriendlyByteBuf writeVarInt(int v) {
        while ((v & ~0x7F) != 0) {
            writeByte((v & 0x7F) | 0x80);
            v >>>= 7;
        }
        return writeByte(v);
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new RuntimeException("VarInt too big");
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    /**
     * Neither writeUtf nor readUtf checks a length limit in this stub, while the game throws on
     * strings longer than 32767 characters.
     */
    public FriendlyByteBuf writeUtf(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        reserve(bytes.length).put(bytes);
        return this;
    }

    public String readUtf() {
        int n = readVarInt();
        ByteBuffer view = take(n);
        return new String(view.array(), view.position(), n, StandardCharsets.UTF_8);
    }

    public FriendlyByteBuf writeEnum(Enum<?> v) { return writeVarInt(v.ordinal()); }
    public <T extends Enum<T>> T readEnum(Class<T> type) { return type.getEnumConstants()[readVarInt()]; }
    public FriendlyByteBuf writeResourceLocation(ResourceLocation id) { return writeUtf(id.toString()); }
    public ResourceLocation readResourceLocation() { return new ResourceLocation(readUtf()); }
    /**
     * This writes three ints (12 bytes), while the game packs the position into one long of 8
     * bytes.
     */
    public FriendlyByteBuf writeBlockPos(BlockPos p) { writeInt(p.getX()); writeInt(p.getY()); return writeInt(p.getZ()); }
    public BlockPos readBlockPos() { return new BlockPos(readInt(), readInt(), readInt()); }
}

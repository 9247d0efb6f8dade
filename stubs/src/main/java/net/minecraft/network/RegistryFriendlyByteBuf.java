// Stand-in for Minecraft (the host, not served here): only what clientaudit calls.
// Bytes are really written and read back, so a payload crosses the stand-in network encoded.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class RegistryFriendlyByteBuf {

    private byte[] bytes = new byte[0];
    private int readerIndex;

    public void writeInt(int value) { write(ByteBuffer.allocate(4).putInt(value).array()); }

    public int readInt() { return ByteBuffer.wrap(read(4)).getInt(); }

    public void writeUtf(String value) {
        byte[] utf8 = value.getBytes(StandardCharsets.UTF_8);
        writeInt(utf8.length);
        write(utf8);
    }

    public String readUtf() { return new String(read(readInt()), StandardCharsets.UTF_8); }

    private void write(byte[] more) {
        int at = bytes.length;
        bytes = Arrays.copyOf(bytes, at + more.length);
        System.arraycopy(more, 0, bytes, at, more.length);
    }

    private byte[] read(int count) {
        if (count < 0 || readerIndex + count > bytes.length) throw new IndexOutOfBoundsException("Read past the written bytes");
        readerIndex += count;
        return Arrays.copyOfRange(bytes, readerIndex - count, readerIndex);
    }
}

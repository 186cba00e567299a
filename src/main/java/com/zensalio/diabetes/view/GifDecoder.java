/*
 * Parsing and decoding are split. read() walks the byte array once and records, for each image, an
 * int array of its placement, graphic-control settings and the offset of its compressed data,
 * together with its colour table, without decoding any pixels. getNextFrame() then composites
 * frames into one ARGB canvas up to framePointer, reusing what is already drawn when moving
 * forward. It returns a new Bitmap on each call. Call read() and get STATUS_OK before calling any
 * other method, because advance(), getNextDelay() and getNextFrame() index or divide by the frame
 * list and use the canvas that read() allocates.
 */
package com.zensalio.diabetes.view;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Decodes a GIF (87a/89a) held in memory. read() indexes the frames; getNextFrame() composites
 * the current frame onto the logical screen (honouring transparency, interlacing and disposal)
 * and advance() moves on, wrapping after the last frame.
 */
class GifDecoder {
    /**
     * Returned by read(); any other outcome is reported as STATUS_FORMAT_ERROR.
     */
    static final int STATUS_OK = 0;
    static final int STATUS_FORMAT_ERROR = 1;
    // Per frame: x, y, width, height, interlaced, transparent index (-1 none), disposal, delay ms,
    // offset of the LZW minimum code size byte.
    private static final int X = 0, Y = 1, W = 2, H = 3, INTERLACED = 4, TRANSPARENT = 5, DISPOSAL = 6, DELAY = 7, DATA = 8;

    /**
     * The whole file; pos is the read cursor used by readByte, readShort and skipBlocks.
     */
    private byte[] data;
    private int pos;
    private int width;
    private int height;
    /**
     * Parallel to colorTables: entry i of each list describes the same image.
     */
    private final List<int[]> frames = new ArrayList<int[]>();
    private final List<int[]> colorTables = new ArrayList<int[]>();
    private int framePointer;
    /**
     * Index of the last frame composited into canvas, or -1 when the canvas is blank.
     */
    private int decodedIndex = -1;
    private int[] canvas;
    /**
     * Canvas snapshot taken before drawing a frame whose disposal is 3, restored before the next
     * frame is drawn.
     */
    private int[] saved;

    int read(byte[] bytes) {
        data = bytes;
        frames.clear();
        colorTables.clear();
        framePointer = 0;
        decodedIndex = -1;
        try {
            // Only the signature is checked; the three version bytes are skipped by starting at
            // offset 6.
            if (bytes[0] != 'G' || bytes[1] != 'I' || bytes[2] != 'F') {
                return STATUS_FORMAT_ERROR;
            }
            pos = 6;
            // Logical screen size; every frame is composited into a canvas of this size.
            width = readShort();
            height = readShort();
            int packed = readByte();
            pos += 2; // background index and aspect ratio
            // The low three bits give the table size: 7 gives 2 << 7 = 256 entries and 0 gives 2,
            // each read as three bytes.
            int[] globalTable = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : null;
            // Graphic control values apply to the next image only, and are reset after it is
            // recorded.
            int transparent = -1, disposal = 0, delay = 0;
            while (true) {
                int code = readByte();
                if (code == 0x2C) {
                    int[] frame = new int[9];
                    frame[X] = readShort();
                    frame[Y] = readShort();
                    frame[W] = readShort();
                    frame[H] = readShort();
                    packed = readByte();
                    frame[INTERLACED] = (packed & 0x40) != 0 ? 1 : 0;
                    int[] table = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : globalTable;
                    frame[TRANSPARENT] = transparent;
                    frame[DISPOSAL] = disposal;
                    frame[DELAY] = delay;
                    // Records the offset of the minimum code size byte; pos++ steps past it so
                    // that skipBlocks starts at the first sub-block length.
                    frame[DATA] = pos;
                    pos++;
                    skipBlocks();
                    frames.add(frame);
                    colorTables.add(table);
                    transparent = -1;
                    disposal = 0;
                    delay = 0;
                } else if (code == 0x21) {
                    if (readByte() == 0xF9) {
                        // Skips the extension's block size byte so the fields can be read in
                        // place. pos is not advanced, so skipBlocks below skips this block as
                        // well.
                        int start = pos + 1;
                        packed = data[start] & 0xff;
                        disposal = (packed >> 2) & 7;
                        // The delay is stored in hundredths of a second and converted to ms, so 5
                        // becomes 50.
                        delay = ((data[start + 1] & 0xff) | (data[start + 2] & 0xff) << 8) * 10;
                        transparent = (packed & 1) != 0 ? data[start + 3] & 0xff : -1;
                    }
                    skipBlocks();
                } else {
                    break; // 0x3B trailer, or anything unknown ends the stream
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // A truncated file keeps the frames read so far.
        }
        // A valid header with no images is still a format error.
        if (frames.isEmpty()) {
            return STATUS_FORMAT_ERROR;
        }
        // A new, all-zero canvas (transparent black) for each read.
        canvas = new int[width * height];
        return STATUS_OK;
    }

    int getFrameCount() {
        return frames.size();
    }

    void advance() {
        framePointer = (framePointer + 1) % frames.size();
    }

    int getNextDelay() {
        int delay = frames.get(framePointer)[DELAY];
        // A missing or zero delay is played as 100 ms.
        return delay > 0 ? delay : 100;
    }

    Bitmap getNextFrame() {
        // Playback is sequential; a jump backwards re-composites from the first frame.
        if (framePointer <= decodedIndex) {
            // Example: with 3 frames and decodedIndex 2, wrapping to framePointer 0 clears the
            // canvas and draws only frame 0.
            Arrays.fill(canvas, 0);
            decodedIndex = -1;
        }
        // Every frame in between is drawn so that disposal effects build up in order.
        while (decodedIndex < framePointer) {
            drawFrame(decodedIndex + 1);
        }
        return Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888);
    }

    private void drawFrame(int index) {
        // The previous frame's disposal is applied before this frame is drawn: 2 clears its
        // rectangle to 0, and 3 restores the snapshot.
        if (index > 0) {
            int[] previous = frames.get(index - 1);
            if (previous[DISPOSAL] == 2) {
                fillRect(previous, 0);
            } else if (previous[DISPOSAL] == 3 && saved != null) {
                System.arraycopy(saved, 0, canvas, 0, canvas.length);
            }
        }
        int[] frame = frames.get(index);
        // The snapshot is taken before drawing, so it holds what existed before this frame.
        if (frame[DISPOSAL] == 3) {
            saved = canvas.clone();
        }
        int[] table = colorTables.get(index);
        // One colour index per pixel, in stream row order.
        byte[] pixels = decodeLzw(frame[DATA], frame[W] * frame[H]);
        // Interlaced rows arrive in four passes: every 8th row from 0, every 8th from 4, every 4th
        // from 2, then every 2nd from 1. With H = 5, stream rows land on y = 0, 4, 2, 1, 3.
        int pass = 0, step = frame[INTERLACED] == 1 ? 8 : 1, line = 0;
        for (int row = 0; row < frame[H]; row++) {
            int y = row;
            if (frame[INTERLACED] == 1) {
                while (line >= frame[H]) {
                    pass++;
                    line = pass == 1 ? 4 : pass == 2 ? 2 : 1;
                    step = pass == 1 ? 8 : pass == 2 ? 4 : 2;
                }
                y = line;
                line += step;
            }
            int canvasY = frame[Y] + y;
            for (int col = 0; col < frame[W]; col++) {
                int colorIndex = pixels[row * frame[W] + col] & 0xff;
                int canvasX = frame[X] + col;
                // Transparent indexes, indexes beyond the table and pixels past the screen's right
                // or bottom edge are skipped, so those canvas pixels keep what earlier frames
                // left.
                if (colorIndex != frame[TRANSPARENT] && table != null && colorIndex < table.length
                        && canvasX < width && canvasY < height) {
                    canvas[canvasY * width + canvasX] = table[colorIndex];
                }
            }
        }
        decodedIndex = index;
    }

    private void fillRect(int[] frame, int color) {
        // Clipped to the screen's bottom and right edges; if X is past the width, Math.max(0, ...)
        // makes the fill empty.
        for (int y = frame[Y]; y < Math.min(height, frame[Y] + frame[H]); y++) {
            int start = y * width + frame[X];
            Arrays.fill(canvas, start, start + Math.max(0, Math.min(frame[W], width - frame[X])), color);
        }
    }

    /**
     * Example: minCodeSize 8 gives clear = 256, end = 257, first free code 258, and codes that
     * start at 9 bits wide.
     */
    private byte[] decodeLzw(int offset, int pixelCount) {
        byte[] out = new byte[pixelCount];
        int minCodeSize = data[offset] & 0xff;
        int clear = 1 << minCodeSize, end = clear + 1;
        int codeSize = minCodeSize + 1, next = clear + 2, old = -1, first = 0;
        // The dictionary is capped at 4096 entries, the 12-bit limit. Each entry is a prefix code
        // plus one suffix byte, and the stack reverses the string while it is being expanded.
        short[] prefix = new short[4096];
        byte[] suffix = new byte[4096];
        byte[] stack = new byte[4097];
        for (int c = 0; c < clear; c++) {
            suffix[c] = (byte) c;
        }
        int bits = 0, datum = 0, written = 0;
        int p = offset + 1;
        // Reads length-prefixed sub-blocks until a zero length. Bytes are appended above the bits
        // already held, so codes are taken least-significant bit first.
        for (int blockSize = data[p++] & 0xff; blockSize > 0; blockSize = data[p++] & 0xff) {
            for (int blockEnd = p + blockSize; p < blockEnd; p++) {
                datum |= (data[p] & 0xff) << bits;
                bits += 8;
                while (bits >= codeSize) {
                    int code = datum & ((1 << codeSize) - 1);
                    datum >>= codeSize;
                    bits -= codeSize;
                    // A clear code resets the code width and forgets the dictionary entries added
                    // so far.
                    if (code == clear) {
                        codeSize = minCodeSize + 1;
                        next = clear + 2;
                        old = -1;
                        continue;
                    }
                    // Stops at the end code or when every pixel has a value. If the data runs out
                    // first, the remaining pixels stay 0.
                    if (code == end || written == pixelCount) {
                        return out;
                    }
                    // The first code after a clear is a literal with no previous string to extend.
                    if (old == -1) {
                        out[written++] = suffix[code];
                        old = code;
                        first = suffix[code] & 0xff;
                        continue;
                    }
                    int in = code, top = 0;
                    // A code not yet in the dictionary stands for the previous string plus that
                    // string's first byte.
                    if (code >= next) {
                        stack[top++] = (byte) first;
                        code = old;
                    }
                    // Walks the prefix chain, pushing suffixes last byte first, until a literal is
                    // reached.
                    while (code >= clear) {
                        stack[top++] = suffix[code];
                        code = prefix[code];
                    }
                    first = suffix[code] & 0xff;
                    stack[top++] = (byte) first;
                    // Adds the entry old + first. The code width grows when next reaches 1 <<
                    // codeSize, up to 12 bits. Once 4096 is reached, no more entries are added.
                    if (next < 4096) {
                        prefix[next] = (short) old;
                        suffix[next] = (byte) first;
                        next++;
                        if (next == (1 << codeSize) && codeSize < 12) {
                            codeSize++;
                        }
                    }
                    old = in;
                    // Popping reverses the stack into output order; anything beyond pixelCount is
                    // dropped.
                    while (top > 0 && written < pixelCount) {
                        out[written++] = stack[--top];
                    }
                }
            }
        }
        return out;
    }

    private int readByte() {
        return data[pos++] & 0xff;
    }

    private int readShort() {
        // GIF integers are little-endian.
        return readByte() | readByte() << 8;
    }

    private int[] readColorTable(int size) {
        int[] table = new int[size];
        for (int i = 0; i < size; i++) {
            // Each RGB triple becomes an opaque ARGB colour.
            table[i] = 0xff000000 | readByte() << 16 | readByte() << 8 | readByte();
        }
        return table;
    }

    private void skipBlocks() {
        // Each sub-block is a length byte followed by that many bytes; a zero length ends the
        // sequence.
        for (int size = readByte(); size > 0; size = readByte()) {
            pos += size;
        }
    }
}

/*
 * Finds the target process by matching the first field of each /proc/<pid>/cmdline, then reads and
 * writes that process's memory through /proc/<pid>/mem. getPointerAddress takes a base from
 * /proc/<pid>/maps and follows a pointer chain with read, while readFloat and writeFloat move
 * single little-endian floats. Every method uses the shared static pid, so init has to run first.
 */
package com.example.application7;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

// 通过 /proc 读写游戏内存
public class Call {
    /**
     * While no process matches, "0" points at /proc/0, which Linux does not provide, so each call
     * fails with IOException and returns 0 or does nothing.
     */
    private static String pid = "0";

    public static void init(String packageName) {
        pid = "0";
        for (File dir : new File("/proc").listFiles()) {
            try {
                // cmdline holds NUL-separated arguments, so field 0 is the process name; entries
                // without a readable cmdline are skipped, and if several processes match, the last
                // one listed wins.
                if (new String(Files.readAllBytes(Paths.get(dir.getPath(), "cmdline"))).split("\0")[0].equals(packageName)) pid = dir.getName();
            } catch (IOException e) {
            }
        }
    }

    // .bss 即库最后一个文件映射后的匿名映射；失败返回0
    public static long getPointerAddress(String range, long[] offsets, int size, int type) {
        try {
            List<String> maps = Files.readAllLines(Paths.get("/proc", pid, "maps"));
            long address = 0;
            for (int i = 1; i < maps.size(); i++) {
                String[] m = maps.get(i).split("\\s+");
                // Only the part of range before ':' is compared with the path on the previous
                // line; the base is a following mapping that has no path or is named [anon:.bss],
                // and any other following mapping resets it to 0.
                if (maps.get(i - 1).endsWith("/" + range.split(":")[0])) address = m.length == 5 || m[5].equals("[anon:.bss]") ? Long.parseLong(m[0].split("-")[0], 16) : 0;
            }
            if (address == 0) return 0;
            address += offsets[0];
            // For offsets {0x28130, 0x10, 0} this is read(base+0x28130)+0x10, then read of that
            // +0, so the last offset is added without a read.
            for (int i = 1; i < offsets.length; i++) address = read(address, size) + offsets[i];
            return address;
        } catch (IOException e) {
            return 0;
        }
    }

    public static float readFloat(long address) {
        try {
            return Float.intBitsToFloat((int) read(address, 4));
        } catch (IOException e) {
            return 0;
        }
    }

    public static void writeFloat(long address, float value) {
        try (RandomAccessFile mem = new RandomAccessFile("/proc/" + pid + "/mem", "rw")) {
            mem.seek(address);
            // writeInt writes big-endian, so the bytes are reversed to match the little-endian
            // order that read assembles.
            mem.writeInt(Integer.reverseBytes(Float.floatToIntBits(value)));
        } catch (IOException e) {
        }
    }

    private static long read(long address, int size) throws IOException {
        try (RandomAccessFile mem = new RandomAccessFile("/proc/" + pid + "/mem", "r")) {
            long value = 0;
            mem.seek(address);
            // Byte i is shifted left by 8*i, which builds a little-endian value of size bytes.
            for (int i = 0; i < size; i++) value |= (long) mem.read() << 8 * i;
            return value;
        }
    }
}

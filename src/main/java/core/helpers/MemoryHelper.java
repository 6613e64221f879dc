/*
 * Reports total memory in bytes by reading /proc/meminfo, or -1 when reading fails.
 */
package core.helpers;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class MemoryHelper {
    public static long getTotalMemoryOld() {
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 8192);
            String line = br.readLine();
            String[] fields = line.split("\\s+");
            // The field is in kilobytes, so "MemTotal: 2048 kB" gives 2048 * 1024 = 2097152.
            long val = Integer.valueOf(fields[1]) * 1024L;
            br.close();
            return val;
        } catch (IOException e) {
            return -1;
        }
    }
}

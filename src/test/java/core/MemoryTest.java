/*
 * Checks the memory figures: A.getMemoryInfo copying the ActivityManager numbers, the rounding of
 * the used percentage, and MemoryHelper reading the total from /proc/meminfo.
 */
package core;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import core.helpers.MemoryHelper;
import java.nio.file.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class MemoryTest {
    static String used(long available, long total) {
        MemoryInfo m = new MemoryInfo();
        m.availableMemory = available;
        m.totalMemory = total;
        // stripTrailingZeros and toPlainString normalise the BigDecimal, so results like "67" or
        // "0" compare as plain strings whatever their scale.
        return m.getUsedPercentage().stripTrailingZeros().toPlainString();
    }

    @Test
    public void memoryInfoTakesTheActivityManagerFigures() {
        var app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = 300;
        info.totalMem = 1000;
        info.threshold = 100;
        info.lowMemory = true;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(info);
        MemoryInfo m = A.getMemoryInfo(app);
        // Used memory is total minus available, 1000 - 300 = 700, and the threshold maps to
        // lowMemoryLimit.
        assertEquals(asList(300L, 1000L, 100L, 700L), asList(m.availableMemory, m.totalMemory, m.lowMemoryLimit, m.getUsedMemory()));
        assertTrue(m.isLow);
    }

    @Test
    public void usedPercentageKeepsTwoSignificantDigits() {
        // Used over total: 1234/10000 = 12.34% gives "12", 6667 gives 66.67% → "67", 1234/1000000
        // = 0.1234% gives "0.12", none available gives "100" and all available gives "0".
        assertEquals(asList("12", "67", "0.12", "100", "0"),
                asList(used(8766, 10000), used(3333, 10000), used(998766, 1000000), used(0, 4096), used(4096, 4096)));
    }

    @Test
    public void totalMemoryOldReadsMemTotalInBytes() throws Exception {
        // The first meminfo line holds the MemTotal label followed by a number in kB; after
        // splitting on whitespace the number is at index 1, and times 1024 gives bytes.
        String[] first = Files.readAllLines(Paths.get("/proc/meminfo")).get(0).split("\\s+");
        long total = MemoryHelper.getTotalMemoryOld();
        assertTrue(total > 0);
        assertEquals(Long.parseLong(first[1]) * 1024, total);
    }
}

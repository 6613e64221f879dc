/*
 * Holds memory figures and derives used memory and its share of the total, rounded to two
 * significant digits.
 */
package core;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class MemoryInfo {
	public long availableMemory;
	public long totalMemory;
	public long lowMemoryLimit;
	public boolean isLow;
	
	public long getUsedMemory() {
		return totalMemory - availableMemory;
	}
	
	public BigDecimal getUsedPercentage() {
		MathContext mc = new MathContext(2, RoundingMode.HALF_EVEN);
		// E.g. 3 used of 8 total gives 37.5, rounded half-even to 38; a zero total makes the
		// division NaN, which BigDecimal.valueOf rejects.
		return BigDecimal.valueOf(((double) getUsedMemory()) / ((double) totalMemory) * 100).round(mc);
	}
	
}

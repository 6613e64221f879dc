/*
 * Registers the HelveticaLt font asset path through the inherited add call.
 */
package com.ixlezo.gamebooster;

public final class Font extends core.Font {
	
	public final static String HelveticaLt = "fonts/HelveticaLt.ttf";
	
	public void initialize() {
		add(HelveticaLt);
	}
	
}

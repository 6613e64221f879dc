/*
 * Pairs an installed package with a mutable selection flag for list rows.
 */
package com.ixlezo.gamebooster.model;

public class AppObject {

	public boolean checked;
	public core.Package packageItem;
}

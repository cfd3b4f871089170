/*
 * Looks up an Android resource id by name at run time, with one static method per resource type.
 * Each method asks the context's Resources for that name, under that type, in the app's own
 * package. Resources#getIdentifier returns 0 when nothing matches, so callers should treat 0 as
 * not found.
 */
package com.galberio;

import android.content.Context;

public class GetResId {
	/**
	 * name is the bare resource name, such as "webview". The method chosen supplies the type.
	 */
	public static int getResId_Layout(Context context, String name) {
		return context.getResources().getIdentifier(name,  "layout", context.getPackageName());
	}
	
	public static int getResId_String(Context context, String name) {
		return context.getResources().getIdentifier(name,  "string", context.getPackageName());
	}
	
	public static int getResId_Drawable(Context context, String name) {
		return context.getResources().getIdentifier(name,  "drawable", context.getPackageName());
	}
	
	public static int getResId_Style(Context context, String name) {
		return context.getResources().getIdentifier(name,  "style", context.getPackageName());
	}
	
	public static int getResId_Id(Context context, String name) {
		return context.getResources().getIdentifier(name,  "id", context.getPackageName());
	}
	
	public static int getResId_Color(Context context, String name) {
		return context.getResources().getIdentifier(name,  "color", context.getPackageName());
	}
	
	public static int getResId_Attr(Context context, String name) {
		return context.getResources().getIdentifier(name,  "attr", context.getPackageName());
	}
	
	public static int getResId_Styleable(Context context, String name) {
		return context.getResources().getIdentifier(name,  "styleable", context.getPackageName());
	}
}
